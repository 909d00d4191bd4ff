// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPI (not served by any
// registry): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * Hands the request to WeChat; false when it could not be handed on.
     */
    boolean sendReq(BaseReq req);
}
