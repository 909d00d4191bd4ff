/*
 * Checks that logging out from either profile screen ends the backend session, resets the saved
 * user to -1 and the login flag to false, and leaves the login screen on top. A dialog asks first:
 * tv_no keeps the member on the profile screen and tv_yes goes ahead.
 */
package cn.beldator.account;

import static cn.beldator.account.Account.loggedIn;
import static cn.beldator.account.Account.pref;
import static cn.beldator.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import cn.beldator.activity.PersonData2Activity;
import cn.beldator.activity.PersonDataActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class LogoutTest {

    @Test
    public void aMemberLogsOutAndTheNextOneSeesTheirOwnMeTab() {
        // For a logged-in member the Me tab's head picture opens PersonData2Activity, not the
        // login screen.
        Phone phone = Member.login("test01").tap("ll_me").tap("user_img").tap("btn_exit").tap("tv_no");
        assertEquals(PersonData2Activity.class, phone.top().getClass());
        phone.tap("btn_exit").tap("tv_yes");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertNull(loggedIn(phone));
        assertEquals("-1 false", pref("user") + " " + pref("isLogin"));
        phone.type("edt_account", "test02").type("edt_password", "123456").tap("btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("测试二号", text(phone.tap("ll_me"), "user_name"));
        phone.back();
        // Two backs empty the stack, showing the logout left none of the first member's screens
        // behind.
        assertNull("nothing of the logged-out member is left under it", phone.back().top());
    }

    @Test
    public void theOlderProfileScreenLogsOutLikewise() {
        Phone phone = Member.login("test01").start(PersonDataActivity.class, null).tap("btn_exit").tap("tv_yes");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertNull(loggedIn(phone));
        assertEquals("-1 false", pref("user") + " " + pref("isLogin"));
    }
}
