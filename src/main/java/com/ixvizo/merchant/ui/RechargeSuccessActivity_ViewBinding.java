/*
 * Connects RechargeSuccessActivity's layout to its fields and click handler. The constructor finds
 * the title, amount and pay-type texts and stores them in the activity. It registers the back and
 * finish buttons as click sources that both call onViewClicked. unbind reverses all of this and
 * throws IllegalStateException when it is called a second time.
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
 * Binds the title, amount and pay type and routes the back and finish clicks to onViewClicked.
 */
public class RechargeSuccessActivity_ViewBinding<T extends RechargeSuccessActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are gone.
   */
  protected T target;

  private View viewViewTitleBtnBreck;

  private View viewRechargeScuBtnFinish;

  @UiThread
  public RechargeSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    // The amount and pay-type texts are display-only; none of them takes a click listener.
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.recharge_scu_txt_money, "field 'txtMoney'", TextView.class);
    target.txtPaytype = Utils.findRequiredViewAsType(source, R.id.recharge_scu_txt_paytype, "field 'txtPaytype'", TextView.class);
    // The back and finish buttons are not stored in the activity; they are kept here only so
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    viewViewTitleBtnBreck = view;
    // Debounced so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_scu_btn_finish, "method 'onViewClicked'");
    viewRechargeScuBtnFinish = view;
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
    target.txtMoney = null;
    target.txtPaytype = null;

    // Removing the listeners stops the buttons from calling the unbound activity.
    viewViewTitleBtnBreck.setOnClickListener(null);
    viewViewTitleBtnBreck = null;
    viewRechargeScuBtnFinish.setOnClickListener(null);
    viewRechargeScuBtnFinish = null;

    this.target = null;
  }
}
