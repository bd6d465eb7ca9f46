/*
 * Binds the views of the OrderStep3Activity layout to the activity's fields, and sends clicks on
 * the order button, the coupon checkbox and the title back button to the activity's onViewClicked.
 * The constructor looks up each required view under source by id and casts it to the field's type.
 * The three clickable views are also kept in private fields so that unbind can detach their
 * listeners. unbind may run only once: it nulls the activity's view fields, removes the listeners
 * and drops target, and a second call throws IllegalStateException.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

public class OrderStep3Activity_ViewBinding<T extends OrderStep3Activity> implements Unbinder {
  /**
   * Held until unbind; a null target is how unbind tells that the bindings were already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener, because the listener holds a
   * reference to target.
   */
  private View btnOrderView;

  private View checkboxCouponView;

  /**
   * The back button has no field on the activity, so this reference is the only handle unbind has
   * to it.
   */
  private View btnBackView;

  /**
   * Must run on the UI thread. Each description string names the field or method in the error
   * raised when the id is missing under source.
   */
  @UiThread
  public OrderStep3Activity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused in turn for the three clickable views; each is saved to its own field before the
    // variable is reassigned.
    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.order_step3_gridview, "field 'gridView'", GridView.class);
    target.txtStartPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_startprice, "field 'txtStartPrice'", TextView.class);
    target.btnType2 = Utils.findRequiredViewAsType(source, R.id.view_order_states_btn_type2, "field 'btnType2'", Button.class);
    target.btnType3 = Utils.findRequiredViewAsType(source, R.id.view_order_states_btn_type3, "field 'btnType3'", Button.class);
    target.txtImagesCount = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_images_count, "field 'txtImagesCount'", TextView.class);
    target.edtRemakr = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_remakr, "field 'edtRemakr'", EditText.class);
    target.txtRemarkNum = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_num, "field 'txtRemarkNum'", TextView.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.view_order_cat_btn_num, "field 'txtNum'", TextView.class);
    target.txtDiscountPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_discount_price, "field 'txtDiscountPrice'", TextView.class);
    target.txtOriginalPrice = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_original_price, "field 'txtOriginalPrice'", TextView.class);
    // Looked up untyped first because the same view serves as both the typed btnOrder field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.view_order_cat_btn_order, "field 'btnOrder' and method 'onViewClicked'");
    target.btnOrder = Utils.castView(view, R.id.view_order_cat_btn_order, "field 'btnOrder'", Button.class);
    btnOrderView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // One handler serves all three views; the activity tells them apart by the clicked view's
        // id.
        target.onViewClicked(p0);
      }
    });
    target.txtCouponMoney = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_coupon_money, "field 'txtCouponMoney'", TextView.class);
    target.txtCouponName = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_coupon_name, "field 'txtCouponName'", TextView.class);
    target.txtValidity = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_coupon_validity, "field 'txtValidity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_step3_checkbox_coupon, "field 'checkboxCoupon' and method 'onViewClicked'");
    target.checkboxCoupon = Utils.castView(view, R.id.order_step3_checkbox_coupon, "field 'checkboxCoupon'", CheckBox.class);
    checkboxCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    target.txtCouponRemark = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_coupon_remark, "field 'txtCouponRemark'", TextView.class);
    target.txtCouponFull = Utils.findRequiredViewAsType(source, R.id.order_step3_txt_coupon_full, "field 'txtCouponFull'", TextView.class);
    target.lyCoupon = Utils.findRequiredViewAsType(source, R.id.order_step3_ly_coupon, "field 'lyCoupon'", LinearLayout.class);
    target.txtCouponInfo = Utils.findRequiredViewAsType(source, R.id.view_order_cat_txt_coupon, "field 'txtCouponInfo'", TextView.class);
    // Bound only for its click and not cast, since the activity keeps no field for the back
    // button.
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on the already-nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.gridView = null;
    target.txtStartPrice = null;
    target.btnType2 = null;
    target.btnType3 = null;
    target.txtImagesCount = null;
    target.edtRemakr = null;
    target.txtRemarkNum = null;
    target.txtNum = null;
    target.txtDiscountPrice = null;
    target.txtOriginalPrice = null;
    target.btnOrder = null;
    target.txtCouponMoney = null;
    target.txtCouponName = null;
    target.txtValidity = null;
    target.checkboxCoupon = null;
    target.txtCouponRemark = null;
    target.txtCouponFull = null;
    target.lyCoupon = null;
    target.txtCouponInfo = null;

    // Removing the listeners before dropping the references keeps the views from holding on to the
    // activity through the anonymous listeners.
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
    checkboxCouponView.setOnClickListener(null);
    checkboxCouponView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
