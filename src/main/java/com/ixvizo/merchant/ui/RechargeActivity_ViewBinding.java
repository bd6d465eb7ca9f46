/*
 * Connects RechargeActivity's layout to its fields and click handler. The constructor finds the
 * title, the amount input and the pay-type text, and stores all three in the activity. It also
 * registers the pay-type text, the back button and the recharge button as click sources that all
 * call onViewClicked. The clickable views are kept so unbind can detach their listeners. unbind
 * clears the activity fields and listeners and throws IllegalStateException when it is called
 * again.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

/**
 * Binds the title, amount field and pay type and routes the back, recharge and pay type clicks to onViewClicked.
 */
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  private View viewViewTitleBtnBreck;

  private View viewRechargeBtnRecharge;

  private View viewRechargeTxtPaytype;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
    // The amount field is an EditText, so the activity reads the typed value from it.
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.recharge_txt_money, "field 'edtMoney'", EditText.class);
    // The pay-type view is both a field and a click source: it is found once, cast for the field,
    // and then the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.recharge_txt_paytype, "field 'txtPayType' and method 'onViewClicked'");
    target.txtPayType = Utils.castView(view, R.id.recharge_txt_paytype, "field 'txtPayType'", TextView.class);
    viewRechargeTxtPaytype = view;
    // Debounced so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button and the recharge button have no field; they exist here only to route clicks.
    view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
    viewViewTitleBtnBreck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_btn_recharge, "method 'onViewClicked'");
    viewRechargeBtnRecharge = view;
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.edtMoney = null;
    // After unbind the activity's view fields are null, so they must not be used once the activity
    // is torn down.
    target.txtPayType = null;

    viewViewTitleBtnBreck.setOnClickListener(null);
    viewViewTitleBtnBreck = null;
    viewRechargeBtnRecharge.setOnClickListener(null);
    viewRechargeBtnRecharge = null;
    // Listeners are removed so the held views no longer reach the unbound activity.
    viewRechargeTxtPaytype.setOnClickListener(null);
    viewRechargeTxtPaytype = null;

    this.target = null;
  }
}
