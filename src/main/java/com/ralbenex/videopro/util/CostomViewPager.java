/*
 * A ViewPager whose swipe paging can be switched off. With noScroll set, both touch hooks return
 * false, so the pager neither intercepts nor consumes touches and pages change only through
 * setCurrentItem.
 */
package com.ralbenex.videopro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CostomViewPager extends ViewPager {

    /**
     * False by default, so swiping works until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public CostomViewPager(Context context) {
        super(context);
    }

    public CostomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * These overrides only pass through to ViewPager.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
