// Stand-in for the UMF pay SDK's UmfPayment (SDK not served): only the members this app calls.
package com.umf.pay.plugin;

import android.app.Activity;
import android.content.Intent;

import com.umf.pay.sdk.UmfRequest;

public class UmfPayment {
    private static final int REQUEST_PAY = 6568;

    /** Hands the request to the payment screen; its answer comes back under request 6568. */
    public static void pay(Activity activity, UmfRequest request) {
        Intent intent = new Intent(activity, UmfPayActivity.class);
        intent.putExtra(UmfPayActivity.EXTRA_REQUEST, request);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
