/*
 * Connects RequestActivity's layout: the constructor stores the title text in the activity and
 * routes the login button's clicks to onViewClicked. unbind undoes both steps and throws
 * IllegalStateException when it is called a second time.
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
 * Binds the title and routes the login button click (the test payment) to onViewClicked.
 */
public class RequestActivity_ViewBinding<T extends RequestActivity> implements Unbinder {
  /**
   * Null after unbind; the guard in unbind checks it.
   */
  protected T target;

  private View viewLoginBtnLogin;

  @UiThread
  public RequestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    // The button is not stored in the activity; it is held here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.login_btn_login, "method 'onViewClicked'");
    viewLoginBtnLogin = view;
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
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;

    viewLoginBtnLogin.setOnClickListener(null);
    viewLoginBtnLogin = null;

    this.target = null;
  }
}
