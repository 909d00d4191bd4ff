/*
 * Submits fingerprint reports through RPC proxies that a single cached instance builds from a
 * Context and product id. reportAndWait starts a ReportTask thread and polls the shared static
 * lastResult until it is set or the time runs out. submitReport passes the text to
 * CommonUtils.prepareData, calls the service, and reads a boolean "success" field from its JSON
 * reply.
 */
package com.alipay.device.fp.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.ae;
import com.alipay.android.phone.mrpc.core.i;
import com.alipay.device.fp.core.common.CommonUtils;
import com.alipay.tscenter.biz.rpc.deviceFp.a;
import com.alipay.tscenter.biz.rpc.report.general.model.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fp上报
 *
 */
public final class FpReportClient implements FpReportApi {

  private static FpReportClient instance = null;
  private aa rpcProxy = null;
  private a deviceFpService = null;
  com.alipay.tscenter.biz.rpc.report.general.a reportService = null;
  static volatile b lastResult = null;

  private FpReportClient(Context context, String productId) {
    ae rpcProductInfo = new ae();
    rpcProductInfo.a = productId;
    rpcProxy = new i(context);
    deviceFpService = rpcProxy.a(a.class, rpcProductInfo);
    reportService = rpcProxy.a(com.alipay.tscenter.biz.rpc.report.general.a.class,
            rpcProductInfo);
  }

  /**
   * Only the first call builds the instance, so later calls ignore their context and productId
   * arguments.
   */
  public synchronized static FpReportClient getInstance(Context context, String productId) {
    if (instance == null) {
      instance = new FpReportClient(context, productId);
    }
    return instance;
  }

  /**
   * 透传报文，异步上报并轮询等待结果，最多约300秒
   */
  @Override
  public final synchronized b reportAndWait(com.alipay.tscenter.biz.rpc.report.general.model.a request)
          throws InterruptedException {

    if (reportService != null) {
      // Clearing first keeps a result left by an earlier call from ending this wait at once.
      lastResult = null;
      new Thread(new ReportTask(this, request)).start();
      // 300000 ms checked in 50 ms steps is about 6001 checks; on timeout the method returns null.
      int time = 300000;
      while (lastResult == null && time >= 0) {
        Thread.sleep(50);
        time -= 50;
      }
    }
    return lastResult;
  }

  /**
   * fp上报，同步返回结果
   *
   * @return submit result
   */
  @Override
  public final boolean submitReport(String fpResult) {
    String result = null;
    boolean isSuccess = false;
    // Blank input returns false without calling the service.
    if (!CommonUtils.isBlank(fpResult)) {
      if (deviceFpService != null) {
        try {
          a service = deviceFpService;
          CommonUtils.prepareData(fpResult);
          result = service.a();
        } catch (Throwable e) {
          // 调用失败时按未成功处理
        }
        if (!CommonUtils.isBlank(result)) {
          try {
            JSONObject jsonData = new JSONObject(result);
            // A reply lacking "success" throws JSONException, which leaves isSuccess false.
            isSuccess = (Boolean) jsonData.get("success");
          } catch (JSONException e) {
            // 返回内容无法解析时按未成功处理
          }
        }
      }
    }
    return isSuccess;
  }
}
