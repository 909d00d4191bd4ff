/*
 * Checks how the app restores a member from the account, password and login flag kept in
 * preferences when the backend holds no session for them. Each test seeds those preferences
 * through saved before anything opens. It then either launches from the start, so the splash does
 * the login, or opens the main screen directly, so the Me tab has to.
 */
package cn.beldator.account;

import static cn.beldator.account.Account.app;
import static cn.beldator.account.Account.loggedIn;
import static cn.beldator.account.Account.pref;
import static cn.beldator.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.MainActivity;
import cn.beldator.utils.SpUtil;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

/** A member who logged in on an earlier run: the account and password saved, the server's session gone. */
@RunWith(PhoneRunner.class)
public class AutoLoginTest {

    private static void saved(String user, String pwd) {
        Account.grant();
        // The guide is skipped only through this flag, which lives in a separate preferences file;
        // commit writes it before the launch reads it.
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        SpUtil.put(app(), "user", user);
        SpUtil.put(app(), "pwd", pwd);
        SpUtil.put(app(), "isLogin", "true");
    }

    @Test
    public void theSplashLogsTheSavedMemberInThenOpensTheMainScreen() {
        saved("test01", "123456");
        Phone phone = Phone.launch().waitFor(3000);
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(1L, (long) loggedIn(phone));
        assertEquals("测试一号", pref("cmName"));
        assertEquals("true", pref("hasPay"));
    }

    @Test
    public void aSavedPasswordTheServerRefusesStillOpensTheMainScreenLoggedOut() {
        saved("test01", "000000");
        Phone phone = Phone.launch().waitFor(3000);
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.tap("ll_me");
        assertEquals("未登录", text(phone, "user_name"));
        // A refused password turns the saved login flag back to the string false, so later screens
        // treat the member as a guest.
        assertEquals("false", pref("isLogin"));
        assertNull(loggedIn(phone));
        phone.back().back();
        assertNull("the splash is gone with the main screen", phone.top());
    }

    @Test
    public void theMeTabLogsInAgainWhenTheServerHasForgottenTheMember() {
        saved("test02", "123456");
        // Opening the main screen directly leaves out the splash, so only the Me tab can log
        // test02 in.
        Phone phone = Phone.open(MainActivity.class, null).tap("ll_me");
        assertEquals("测试二号", text(phone, "user_name"));
        assertEquals("50.00", text(phone, "text_big"));
        assertEquals(2L, (long) loggedIn(phone));
        assertEquals("true", pref("isLogin"));
        assertEquals("no", pref("hasPay"));
    }
}
