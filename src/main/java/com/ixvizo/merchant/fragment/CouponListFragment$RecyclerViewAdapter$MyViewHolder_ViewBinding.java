/*
 * Connects a coupon row holder to the views of its inflated row layout. The constructor looks up
 * seven views by id and stores each one in the matching holder field. Later, unbind clears those
 * fields and the target so the holder no longer keeps the views. Calls must come in that order:
 * bind once, then unbind at most once.
 */
package com.ixvizo.merchant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvizo.merchant.R;

public class CouponListFragment$RecyclerViewAdapter$MyViewHolder_ViewBinding<T extends
        CouponListFragment.RecyclerViewAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CouponListFragment$RecyclerViewAdapter$MyViewHolder_ViewBinding
            (T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing from the
        // source view or the view has another type. The row layout must therefore contain all
        // seven ids with these view types.
        target.txtName = Utils.findRequiredViewAsType(source, R.id
                .item_coupon_list_txt_name, "field 'txtName'", TextView
                .class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id
                .item_coupon_list_txt_date, "field 'txtDate'", TextView
                .class);
        target.txtMoney = Utils.findRequiredViewAsType(source, R.id
                .item_coupon_list_txt_money, "field 'txtMoney'", TextView
                .class);
        target.txtFull = Utils.findRequiredViewAsType(source, R.id
                .item_coupon_list_txt_full, "field 'txtFull'", TextView
                .class);
        target.txtPrompt = Utils.findRequiredViewAsType(source, R.id
                .item_coupon_list_txt_prompt, "field 'txtPrompt'", TextView
                .class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id
                .item_coupon_list_imageview, "field 'imageView'", ImageView
                .class);
        target.lyInfo = Utils.findRequiredViewAsType(source, R.id
                .item_coupon_list_ly_money, "field 'lyInfo'", LinearLayout
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtName = null;
        target.txtDate = null;
        target.txtMoney = null;
        target.txtFull = null;
        target.txtPrompt = null;
        target.imageView = null;
        target.lyInfo = null;

        // Clearing target is what marks the binding as released for the check above.
        this.target = null;
    }
}
