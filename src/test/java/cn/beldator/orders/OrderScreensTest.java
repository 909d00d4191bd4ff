/*
 * Checks screens that no entry in the app opens. Order1Fragment is hosted in a bare
 * FragmentActivity to show that its tabs list and act on orders just as the order screen does.
 * Four detail activities are started with no extras to show that each opens with its layout and
 * title.
 */
package cn.beldator.orders;

import static cn.beldator.orders.Orders.statuses;
import static cn.beldator.orders.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.MyOrderDetialActivity;
import cn.beldator.activity.OrderDetailsActivity;
import cn.beldator.activity.PaySuccessActivity;
import cn.beldator.activity.RefundDetilActivity;
import cn.beldator.fragment.Order1Fragment;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class OrderScreensTest {

    @Test
    public void theOrderTabsFragmentListsEachTabsOrders() {
        // nothing in the app hosts it yet: a plain screen does
        Phone phone = Orders.open("img_more").back().start(FragmentActivity.class, null);
        ((FragmentActivity) phone.top()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Order1Fragment()).commitNow();
        // settle lets the fragment's loading finish before the list is read.
        phone.settle();
        assertEquals(10, statuses(phone).size());
        phone.tapText("待付款");
        assertEquals(Arrays.asList("1", "1"), statuses(phone));
        phone.tap("order_bt_left"); // cancels order 101
        assertEquals("操作成功", phone.toast());
        assertEquals(Arrays.asList("1"), statuses(phone));
        phone.tapText("退货退款");
        assertEquals(Arrays.asList("8", "7"), statuses(phone));
    }

    @Test
    public void theDetailScreensNothingStartsOpenWithTheirLayouts() {
        // Each screen is started with no extras, and only its fixed layout is checked.
        Phone phone = Phone.open(OrderDetailsActivity.class, null);
        assertEquals("详细信息", text(phone, "text_title"));
        // show() gives the screen's text, which has to include its title.
        assertTrue(phone.start(RefundDetilActivity.class, null).show().contains("退款详情"));
        assertTrue(phone.start(MyOrderDetialActivity.class, null).show().contains("订单详情"));
        assertEquals("完成", text(phone.start(PaySuccessActivity.class, null), "text_menu"));
    }
}
