/*
 * Connects RegisterFragment's annotated fields and click handler to views in an inflated layout,
 * and undoes that wiring on unbind. The constructor looks up each required id in the source view
 * and assigns typed views to the fragment's fields. It also installs DebouncingOnClickListener
 * wrappers that route tv_code, ll_no and tv_login taps to onViewClicked. The clickable views are
 * kept in fields so unbind can detach their listeners; unbind nulls the fragment's view fields and
 * works only once.
 */
package com.ralbenex.videopro.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.videopro.inapp.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;

    private View tvCodeView;
    private View llNoView;
    private View tvLoginView;

    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment fragment, View source) {
        this.target = fragment;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // description string names the field in that error.
        fragment.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        fragment.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
        fragment.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);

        // tv_code is both a field and a click target, so it is looked up once and then cast
        // separately.
        View tvCode = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        fragment.tvCode = Utils.castView(tvCode, R.id.tv_code, "field 'tvCode'", TextView.class);
        this.tvCodeView = tvCode;
        // The debouncing wrapper suppresses rapid repeat clicks before they reach onViewClicked.
        tvCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });

        fragment.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy_text, "field 'cbPrivacy'", CheckBox.class);
        fragment.tvLoginInfo = Utils.findRequiredViewAsType(source, R.id.tv_login_info, "field 'tvLoginInfo'", TextView.class);
        fragment.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);

        View llNo = Utils.findRequiredView(source, R.id.ll_no, "method 'onViewClicked'");
        this.llNoView = llNo;
        llNo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });

        View tvLogin = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        this.tvLoginView = tvLogin;
        tvLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment fragment = this.target;
        // target is cleared on the first call, so a second unbind throws instead of running on
        // already-cleared fields.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.etName = null;
        fragment.etPsd = null;
        fragment.etCode = null;
        fragment.tvCode = null;
        fragment.cbPrivacy = null;
        fragment.tvLoginInfo = null;
        fragment.tvNo = null;

        // Removing the listeners drops their references to the fragment held by the views.
        this.tvCodeView.setOnClickListener(null);
        this.tvCodeView = null;
        this.llNoView.setOnClickListener(null);
        this.llNoView = null;
        this.tvLoginView.setOnClickListener(null);
        this.tvLoginView = null;

    }
}
