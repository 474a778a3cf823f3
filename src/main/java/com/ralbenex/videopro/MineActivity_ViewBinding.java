/*
 * Injects MineActivity's views and sends their clicks to onViewClicked, in the form of a
 * ButterKnife generated binding. The constructor looks up every id in the source view, stores each
 * view in the matching target field, and keeps a private reference to each clickable view so its
 * listener can be removed later. unbind reverses this once: it drops the target, nulls the
 * injected fields and detaches every listener, so the binding no longer links the activity and its
 * views.
 */
package com.ralbenex.videopro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.videopro.inapp.R;

public class MineActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MineActivity target;

    /**
     * Clickable views kept only so unbind can clear their listeners. ll_contact_customer_service
     * is held here although MineActivity has no field for it.
     */
    private View ivCodeView;
    private View llToLoginView;
    private View tvOpenView;
    private View llBugLogView;
    private View llVersionView;
    private View llGradeView;
    private View llShareView;
    private View llHomeView;
    private View llContactCustomerServiceView;

    @UiThread
    public MineActivity_ViewBinding(MineActivity target) {
        // Used by ButterKnife.bind(Activity). It binds against the window's decor view, so
        // setContentView must already have run or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another type, so a layout change fails at bind time instead of
        // leaving a null field.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", MetaFont.class);
        View view;
        // Clickable views are looked up once and then cast for the field, so one lookup serves
        // both the field and the listener; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.iv_code, "field 'ivCode' and method 'onViewClicked'");
        target.ivCode = Utils.castView(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
        ivCodeView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // processed the first one, so a quick double tap starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener forwards to the same onViewClicked, which branches on the clicked
                // view's id.
                target.onViewClicked(clickedView);
            }
        });
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvFreeCount = Utils.findRequiredViewAsType(source, R.id.tv_free_count, "field 'tvFreeCount'", TextView.class);
        target.tvNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tvNameDetail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_to_login, "field 'llToLogin' and method 'onViewClicked'");
        target.llToLogin = Utils.castView(view, R.id.ll_to_login, "field 'llToLogin'", LinearLayout.class);
        llToLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without a click handler need only the single typed lookup.
        target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
        target.tvVipDetail = Utils.findRequiredViewAsType(source, R.id.tv_vip_detail, "field 'tvVipDetail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
        target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
        tvOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bug_log, "field 'llBugLog' and method 'onViewClicked'");
        target.llBugLog = Utils.castView(view, R.id.ll_bug_log, "field 'llBugLog'", LinearLayout.class);
        llBugLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_version, "field 'llVersion' and method 'onViewClicked'");
        target.llVersion = Utils.castView(view, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
        llVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_grade, "field 'llGrade' and method 'onViewClicked'");
        target.llGrade = Utils.castView(view, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
        llGradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        llShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onViewClicked'");
        target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
        llHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This view has no target field, only a listener, so it is looked up without a cast.
        view = Utils.findRequiredView(source, R.id.ll_contact_customer_service, "method 'onViewClicked'");
        llContactCustomerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeat call throw instead of nulling fields again.
        MineActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls all sixteen injected fields so the activity stops referencing its views.
        target.ivBack = null;
        target.ivCode = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvFreeCount = null;
        target.tvNameDetail = null;
        target.llToLogin = null;
        target.tvVipName = null;
        target.tvVipDetail = null;
        target.tvOpen = null;
        target.llBugLog = null;
        target.llVersion = null;
        target.llGrade = null;
        target.tvVersion = null;
        target.llShare = null;
        target.llHome = null;

        // Removes the nine click listeners; each one captured target, so the view tree would
        // otherwise keep the activity reachable through them.
        ivCodeView.setOnClickListener(null);
        ivCodeView = null;
        llToLoginView.setOnClickListener(null);
        llToLoginView = null;
        tvOpenView.setOnClickListener(null);
        tvOpenView = null;
        llBugLogView.setOnClickListener(null);
        llBugLogView = null;
        llVersionView.setOnClickListener(null);
        llVersionView = null;
        llGradeView.setOnClickListener(null);
        llGradeView = null;
        llShareView.setOnClickListener(null);
        llShareView = null;
        llHomeView.setOnClickListener(null);
        llHomeView = null;
        // The contact row is detached like the others even though it had no field to null.
        llContactCustomerServiceView.setOnClickListener(null);
        llContactCustomerServiceView = null;
    }
}
