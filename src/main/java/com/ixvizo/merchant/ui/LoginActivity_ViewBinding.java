/*
 * Binds the login form's text, input, button and image views into LoginActivity and routes four of
 * them, the code-login toggle, register link, send-code button and login button, to its
 * onViewClicked handler, which receives the clicked view. Each of those four serves as both a
 * typed field and a click source, and the binder keeps its own reference to the same view so
 * unbind can take the listener off. unbind nulls the nine activity fields, detaches the four
 * listeners and clears target, so a second call throws.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

/**
 * Binds the login form and routes the code-login toggle, register, login and send-code clicks to onViewClicked.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewLoginTxtCodeLogin;

  private View viewLoginTxtRegister;

  private View viewLoginBtnLogin;

  private View viewLoginBtnSendcode;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first so one lookup feeds both the cast field and the listener; the
    // description names both uses for the exception raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.login_txt_code_login, "field 'loginTxtCodeLogin' and method 'onViewClicked'");
    // castView throws if the view under this id is not a TextView, for example an ImageView.
    target.loginTxtCodeLogin = Utils.castView(view, R.id.login_txt_code_login, "field 'loginTxtCodeLogin'", TextView.class);
    viewLoginTxtCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Phone and password are bound as fields only, with no listener here.
    target.loginEdtPhone = Utils.findRequiredViewAsType(source, R.id.login_edt_phone, "field 'loginEdtPhone'", EditText.class);
    target.loginEdtPassword = Utils.findRequiredViewAsType(source, R.id.login_edt_password, "field 'loginEdtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn_sendcode, "field 'loginBtnSendcode' and method 'onViewClicked'");
    target.loginBtnSendcode = Utils.castView(view, R.id.login_btn_sendcode, "field 'loginBtnSendcode'", Button.class);
    viewLoginBtnSendcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.login_iv_ioc, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_txt_register, "field 'loginTxtRegister' and method 'onViewClicked'");
    target.loginTxtRegister = Utils.castView(view, R.id.login_txt_register, "field 'loginTxtRegister'", TextView.class);
    viewLoginTxtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onViewClicked'");
    target.loginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'", Button.class);
    viewLoginBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    // The title bar's back arrow is bound only as an ImageView field; unlike the bill center and
    // bank binders, no click listener is attached to it here.
    target.imageViewBreck = Utils.findRequiredViewAsType(source, R.id.view_title_btn_breck, "field 'imageViewBreck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginTxtCodeLogin = null;
    target.loginEdtPhone = null;
    target.loginEdtPassword = null;
    target.loginBtnSendcode = null;
    target.imageView = null;
    target.loginTxtRegister = null;
    target.loginBtnLogin = null;
    target.txtTitle = null;
    target.imageViewBreck = null;

    // Only the four clickable views got listeners, so only they are detached; each listener
    // captures the activity, and removing it lets the views drop that reference.
    viewLoginTxtCodeLogin.setOnClickListener(null);
    viewLoginTxtCodeLogin = null;
    viewLoginTxtRegister.setOnClickListener(null);
    viewLoginTxtRegister = null;
    viewLoginBtnLogin.setOnClickListener(null);
    viewLoginBtnLogin = null;
    viewLoginBtnSendcode.setOnClickListener(null);
    viewLoginBtnSendcode = null;

    this.target = null;
  }
}
