/*
 * Drives the member's identity verification screen end to end on a simulated phone. form() logs in
 * as test02, walks from the me tab through the profile to the verification screen, types a name
 * and an ID number, attaches three pictures and submits. The tests then read the toast, member 2's
 * row in the backend and the profile screen. They check that a valid submission is left pending,
 * that missing pictures are caught on the phone, and that a bad ID number is refused by the
 * server's code/data reply.
 */
package cn.beldator.member;

import static cn.beldator.member.MeTabTest.text;
import static cn.beldator.member.ProfileTest.member;
import static cn.beldator.member.ProfileTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.PersonData2Activity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class VerifyIdentityTest {

    /**
     * Each of the three picture buttons gets a picture through ProfileTest.picture before
     * text_menu submits, so callers receive the phone right after the server has answered.
     */
    static Phone form(String idCard) {
        Phone phone = Member.login("test02").tap("ll_me").tap("user_img").tap("relative_identity_code")
                .type("et_name", "李小红").type("idCode", idCard);
        for (String button : new String[]{"btn1", "btn2", "btn3"}) picture(phone, button);
        return phone.tap("text_menu");
    }

    @Test
    public void aVerificationIsSentAndTheProfileShowsItPending() {
        Phone phone = form("33010619920202123X");
        assertEquals("code:100----data:提交成功，请等待审核", phone.toast());
        // The last of the three uploads, 3.png, lands in member 2's row under cmNegativePhoto.
        assertEquals("upload/image/3.png", member(phone, 2).get("cmNegativePhoto"));
        phone.back();
        assertEquals(PersonData2Activity.class, phone.top().getClass());
        assertEquals("【认证审核中】", text(phone, "tv_idcard"));
        // A pending review disables the profile entry that leads to the form.
        assertFalse(phone.find("relative_identity_code").isEnabled());
    }

    @Test
    public void photosAreCheckedHereAndTheIdNumberByTheServer() {
        // No picture is attached here, so the phone's own check answers, without the code/data
        // form that the server's replies take.
        Phone phone = Member.login("test02").tap("ll_me").tap("user_img").tap("relative_identity_code")
                .type("et_name", "李小红").type("idCode", "33010619920202123X").tap("text_menu");
        assertEquals("请传入身份证照片", phone.toast());
        phone = form("3301061992");
        assertEquals("code:101----data:身份证号码格式错误", phone.toast());
        // The refused number leaves member 2 with no verification status at all.
        assertNull(member(phone, 2).get("cmIdStatus"));
    }
}
