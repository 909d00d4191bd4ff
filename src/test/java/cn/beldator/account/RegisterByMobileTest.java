/*
 * Covers signing up from the registration choices. The fast path with a mobile and its SMS code
 * logs the new member straight in. Scanning an invitation link, typed here into the scan menu's
 * text field, opens the full form carrying the link's invite code. The backend store is then read
 * to check the new member row and the invite record tying it to its inviter.
 */
package cn.beldator.account;

import static cn.beldator.account.Account.loggedIn;
import static cn.beldator.account.Account.sms;
import static cn.beldator.account.Account.text;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.MainActivity;
import cn.beldator.activity.RegistActivity;
import cn.beldator.activity.RegistFastActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class RegisterByMobileTest {

    @Test
    public void aMobileSignsUpWithItsCodeAndIsIn() {
        Phone phone = Account.loginScreen().tap("tv_regist").tap("img_registFast").type("edt_login_number", "13900000066");
        phone.type("edt_login_pwd", sms(phone, "btn_getcode", "13900000066")).tap("btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
        Map<String, Object> m = phone.backend.store().find("members", "cmPhone", "13900000066");
        // The logged-in session must belong to the member row the signup just created, looked up
        // by mobile.
        assertEquals(Store.longOf(m.get("cmId")), (long) loggedIn(phone));
        // The Me tab shows the mobile as the new member's name.
        assertEquals("13900000066", text(phone.tap("ll_me"), "user_name"));
    }

    @Test
    public void aScannedInvitationSignsUpUnderItsInviter() {
        Phone phone = Account.loginScreen().tap("tv_regist").tap("img_registFast").tap("text_menu")
                .type("edit", "http://wx.example/wechat/reg.html?inviteCode=AB12CD").tap("button1");
        assertEquals(RegistActivity.class, phone.top().getClass());
        phone.type("edt_userName", "invitee").type("edt_passWord1", "abc123").type("edt_passWord2", "abc123")
                .type("edt_register_login_account", "13900000077");
        phone.type("edt_register_code", sms(phone, "btn_getcode", "13900000077")).tap("btn_next");
        assertEquals("注册成功", phone.toast());
        Map<String, Object> m = phone.backend.store().find("members", "cmAccount", "invitee");
        // Inviter 1 with 13800000001 as the invite number: the code AB12CD belongs to member 1,
        // whose shareCode LoginTest reads.
        assertEquals("1 13800000001", Store.str(m.get("cmInviterId")) + " " + m.get("cmInviteNumber"));
        Map<String, Object> invite = phone.backend.store().find("invites", "inviteeId", m.get("cmId"));
        // The invite record links inviter 1 to the new member with type 1.
        assertEquals("1 1", Store.str(invite.get("inviterId")) + " " + Store.str(invite.get("inviteType")));
    }

    @Test
    public void aScannedLinkWithAnotherParameterFirstKeepsItsInviteCode() {
        Phone phone = Account.loginScreen().tap("tv_regist").tap("img_registFast").tap("text_menu")
                .type("edit", "http://wx.example/wechat/reg.html?from=app&inviteCode=AB12CD&v=2").tap("button1");
        // The inviteCode parameter is found even when it is neither first nor last in the query.
        assertEquals("AB12CD", phone.top().getIntent().getStringExtra("inviteCode"));
    }

    @Test
    public void badCodesAndScansAreTurnedAway() {
        Phone phone = Account.loginScreen().tap("tv_regist").tap("img_registFast").tap("btn_login");
        assertEquals("请输入手机号码", phone.toast());
        phone.type("edt_login_number", "13800000001").type("edt_login_pwd", "123").tap("btn_login");
        // A three-digit code is rejected for its format.
        assertEquals("验证码格式不正确", phone.toast());
        phone.type("edt_login_pwd", sms(phone, "btn_getcode", "13800000001")).tap("btn_login");
        assertEquals("该手机号已注册", phone.toast());
        phone.tap("text_menu").type("edit", "http://wx.example/wechat/reg.html").tap("button1");
        // A link with no inviteCode parameter is refused at scan time.
        assertEquals("未知验证码！", phone.toast());
        phone.tap("text_menu").type("edit", "http://wx.example/wechat/reg.html?inviteCode=ZZ99ZZ").tap("button1")
                .type("edt_userName", "invitee").type("edt_passWord1", "abc123").type("edt_passWord2", "abc123")
                .type("edt_register_login_account", "13900000078");
        phone.type("edt_register_code", sms(phone, "btn_getcode", "13900000078")).tap("btn_next");
        // An unknown invite code passes the scan and is refused only when the full form is
        // submitted.
        assertEquals("邀请码不存在", phone.toast());
        phone.back();
        assertEquals(RegistFastActivity.class, phone.top().getClass());
    }
}
