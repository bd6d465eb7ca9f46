/*
 * Assigns the fragment's resultRV from the inflated view and clears it again on unbind; a layout
 * without coupon_listview makes the constructor throw, and a second unbind throws as well.
 */
package com.ixvizo.merchant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds the coupon list view.
 */
public class CouponListFragment_ViewBinding<T extends CouponListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.resultRV = Utils.findRequiredViewAsType(source, R.id.coupon_listview, "field 'resultRV'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resultRV = null;

    // Dropping the target is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
