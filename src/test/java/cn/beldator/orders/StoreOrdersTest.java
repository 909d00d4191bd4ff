/*
 * Covers the store orders screen and its direct orders. The tests list orders by tab, cancel,
 * delete and pay from the list, and open the screen on a given tab as the pay screen does. Log
 * lines count how often the list loads. Two cases check that the direct orders list neither
 * repeats rows on returning to its tab nor jumps to the top when a pull-up appends more. The
 * backend rows are edited in place to set up a deduction and extra direct orders.
 */
package cn.beldator.orders;

import static cn.beldator.orders.Orders.row;
import static cn.beldator.orders.Orders.statuses;
import static cn.beldator.orders.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import cn.beldator.activity.Order2Activity;
import cn.beldator.activity.SelectPayActivity;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class StoreOrdersTest {

    @Test
    public void storeOrdersAreListedByTabAndAnUnpaidOneIsCancelled() {
        Phone phone = Orders.open("shitidian");
        assertEquals(Order2Activity.class, phone.top().getClass());
        // The all tab lists seven store orders, with the two unpaid ones first.
        assertEquals(Arrays.asList("1", "1", "2", "3", "4", "5", "5"), statuses(phone));
        phone.tapText("待付款");
        assertEquals(Arrays.asList("1", "1"), statuses(phone));
        phone.tap("order_bt_left");
        assertEquals("订单取消成功", phone.toast());
        // Cancelling a store order sets status 5, whereas the online order tests expect 6.
        assertEquals(5L, row(phone, "offlineOrders", "ogoId", 101).get("status"));
        assertEquals(Arrays.asList("1"), statuses(phone));
    }

    @Test
    public void eachTabLoadsOnceWithItsStatusAndTheListsAct() {
        Phone phone = Orders.open("img_more").tap("text_menu"); // the direct orders
        assertEquals("蜀香火锅(文三路店)", text(phone, "name"));
        // name#1 is the name field of the second row.
        assertEquals("悦美发型", text(phone, "name#1"));
        phone.tapText("待使用");
        assertEquals(Arrays.asList("2"), statuses(phone));
        phone.pull("PullToRefreshScrollView", false);
        // A pull from the end on this tab ends its refreshing at once.
        assertFalse(((PullToRefreshScrollView) phone.find("PullToRefreshScrollView")).isRefreshing());
        phone.tapText("待评价");
        assertEquals(Arrays.asList("3"), statuses(phone));
        phone.tapText("已完成");
        assertEquals(Arrays.asList("4"), statuses(phone));
        // Gives order 101 a 10-ticket deduction so the pay screen's amount shows it: 306.00 less
        // 10.00 is 296.00.
        row(phone, "offlineOrders", "ogoId", 101).put("deductionTicket", 10.0);
        row(phone, "offlineOrders", "ogoId", 101).put("payPrice", 296.0);
        phone.tapText("全部").tapText("删除订单");
        assertEquals("删除成功", phone.toast());
        // The first 删除订单 acts on order 102, which stays in the store with status 0.
        assertEquals(0L, row(phone, "offlineOrders", "ogoId", 102).get("status"));
        // Seven rows less the deleted one leave six.
        assertEquals(6, statuses(phone).size());
        phone.tap("order_bt_right"); // pays order 101, less its 10 tickets
        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals("296.00", text(phone, "edit_money"));

        // as the pay screen opens it after paying a store order: on 待使用, loaded once
        ShadowLog.clear();
        // The position extra "2" opens the screen on the 待使用 tab.
        phone.start(Order2Activity.class, new Intent().putExtra("position", "2"));
        assertEquals(Arrays.asList("2"), statuses(phone));
        int loads = 0;
        // Each load of the list logs aaa under the tag rrr, so the count shows how many times the
        // list was fetched.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("rrr")) loads += item.msg.equals("aaa") ? 1 : 0;
        assertEquals(1, loads);
    }

    @Test
    public void theDirectOrdersAreListedOnceOnComingBackToTheirTab() {
        // Switches away from the direct orders and back again, then counts their rows.
        Phone phone = Orders.open("img_more").tap("text_menu").tapText("全部").tapText("直接下单");
        ListView list = ((PullToRefreshListView) phone.find("pull_list")).getRefreshableView();
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // each once
    }

    @Test
    public void aPullUpAddsTheNextDirectOrdersWhereTheListStands() {
        Phone phone = Orders.open("img_more");
        for (int i = 0; i < 10; i++) {
            // Ten copies of direct order 1, each given a new doId by the store, bring the direct
            // orders to 12.
            Map<String, Object> copy = new HashMap<>(row(phone, "directOrders", "doId", 1));
            copy.remove("doId");
            phone.backend.store().insert("directOrders", "doId", copy);
        }
        ListView list = ((PullToRefreshListView) phone.tap("text_menu").pull("pull_list", false).find("pull_list")).getRefreshableView();
        // The pull-up appends to what is already listed, so all 12 direct orders are now in the
        // list.
        assertEquals(12, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // After the pull-up the list stays scrolled down instead of returning to its first row.
        assertTrue(list.getFirstVisiblePosition() > 0);
    }
}
