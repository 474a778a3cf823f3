/*
 * Connects LoginFragment to its inflated layout. The constructor looks up each required view and
 * stores fourteen of them in the fragment's fields. It gives ten clickable views a debouncing
 * listener that forwards to onViewClicked. It also keeps its own references to those ten views, so
 * unbind can detach the listeners after clearing the fragment's fields. Each instance binds once
 * and can be unbound once.
 */
package com.ralbenex.videopro.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.videopro.inapp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that null to detect a second call.
   */
  private LoginFragment target;

  /**
   * These View fields exist only so unbind can remove the listener from the same view instance
   * they were set on.
   */
  private View tvLoginView;

  private View ivShowView;

  private View tvSmsView;

  private View tvForgotView;

  private View llHwView;

  private View llWxView;

  private View llQqView;

  private View llXmView;

  private View cbPrivacyView;

  /**
   * The fragment has no field for this view, so this is the only reference the binding keeps.
   */
  private View llNoView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where the view also needs a listener, so the
    // untyped View stays available for unbind; the cast fails if the layout gives the id a
    // different widget type.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, which
    // hands the view to onViewClicked; that handler tells the ten views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without a click method are looked up and cast in one call and are not kept by the
    // binding.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onViewClicked'");
    target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
    ivShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms, "field 'tvSms' and method 'onViewClicked'");
    target.tvSms = Utils.castView(view, R.id.tv_sms, "field 'tvSms'", TextView.class);
    tvSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot, "field 'tvForgot' and method 'onViewClicked'");
    target.tvForgot = Utils.castView(view, R.id.tv_forgot, "field 'tvForgot'", TextView.class);
    tvForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hw, "field 'llHw' and method 'onViewClicked'");
    target.llHw = Utils.castView(view, R.id.ll_hw, "field 'llHw'", LinearLayout.class);
    llHwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
    target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    llWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xm, "field 'llXm' and method 'onViewClicked'");
    target.llXm = Utils.castView(view, R.id.ll_xm, "field 'llXm'", LinearLayout.class);
    llXmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_privacy_text, "field 'cbPrivacy' and method 'onViewClicked'");
    target.cbPrivacy = Utils.castView(view, R.id.cb_privacy_text, "field 'cbPrivacy'", CheckBox.class);
    cbPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvLoginInfo = Utils.findRequiredViewAsType(source, R.id.tv_login_info, "field 'tvLoginInfo'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    // ll_no has a click method but no field in LoginFragment, so only the listener is installed.
    view = Utils.findRequiredView(source, R.id.ll_no, "method 'onViewClicked'");
    llNoView = view;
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
    LoginFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fragment's fields cleared first, later access to a view from LoginFragment fails
    // with a NullPointerException instead of reaching a destroyed view.
    target.tvLogin = null;
    target.etName = null;
    target.etPsd = null;
    target.ivShow = null;
    target.tvSms = null;
    target.tvForgot = null;
    target.llHw = null;
    target.llWx = null;
    target.llQq = null;
    target.llXm = null;
    target.cbPrivacy = null;
    target.tvNo = null;
    target.tvLoginInfo = null;
    target.tvRemind = null;

    // Each listener is removed before its reference is dropped, so the views stop holding the
    // anonymous listeners, which capture target.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ivShowView.setOnClickListener(null);
    ivShowView = null;
    tvSmsView.setOnClickListener(null);
    tvSmsView = null;
    tvForgotView.setOnClickListener(null);
    tvForgotView = null;
    llHwView.setOnClickListener(null);
    llHwView = null;
    llWxView.setOnClickListener(null);
    llWxView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    llXmView.setOnClickListener(null);
    llXmView = null;
    cbPrivacyView.setOnClickListener(null);
    cbPrivacyView = null;
    llNoView.setOnClickListener(null);
    llNoView = null;
  }
}
