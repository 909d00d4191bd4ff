// Stand-in for an interface of the Alipay SDK (not served by any registry; the SDK names it
// com.alipay.tscenter.biz.rpc.report.general.a): the general report service.
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.b;

public interface a {

    /**
     * Sends one report and returns its result.
     */
    b a(com.alipay.tscenter.biz.rpc.report.general.model.a request);
}
