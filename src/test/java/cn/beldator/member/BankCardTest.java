/*
 * Checks a member's bank-card list. A valid card is added and deleted, with the list count
 * following the store. A short number is refused on the phone, and a number bound a second time is
 * refused by the server. add fills and submits the card form, confirming the bank picker without
 * choosing.
 */
package cn.beldator.member;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class BankCardTest {

    static int rows(Phone phone) {
        // Counts adapter rows, not visible children.
        return ((ListView) phone.find("list_select")).getAdapter().getCount();
    }

    static Phone add(Phone phone, String number) {
        return phone.tap("text_menu").tap("relay_bank_name").tap("tv_sure").type("edit_bank_name2", "西湖支行")
                .type("edit_card_number", number).type("edit_user_name", "王小明")
                .type("edit_IDcard_number", "330106199001011234").type("edit_phone_number", "13800000001").tap("btn_commit");
    }

    @Test
    public void aCardIsAddedAndDeletedAndTheListFollows() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdyinhangka");
        assertEquals(2, rows(phone));
        add(phone, "6217001234567890");
        assertEquals("添加银行卡成功", phone.toast());
        phone.back();
        assertEquals(3, rows(phone));
        // Confirming the bank picker without a choice stores tbBankId 2.
        assertEquals(2L, phone.backend.store().find("memberBanks", "cmbNumber", "6217001234567890").get("tbBankId"));
        phone.tap("img_bank").tap("txt_cancel2");
        assertEquals(2, rows(phone));
        assertEquals(2, phone.backend.store().where("memberBanks", "memberId", 1L).size());
    }

    @Test
    public void aShortNumberIsRefusedHereAndACardBoundTwiceByTheServer() {
        Phone phone = add(Member.login("test01").tap("ll_me").tap("relay_wdyinhangka"), "622202123");
        assertEquals("请输入正确的银行卡号", phone.toast());
        // A full-length number passes the phone's check, but the server refuses it.
        phone.type("edit_card_number", "6222021234567890123").tap("btn_commit");
        assertEquals("添加银行卡信息失败", phone.toast());
        assertEquals(2, rows(phone.back()));
    }
}
