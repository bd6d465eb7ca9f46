/*
 * Binds the title text into the activity and sends clicks on the title bar's back button to its
 * onViewClicked through a debouncing listener, so a double tap arrives once. unbind nulls the
 * field, detaches the listener and then clears the target, after which another unbind throws.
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
 * Binds the title and routes the back button click to onViewClicked.
 */
public class BindBankActivity_ViewBinding<T extends BindBankActivity> implements Unbinder {
  protected T target;

  private View viewViewTitleBtnBreck;

  @UiThread
  public BindBankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both ids are the shared title bar's, the same ones the bill center and login binders look
    // up.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the listener so no field of the activity still points into the released
    // layout.
    target.txtTitle = null;

    viewViewTitleBtnBreck.setOnClickListener(null);
    viewViewTitleBtnBreck = null;

    this.target = null;
  }
}
