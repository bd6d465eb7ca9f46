/*
 * Binds the avatar and name fields of the me tab and wires nine clickable areas, the avatar itself
 * among them, to the fragment's one onViewClicked handler, which receives the clicked view. Every
 * lookup is required, so a layout lacking any of these ids throws while the fragment is being
 * bound. unbind undoes the work in groups: the fragment's two fields first, then each kept view's
 * listener, then the target.
 */
package com.ixvizo.merchant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.widget.RoundImageView;

/**
 * Binds the avatar and name and routes the me-tab clicks to onViewClicked.
 */
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  private View viewSettingIvHead;

  private View viewFragmentSettingLyMoney;

  private View viewFragmentSettingLySecurityPay;

  private View viewFragmentSettingLyInfo;

  private View viewFragmentSettingLyBill;

  private View viewFragmentSettingLyUserUse;

  private View viewFragmentSettingLyCuster;

  private View viewRegisterBtnExit;

  private View viewFragmentSettingLyService;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click source, so it is found once as a plain View, cast to
    // RoundImageView for the field, and the same View keeps the listener; the description names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.setting_iv_head, "field 'imageView' and method 'onViewClicked'");
    // castView throws if the view found under setting_iv_head is not a RoundImageView.
    target.imageView = Utils.castView(view, R.id.setting_iv_head, "field 'imageView'", RoundImageView.class);
    viewSettingIvHead = view;
    // Debounced like the other rows, so a repeat tap fired before the first is handled does not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.setting_txt_name, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_setting_ly_money, "method 'onViewClicked'");
    viewFragmentSettingLyMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_ly_security_pay, "method 'onViewClicked'");
    viewFragmentSettingLySecurityPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_ly_info, "method 'onViewClicked'");
    viewFragmentSettingLyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_ly_bill, "method 'onViewClicked'");
    viewFragmentSettingLyBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_ly_user_use, "method 'onViewClicked'");
    viewFragmentSettingLyUserUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_ly_custer, "method 'onViewClicked'");
    viewFragmentSettingLyCuster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The exit entry sits under an id named register_btn_exit in this layout and goes to the same
    // onViewClicked as the other rows.
    view = Utils.findRequiredView(source, R.id.register_btn_exit, "method 'onViewClicked'");
    viewRegisterBtnExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_ly_service, "method 'onViewClicked'");
    viewFragmentSettingLyService = view;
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
    // A second unbind finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.txtName = null;

    // Each anonymous listener captures the fragment, so removing it from the kept view stops the
    // view from holding the fragment after unbinding.
    viewSettingIvHead.setOnClickListener(null);
    viewSettingIvHead = null;
    viewFragmentSettingLyMoney.setOnClickListener(null);
    viewFragmentSettingLyMoney = null;
    viewFragmentSettingLySecurityPay.setOnClickListener(null);
    viewFragmentSettingLySecurityPay = null;
    viewFragmentSettingLyInfo.setOnClickListener(null);
    viewFragmentSettingLyInfo = null;
    viewFragmentSettingLyBill.setOnClickListener(null);
    viewFragmentSettingLyBill = null;
    viewFragmentSettingLyUserUse.setOnClickListener(null);
    viewFragmentSettingLyUserUse = null;
    viewFragmentSettingLyCuster.setOnClickListener(null);
    viewFragmentSettingLyCuster = null;
    viewRegisterBtnExit.setOnClickListener(null);
    viewRegisterBtnExit = null;
    viewFragmentSettingLyService.setOnClickListener(null);
    viewFragmentSettingLyService = null;

    this.target = null;
  }
}
