/*
 * Runs one report request on whatever thread executes it and stores the service's reply in a
 * static field, so every FpReportClient sees the same slot.
 */
package com.alipay.device.fp.report;

import com.alipay.tscenter.biz.rpc.report.general.model.a;

/**
 * 在后台线程调用上报服务，结果写入FpReportClient.lastResult，供reportAndWait轮询
 */
public class ReportTask implements Runnable {

  private FpReportClient client;
  private a request;

  public ReportTask(FpReportClient client, a request) {
    this.client = client;
    this.request = request;
  }

  @Override
  public void run() {
    try {
      // Each successful run replaces whatever result an earlier task left in that static field.
      FpReportClient.lastResult = client.reportService.a(request);
    } catch (Throwable e) {
      // 调用失败时不写结果，reportAndWait等待超时后返回null
    }
  }
}
