/*
 * Covers logging in with an SMS code instead of a password, on the fast login screen reached from
 * the login screen. The code is read from the stub SMS box through Account.sms after the picture
 * code dialog is passed. A wrong picture code, a wrong SMS code and an unregistered mobile each
 * keep the member out.
 */
package cn.beldator.account;

import static cn.beldator.account.Account.loggedIn;
import static cn.beldator.account.Account.pref;
import static cn.beldator.account.Account.sms;
import static cn.beldator.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.FastLoginActivity;
import cn.beldator.activity.MainActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class FastLoginTest {

    @Test
    public void aMemberLogsInWithTheCodeSentToTheirMobile() {
        Phone phone = Account.loginScreen().tap("tv_fast_login").type("edt_login_number", "13800000002");
        String code = sms(phone, "btn_getcode", "13800000002");
        // Once a code is sent, the button counts down from sixty seconds.
        assertEquals("60S后重发", text(phone, "btn_getcode"));
        phone.type("edt_login_pwd", code).tap("btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(2L, (long) loggedIn(phone));
        assertEquals("13800000002", pref("cmPhone"));
        assertEquals("no", pref("hasPay"));
        assertEquals("测试二号", text(phone.tap("ll_me"), "user_name"));
    }

    @Test
    public void onlyTheRightCodesLetAMemberIn() {
        Phone phone = Account.loginScreen().tap("tv_fast_login").tap("btn_login");
        assertEquals("no code asked for yet", "验证码错误", phone.toast());
        phone.type("edt_login_number", "13800000001").tap("btn_getcode").type("et_code", "abcd").tap("btn_sure");
        assertEquals("a wrong picture code sends no SMS", "获取验证码", text(phone, "btn_getcode"));
        String code = sms(phone, "btn_getcode", "13800000001");
        // Types whichever of two six-digit values differs from the real code, so the check cannot
        // pass by chance.
        phone.type("edt_login_pwd", "000000".equals(code) ? "111111" : "000000").tap("btn_login");
        assertEquals("验证码错误", phone.toast());
        assertEquals(FastLoginActivity.class, phone.top().getClass());
        assertNull(loggedIn(phone));

        // A fresh login screen gets a code for a number with no member behind it; the SMS is still
        // sent, and the refusal only comes at login.
        Phone other = Account.loginScreen().tap("tv_fast_login").type("edt_login_number", "13900000009");
        assertNotNull(code = sms(other, "btn_getcode", "13900000009"));
        other.type("edt_login_pwd", code).tap("btn_login");
        assertEquals("该手机号未注册", other.toast());
    }
}
