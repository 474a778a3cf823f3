/*
 * Defers a subclass's lazyLoad until the fragment has a view and its user-visible hint is true,
 * then runs it once per fragment lifetime. onViewCreated records the first view and handles a
 * fragment that is already visible, while setUserVisibleHint handles later visibility changes. The
 * firstLoad flag guards the single lazyLoad call. dataLoaded tracks whether a visible notification
 * is outstanding, so onVisibilityChanged(false) only follows an earlier true.
 */
package com.ralbenex.videopro.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {

    private static final String TAG = LazyLoadFragment.class.getSimpleName();

    private View rootView;

    /**
     * True between an onVisibilityChanged(true) and the matching false call; subclasses read it
     * through isDataLoaded.
     */
    private boolean dataLoaded;

    /**
     * Cleared right after the first lazyLoad call; only resetState sets it back.
     */
    private boolean firstLoad;

    private boolean keepView;

    /**
     * Runs in onCreate and onDestroy, so each new view starts with lazyLoad pending and keepView on.
     */
    private void resetState() {
        firstLoad = true;
        dataLoaded = false;
        rootView = null;
        keepView = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    protected void setKeepView(boolean keepView) {
        this.keepView = keepView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = view;
            // If getUserVisibleHint() is false at creation, loading waits until setUserVisibleHint reports the fragment visible.
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    lazyLoad();
                    firstLoad = false;
                }
                onVisibilityChanged(true);
                dataLoaded = true;
            }
        }
        // Reuse the first created view while keepView is set
        if (keepView && rootView != null) {
            view = rootView;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the first onViewCreated are ignored; onViewCreated then reads
        // getUserVisibleHint itself.
        if (rootView == null) {
            return;
        }
        if (firstLoad && isVisibleToUser) {
            lazyLoad();
            firstLoad = false;
        }
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            dataLoaded = true;
        } else if (dataLoaded) {
            dataLoaded = false;
            onVisibilityChanged(false);
        }
    }

    public void onVisible() {
    }

    protected void onVisibilityChanged(boolean visible) {

    }

    public void lazyLoad() {
    }
}
