/*
 * Binds the three views of a shopping-cart row holder by id from the given row view, and on unbind
 * clears them and releases the holder.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.widget.AmountView;

public class ShoppingCartWindow$MyAdapter$MyViewHolder_ViewBinding<T extends ShoppingCartWindow.MyAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShoppingCartWindow$MyAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type; the quoted field name appears in that error.
    target.itemGoodsListTxtName = Utils.findRequiredViewAsType(source, R.id.item_goods_list_txt_name, "field 'itemGoodsListTxtName'", TextView.class);
    target.itemGoodsListTxtPrice = Utils.findRequiredViewAsType(source, R.id.item_goods_list_txt_price, "field 'itemGoodsListTxtPrice'", TextView.class);
    target.itemGoodsListAmountView = Utils.findRequiredViewAsType(source, R.id.item_goods_list_amountView, "field 'itemGoodsListAmountView'", AmountView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemGoodsListTxtName = null;
    target.itemGoodsListTxtPrice = null;
    target.itemGoodsListAmountView = null;

    // Nulling the holder marks the bindings as cleared for the check above.
    this.target = null;
  }
}
