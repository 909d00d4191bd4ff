/*
 * Checks cart checkout for online goods. Member 1 selects the whole cart, and the confirm screen
 * shows the consignee, the sum and a ticket box. Confirming makes several orders from the one
 * checkout and hands the total to the pay screen. Rows are read with newRows, so only orders and
 * ticket records made after login count.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.member;
import static cn.beldator.commerce.Screens.newRows;
import static cn.beldator.commerce.Screens.number;
import static cn.beldator.commerce.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.beldator.activity.ConfirmOrderActivity;
import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class ConfirmOrderTest {

    /**
     * Opens the cart tab, ticks select-all and goes on to the confirm screen.
     */
    private static Phone confirmAll() {
        return Screens.login("test01").tap("ll_sh").tap("ck_all").tap("tv_gouwuche_operation");
    }

    @Test
    public void aCartCheckoutMakesAnOrderASellerAndEmptiesTheCart() {
        Phone phone = confirmAll();
        assertEquals("王小明", text(phone, "confirm_consigneeName_txt"));
        // Sums on this screen print with one decimal; the pay screen's amount prints with two.
        assertEquals("802.0", text(phone, "confirm_sum"));
        phone.tap("use_integral_rl").type("integral_value_et", "10");
        assertEquals("792.0", text(phone, "confirm_sum"));
        phone.type("order_remarks", "周末送").tap("confirm_bottom");

        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals("792.00", text(phone, "edit_money"));
        List<Map<String, Object>> orders = newRows(phone, "onlineOrders");
        assertEquals(3, orders.size());
        // The three orders add up to what the screen showed: 792 in total, 8 of freight and the 10
        // tickets.
        double total = 0, freight = 0, tickets = 0;
        for (Map<String, Object> o : orders) {
            assertEquals(1, Store.longOf(o.get("status")));
            total += number(o, "onoTotalPrice");
            freight += number(o, "onoFreight");
            tickets += number(o, "onoDeductionTicket");
        }
        assertEquals(792.0, total, 0.001);
        assertEquals(8.0, freight, 0.001);
        assertEquals(10.0, tickets, 0.001);
        // The remark goes on the first order.
        assertEquals("周末送", orders.get(0).get("onoDesp"));
        assertTrue(phone.backend.store().where("onlineCarts", "memberId", 1).isEmpty());
        // 136.49 less the 10 tickets gives 126.49, and one ticket record logs the spend.
        assertEquals(126.49, number(member(phone, 1), "cmSticketBalance"), 0.001);
        assertEquals(1, newRows(phone, "ticketRecords").size());
    }

    @Test
    public void ticketsBeyondTheBalanceOrTheGoodsAreRefusedAndAnotherAddressCanBePicked() {
        Phone phone = confirmAll().tap("use_integral_rl").type("integral_value_et", "200");
        // 200 is above member 1's 136.49, so the field is cleared and the sum stays at 802.0.
        assertEquals("小年票余额不足", phone.toast());
        assertEquals("", text(phone, "integral_value_et"));
        assertEquals("802.0", text(phone, "confirm_sum"));

        // 100 is within the balance but above the 76.0 this checkout can take, so confirming is
        // refused, no order is made and no tickets are spent.
        phone.type("integral_value_et", "100").tap("confirm_bottom");
        // showedToast looks through every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("最多可抵扣76.0小年票"));
        assertEquals(ConfirmOrderActivity.class, phone.top().getClass());
        assertTrue(newRows(phone, "onlineOrders").isEmpty());
        assertEquals(136.49, number(member(phone, 1), "cmSticketBalance"), 0.001);

        // Opens the address list from the first order row, picks its second address and reads the
        // address then shown.
        String shown = text(phone.item("confirm_list", 0).item("list_view", 1), "confirm_receiver_address");
        phone.type("integral_value_et", "").tap("confirm_bottom");
        Object picked = newRows(phone, "onlineOrders").get(0).get("customAddressId");
        assertTrue(shown.endsWith((String) phone.backend.store().find("addresses", "caId", picked).get("caAddress")));
    }

    @Test
    public void anotherAddressKeepsTheTicketsInTheTotal() {
        // Tickets entered before picking another address must still come off the total: 802.0 less
        // 10.
        Phone phone = confirmAll().tap("use_integral_rl").type("integral_value_et", "10");
        phone.item("confirm_list", 0).item("list_view", 1);
        assertEquals("792.0", text(phone, "confirm_sum"));
    }
}
