/*
 * Checks the store-goods cart, opened from the cart tab's offline switch. Counts and deletes go to
 * the store's cart rows, and totals follow the selected goods. Only goods of one store can be
 * selected together. Checking out makes one store order, spends big tickets and removes the cart
 * row.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.member;
import static cn.beldator.commerce.Screens.newRows;
import static cn.beldator.commerce.Screens.number;
import static cn.beldator.commerce.Screens.tapInRow;
import static cn.beldator.commerce.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class StoreCartTest {

    @Test
    public void aStoreCartCheckoutMakesAStoreOrderWithBigTickets() {
        Phone phone = Screens.login("test01").tap("ll_sh").tap("linear_offLine");
        assertEquals("西湖人家菜馆", text(phone, "item_gouwuche_store_name"));
        // Adding one makes two of the 68.0 dish, so the selection totals 136.0.
        phone.tap("product_num_add");
        assertEquals(2, Store.longOf(phone.backend.store().find("offlineCarts", "tscId", 1).get("count")));
        phone.tap("layout_gouwuche_product");
        assertEquals("¥ 136.0", text(phone, "tv_gouwuche_sum"));
        phone.tap("tv_gouwuche_operation").tap("use_integral_rl").type("integral_value_et", "20");
        // 20 big tickets off 136.0 leave 116.0 to pay; member 1's 165 drop to 145.
        assertEquals("116.0", text(phone, "confirm_sum"));
        phone.tap("confirm_operation");

        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals("116.00", text(phone, "edit_money"));
        List<Map<String, Object>> orders = newRows(phone, "offlineOrders");
        assertEquals(1, orders.size());
        assertEquals(1, Store.longOf(orders.get(0).get("csId")));
        assertEquals(116.0, number(orders.get(0), "payPrice"), 0.001);
        assertEquals(145.0, number(member(phone, 1), "cmBticketBalance"), 0.001);
        assertNull(phone.backend.store().find("offlineCarts", "tscId", 1));
    }

    @Test
    public void aCountTheServerRefusesIsNotKept() {
        Phone phone = Screens.login("test01").tap("ll_sh").tap("linear_offLine");
        // Stock of 1 for sku 8001 makes the server refuse a count of 2, so the total stays at one
        // dish, 68.0.
        phone.backend.store().find("offlineSkus", "skuId", 8001).put("store", 1);
        phone.tap("product_num_add").tap("layout_gouwuche_product");
        assertEquals("¥ 68.0", text(phone, "tv_gouwuche_sum"));
    }

    @Test
    public void oneStoreAtATimeCountsAndDeletesReachTheCheckout() {
        Phone phone = Screens.login("test01").tap("ll_sh").tap("linear_offLine");
        // 36.0 is two of the 18.0 drink, so the second tap adds nothing while the first goods are
        // selected.
        phone.tapText("珍珠奶茶").tapText("西湖醋鱼");
        assertEquals("¥ 36.0", text(phone, "tv_gouwuche_sum"));
        // tapInRow finds the minus button in the row showing this name, since every row repeats
        // the same ids.
        tapInRow(phone, "珍珠奶茶", "product_num_minus");
        assertEquals(1, Store.longOf(phone.backend.store().find("offlineCarts", "tscId", 3).get("count")));
        assertEquals("¥ 0.0", text(phone, "tv_gouwuche_sum")); // the reload starts the selection afresh
        assertEquals("请选择商品", phone.tap("tv_gouwuche_operation").toast());
        // Deleting the row with this name removes cart row 2.
        tapInRow(phone, "龙井虾仁", "delete");
        assertNull(phone.backend.store().find("offlineCarts", "tscId", 2));

        phone.tapText("珍珠奶茶").tap("tv_gouwuche_operation");
        assertEquals("x 1", text(phone, "item_confirm_product_size"));
        phone.tap("use_integral_rl").type("integral_value_et", "30");
        // 30 is more than this order can take.
        assertEquals("输入年票超过最大年票抵用", phone.toast());
        phone.type("integral_value_et", "200");
        // 200 is above the 165 held; after both refusals the sum is still 18.0.
        assertEquals("大年票余额不足", phone.toast());
        assertEquals("18.0", text(phone, "confirm_sum"));
    }
}
