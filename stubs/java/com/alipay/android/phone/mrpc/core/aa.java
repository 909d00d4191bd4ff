// Stand-in for a type of the Alipay SDK's RPC layer (not served by any registry; the SDK names it
// com.alipay.android.phone.mrpc.core.aa): makes the service object for an RPC interface.
package com.alipay.android.phone.mrpc.core;

public interface aa {

    <T> T a(Class<T> service, ae product);
}
