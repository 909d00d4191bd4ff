/*
 * Checks the device report client on its own: a JSON string is submitted successfully, a blank
 * string is refused, and reportAndWait returns a result that carries back the string set in the
 * request.
 */
package cn.beldator.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.device.fp.report.FpReportClient;
import com.alipay.tscenter.biz.rpc.report.general.model.a;
import com.alipay.tscenter.biz.rpc.report.general.model.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class FpReportTest {

    @Test
    public void theDeviceReportIsSubmittedAndAnswered() throws InterruptedException {
        FpReportClient client = FpReportClient.getInstance(RuntimeEnvironment.getApplication(), "shop");
        assertTrue(client.submitReport("{\"fp\":\"device\"}"));
        // A string of one space counts as blank and is refused.
        assertFalse(client.submitReport(" "));
        a request = new a();
        request.a = "report";
        b result = client.reportAndWait(request);
        assertTrue(result.a);
        assertEquals("report", result.b);
    }
}
