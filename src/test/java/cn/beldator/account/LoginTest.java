/*
 * Covers password login from the login screen. A good login opens the main screen on the Me tab
 * with the member's figures and saved preferences. Each kind of bad input shows its own toast and
 * stores nothing.
 */
package cn.beldator.account;

import static cn.beldator.account.Account.loggedIn;
import static cn.beldator.account.Account.pref;
import static cn.beldator.account.Account.shown;
import static cn.beldator.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class LoginTest {

    @Test
    public void aMemberLogsInAndTheMeTabShowsThem() {
        // The account field takes a mobile number too; this one belongs to member 1.
        Phone phone = Account.loginScreen().type("edt_account", "13800000001").type("edt_password", "123456").tap("btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("测试一号", text(phone, "user_name"));
        assertEquals("993.00", text(phone, "text_balance"));
        assertEquals("165.00", text(phone, "text_big"));
        assertEquals("136.49", text(phone, "text_small"));
        assertFalse("a 年友 is not offered VIP", shown(phone, "relay_chengweivip"));
        assertEquals("13800000001", pref("user"));
        assertEquals("AB12CD", pref("shareCode"));
        assertEquals("true", pref("hasPay"));
        assertEquals(1L, (long) loggedIn(phone));
    }

    @Test
    public void aWrongLoginStaysLoggedOut() {
        Phone phone = Account.loginScreen().tap("btn_login");
        assertEquals("请输入账号或手机号", phone.toast());
        phone.type("edt_account", "test01").tap("btn_login");
        assertEquals("请输入密码", phone.toast());
        phone.type("edt_password", "654321").tap("btn_login");
        assertEquals("密码错误", phone.toast());
        // Both fields are retyped, so this attempt checks an unknown account with a valid-looking
        // password.
        phone.type("edt_account", "nobody").type("edt_password", "123456").tap("btn_login");
        assertEquals("账号不存在", phone.toast());
        assertEquals(LoginActivity.class, phone.top().getClass());
        // The saved user reads as -1 when no login has stored one.
        assertEquals("-1", pref("user"));
        assertNull(loggedIn(phone));
    }
}
