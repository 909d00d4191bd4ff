/*
 * Checks the security settings: changing the login password, setting a pay password once from the
 * profile, and the gesture lock. change fills in the old password and the new one twice, then
 * submits. Results are checked both in the stored members row and in SpUtil preferences.
 */
package cn.beldator.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.GestureActivity;
import cn.beldator.activity.SecurityCenterActivity;
import cn.beldator.activity.SetGesturesActivity;
import cn.beldator.utils.SpUtil;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class SecurityTest {

    static Phone change(Phone phone, String old, String one, String two) {
        return phone.type("et_old", old).type("et_new_one", one).type("et_new_two", two).tap("btn_sure");
    }

    @Test
    public void theLoginPasswordIsChangedWithTheOldOne() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_security").tap("rl_change_login_pwd");
        change(phone, "123456", "654321", "654321");
        assertEquals("修改登录密码成功", phone.toast());
        assertEquals(SecurityCenterActivity.class, phone.top().getClass());
        // The password kept in preferences under pwd follows the change as well as the store.
        assertEquals("654321", SpUtil.getString(phone.top(), "pwd"));
        assertEquals("654321", ProfileTest.member(phone, 1).get("cmPassword"));
    }

    @Test
    public void aWrongOldPasswordOrAMismatchChangesNothing() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_security").tap("rl_change_login_pwd");
        // A mismatch is caught on the phone and a wrong old password is refused by the server. The
        // stored password remains as it was.
        change(phone, "123456", "654321", "654320");
        assertEquals("前后2次密码不一致", phone.toast());
        change(phone, "111111", "654321", "654321");
        assertEquals("修改登录密码失败", phone.toast());
        assertEquals("123456", ProfileTest.member(phone, 1).get("cmPassword"));
    }

    @Test
    public void aPayPasswordIsSetOnceFromTheProfile() {
        Phone phone = Member.login("test02").tap("ll_me").tap("user_img").tap("relative_my_address");
        // Five digits are refused. Six are stored, and the profile entry for setting a pay
        // password is then hidden.
        phone.type("payWord", "12345").type("sure_payWord", "12345").tap("btn_login");
        assertEquals("支付密码须为6位数字", phone.toast());
        phone.type("payWord", "246810").type("sure_payWord", "246810").tap("btn_login");
        assertEquals("设置支付密码成功", phone.toast());
        assertEquals("246810", ProfileTest.member(phone, 2).get("cmPayPassword"));
        assertEquals(View.GONE, phone.back().top().findViewById(cn.beldator.R.id.relative_my_address).getVisibility());
    }

    @Test
    public void theGestureLockStaysOffWithoutAGesture() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_security").tap("rl_gesture");
        // Switching the lock on without a gesture opens the setup screen, and backing out leaves
        // the lock off.
        assertEquals(SetGesturesActivity.class, phone.tap("img_isOpen").top().getClass());
        assertEquals(GestureActivity.class, phone.back().top().getClass());
        assertFalse(SpUtil.getBoolean(phone.top(), "gesture"));
    }
}
