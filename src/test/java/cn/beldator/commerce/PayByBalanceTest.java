/*
 * Checks balance payment on the pay screen. The pay password typed on its pad either pays the
 * order or is refused. Paying moves the order to status 2, takes the amount from the account
 * balance and adds small tickets. A refusal leaves the order and the balance as they were.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.member;
import static cn.beldator.commerce.Screens.number;
import static cn.beldator.commerce.Screens.payByBalance;
import static cn.beldator.commerce.Screens.payScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldator.activity.OffLineDirectBuyActivity;
import cn.beldator.activity.Order2Activity;
import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class PayByBalanceTest {

    @Test
    public void theBalancePaysAStoreOrderAndEarnsSmallTickets() {
        // The static field is set to null so this test does not start with a value another test
        // left in it.
        OffLineDirectBuyActivity.offLineDirectBuyActivity = null;
        // Me tab, store orders, then the unpaid list.
        Phone phone = Screens.login("test01").tap("ll_me").tap("shitidian").tapText("待付款");
        payByBalance(phone.tap("order_bt_right#1"), "123456"); // 西湖人家菜馆, ¥116
        assertEquals(Order2Activity.class, phone.top().getClass());
        assertTrue(ShadowToast.showedToast("支付成功"));
        Map<String, Object> order = phone.backend.store().find("offlineOrders", "ogoId", 1);
        assertEquals(2, Store.longOf(order.get("status")));
        assertEquals(877.0, number(member(phone, 1), "cmAccountBalance"), 0.001);
        // 993 less 116 gives 877, and the small tickets rise by 5.80, from 136.49 to 142.29.
        assertEquals(142.29, number(member(phone, 1), "cmSticketBalance"), 0.001);
    }

    @Test
    public void aWrongPasswordOrTooLittleBalanceIsRefusedAndThePayScreenStays() {
        // Offline order 1 for 116.0, pay type 2, paid with a wrong password.
        Phone phone = payByBalance(payScreen("test01", "1", "116.0", "2"), "654321");
        assertTrue(ShadowToast.showedToast("支付密码错误"));
        assertEquals(SelectPayActivity.class, phone.top().getClass());
        // The password pad's dialog is closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 100 is below the 116.0 due, so the right password is refused for lack of balance and
        // nothing changes.
        member(phone, 1).put("cmAccountBalance", 100.0);
        payByBalance(phone, "123456");
        assertTrue(ShadowToast.showedToast("余额不足"));
        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals(1, Store.longOf(phone.backend.store().find("offlineOrders", "ogoId", 1).get("status")));
        assertEquals(100.0, number(member(phone, 1), "cmAccountBalance"), 0.001);
    }
}
