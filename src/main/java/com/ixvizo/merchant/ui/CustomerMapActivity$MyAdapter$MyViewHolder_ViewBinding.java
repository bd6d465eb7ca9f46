/*
 * Fills a customer list row's MyViewHolder with the row's five TextViews, found by resource id,
 * and clears them again on unbind. The constructor looks up each view in the given row view. The
 * lookup fails if a view is missing or of the wrong type. unbind sets the fields and the stored
 * target to null, so a second call throws.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

public class CustomerMapActivity$MyAdapter$MyViewHolder_ViewBinding<T extends CustomerMapActivity.MyAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CustomerMapActivity$MyAdapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the id is absent from the row
        // layout.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.item_customer_map_txt_name, "field 'txtName'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.item_customer_map_txt_date, "field 'txtDate'", TextView.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.item_customer_map_txt_phone, "field 'txtPhone'", TextView.class);
        target.txtCount = Utils.findRequiredViewAsType(source, R.id.item_customer_map_txt_count, "field 'txtCount'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.item_customer_map_txt_address, "field 'txtAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once; a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtName = null;
        target.txtDate = null;
        target.txtPhone = null;
        target.txtCount = null;
        target.txtAddress = null;

        this.target = null;
    }
}
