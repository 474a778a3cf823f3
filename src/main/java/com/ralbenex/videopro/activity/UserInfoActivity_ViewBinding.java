/*
 * Binds UserInfoActivity's fields to views found by id under a root view. Clicks on seven rows go
 * to onViewClicked through debouncing listeners. The parent binding runs first; unbind reverses
 * everything, nulling fields and detaching listeners, and may run only once. Every lookup is
 * required, so a missing id or a wrong view type fails at bind time with a message naming the
 * field.
 */
package com.ralbenex.videopro.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.videopro.inapp.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps the target and each clicked view so that unbind can clear them later.
 */
public class UserInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding
{
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private UserInfoActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View headView;
    private View nameView;
    private View phoneView;
    private View psdView;
    private View wxView;
    private View qqView;
    private View logoutView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target )
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source )
    {
        // Parent binding first, so the superclass's fields are set before this class's fields.
        super(target, source);

        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source,
                R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        // Found as a plain View, then cast, because it is needed both as a typed field and as a
        // View for the listener. The description string is used in the error message if the view
        // is missing.
        View view = Utils.findRequiredView(source,
                R.id.ll_reset_head, "field 'llResetHead' and method 'onViewClicked'");
        target.llResetHead = Utils.castView(view,
                R.id.ll_reset_head, "field 'llResetHead'", LinearLayout.class);
        headView = view;
        // The debouncing listener ignores a click that follows too soon after one it has just
        // passed on, so a double tap does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source,
                R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source,
                R.id.ll_reset_name, "field 'llResetName' and method 'onViewClicked'");
        target.llResetName = Utils.castView(view,
                R.id.ll_reset_name, "field 'llResetName'", LinearLayout.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source,
                R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source,
                R.id.ll_reset_phone, "field 'llResetPhone' and method 'onViewClicked'");
        target.llResetPhone = Utils.castView(view,
                R.id.ll_reset_phone, "field 'llResetPhone'", LinearLayout.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.ll_reset_psd, "field 'llResetPsd' and method 'onViewClicked'");
        target.llResetPsd = Utils.castView(view,
                R.id.ll_reset_psd, "field 'llResetPsd'", LinearLayout.class);
        psdView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.ll_bind_wx, "field 'llBindWx' and method 'onViewClicked'");
        target.llBindWx = Utils.castView(view,
                R.id.ll_bind_wx, "field 'llBindWx'", LinearLayout.class);
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.ll_bind_qq, "field 'llBindQq' and method 'onViewClicked'");
        target.llBindQq = Utils.castView(view,
                R.id.ll_bind_qq, "field 'llBindQq'", LinearLayout.class);
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // Bound as a field only; no click listener is attached to this row here.
        target.llBindHw = Utils.findRequiredViewAsType(source,
                R.id.ll_bind_hw, "field 'llBindHw'", LinearLayout.class);
        view = Utils.findRequiredView(source,
                R.id.tv_loginOut, "field 'tvLoginOut' and method 'onViewClicked'");
        target.tvLoginOut = Utils.castView(view,
                R.id.tv_loginOut, "field 'tvLoginOut'", TextView.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // Status labels are plain lookups with no listeners; refreshBindStatus writes their text.
        target.tvPhoneStatus = Utils.findRequiredViewAsType(source,
                R.id.tv_phone_status, "field 'tvPhoneStatus'", TextView.class);
        target.tvWxStatus = Utils.findRequiredViewAsType(source,
                R.id.tv_wx_status, "field 'tvWxStatus'", TextView.class);
        target.tvQqStatus = Utils.findRequiredViewAsType(source,
                R.id.tv_qq_status, "field 'tvQqStatus'", TextView.class);
        target.tvHwStatus = Utils.findRequiredViewAsType(source,
                R.id.tv_hw_status, "field 'tvHwStatus'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // Reads the target into a local and clears the field first, so a repeated call throws
        // IllegalStateException instead of clearing twice.
        UserInfoActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field so the activity no longer holds these views after unbind.
        target.appBar = null;
        target.llResetHead = null;
        target.tvNickname = null;
        target.llResetName = null;
        target.tvPhone = null;
        target.llResetPhone = null;
        target.llResetPsd = null;
        target.llBindWx = null;
        target.llBindQq = null;
        target.llBindHw = null;
        target.tvLoginOut = null;
        target.tvPhoneStatus = null;
        target.tvWxStatus = null;
        target.tvQqStatus = null;
        target.tvHwStatus = null;

        // Removes each listener, since each one holds a reference to the target, before dropping
        // the stored view.
        headView.setOnClickListener(null);
        headView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        psdView.setOnClickListener(null);
        psdView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        // The parent's unbind runs last, reversing the constructor's order.
        super.unbind();
    }
}
