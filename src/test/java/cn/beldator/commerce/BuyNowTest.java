/*
 * Checks the buy-now path, where one item goes from its spec or store screen straight to an order
 * screen and then to the pay screen, without using the cart. Each test logs in as test01 (member
 * 1). Screens.login records the current ids, so newRows returns only the orders made during the
 * test. The tests compare the shown totals with the order rows and with the member's ticket and
 * account balances.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.member;
import static cn.beldator.commerce.Screens.newRows;
import static cn.beldator.commerce.Screens.number;
import static cn.beldator.commerce.Screens.payByBalance;
import static cn.beldator.commerce.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.OffLineDirectBuyActivity;
import cn.beldator.activity.OrderActivity;
import cn.beldator.activity.SelectPayActivity;
import cn.beldator.activity.ShopDetailActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class BuyNowTest {

    /** The order screen as the goods' spec screen opens it: 2 of 可折叠收纳箱 中号 (5101), 39.00 each. */
    private static Phone buyOnline(Phone phone) {
        // Every extra is a string; a count of 2 at 39.00 gives 78.00 of goods before freight.
        return phone.start(OffLineDirectBuyActivity.class, new Intent().putExtra("type", "onlineBuy")
                .putExtra("discount", "10").putExtra("ongId", "5101").putExtra("unit", "件").putExtra("count", "2")
                .putExtra("name", "可折叠收纳箱").putExtra("url", "upload/goods/2037_1.png").putExtra("price", "39.00"));
    }

    @Test
    public void buyingOnlineGoodsNowMakesAnOrderToPay() {
        // Second page of the view pager, first goods tile, then the purchase button opens the spec
        // picker.
        Phone phone = Screens.login("test01").item("viewPager", 1).item("grid_goods", 0).tap("tv_purchase");
        phone.tapText("白色").tapText("L").tap("product_num_add").tap("tv_sure");
        assertEquals("王小明", text(phone, "confirm_consigneeName_txt"));
        assertEquals("142.00", text(phone, "confirm_sum"));
        // Five tickets off 142.00 give the 137.00 shown on the pay screen and stored as the order
        // total.
        phone.tap("use_integral_rl").type("integral_value_et", "5").tap("confirm_operation");

        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals("137.00", text(phone, "edit_money"));
        Map<String, Object> order = newRows(phone, "onlineOrders").get(0);
        assertEquals(137.0, number(order, "onoTotalPrice"), 0.001);
        // Member 1 starts with 136.49 small tickets, so spending 5 leaves 131.49.
        assertEquals(131.49, number(member(phone, 1), "cmSticketBalance"), 0.001);
        // Buying now leaves member 1's four cart rows in place.
        assertEquals(4, phone.backend.store().where("onlineCarts", "memberId", 1).size());

        payByBalance(phone, "123456");
        assertEquals(OrderActivity.class, phone.top().getClass());
        // order is the live row map, so reading status again after paying sees 2, where the unpaid
        // order held 1.
        assertEquals(2, Store.longOf(order.get("status")));
        // Paying 137.00 from the balance leaves 856.0; the other balance tests also end at 993
        // less their own amount.
        assertEquals(856.0, number(member(phone, 1), "cmAccountBalance"), 0.001);
    }

    @Test
    public void buyingNowTakesAPickedAddressAndRefusesTicketsBeyondTheBalanceOrTheGoods() {
        Phone phone = Screens.login("test01");
        // Address 1 loses its default flag before the order screen opens; the address list is then
        // opened and its second entry picked.
        phone.backend.store().find("addresses", "caId", 1).put("caDefault", 0L);
        phone = buyOnline(phone).tap("ll_confirm_order_head").item("list_view", 1);
        // Freight of 8.00 plus 2 × 39.00 gives the 86.00 sum.
        assertEquals("¥8.00", text(phone, "item_tx_freight_num"));
        assertEquals("86.00", text(phone, "confirm_sum"));
        assertEquals("王小明", text(phone, "confirm_consigneeName_txt"));
        String shown = text(phone, "confirm_receiver_address");
        phone.tap("use_integral_rl").type("integral_value_et", "200");
        // 200 is more than member 1 holds, so the entry is refused at once.
        assertEquals("账户年票不足", phone.toast());
        // 20 passes the balance check, but confirming still makes no order and the order screen
        // stays, which is the refusal for tickets beyond the goods.
        phone.type("integral_value_et", "20").tap("confirm_operation");
        assertEquals(OffLineDirectBuyActivity.class, phone.top().getClass());
        assertTrue(newRows(phone, "onlineOrders").isEmpty());
        // With the ticket field emptied the order goes through; its address id must be the picked
        // address, whose street ends the address shown.
        phone.type("integral_value_et", "").tap("confirm_operation");
        Object picked = newRows(phone, "onlineOrders").get(0).get("customAddressId");
        String street = (String) phone.backend.store().find("addresses", "caId", picked).get("caAddress");
        assertTrue(shown.endsWith(street));
    }

    @Test
    public void buyingStoreGoodsNowMakesAStoreOrderToPay() {
        // Store 3's detail screen; product_num_add raises the count before a spec is picked from
        // the grid.
        Phone phone = Screens.login("test01").start(ShopDetailActivity.class,
                new Intent().putExtra("csId", "3").putExtra("name", "茶语奶茶")).item("goods_list", 0);
        phone.tap("product_num_add").tap("product_operation").item("gridView", 1).tap("btn_sure");
        assertEquals("36.00", text(phone, "confirm_sum"));
        // Six big tickets off 36.00 leave 30.00 to pay, and member 1's 165 big tickets drop to
        // 159.
        phone.tap("use_integral_rl").type("integral_value_et", "6").tap("confirm_operation");

        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals("30.00", text(phone, "edit_money"));
        Map<String, Object> order = newRows(phone, "offlineOrders").get(0);
        // The chosen spec is stored as sku 8009 in the order's first detail entry.
        assertEquals(8009, Store.longOf(((Map<?, ?>) ((java.util.List<?>) order.get("orderDetail")).get(0)).get("skuId")));
        assertEquals(30.0, number(order, "payPrice"), 0.001);
        assertEquals(159.0, number(member(phone, 1), "cmBticketBalance"), 0.001);
    }
}
