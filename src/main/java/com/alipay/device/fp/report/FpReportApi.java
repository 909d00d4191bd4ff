package com.alipay.device.fp.report;

import com.alipay.tscenter.biz.rpc.report.general.model.a;
import com.alipay.tscenter.biz.rpc.report.general.model.b;

/**
 * fp上报接口
 */
public interface FpReportApi {

  /**
   * 透传报文，异步上报并等待结果，超时返回null
   */
  b reportAndWait(a request) throws InterruptedException;

  /**
   * fp上报，同步返回是否成功
   */
  boolean submitReport(String fpResult);
}
