// Stand-in for a class of the Alipay SDK (not served by any registry; the SDK names it
// com.alipay.tscenter.biz.rpc.report.general.model.b): the result of a report.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class b {

    /**
     * Whether the report was taken.
     */
    public boolean a;

    /**
     * The data the service answered with.
     */
    public String b;
}
