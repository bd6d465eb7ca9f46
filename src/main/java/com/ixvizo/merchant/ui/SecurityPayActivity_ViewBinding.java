/*
 * Connects SecurityPayActivity's layout to its title field and click handler. The constructor
 * stores the title text in the activity and routes clicks from three views to onViewClicked: the
 * request-code button, the confirm button and the back button. The three views are kept only so
 * that unbind can remove their listeners. unbind clears everything set here and throws
 * IllegalStateException when it is called again.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

/**
 * Binds the title and routes the code, confirm and back clicks to onViewClicked.
 */
public class SecurityPayActivity_ViewBinding<T extends SecurityPayActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as cleared.
   */
  protected T target;

  private View viewSecurityPayBtnReqcode;

  private View viewSecurityPayBtnSure;

  private View viewViewTitleBtnBreck;

  @UiThread
  public SecurityPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    // Required lookup: it throws an exception naming the method if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.security_pay_btn_reqcode, "method 'onViewClicked'");
    viewSecurityPayBtnReqcode = view;
    // Debounced, so a double tap on request code reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_pay_btn_sure, "method 'onViewClicked'");
    viewSecurityPayBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    viewViewTitleBtnBreck = view;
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

    target.txtTitle = null;

    // Listeners are removed so the buttons no longer call the unbound activity.
    viewSecurityPayBtnReqcode.setOnClickListener(null);
    viewSecurityPayBtnReqcode = null;
    viewSecurityPayBtnSure.setOnClickListener(null);
    viewSecurityPayBtnSure = null;
    viewViewTitleBtnBreck.setOnClickListener(null);
    viewViewTitleBtnBreck = null;

    this.target = null;
  }
}
