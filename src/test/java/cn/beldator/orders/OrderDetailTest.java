/*
 * Checks the online order detail screen opened from a row of a tab's list. An order awaiting
 * receipt shows its state, items, amount and number, and confirming it updates the backend and the
 * list behind it. An unpaid order is cancelled and then refused a second cancel with no toast, and
 * another unpaid order leads to the pay screen. An order from the img_daifahuo tab leads to the
 * refund screen with its totals.
 */
package cn.beldator.orders;

import static cn.beldator.orders.Orders.row;
import static cn.beldator.orders.Orders.statuses;
import static cn.beldator.orders.Orders.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.beldator.activity.BackMoneyActivity;
import cn.beldator.activity.OrderActivity;
import cn.beldator.activity.OrderDetailActivity;
import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class OrderDetailTest {

    @Test
    public void theDetailShowsItemsAndSumsAndConfirmsTheReceipt() {
        // The first row of this tab is order 103.
        Phone phone = Orders.open("img_daishouhuo").item("order_exlist", 0);
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        assertEquals("待收货", text(phone, "text_details_prompt"));
        assertEquals("安吉白茶", text(phone, "item_confirm_product_name"));
        assertEquals(1, ((ListView) phone.find("my_order_details_list")).getCount());
        // The amount shows without a currency sign.
        assertEquals("218.00", text(phone, "tv_order_real"));
        assertEquals("202405030103", text(phone, "tv_order_number"));

        phone.tap("order_bt_right");
        assertEquals("已确认", phone.toast());
        // Confirming moves order 103 to status 4.
        assertEquals(4L, row(phone, "onlineOrders", "onoId", 103).get("status"));
        phone.back();
        assertEquals(OrderActivity.class, phone.top().getClass());
        // Back on the list, the tab has reloaded and holds a single order.
        assertEquals(1, statuses(phone).size());
    }

    @Test
    public void anUnpaidOrderIsCancelledOrPaidAndAShippedOneAsksForARefund() {
        // Row 0 of the unpaid tab is order 101.
        Phone phone = Orders.open("img_daifukuan").item("order_exlist", 0);
        assertEquals("待付款", text(phone, "text_details_prompt"));
        assertEquals("286.00", text(phone, "tv_order_real"));
        phone.tap("order_bt_left");
        assertEquals("操作成功", phone.toast());
        assertEquals(6L, row(phone, "onlineOrders", "onoId", 101).get("status"));
        // Comparing toast counts shows that the refused second cancel produces no message.
        int toasts = ShadowToast.shownToastCount();
        phone.tap("order_bt_left"); // the server says no: it is cancelled already
        assertEquals(toasts, ShadowToast.shownToastCount());

        phone.back().item("order_exlist", 0).tap("order_bt_right"); // order 1
        assertEquals(SelectPayActivity.class, phone.top().getClass());
        // 220.00 is order 1's amount, the same as the list's pay button gives.
        assertEquals("220.00", text(phone, "edit_money"));

        phone = Orders.open("img_daifahuo").item("order_exlist", 0).tap("order_bt_right");
        assertEquals(BackMoneyActivity.class, phone.top().getClass());
        // The refund screen shows the order's total and a ticket deduction of zero.
        assertEquals("总金额：336.00　年票抵扣：0.00", text(phone, "tv_amount"));
    }
}
