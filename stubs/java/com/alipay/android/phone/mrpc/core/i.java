// Stand-in for a class of the Alipay SDK's RPC layer (not served by any registry; the SDK names it
// com.alipay.android.phone.mrpc.core.i). Nothing goes over the network to Alipay: each service
// answers locally, as a success that echoes the data it was given.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.alipay.device.fp.core.common.CommonUtils;
import com.alipay.tscenter.biz.rpc.report.general.model.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class i implements aa {

    public i(Context context) {
    }

    /**
     * Serves the device fingerprint service (com.alipay.tscenter.biz.rpc.deviceFp.a) and the
     * general report service (com.alipay.tscenter.biz.rpc.report.general.a).
     */
    @Override
    public <T> T a(Class<T> service, ae product) {
        if (service == com.alipay.tscenter.biz.rpc.deviceFp.a.class) {
            return service.cast(new DeviceFpService());
        }
        if (service == com.alipay.tscenter.biz.rpc.report.general.a.class) {
            return service.cast(new ReportService());
        }
        throw new IllegalArgumentException("no service " + service.getName());
    }

    /**
     * Answers {"success":true,"data":...} with the data last given to CommonUtils.prepareData.
     */
    private static final class DeviceFpService implements com.alipay.tscenter.biz.rpc.deviceFp.a {

        @Override
        public String a() {
            try {
                JSONObject answer = new JSONObject();
                answer.put("success", true);
                answer.put("data", CommonUtils.preparedData());
                return answer.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class ReportService implements com.alipay.tscenter.biz.rpc.report.general.a {

        @Override
        public b a(com.alipay.tscenter.biz.rpc.report.general.model.a request) {
            b result = new b();
            result.a = true;
            result.b = request.a;
            return result;
        }
    }
}
