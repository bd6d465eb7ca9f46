/*
 * Binds and unbinds the three views of one goods-list row to the fields of a row view holder. The
 * constructor looks each view up by id in the row's root view and stores it on the holder.
 * unbind() clears those fields and drops the holder, so it can run only once per binding.
 */
package com.ixvizo.merchant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.widget.AmountView;

public class GoodsListFragment$MyGroupAdapter$MyViewHolder_ViewBinding<T extends GoodsListFragment.MyGroupAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsListFragment$MyGroupAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.goodsListTxtName = Utils.findRequiredViewAsType(source, R.id.item_goods_list_txt_name, "field 'goodsListTxtName'", TextView.class);
    target.goodsListTxtPrice = Utils.findRequiredViewAsType(source, R.id.item_goods_list_txt_price, "field 'goodsListTxtPrice'", TextView.class);
    target.goodsListAmountView = Utils.findRequiredViewAsType(source, R.id.item_goods_list_amountView, "field 'goodsListAmountView'", AmountView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, which makes a double unbind visible
    // instead of silent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsListTxtName = null;
    target.goodsListTxtPrice = null;
    target.goodsListAmountView = null;

    this.target = null;
  }
}
