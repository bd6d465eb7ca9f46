/*
 * Connects OrderSuccessActivity's layout to its title field and to its single click handler. The
 * constructor finds the title text and the back, detail and next-order buttons in source. It
 * stores the text view in the activity and keeps the three buttons so that unbind can detach them.
 * All three buttons call onViewClicked, which tells them apart by the view it receives. unbind
 * clears everything set here and works once; a second call throws IllegalStateException.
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
 * Binds the title and routes the back, detail and next-order clicks to onViewClicked.
 */
public class OrderSuccessActivity_ViewBinding<T extends OrderSuccessActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Buttons are kept only so unbind can remove their listeners.
   */
  private View viewViewTitleBtnBreck;

  private View viewOrderSuccessBtnDetail;

  private View viewOrderSuccessBtnNext;

  @UiThread
  public OrderSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from source or is not a TextView, this throws an exception that names
    // the field.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    viewViewTitleBtnBreck = view;
    // A debouncing listener ignores a second click that arrives before the first has finished
    // being handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_success_btn_detail, "method 'onViewClicked'");
    viewOrderSuccessBtnDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_success_btn_next, "method 'onViewClicked'");
    viewOrderSuccessBtnNext = view;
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
    // Guards against a second unbind after the references have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;

    // Removing the listeners stops the views from calling back into an activity that has been
    // unbound.
    viewViewTitleBtnBreck.setOnClickListener(null);
    viewViewTitleBtnBreck = null;
    viewOrderSuccessBtnDetail.setOnClickListener(null);
    viewOrderSuccessBtnDetail = null;
    viewOrderSuccessBtnNext.setOnClickListener(null);
    viewOrderSuccessBtnNext = null;

    // Cleared last, so the guard above only trips after a complete unbind.
    this.target = null;
  }
}
