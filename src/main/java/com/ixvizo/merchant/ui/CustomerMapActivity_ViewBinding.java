/*
 * Binds CustomerMapActivity's title, map and list views by id and sends back-button clicks to
 * onViewClicked. unbind undoes both. Clicks pass through a DebouncingOnClickListener, which
 * filters rapid repeat clicks before calling the activity.
 */
package com.ixvizo.merchant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixvizo.merchant.R;

public class CustomerMapActivity_ViewBinding<T extends CustomerMapActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can take the listener off the same view it was set on.
     */
    private View view2131690034;

    @UiThread
    public CustomerMapActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.view_title_txt_title, "field 'txtTitle'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.route_map, "field 'mMapView'", MapView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.customer_map_listview, "field 'listView'", ListView.class);
        View view;
        // The view is not stored in a field of the activity; it is looked up only to attach the
        // click listener.
        view = Utils.findRequiredView(source, R.id.view_title_btn_breck, "method 'onViewClicked'");
        view2131690034 = view;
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
        // A null target means unbind already ran; a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtTitle = null;
        target.mMapView = null;
        target.listView = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        view2131690034.setOnClickListener(null);
        view2131690034 = null;

        this.target = null;
    }
}
