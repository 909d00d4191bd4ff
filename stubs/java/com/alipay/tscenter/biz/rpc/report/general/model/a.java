// Stand-in for a class of the Alipay SDK (not served by any registry; the SDK names it
// com.alipay.tscenter.biz.rpc.report.general.model.a): a report request.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class a {

    /**
     * The report data, passed through as it is.
     */
    public String a;
}
