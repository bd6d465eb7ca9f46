/*
 * Binds a PayRecordActivity's title, list and two record text views from a source view, and sends
 * clicks on the back button to the activity's onViewClicked. unbind undoes this and may run only
 * once, after which the target holds no view references.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvizo.merchant.R;

public class PayRecordActivity_ViewBinding<T extends PayRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View viewTitleBtnBreck;

  @UiThread
  public PayRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    target.resultRV = Utils.findRequiredViewAsType(source, R.id.order_listview, "field 'resultRV'", XRecyclerView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.item_pay_record_txt_money, "field 'txtMoney'", TextView.class);
    target.txtPay = Utils.findRequiredViewAsType(source, R.id.item_pay_record_txt_pay, "field 'txtPay'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    viewTitleBtnBreck = view;
    // Passes the clicked view to the activity's onViewClicked through Butter Knife's debouncing
    // listener.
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
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.resultRV = null;
    target.txtMoney = null;
    target.txtPay = null;

    viewTitleBtnBreck.setOnClickListener(null);
    viewTitleBtnBreck = null;

    this.target = null;
  }
}
