/*
 * Binds the order detail screen's views to fields of an OrderDetailActivity and sends taps on six
 * views to its onViewClicked. The constructor looks up each view by id under the source view and
 * assigns it to the matching field on the target. Views that take clicks are also kept in private
 * fields here. unbind undoes all of this once, after construction: it nulls the target's view
 * fields, removes every listener the constructor attached and drops the target.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind; a null value is how unbind
   * detects that it has already run.
   */
  protected T target;

  /**
   * Each click-bound view is kept here so unbind can remove its listener. For the back button and
   * the two phone icons this is the only stored reference, because the target has no field for
   * them.
   */
  private View ivListView;

  private View txtPhoneView;

  private View txtWorkerPhoneView;

  private View titleBackView;

  private View ivPhoneView;

  private View ivWorkerPhoneView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    target.txtSicode = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_sicode, "field 'txtSicode'", TextView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_state, "field 'txtState'", TextView.class);
    target.txtProNames = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_pro_names, "field 'txtProNames'", TextView.class);
    // A view that has both a field and a click handler is found once and cast for the field, and
    // the uncast reference is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.order_detail_iv_list, "field 'ivList' and method 'onViewClicked'");
    target.ivList = Utils.castView(view, R.id.order_detail_iv_list, "field 'ivList'", ImageView.class);
    ivListView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its reset runs, so a
    // quick double tap reaches onViewClicked once. The anonymous listener captures target, so the
    // view keeps the activity reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onViewClicked and pass the clicked view, so the handler
        // gets the view whose id tells them apart.
        target.onViewClicked(p0);
      }
    });
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_money, "field 'txtMoney'", TextView.class);
    target.txtStyle = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_style, "field 'txtStyle'", TextView.class);
    target.txtDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_delivery_address, "field 'txtDeliveryAddress'", TextView.class);
    target.lyDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.order_detail_ly_delivery_address, "field 'lyDeliveryAddress'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_name, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_txt_phone, "field 'txtPhone' and method 'onViewClicked'");
    target.txtPhone = Utils.castView(view, R.id.order_detail_txt_phone, "field 'txtPhone'", TextView.class);
    txtPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtAppointments = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_appointments, "field 'txtAppointments'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_address, "field 'txtAddress'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_remark, "field 'txtRemark'", TextView.class);
    target.txtWorkerQname = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_worker_qname, "field 'txtWorkerQname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_txt_worker_phone, "field 'txtWorkerPhone' and method 'onViewClicked'");
    target.txtWorkerPhone = Utils.castView(view, R.id.order_detail_txt_worker_phone, "field 'txtWorkerPhone'", TextView.class);
    txtWorkerPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyWorkerInfo = Utils.findRequiredViewAsType(source, R.id.order_detail_ly_worker_info, "field 'lyWorkerInfo'", LinearLayout.class);
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.view_order_states2_btn_create, "field 'btnCreate'", Button.class);
    target.txtCreate = Utils.findRequiredViewAsType(source, R.id.view_order_states2_txt_create, "field 'txtCreate'", TextView.class);
    target.btnReceipt = Utils.findRequiredViewAsType(source, R.id.view_order_states2_btn_receipt, "field 'btnReceipt'", Button.class);
    target.txtReceipt = Utils.findRequiredViewAsType(source, R.id.view_order_states2_txt_receipt, "field 'txtReceipt'", TextView.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.view_order_states2_btn_finish, "field 'btnFinish'", Button.class);
    target.txtFinish = Utils.findRequiredViewAsType(source, R.id.view_order_states2_txt_finish, "field 'txtFinish'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.order_detail_listview, "field 'listview'", ListView.class);
    target.txtReason = Utils.findRequiredViewAsType(source, R.id.order_detail_txt_reason, "field 'txtReason'", TextView.class);
    target.lyReason = Utils.findRequiredViewAsType(source, R.id.order_detail_ly_reason, "field 'lyReason'", LinearLayout.class);
    target.lyShowImage = Utils.findRequiredViewAsType(source, R.id.order_detail_ly_show_image, "field 'lyShowImage'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.order_detail_gridview, "field 'gridView'", GridView.class);
    // The back button and the two phone icons are bound for clicks only: no field on the target
    // receives them.
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_iv_phone, "method 'onViewClicked'");
    ivPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_iv_worker_phone, "method 'onViewClicked'");
    ivWorkerPhoneView = view;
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
    // Because this.target is nulled at the end, a second unbind call throws here instead of
    // calling setOnClickListener on view references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these fields are nulled the activity no longer holds its views; any activity code that
    // reads them afterwards gets null.
    target.txtTitle = null;
    target.txtSicode = null;
    target.txtState = null;
    target.txtProNames = null;
    target.ivList = null;
    target.txtMoney = null;
    target.txtStyle = null;
    target.txtDeliveryAddress = null;
    target.lyDeliveryAddress = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtAppointments = null;
    target.txtAddress = null;
    target.txtRemark = null;
    target.txtWorkerQname = null;
    target.txtWorkerPhone = null;
    target.lyWorkerInfo = null;
    target.btnCreate = null;
    target.txtCreate = null;
    target.btnReceipt = null;
    target.txtReceipt = null;
    target.btnFinish = null;
    target.txtFinish = null;
    target.listview = null;
    target.txtReason = null;
    target.lyReason = null;
    target.lyShowImage = null;
    target.gridView = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // target and would otherwise keep it alive for as long as the view lives.
    ivListView.setOnClickListener(null);
    ivListView = null;
    txtPhoneView.setOnClickListener(null);
    txtPhoneView = null;
    txtWorkerPhoneView.setOnClickListener(null);
    txtWorkerPhoneView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    ivPhoneView.setOnClickListener(null);
    ivPhoneView = null;
    ivWorkerPhoneView.setOnClickListener(null);
    ivWorkerPhoneView = null;

    this.target = null;
  }
}
