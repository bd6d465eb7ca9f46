// Stand-in for the UMF pay SDK's UmfRequest (SDK not served): only the members this app calls.
package com.umf.pay.sdk;

import java.io.Serializable;

/** What the payment service is asked to collect. */
public class UmfRequest implements Serializable {
    public String merId;
    public String merCustId;
    public String tradeNo;
    public String amount;
    public String sign;
    /** "alipay" or "wx". */
    public String channel;
}
