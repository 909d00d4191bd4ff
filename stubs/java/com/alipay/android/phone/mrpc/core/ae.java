// Stand-in for a class of the Alipay SDK's RPC layer (not served by any registry; the SDK names it
// com.alipay.android.phone.mrpc.core.ae): the product a service proxy is made for.
package com.alipay.android.phone.mrpc.core;

public class ae {

    /**
     * The product id.
     */
    public String a;
}
