// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq (not served by any
// registry): a request handed to WeChat with IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
