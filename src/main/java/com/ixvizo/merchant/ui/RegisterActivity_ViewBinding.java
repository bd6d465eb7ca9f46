/*
 * Connects RegisterActivity's form to its fields and its single click handler. The constructor
 * stores the phone, code and password inputs in the activity, along with the request-code button,
 * the terms checkbox and the register button. It routes clicks from five views to onViewClicked:
 * back, request code, the terms text, the checkbox and register. Views that are both fields and
 * click sources are looked up once and then cast. unbind clears the seven activity fields and the
 * five listeners, and throws IllegalStateException when it is called again.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

/**
 * Binds the register form and routes its back, code, terms, checkbox and register clicks to onViewClicked.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as cleared.
   */
  protected T target;

  /**
   * The five clickable views are held only so unbind can detach their listeners.
   */
  private View viewViewTitleBtnBreck;

  private View viewRegisterBtnReqcode;

  private View viewRegisterTxtClause;

  private View viewRegisterCheckbox;

  private View viewRegisterBtnRegister;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if its id is absent from source or
    // has the wrong type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    target.registerEdtPhone = Utils.findRequiredViewAsType(source, R.id.register_edt_phone, "field 'registerEdtPhone'", EditText.class);
    // The request-code button is stored as a field as well as routed, so the activity can change
    // it, for example its text or enabled state.
    view = Utils.findRequiredView(source, R.id.register_btn_reqcode, "field 'registerBtnReqcode' and method 'onViewClicked'");
    target.registerBtnReqcode = Utils.castView(view, R.id.register_btn_reqcode, "field 'registerBtnReqcode'", Button.class);
    viewRegisterBtnReqcode = view;
    // Debounced, so a quick double tap on request code calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerEdtCode = Utils.findRequiredViewAsType(source, R.id.register_edt_code, "field 'registerEdtCode'", EditText.class);
    target.registerEdtPassword = Utils.findRequiredViewAsType(source, R.id.register_edt_password, "field 'registerEdtPassword'", EditText.class);
    // For a CheckBox, the platform flips the checked state before it calls the click listener, so
    // onViewClicked already sees the new state.
    view = Utils.findRequiredView(source, R.id.register_checkbox, "field 'registerCheckbox' and method 'onViewClicked'");
    target.registerCheckbox = Utils.castView(view, R.id.register_checkbox, "field 'registerCheckbox'", CheckBox.class);
    viewRegisterCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The register button is stored as a field as well as routed, so the activity can change it.
    view = Utils.findRequiredView(source, R.id.register_btn_register, "field 'registerBtnRegister' and method 'onViewClicked'");
    target.registerBtnRegister = Utils.castView(view, R.id.register_btn_register, "field 'registerBtnRegister'", Button.class);
    viewRegisterBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button and the terms text are click sources only and are not stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    viewViewTitleBtnBreck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The terms text is found as a plain View, since only its clicks are used.
    view = Utils.findRequiredView(source, R.id.register_txt_clause, "method 'onViewClicked'");
    viewRegisterTxtClause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block the activity's form fields are null, so no code may use them once the
    // activity has been unbound.
    target.txtTitle = null;
    target.registerEdtPhone = null;
    target.registerBtnReqcode = null;
    target.registerEdtCode = null;
    target.registerEdtPassword = null;
    target.registerCheckbox = null;
    target.registerBtnRegister = null;

    // All five listeners are removed so the held views stop calling the unbound activity.
    viewViewTitleBtnBreck.setOnClickListener(null);
    viewViewTitleBtnBreck = null;
    viewRegisterBtnReqcode.setOnClickListener(null);
    viewRegisterBtnReqcode = null;
    viewRegisterTxtClause.setOnClickListener(null);
    viewRegisterTxtClause = null;
    viewRegisterCheckbox.setOnClickListener(null);
    viewRegisterCheckbox = null;
    viewRegisterBtnRegister.setOnClickListener(null);
    viewRegisterBtnRegister = null;

    // Cleared last, so the guard above only trips after a complete unbind.
    this.target = null;
  }
}
