package cn.beldator.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a prepared WeChat payment to the WeChat SDK. The fields come from the server's pay
 * order reply. When WeChat is not installed or the request cannot be sent the user is told so
 * and the payment stays unpaid; the pay screen stays open for another method.
 */
public class WxPayUtils {
    private Activity activity;

    public WxPayUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 调起微信支付
     */
    public void pay_wechat(String appid, String partnerid, String prepayid, String noncestr,
                           String timestamp, String packageValue, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
        api.registerApp(appid);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
