// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelpay.PayReq (not served by any
// registry): the signed order WeChat is asked to pay.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
