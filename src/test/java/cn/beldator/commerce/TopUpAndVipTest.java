/*
 * Checks the two ways member 2 (test02) pays the app itself rather than an order: a balance top-up
 * through Alipay and the VIP fee through WeChat. Both reach the pay screen. With the channel
 * answering unpaid, each leaves a record or payment row but no change to the member.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.newRows;
import static cn.beldator.commerce.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.R;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class TopUpAndVipTest {

    @Test
    public void aTopUpGoesToAlipayAndStaysUnpaid() {
        // Me tab, top-up, then a tap on recharge with no amount entered.
        Phone phone = Screens.login("test02").tap("ll_me").tap("img_chongzhi").tap("opon_money").tap("recharge");
        assertEquals("请输入金额", phone.toast());
        phone.type("edit_Payvalue", "0").tap("recharge");
        assertEquals("充值金额不能小于零", phone.toast());
        phone.type("edit_Payvalue", "50").tap("recharge");
        assertEquals("50.00", text(phone, "edit_money"));
        // A top-up cannot be paid from the balance, so the balance button is hidden.
        assertEquals(View.GONE, phone.top().findViewById(R.id.pay_yue).getVisibility());
        phone.tap("pay_zhifubao").waitFor(500);
        assertEquals("支付失败", phone.toast());
        List<Map<String, Object>> records = newRows(phone, "rechargeRecords");
        assertEquals(50.0, Store.doubleOf(records.get(0).get("rmrMoney")), 0.001);
        // The failed top-up is recorded with status 2, and the balance stays at 14.0.
        assertEquals(2, Store.longOf(records.get(0).get("rmrStatus")));
        assertEquals(14.0, Store.doubleOf(Screens.member(phone, 2).get("cmAccountBalance")), 0.001);
    }

    @Test
    public void becomingVipPaysTheFeeThroughWechatUnpaid() {
        Phone phone = Screens.login("test02").tap("ll_me").tap("relay_chengweivip").tap("btn_yes");
        assertEquals("99.00", text(phone, "edit_money"));
        phone.tap("pay_weixin");
        assertEquals("未安装微信", phone.toast());
        Map<String, Object> payment = newRows(phone, "payments").get(0);
        assertEquals("vip", payment.get("kind"));
        assertEquals(99.0, Store.doubleOf(payment.get("amount")), 0.001);
        // isvip is stored as a string and stays "0".
        assertEquals("0", Screens.member(phone, 2).get("isvip"));
    }
}
