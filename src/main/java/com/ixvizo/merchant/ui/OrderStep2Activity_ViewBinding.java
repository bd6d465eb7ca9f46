/*
 * Connects OrderStep2Activity's annotated fields to views found under the given source view and
 * sends clicks on eight views to its onViewClicked. The constructor fills every field in one pass,
 * and each click target is also kept in a field of this class so unbind can detach its listener.
 * unbind clears the activity's fields and these listeners, and it can succeed only once.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

/**
 * Holds the activity until unbind sets it to null, which marks the bindings as cleared.
 */
public class OrderStep2Activity_ViewBinding<T extends OrderStep2Activity> implements Unbinder {
  protected T target;

  /**
   * Each of the eight view fields keeps one click target, so unbind can remove its listener later.
   */
  private View view2131690034;

  private View view2131689762;

  private View view2131689766;

  private View view2131689772;

  private View view2131689768;

  private View view2131689769;

  private View view2131689770;

  private View view2131690018;

  @UiThread
  public OrderStep2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when a required view is
    // missing or has the wrong type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    target.viewOrderStatesBtnType2 = Utils.findRequiredViewAsType(source, R.id.view_order_states_btn_type2, "field 'viewOrderStatesBtnType2'", Button.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_edt_name, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_edt_phone, "field 'edtPhone'", EditText.class);
    target.txtArea = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_txt_area, "field 'txtArea'", TextView.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_edt_address, "field 'edtAddress'", EditText.class);
    // A view that is both a field and a click target is looked up once with findRequiredView and
    // then cast, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.activity_order_step2_txt_installdate, "field 'txtInstalldate' and method 'onViewClicked'");
    target.txtInstalldate = Utils.castView(view, R.id.activity_order_step2_txt_installdate, "field 'txtInstalldate'", TextView.class);
    view2131689766 = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a fast double tap, for example on the order button, calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyInstalldate = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_ly_installdate, "field 'lyInstalldate'", LinearLayout.class);
    target.lyCheck = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_ly_check, "field 'lyCheck'", LinearLayout.class);
    target.lyReceiver = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_ly_receiver, "field 'lyReceiver'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_order_step2_check_ysm, "field 'checkYsm' and method 'onViewClicked'");
    target.checkYsm = Utils.castView(view, R.id.activity_order_step2_check_ysm, "field 'checkYsm'", CheckBox.class);
    view2131689768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_order_step2_check_mddh, "field 'checkMddh' and method 'onViewClicked'");
    target.checkMddh = Utils.castView(view, R.id.activity_order_step2_check_mddh, "field 'checkMddh'", CheckBox.class);
    view2131689769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_order_step2_check_ckth, "field 'checkCkth' and method 'onViewClicked'");
    target.checkCkth = Utils.castView(view, R.id.activity_order_step2_check_ckth, "field 'checkCkth'", CheckBox.class);
    view2131689770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtReceiverarea = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_txt_receiverarea, "field 'txtReceiverarea'", TextView.class);
    target.edtReceiveraddress = Utils.findRequiredViewAsType(source, R.id.activity_order_step2_txt_receiveraddress, "field 'edtReceiveraddress'", EditText.class);
    target.btnCar = Utils.findRequiredViewAsType(source, R.id.view_order_cat_btn_car, "field 'btnCar'", Button.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.view_order_cat_btn_num, "field 'txtNum'", TextView.class);
    target.txtDiscountPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_discount_price, "field 'txtDiscountPrice'", TextView.class);
    target.txtOriginalPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_original_price, "field 'txtOriginalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_order_cat_btn_order, "field 'btnOrder' and method 'onViewClicked'");
    target.btnOrder = Utils.castView(view, R.id.view_order_cat_btn_order, "field 'btnOrder'", Button.class);
    view2131690018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtStartPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_startprice, "field 'txtStartPrice'", TextView.class);
    // The back button, the region row and the pickup region row are click targets with no field in
    // the activity, so only the reference kept here for their listener is stored.
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    view2131690034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_order_step2_ly_area, "method 'onViewClicked'");
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_order_step2_ly_receiverarea, "method 'onViewClicked'");
    view2131689772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so code that touches them after unbind gets
    // null.
    target.txtTitle = null;
    target.viewOrderStatesBtnType2 = null;
    target.edtName = null;
    target.edtPhone = null;
    target.txtArea = null;
    target.edtAddress = null;
    target.txtInstalldate = null;
    target.lyInstalldate = null;
    target.lyCheck = null;
    target.lyReceiver = null;
    target.checkYsm = null;
    target.checkMddh = null;
    target.checkCkth = null;
    target.txtReceiverarea = null;
    target.edtReceiveraddress = null;
    target.btnCar = null;
    target.txtNum = null;
    target.txtDiscountPrice = null;
    target.txtOriginalPrice = null;
    target.btnOrder = null;
    target.txtStartPrice = null;

    // Removing the listeners stops the views from holding the anonymous listeners, each of which
    // captures target.
    view2131689766.setOnClickListener(null);
    view2131689766 = null;
    view2131689768.setOnClickListener(null);
    view2131689768 = null;
    view2131689769.setOnClickListener(null);
    view2131689769 = null;
    view2131689770.setOnClickListener(null);
    view2131689770 = null;
    view2131690018.setOnClickListener(null);
    view2131690018 = null;
    view2131690034.setOnClickListener(null);
    view2131690034 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;

    this.target = null;
  }
}
