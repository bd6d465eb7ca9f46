/*
 * Connects an order-list row's views to the fields of its holder and later lets them go. The
 * constructor looks up twelve views in the row by id and stores each in the matching holder field.
 * unbind sets those fields and the stored holder back to null. Binding comes first, and unbind may
 * run only once.
 */
package com.ixvizo.merchant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

public class OrderListFragment$RecyclerViewAdapter$MyViewHolder_ViewBinding<T extends OrderListFragment.RecyclerViewAdapter.MyViewHolder> implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public OrderListFragment$RecyclerViewAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given view type and throws
    // otherwise; the quoted text names the field in that error.
    target.btnVoid = Utils.findRequiredViewAsType(source, R.id.item_order_list_btn_void, "field 'btnVoid'", Button.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.item_order_list_btn_pay, "field 'btnPay'", Button.class);
    target.btnReminder = Utils.findRequiredViewAsType(source, R.id.item_order_list_btn_reminder, "field 'btnReminder'", Button.class);
    target.txtServiceType = Utils.findRequiredViewAsType(source, R.id.item_order_list_txt_service_type, "field 'txtServiceType'", TextView.class);
    target.txtOrderNumber = Utils.findRequiredViewAsType(source, R.id.item_order_list_txt_order_number, "field 'txtOrderNumber'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.item_order_list_txt_name, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.item_order_list_txt_phone, "field 'txtPhone'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.item_order_list_iv_phone, "field 'ivPhone'", ImageView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.item_order_list_txt_time, "field 'txtTime'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.item_order_list_txt_money, "field 'txtMoney'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.item_order_list_txt_address, "field 'txtAddress'", TextView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.item_order_list_imageview, "field 'imageview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the holder drop its references to the row's views.
    target.btnVoid = null;
    target.btnPay = null;
    target.btnReminder = null;
    target.txtServiceType = null;
    target.txtOrderNumber = null;
    target.txtName = null;
    target.txtPhone = null;
    target.ivPhone = null;
    target.txtTime = null;
    target.txtMoney = null;
    target.txtAddress = null;
    target.imageview = null;

    // Marks this binding as used up for the check above.
    this.target = null;
  }
}
