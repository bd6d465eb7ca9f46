/*
 * Binds the order step one screen's views to fields of an OrderStep1Activity and routes taps on
 * the cart, order and back buttons to its onViewClicked. The constructor finds each id under
 * source and fails on a missing id or a wrong view type. unbind reverses this once: it nulls the
 * target's fields, removes the three listeners and drops the target.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderStep1Activity_ViewBinding<T extends OrderStep1Activity> implements Unbinder {
  /**
   * Nulled as the last step of unbind, which is how a second unbind call is detected.
   */
  protected T target;

  private View viewOrderCatBtnCarView;

  private View viewOrderCatBtnOrderView;

  /**
   * The back button has no field on the target; this reference exists only so unbind can detach
   * its listener.
   */
  private View titleBackView;

  @UiThread
  public OrderStep1Activity_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.view_order_cat_btn_car, "field 'viewOrderCatBtnCar' and method 'onViewClicked'");
    target.viewOrderCatBtnCar = Utils.castView(view, R.id.view_order_cat_btn_car, "field 'viewOrderCatBtnCar'", Button.class);
    viewOrderCatBtnCarView = view;
    // The debouncing listener ignores a repeat tap that arrives before its reset runs. It captures
    // target, so the view keeps the activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewOrderCatBtnNum = Utils.findRequiredViewAsType(source, R.id.view_order_cat_btn_num, "field 'viewOrderCatBtnNum'", TextView.class);
    target.txtDiscountPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_discount_price, "field 'txtDiscountPrice'", TextView.class);
    target.txtOriginalPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_original_price, "field 'txtOriginalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_order_cat_btn_order, "field 'viewOrderCatBtnOrder' and method 'onViewClicked'");
    target.viewOrderCatBtnOrder = Utils.castView(view, R.id.view_order_cat_btn_order, "field 'viewOrderCatBtnOrder'", Button.class);
    viewOrderCatBtnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtStartPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_startprice, "field 'txtStartPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    titleBackView = view;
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
    // A second call throws here instead of calling setOnClickListener on view references that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.viewOrderCatBtnCar = null;
    target.viewOrderCatBtnNum = null;
    target.txtDiscountPrice = null;
    target.txtOriginalPrice = null;
    target.viewOrderCatBtnOrder = null;
    target.txtStartPrice = null;

    // Removing the listeners cuts the link from each view back to the activity before the
    // references are dropped.
    viewOrderCatBtnCarView.setOnClickListener(null);
    viewOrderCatBtnCarView = null;
    viewOrderCatBtnOrderView.setOnClickListener(null);
    viewOrderCatBtnOrderView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
