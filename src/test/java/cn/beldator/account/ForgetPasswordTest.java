/*
 * Exercises resetting a password through a mobile's SMS code: the forget screen takes the number
 * and code, then the reset screen takes the new password twice. The login helper types test01 with
 * a given password, so it proves which password the backend keeps afterwards.
 */
package cn.beldator.account;

import static cn.beldator.account.Account.sms;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.ForgetPasswordActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import cn.beldator.activity.ResetPasswordActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class ForgetPasswordTest {

    private static Phone login(Phone phone, String password) {
        return phone.type("edt_account", "test01").type("edt_password", password).tap("btn_login");
    }

    @Test
    public void aNewPasswordSetBySmsReplacesTheOldOne() {
        Phone phone = Account.loginScreen().tap("tv_forget").type("edt_login_number", "13800000001");
        phone.type("edt_login_pwd", sms(phone, "btn_getcode", "13800000001")).tap("btn_login");
        assertEquals(ResetPasswordActivity.class, phone.top().getClass());
        phone.type("edt_passWord1", "newpass1").type("edt_passWord2", "newpass1").tap("btn_login");
        assertEquals("密码修改成功", phone.toast());
        // Back from the reset screen returns to the login screen, where the old password is now
        // refused.
        phone.back();
        assertEquals("密码错误", login(phone, "123456").toast());
        assertEquals(MainActivity.class, login(phone, "newpass1").top().getClass());
    }

    @Test
    public void aWrongNumberCodeOrConfirmationChangesNothing() {
        // Ten digits, one short of a mobile number, fail the format check both before and after a
        // code is asked for.
        Phone phone = Account.loginScreen().tap("tv_forget").type("edt_login_number", "1380000000").tap("btn_login");
        assertEquals("请输入正确的手机号", phone.toast());
        phone.tap("btn_getcode").type("et_code", Account.picture(phone)).tap("btn_sure");
        assertEquals("您输入的手机号码格式有误", phone.toast());
        // The forget screen moves on with any code; a wrong one is only caught when the reset
        // screen submits.
        phone.type("edt_login_number", "13800000001").type("edt_login_pwd", "000000").tap("btn_login")
                .type("edt_passWord1", "newpass1").type("edt_passWord2", "newpass2").tap("btn_login");
        assertEquals("前后两次密码不一致，请核对后再提交", phone.toast());
        phone.type("edt_passWord2", "newpass1").tap("btn_login");
        assertEquals("验证码错误", phone.toast());
        assertEquals(ResetPasswordActivity.class, phone.top().getClass());
        // Two backs pass the forget screen and reach the login screen, where the old password
        // still works.
        phone.back().back();
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(MainActivity.class, login(phone, "123456").top().getClass());
    }
}
