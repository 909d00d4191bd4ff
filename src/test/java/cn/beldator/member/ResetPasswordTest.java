/*
 * Checks resetting the pay and login passwords from the security centre, first with a picture code
 * and then with an SMS code. reset reads the picture code from the backend session that holds
 * gcode. It takes the SMS code from the Sms stub unless a wrong one is given.
 */
package cn.beldator.member;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Session;
import stubs.server.Sms;

@RunWith(PhoneRunner.class)
public class ResetPasswordTest {

    /** From the security centre: the picture code, then the SMS code sent to the member's phone, then the new password twice. */
    static Phone reset(String row, String sms, String password) {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_security").tap(row).tap("btn_validate");
        String picture = null;
        // If several sessions hold a gcode, the last one found wins.
        for (Session s : phone.backend.sessions()) {
            if (s.get("gcode") != null) picture = s.get("gcode").toString();
        }
        phone.type("et_code", picture).tap("btn_sure");
        return phone.type("edt_validate", sms != null ? sms : Sms.last("13800000001")).tap("btn_next")
                .type("edt_passWord1", password).type("edt_passWord2", password).tap("btn_next");
    }

    @Test
    public void thePayPasswordIsResetWithTheSmsCode() {
        Phone phone = reset("rl_reset_pwd", null, "135790");
        assertEquals("重置支付密码成功", phone.toast());
        assertEquals("135790", ProfileTest.member(phone, 1).get("cmPayPassword"));
    }

    @Test
    public void aWrongSmsCodeResetsNothing() {
        Phone phone = reset("rl_reset_login_pwd", "000000", "abc12345");
        // On the login-password path a wrong SMS code gets the plain code-error toast, while the
        // pay-password path names it an SMS code. Both stored passwords stay unchanged.
        assertEquals("验证码错误", phone.toast());
        phone = reset("rl_reset_pwd", "000000", "135790");
        assertEquals("短信验证码错误", phone.toast());
        assertEquals("123456", ProfileTest.member(phone, 1).get("cmPassword"));
        assertEquals("123456", ProfileTest.member(phone, 1).get("cmPayPassword"));
    }
}
