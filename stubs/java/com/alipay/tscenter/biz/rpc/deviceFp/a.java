// Stand-in for an interface of the Alipay SDK (not served by any registry; the SDK names it
// com.alipay.tscenter.biz.rpc.deviceFp.a): the device fingerprint service. a() sends the data
// prepared with CommonUtils.prepareData and returns the JSON answer ("success": true or false).
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface a {

    String a();
}
