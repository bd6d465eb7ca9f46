/*
 * Looks up the marquee and the four shortcut areas in the fragment's view and sends every shortcut
 * click to the fragment's single onViewClicked, which receives the clicked view and so has to tell
 * the four apart by its id. Each clickable view is also kept in a field of the binder so unbind
 * can detach its listener; unbind then clears the fragment's field and the binder's target.
 */
package com.ixvizo.merchant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;
import com.sunfusheng.marqueeview.MarqueeView;

/**
 * Binds the marquee and routes the four shortcut clicks to onViewClicked.
 */
public class IndexFragment_ViewBinding<T extends IndexFragment> implements Unbinder {
  protected T target;

  private View viewIndexLyOrder;

  private View viewIndexLyCustomerMap;

  private View viewIndexLyPrice;

  private View viewIndexLyBillCenter;

  @UiThread
  public IndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.index_marqueeView, "field 'marqueeView'", MarqueeView.class);
    // The quoted text only names the requirement in the exception thrown when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.index_ly_order, "method 'onViewClicked'");
    viewIndexLyOrder = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a fast double tap on one area yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_ly_customer_map, "method 'onViewClicked'");
    viewIndexLyCustomerMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_ly_price, "method 'onViewClicked'");
    viewIndexLyPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_ly_bill_center, "method 'onViewClicked'");
    viewIndexLyBillCenter = view;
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
    // Unbinding twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.marqueeView = null;

    viewIndexLyOrder.setOnClickListener(null);
    viewIndexLyOrder = null;
    viewIndexLyCustomerMap.setOnClickListener(null);
    viewIndexLyCustomerMap = null;
    viewIndexLyPrice.setOnClickListener(null);
    viewIndexLyPrice = null;
    viewIndexLyBillCenter.setOnClickListener(null);
    viewIndexLyBillCenter = null;

    this.target = null;
  }
}
