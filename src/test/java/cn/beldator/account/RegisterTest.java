/*
 * Drives the sign-up screen through a Phone that types into and taps views by id. It checks the
 * screens and toasts the app shows, and the member rows held in the backend store. One test signs
 * up and then logs in. One sets location properties first and checks which region ids reach the
 * member row. One walks the form's checks in order, from an empty account to a mobile number that
 * is already taken.
 */
package cn.beldator.account;

import static cn.beldator.account.Account.sms;
import static cn.beldator.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import cn.beldator.activity.RegistActivity;
import cn.beldator.activity.XieYiActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class RegisterTest {

    /**
     * Fills every field except the code with valid input: the two passwords match and have six
     * characters, so only the account, the mobile and the code can decide the outcome.
     */
    private static Phone form(Phone phone, String account, String mobile) {
        return phone.type("edt_userName", account).type("edt_passWord1", "abc123").type("edt_passWord2", "abc123")
                .type("edt_register_login_account", mobile);
    }

    @Test
    public void aNewAccountSignsUpAndLogsIn() {
        Phone phone = Account.loginScreen().tap("tv_regist");
        // The agreement link opens its own screen, and back returns to the sign-up form before
        // anything is typed into it.
        phone.tap("tv_xieyi");
        assertEquals(XieYiActivity.class, phone.top().getClass());
        phone.back();
        // sms taps the get-code button for this mobile and returns the code that was sent, which
        // the next line types in.
        String code = sms(form(phone, "newbie", "13900000055"), "btn_getcode", "13900000055");
        phone.type("edt_register_code", code).tap("btn_next");
        assertEquals("注册成功", phone.toast());
        assertEquals(LoginActivity.class, phone.top().getClass());
        // After logging in, two backs land on the main screen, whose user name field shows the new
        // account.
        phone.type("edt_account", "newbie").type("edt_password", "abc123").tap("btn_login").back().back();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("newbie", text(phone, "user_name"));
        Map<String, Object> m = phone.backend.store().find("members", "cmAccount", "newbie");
        assertEquals("13900000055", m.get("cmPhone"));
        // With no location properties set, the new row gets city 87 and county 929; the next test
        // sets a city and a district and expects other ids.
        assertEquals("87 929", Store.str(m.get("cmCityId")) + " " + Store.str(m.get("cmCountyId")));
        // No inviter was entered, so the row stores none.
        assertNull(m.get("cmInviterId"));
    }

    @Test
    public void theRegionIdsAreLookedUpFromTheLocatedNames() {
        // These system properties set the located city and district; the finally block clears them
        // so that later tests run without them.
        System.setProperty("location.city", "宁波市");
        System.setProperty("location.district", "鄞州区");
        try {
            Phone phone = form(Account.loginScreen().waitFor(2000).tap("tv_regist"), "ningbo", "13900000056");
            phone.type("edt_register_code", sms(phone, "btn_getcode", "13900000056")).tap("btn_next");
            Map<String, Object> m = phone.backend.store().find("members", "cmAccount", "ningbo");
            // The located names give province 11, city 88 and county 3005, unlike the 87 and 929
            // that the other test gets with no properties set.
            assertEquals("11 88 3005", Store.str(m.get("cmProvinceId")) + " " + Store.str(m.get("cmCityId")) + " "
                    + Store.str(m.get("cmCountyId")));
        } finally {
            System.clearProperty("location.city");
            System.clearProperty("location.district");
        }
    }

    @Test
    public void theFormAndTheServerTurnBadSignUpsAway() {
        // Each tap on next comes with one more field filled than before, so each toast names the
        // first check that still fails: empty account, short password, mismatch, no mobile, no
        // code.
        Phone phone = Account.loginScreen().tap("tv_regist").tap("btn_next");
        assertEquals("请填写你想要申请的账号", phone.toast());
        phone.type("edt_userName", "newbie").type("edt_passWord1", "abc").tap("btn_next");
        assertEquals("密码不能少于6位数", phone.toast());
        phone.type("edt_passWord1", "abc123").type("edt_passWord2", "abc124").tap("btn_next");
        assertEquals("前后2次输的的密码不一致", phone.toast());
        phone.type("edt_passWord2", "abc123").tap("btn_next");
        assertEquals("请输入手机号码", phone.toast());
        phone.type("edt_register_login_account", "13900000057").tap("btn_next");
        assertEquals("请输入验证码", phone.toast());
        String code = sms(phone, "btn_getcode", "13900000057");
        // Whatever code was sent, this picks a different one.
        phone.type("edt_register_code", "000000".equals(code) ? "111111" : "000000").tap("btn_next");
        assertEquals("验证码错误", phone.toast());
        // test02 already exists, so even the right code meets the server's taken-account refusal.
        phone.type("edt_userName", "test02").type("edt_register_code", code).tap("btn_next");
        assertEquals("该账号已被注册", phone.toast());
        // 13800000001 is an existing member's mobile, so this gives the taken-mobile refusal.
        phone.type("edt_userName", "newbie").type("edt_register_login_account", "13800000001").tap("btn_next");
        assertEquals("该手机号已注册", phone.toast());
        assertEquals(RegistActivity.class, phone.top().getClass());
        // None of the refusals left a member row behind.
        assertNull(phone.backend.store().find("members", "cmAccount", "newbie"));
    }
}
