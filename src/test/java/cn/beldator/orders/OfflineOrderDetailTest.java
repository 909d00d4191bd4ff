/*
 * Checks the detail screen of store orders opened from the shitidian entry. An unpaid order shows
 * its items, totals, code and shop, and its button leads to the pay screen with the order's id and
 * amount. A paid order shows its redeem code and deduction, and its button leads to a refund
 * request. The refund case also checks the backend row, and that a second, refused request shows
 * no toast and stays on the form.
 */
package cn.beldator.orders;

import static cn.beldator.orders.Orders.row;
import static cn.beldator.orders.Orders.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.beldator.activity.BackMoneyActivity;
import cn.beldator.activity.OfflineOrderDetail;
import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class OfflineOrderDetailTest {

    @Test
    public void anUnpaidStoreOrderShowsItsItemsAndSumsAndGoesToPay() {
        // Row 0 of the all tab is order 101, the id the pay screen later receives as ogoId.
        Phone phone = Orders.open("shitidian").item("order_exlist", 0);
        assertEquals(OfflineOrderDetail.class, phone.top().getClass());
        assertEquals(2, ((ListView) phone.find("my_order_details_list")).getCount());
        assertEquals("¥ 306.00", text(phone, "text_totalPrice"));
        assertEquals("¥ 306.00", text(phone, "text_payPrice"));
        assertEquals("202405040101", text(phone, "text_code"));
        assertEquals("悦美发型", text(phone, "shop_name"));

        phone.tap("btn_pay");
        assertEquals(SelectPayActivity.class, phone.top().getClass());
        // The pay screen gets the amount without the currency sign or its space.
        assertEquals("306.00", text(phone, "edit_money"));
        assertEquals("101", phone.top().getIntent().getStringExtra("ogoId"));
    }

    @Test
    public void aPaidStoreOrderShowsItsCodeAndAsksForARefund() {
        Phone phone = Orders.open("shitidian").tapText("待使用").item("order_exlist", 0);
        assertEquals("83920002", text(phone, "tv_code"));
        // The ticket deduction shows apart from the paid sum.
        assertEquals("抵扣 10.00元", text(phone, "text_discount"));
        assertEquals("¥ 192.00", text(phone, "text_payPrice"));

        phone.tap("btn_pay");
        assertEquals(BackMoneyActivity.class, phone.top().getClass());
        phone.tap("tv_chose_backmoney").tapText("缺货").tap("btn_commit");
        assertEquals("申请退款成功", phone.toast());
        // Order 2 moves to status 6 and stores the chosen reason as the code 1.
        assertEquals(6L, row(phone, "offlineOrders", "ogoId", 2).get("status"));
        assertEquals("1", row(phone, "offlineOrders", "ogoId", 2).get("refundReason"));

        // Counting toasts before and after the second tap shows that the refusal produces no
        // message at all.
        int toasts = ShadowToast.shownToastCount();
        phone.tap("btn_commit"); // the server says no: it waits for the store already
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(BackMoneyActivity.class, phone.top().getClass());
    }
}
