/*
 * Checks the outside payment channels from the pay screen. Their results come back unpaid unless
 * the test sets PayTask.resultStatus. Each tap records a payment row, and an unpaid answer leaves
 * the order at status 1 and the pay screen open.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.newRows;
import static cn.beldator.commerce.Screens.payScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alipay.sdk.app.PayTask;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class PayOutsideTest {

    @Test
    public void alipayAndWechatAnswerUnpaidAndTheOrderStaysUnpaid() {
        Phone phone = payScreen("test01", "1", "220.0", "0");
        // waitFor gives the Alipay result 500 ms to come back before the toast is read.
        phone.tap("pay_zhifubao").waitFor(500);
        assertEquals("支付失败", phone.toast());
        assertEquals(SelectPayActivity.class, phone.top().getClass());
        phone.tap("pay_weixin");
        assertEquals("未安装微信", phone.toast());
        List<Map<String, Object>> payments = newRows(phone, "payments");
        // There is one payment row for each channel tapped; the second one, WeChat's, holds the
        // full 220.0 at status 0.
        assertEquals(2, payments.size());
        assertEquals(220.0, Store.doubleOf(payments.get(1).get("amount")), 0.001);
        assertEquals(0, Store.longOf(payments.get(1).get("status")));
        assertEquals(1, Store.longOf(phone.backend.store().find("onlineOrders", "onoId", 1).get("status")));
    }

    @Test
    public void aPaidAlipayResultClosesThePayScreen() {
        // 9000 makes the result paid; the finally block puts back 6001 for the tests that run
        // after this one.
        PayTask.resultStatus = "9000";
        try {
            Phone phone = payScreen("test01", "3", "36.0", "3");
            phone.tap("pay_zhifubao").waitFor(500);
            assertEquals("支付成功", phone.toast());
            assertNotEquals(SelectPayActivity.class, phone.top().getClass());
        } finally {
            PayTask.resultStatus = "6001";
        }
    }
}
