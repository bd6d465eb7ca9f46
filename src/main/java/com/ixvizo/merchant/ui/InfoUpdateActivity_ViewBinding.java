/*
 * Connects InfoUpdateActivity's annotated fields to views in its layout and sends clicks on three
 * views to onViewClicked. The constructor, run when the activity calls ButterKnife.bind, looks up
 * each required view in source and assigns it to the target's field. It also keeps the three
 * clickable views so that unbind can detach their listeners. unbind nulls every field and then the
 * target, so a second call throws IllegalStateException.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

/**
 * The type bound lets this binding fill InfoUpdateActivity or any subclass of it.
 */
public class InfoUpdateActivity_ViewBinding<T extends InfoUpdateActivity> implements Unbinder {
  protected T target;

  /**
   * These three view fields exist only so that unbind can remove the click listeners set in the
   * constructor.
   */
  private View view2131690034;

  private View view2131689718;

  private View view2131689709;

  @UiThread
  public InfoUpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    // A single lookup serves both the imageViewBreck field and the click listener; the description
    // string names both uses in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "field 'imageViewBreck' and method 'onViewClicked'");
    target.imageViewBreck = Utils.castView(view, R.id.view_title_btn_breck, "field 'imageViewBreck'", ImageView.class);
    view2131690034 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtCompany = Utils.findRequiredViewAsType(source, R.id.activity_info_update_edt_company, "field 'edtCompany'", EditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.activity_info_update_edt_name, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.activity_info_update_edt_phone, "field 'edtPhone'", EditText.class);
    target.txtArea = Utils.findRequiredViewAsType(source, R.id.activity_info_update_txt_area, "field 'txtArea'", TextView.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.activity_info_update_edt_address, "field 'edtAddress'", EditText.class);
    target.checkBox01 = Utils.findRequiredViewAsType(source, R.id.activity_info_update_checkBox01, "field 'checkBox01'", CheckBox.class);
    target.checkBox02 = Utils.findRequiredViewAsType(source, R.id.activity_info_update_checkBox02, "field 'checkBox02'", CheckBox.class);
    target.checkBox03 = Utils.findRequiredViewAsType(source, R.id.activity_info_update_checkBox03, "field 'checkBox03'", CheckBox.class);
    target.checkBox04 = Utils.findRequiredViewAsType(source, R.id.activity_info_update_checkBox04, "field 'checkBox04'", CheckBox.class);
    target.checkBox05 = Utils.findRequiredViewAsType(source, R.id.activity_info_update_checkBox05, "field 'checkBox05'", CheckBox.class);
    target.checkBox06 = Utils.findRequiredViewAsType(source, R.id.activity_info_update_checkBox06, "field 'checkBox06'", CheckBox.class);
    // The save button and the area row get no field; they are looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.activity_info_update_btn_save, "method 'onViewClicked'");
    view2131689718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_info_update_ly_area, "method 'onViewClicked'");
    view2131689709 = view;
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
    // Guards against unbinding twice, since the target reference is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.txtTitle = null;
    target.imageViewBreck = null;
    target.edtCompany = null;
    target.edtName = null;
    target.edtPhone = null;
    target.txtArea = null;
    target.edtAddress = null;
    target.checkBox01 = null;
    target.checkBox02 = null;
    target.checkBox03 = null;
    target.checkBox04 = null;
    target.checkBox05 = null;
    target.checkBox06 = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131690034.setOnClickListener(null);
    view2131690034 = null;
    view2131689718.setOnClickListener(null);
    view2131689718 = null;
    view2131689709.setOnClickListener(null);
    view2131689709 = null;

    this.target = null;
  }
}
