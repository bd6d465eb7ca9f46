/*
 * Binds ImageShowActivity's pager, back button, title bar and two title texts by id, and sends
 * back-button clicks to onClick. The back button is both stored in a field and given the click
 * listener. unbind sets every bound field to null, removes that listener and clears the target, so
 * a second unbind throws.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

public class ImageShowActivity_ViewBinding<T extends ImageShowActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view2131690006;

  @UiThread
  public ImageShowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imageshow_pager = Utils.findRequiredViewAsType(source, R.id.imageshow_pager, "field 'imageshow_pager'", ViewPager.class);
    View view;
    // Looked up once as a plain View, then cast to ImageButton for the field and also used for the
    // listener.
    view = Utils.findRequiredView(source, R.id.universal_back, "field 'universalBack' and method 'onClick'");
    target.universalBack = Utils.castView(view, R.id.universal_back, "field 'universalBack'", ImageButton.class);
    view2131690006 = view;
    // Filters rapid repeat clicks before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.universalExternal = Utils.findRequiredViewAsType(source, R.id.universal_external, "field 'universalExternal'", TextView.class);
    target.universalTitle = Utils.findRequiredViewAsType(source, R.id.universal_title, "field 'universalTitle'", AppCompatTextView.class);
    target.universalTitlebar = Utils.findRequiredViewAsType(source, R.id.universal_titlebar, "field 'universalTitlebar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageshow_pager = null;
    target.universalBack = null;
    target.universalExternal = null;
    target.universalTitle = null;
    target.universalTitlebar = null;

    // Clears the listener so the view no longer holds the activity through it.
    view2131690006.setOnClickListener(null);
    view2131690006 = null;

    this.target = null;
  }
}
