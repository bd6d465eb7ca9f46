// Stand-in for the UMF pay SDK's payment screen (SDK not served): the payment service is not reachable here.
package com.umf.pay.plugin;

import android.app.Activity;
import android.os.Bundle;

/** Never completes a payment: answers "not paid" (RESULT_CANCELED) at once. */
public class UmfPayActivity extends Activity {
    static final String EXTRA_REQUEST = "umf_request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
