/*
 * Redeems ticket cards from the wallet's exchange screen. A valid card adds 50.00 once, a second
 * use of it is refused, and the balance shown after going back reflects the card. An empty field,
 * a wrong password and an already used card are each refused with their own message. The member's
 * cmBticketBalance stays at 165.0 through these refusals.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class TicketCardTest {

    @Test
    public void aCardAddsItsTicketsOnce() {
        Phone phone = Member.login("test01").tap("ll_me").tap("img_chongzhi").tap("bill_dui");
        phone.type("et_dui_account", "NP20240002").type("et_dui_psd", "888002").tap("btn_dui");
        assertEquals("兑换成功，获得50.00小年票", phone.toast());
        // The fields still hold the card just redeemed, so this tap tries the same card again.
        phone.tap("btn_dui");
        assertEquals("该年票卡已使用", phone.toast());
        List<Map<String, Object>> records = phone.backend.store().table("ticketRecords");
        // The last ticket record's rmtUse must equal the Double 50.0.
        assertEquals(50.0, records.get(records.size() - 1).get("rmtUse"));
        phone.back().back();
        // 186.49 is the small-ticket balance 136.49, as TransferTest asserts, plus this card's
        // 50.00.
        assertEquals("186.49", ((TextView) phone.find("text_small")).getText().toString());
    }

    @Test
    public void emptyWrongAndUsedCardsAreRefused() {
        Phone phone = Member.login("test01").tap("ll_me").tap("img_chongzhi").tap("bill_dui");
        phone.tap("btn_dui");
        assertEquals("请输入兑换券号码", phone.toast());
        phone.type("et_dui_account", "NP20240001").tap("btn_dui");
        assertEquals("请输入兑换密码", phone.toast());
        // This password belongs to NP20240002, so pairing it with NP20240001 must fail.
        phone.type("et_dui_psd", "888002").tap("btn_dui");
        assertEquals("卡号或密码错误", phone.toast());
        phone.type("et_dui_account", "NP20230099").type("et_dui_psd", "888099").tap("btn_dui");
        assertEquals("该年票卡已使用", phone.toast());
        // 165.0 is member 1's cmBticketBalance before any transfer; TransferTest reads 145.0 after
        // sending 20.
        assertEquals(165.0, phone.backend.store().find("members", "cmId", 1).get("cmBticketBalance"));
    }
}
