/*
 * Binds the five views of one pay-record list row to the fields of PayRecordActivity's row holder.
 * The constructor looks up each required view by id under the row's root view and casts it to the
 * field's type. unbind nulls those fields and then target, and a second call throws
 * IllegalStateException. No clicks are bound.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

/**
 * Named after the nested holder class so that binding by that class finds it.
 */
public class PayRecordActivity$RecyclerViewAdapter$MyViewHolder_ViewBinding<T extends PayRecordActivity.RecyclerViewAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PayRecordActivity$RecyclerViewAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtType = Utils.findRequiredViewAsType(source, R.id.item_pay_record_txt_type, "field 'txtType'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.item_pay_record_txt_time, "field 'txtTime'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.item_pay_record_txt_money, "field 'txtMoney'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_pay_record_image_type, "field 'imageView'", ImageView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.item_pay_record_txt_state, "field 'txtState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtType = null;
    target.txtTime = null;
    target.txtMoney = null;
    target.imageView = null;
    target.txtState = null;

    this.target = null;
  }
}
