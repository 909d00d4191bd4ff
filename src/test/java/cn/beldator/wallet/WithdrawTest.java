/*
 * Drives the withdrawal form as member test01, reached through the me tab and the funds screen.
 * The test picks a card from list_select, types an amount and a reason, confirms with btn_ok, then
 * types the pay password through pay. Results are read from toasts, from the backend's members row
 * with cmId 1 and from the withdrawal records page. The second test checks the refusals in the
 * order the form raises them.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.fragment.myfoundfragments.WithdrawalFragment;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class WithdrawTest {

    @Test
    public void aWithdrawalToAPickedCardLowersTheBalance() {
        Phone phone = Member.login("test01").tap("ll_me").tap("img_chongzhi").tap("get_money");
        // The balance is 993, so typing 2000 leaves 993.00 in the field.
        assertEquals("993.00", InviteTest.text(phone.type("et_money", "2000"), "et_money"));
        phone.tap("rl_select_bank").item("list_select", 1);
        assertEquals("招商银行(尾号6789)", InviteTest.text(phone, "tv_bank_name"));
        pay(phone.type("et_money", "120.50").type("et_reson", "提现到招行").tap("btn_ok"), "123456");
        assertEquals("提现申请已提交", phone.toast());
        // 993 − 120.50 = 872.5 in the backend row.
        assertEquals(872.5, phone.backend.store().find("members", "cmId", 1).get("cmAccountBalance"));
        phone.back(); // the withdrawal screen and its password dialog closed on success
        assertEquals("872.50", InviteTest.text(phone, "text_balance"));
        phone.tap("relay_wdzijin").item("viewPager", 3);
        // The first record, read as text1, text4, text2: bank, amount, status.
        assertEquals("招商银行 120.50 申请", MoneyRecordsTest.row(MoneyRecordsTest.pull(phone, WithdrawalFragment.class),
                0, cn.beldator.R.id.text1, cn.beldator.R.id.text4, cn.beldator.R.id.text2));
    }

    @Test
    public void theFormAndTheServerRefuseBadWithdrawals() {
        Phone phone = Member.login("test01").tap("ll_me").tap("img_chongzhi").tap("get_money").tap("btn_ok");
        assertEquals("请选择银行卡", phone.toast());
        phone.tap("rl_select_bank").item("list_select", 0).tap("btn_ok");
        assertEquals("请提交本次提现说明", phone.toast());
        // With card and reason set, the missing amount is reported only after the password is
        // typed.
        pay(phone.type("et_reson", "提现").tap("btn_ok"), "123456");
        assertEquals("请输入提现金额", phone.toast());
        pay(phone.type("et_money", "50").tap("btn_ok"), "654321");
        assertEquals("支付密码错误", phone.toast());
        // A wrong password leaves the balance at 993.
        assertEquals(993.0, phone.backend.store().find("members", "cmId", 1).get("cmAccountBalance"));
    }

    /** Types the pay password on the dialog's keys. */
    private static void pay(Phone phone, String password) {
        // Each digit is tapped as the key whose text it is.
        for (char c : password.toCharArray()) phone.tapText(String.valueOf(c));
    }
}
