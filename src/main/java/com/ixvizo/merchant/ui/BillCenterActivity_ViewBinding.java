/*
 * Binds the bill center's title and three total text views into the activity and routes four
 * clicks, the back button of the title bar included, to its onViewClicked, which receives the
 * clicked view. Each clickable view is held in a field of the binder only so unbind can detach its
 * listener; the text views are fields of the activity and are nulled there.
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
 * Binds the title and the three totals and routes the recharge, rule, pay record and back clicks to onViewClicked.
 */
public class BillCenterActivity_ViewBinding<T extends BillCenterActivity> implements Unbinder {
  protected T target;

  private View viewBillCenterBtnRecharge;

  private View viewBillCenterLyRule;

  private View viewBillCenterLyPayRecord;

  private View viewViewTitleBtnBreck;

  @UiThread
  public BillCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // view_title_txt_title and view_title_btn_breck belong to the shared title bar, so the same
    // ids are looked up by the bank and login binders too.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.bill_center_txt_money, "field 'txtMoney'", TextView.class);
    target.txtZf = Utils.findRequiredViewAsType(source, R.id.bill_center_txt_zf, "field 'txtZf'", TextView.class);
    target.txtJs = Utils.findRequiredViewAsType(source, R.id.bill_center_txt_js, "field 'txtJs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bill_center_btn_recharge, "method 'onViewClicked'");
    viewBillCenterBtnRecharge = view;
    // Debounced, so a fast double tap on recharge reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_center_ly_rule, "method 'onViewClicked'");
    viewBillCenterLyRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_center_ly_pay_record, "method 'onViewClicked'");
    viewBillCenterLyPayRecord = view;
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
    // Throws on a repeated unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtMoney = null;
    target.txtZf = null;
    target.txtJs = null;

    // Removing the listeners breaks the link from each view back to the activity that its
    // anonymous listener captures.
    viewBillCenterBtnRecharge.setOnClickListener(null);
    viewBillCenterBtnRecharge = null;
    viewBillCenterLyRule.setOnClickListener(null);
    viewBillCenterLyRule = null;
    viewBillCenterLyPayRecord.setOnClickListener(null);
    viewBillCenterLyPayRecord = null;
    viewViewTitleBtnBreck.setOnClickListener(null);
    viewViewTitleBtnBreck = null;

    this.target = null;
  }
}
