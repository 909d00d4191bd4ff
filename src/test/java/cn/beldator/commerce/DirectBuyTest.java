/*
 * Checks paying a store a typed amount. The amount spent, an optional number of year-card tickets
 * and a part that earns no return together set what is left to pay. Confirming makes a direct
 * order and opens the pay screen. Member 1 starts with 165 big tickets, and they drop only by the
 * tickets an order uses.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.member;
import static cn.beldator.commerce.Screens.newRows;
import static cn.beldator.commerce.Screens.number;
import static cn.beldator.commerce.Screens.payByBalance;
import static cn.beldator.commerce.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.DirectBuyActivity;
import cn.beldator.activity.Order2Activity;
import cn.beldator.activity.SelectPayActivity;
import cn.beldator.activity.ShopDetailActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class DirectBuyTest {

    /**
     * Store 2's detail screen, with its pay button tapped, opens the amount form.
     */
    private static Phone payStore() {
        return Screens.login("test01").start(ShopDetailActivity.class,
                new Intent().putExtra("csId", "2").putExtra("name", "蜀香火锅(文三路店)")).tap("btn_pay");
    }

    @Test
    public void payingAStoreAnAmountMakesADirectOrderToPay() {
        // directbuy_select_year switches on the entry for year-card tickets.
        Phone phone = payStore().type("et_recharge_money", "200").tap("directbuy_select_year")
                .type("directbuy_confirm_usecount_et", "30").type("et_unrecharge_money", "50");
        // 200 less 30 tickets is 170.0; the 50 without return is counted inside the 200 and does
        // not lower the amount.
        assertEquals("170.0", text(phone, "directbuy_pay_money"));
        phone.type("directbuy_remarks", "两人晚餐").tap("goto_direct");

        assertEquals(SelectPayActivity.class, phone.top().getClass());
        assertEquals("170.00", text(phone, "edit_money"));
        Map<String, Object> order = newRows(phone, "directOrders").get(0);
        assertEquals(50.0, number(order, "unreturnTicketPrice"), 0.001);
        assertEquals(30.0, number(order, "deductionTicket"), 0.001);
        // 165 less the 30 tickets used.
        assertEquals(135.0, number(member(phone, 1), "cmBticketBalance"), 0.001);

        payByBalance(phone, "123456");
        assertEquals(Order2Activity.class, phone.top().getClass());
        // Paying 170 out of 993 leaves 823, and the small tickets rise from 136.49 to 146.09.
        assertEquals(823.0, number(member(phone, 1), "cmAccountBalance"), 0.001);
        assertEquals(146.09, number(member(phone, 1), "cmSticketBalance"), 0.001);
    }

    @Test
    public void theAmountsAreCheckedAndAPartWithoutReturnUsesNoTickets() {
        Phone phone = payStore().tap("goto_direct");
        assertEquals("请输入您的消费金额", phone.toast());
        // 120 without return is more than the 100 spent, so it is refused.
        phone.type("et_recharge_money", "100").type("et_unrecharge_money", "120").tap("goto_direct");
        assertEquals("不参与优惠金额输入不符", phone.toast());
        // 500 tickets are more than the 165 held.
        phone.tap("directbuy_select_year").type("directbuy_confirm_usecount_et", "500");
        assertEquals("账户年票不足", phone.toast());
        // Emptying the ticket field and lowering the part to 20 lets the order go through with no
        // deduction.
        phone.type("directbuy_confirm_usecount_et", "").type("et_unrecharge_money", "20").tap("goto_direct");
        Map<String, Object> order = newRows(phone, "directOrders").get(0);
        assertEquals(20.0, number(order, "unreturnTicketPrice"), 0.001);
        assertEquals(0.0, number(order, "deductionTicket"), 0.001);
        assertEquals(165.0, number(member(phone, 1), "cmBticketBalance"), 0.001);
    }

    @Test
    public void turningTheYearCardOffUsesNoTickets() {
        // A second tap on the year card switches it off, so the 30 typed tickets are dropped and
        // the full 200 is due.
        Phone phone = payStore().type("et_recharge_money", "200").tap("directbuy_select_year")
                .type("directbuy_confirm_usecount_et", "30").tap("directbuy_select_year").tap("goto_direct");
        assertEquals("200.00", text(phone, "edit_money"));
        assertEquals(0.0, number(newRows(phone, "directOrders").get(0), "deductionTicket"), 0.001);
    }
}
