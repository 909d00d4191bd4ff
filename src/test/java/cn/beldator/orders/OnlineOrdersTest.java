/*
 * Covers member 1's online order list, reached from the me tab. The tests cover paging, the tab
 * filters, and the buttons on each row: cancel, pay, confirm receipt, withdraw a refund, delete
 * and review. After each action the tests read the toast, the order's backend row and the reloaded
 * list's statuses, showing that the list reloads for the current tab. One case changes a row
 * behind the screen to show the list following the server rather than the tap. A last case pulls
 * up on an empty tab.
 */
package cn.beldator.orders;

import static cn.beldator.orders.Orders.row;
import static cn.beldator.orders.Orders.statuses;
import static cn.beldator.orders.Orders.text;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.EvaluateActivity2;
import cn.beldator.activity.OrderActivity;
import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class OnlineOrdersTest {

    @Test
    public void theUnpaidTabListsUnpaidOrdersAndCancellingOneGivesItsTicketsBack() {
        Phone phone = Orders.open("img_daifukuan");
        assertEquals(OrderActivity.class, phone.top().getClass());
        assertEquals(Arrays.asList("1", "1"), statuses(phone));
        assertEquals("取消订单", text(phone, "order_bt_left#1"));
        assertEquals("付款", text(phone, "order_bt_right#1"));

        phone.tap("order_bt_left#1"); // order 1, which used 5 小年票
        assertEquals("操作成功", phone.toast());
        assertEquals(6L, row(phone, "onlineOrders", "onoId", 1).get("status"));
        // Cancelling returns the order's 5 tickets to member 1's balance, which then reads 141.49.
        assertEquals(141.49, (Double) row(phone, "members", "cmId", 1).get("cmSticketBalance"), 0.001);
        // The cancelled order leaves the unpaid tab, so one of the two remains.
        assertEquals(Arrays.asList("1"), statuses(phone));
    }

    @Test
    public void eachTabListsItsStatusesAndItsButtonsActOnTheOrder() {
        Phone phone = Orders.open("img_more");
        assertEquals(10, statuses(phone).size()); // the first page of 13
        // false pulls from the end, which appends the next page to the list.
        phone.pull("PullToRefreshScrollView", false);
        assertEquals(13, statuses(phone).size());
        String[] tabs = {"待发货", "待收货", "待评价", "已完成"};
        // Tab i lists two orders of status i + 2: 待发货 at i = 0 shows status 2, and 已完成 at i = 3
        // shows status 5.
        for (int i = 0; i < tabs.length; i++) {
            phone.tapText(tabs[i]);
            assertEquals(Arrays.asList("" + (i + 2), "" + (i + 2)), statuses(phone));
        }
        phone.tapText("待收货").tap("order_bt_right"); // 确认收货
        assertEquals("已确认", phone.toast());
        // The confirmed order leaves this tab, so one order of status 3 remains.
        assertEquals(Arrays.asList("3"), statuses(phone));
        phone.tapText("退货退款");
        // The refund tab lists orders in statuses 8 and 7.
        assertEquals(Arrays.asList("8", "7"), statuses(phone));
        phone.tapText("取消退货");
        assertEquals("已取消退款", phone.toast());
        // Withdrawing the refund puts order 7 back to status 2.
        assertEquals(2L, row(phone, "onlineOrders", "onoId", 7).get("status"));
        assertEquals(Arrays.asList("8"), statuses(phone));

        // after an action the list is the tab's again
        phone.tapText("全部").tap("order_bt_left"); // cancels order 101
        assertEquals("操作成功", phone.toast());
        // Order 101 now shows as cancelled at the top, and the first page is still ten orders
        // long.
        assertEquals(Arrays.asList("6", "1"), statuses(phone).subList(0, 2));
        assertEquals(10, statuses(phone).size());
        phone.tapText("删除订单");
        assertEquals("删除成功", phone.toast());
        // Deleting sets the row's status to 0; the row itself stays in the store.
        assertEquals(0L, row(phone, "onlineOrders", "onoId", 101).get("status"));
        assertEquals("1", statuses(phone).get(0));

        // the server says no: the order was paid meanwhile, the list then shows it so
        row(phone, "onlineOrders", "onoId", 1).put("status", 2L);
        phone.tap("order_bt_left");
        assertEquals("删除成功", phone.toast());
        // Despite the success toast, the reloaded list shows order 1 as paid.
        assertEquals("2", statuses(phone).get(0));
        // Restores status 1 so that the pay button below still acts on an unpaid order.
        row(phone, "onlineOrders", "onoId", 1).put("status", 1L);

        // A pull from the start reloads the list from its first page.
        phone.pull("PullToRefreshScrollView", true).tap("order_bt_right"); // order 1
        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals("220.00", text(phone, "edit_money"));
        phone.back().tapText("待评价").tap("order_bt_right");
        assertEquals(EvaluateActivity2.class, phone.top().getClass());
    }

    @Test
    public void aTabWithNoOrdersPullsUpForMore() {
        Phone phone = Member.login("test02").tap("ll_me").tap("img_daifukuan"); // no unpaid orders
        // The test passes only if this pull neither throws nor leaves the list screen.
        phone.pull("PullToRefreshScrollView", false);
        assertEquals(OrderActivity.class, phone.top().getClass());
    }
}
