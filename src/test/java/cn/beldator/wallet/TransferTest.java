/*
 * Transfers tickets between members through the wallet's transfer form, which needs an SMS code
 * obtained through a picture code dialog. sms() reads the picture code from the stub backend's
 * sessions and returns the last code sent to the payer's phone. The first test checks both
 * members' cmBticketBalance after sending 20. The second walks through each refusal, first by the
 * form and then by the server. It ends by confirming the payer's cmSticketBalance is unchanged.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Session;
import stubs.server.Sms;

@RunWith(PhoneRunner.class)
public class TransferTest {

    @Test
    public void ticketsGoFromTheSenderToTheReceiver() {
        Phone phone = Member.login("test01").tap("ll_me").tap("img_chongzhi").tap("bill_zhuan");
        phone.tap("text_leixing").type("edit_account", "13800000002").type("edit_amount", "20");
        phone.type("edit_code", sms(phone)).tap("btn_sure");
        assertEquals("转账成功", phone.toast());
        // Sending 20 takes member 1 from 165.0 to 145.0 and leaves member 2 at 70.0, so member 2
        // started at 50.0.
        assertEquals("145.0 70.0", big(phone, 1) + " " + big(phone, 2));
        phone.back().back();
        assertEquals("145.00", InviteTest.text(phone, "text_big"));
    }

    @Test
    public void theFormAndTheServerRefuseBadTransfers() {
        Phone phone = Member.login("test01").tap("ll_me").tap("img_chongzhi").tap("bill_zhuan");
        phone.tap("btn_sure");
        assertEquals("请选择年票类型", phone.toast());
        phone.tap("text_leixing").tap("text_leixing").type("edit_account", "1380000000").tap("btn_sure");
        assertEquals("手机号码不正确", phone.toast());
        phone.type("edit_account", "13800000002").type("edit_amount", "20").type("edit_code", "000000").tap("btn_sure");
        assertEquals("验证码错误", phone.toast());
        // 136.50 is one cent above the 136.49 balance checked at the end, so the server must
        // refuse it.
        phone.type("edit_code", sms(phone)).type("edit_amount", "136.50").tap("btn_sure");
        assertEquals("年票余额不足", phone.toast());
        // The other fields stay filled, so each later tap changes only the receiver: first an
        // unknown number, then the payer's own number.
        phone.type("edit_account", "13900000009").tap("btn_sure");
        assertEquals("该手机号不是年友", phone.toast());
        phone.type("edit_account", "13800000001").tap("btn_sure");
        assertEquals("不能转给自己", phone.toast());
        assertEquals(136.49, phone.backend.store().find("members", "cmId", 1).get("cmSticketBalance"));
    }

    /** Asks for the SMS code through the picture code dialog; the code sent to the payer's phone. */
    static String sms(Phone phone) {
        phone.tap("btn_getcode");
        // Every session holding a gcode types into the same field, so the code that ends up
        // submitted is that of the last such session.
        for (Session s : phone.backend.sessions()) {
            if (s.get("gcode") != null) phone.type("et_code", s.get("gcode").toString());
        }
        phone.tap("btn_sure");
        // The code is read from the payer's own number, the one the second test also refuses as a
        // receiver.
        return Sms.last("13800000001");
    }

    private static Object big(Phone phone, long member) {
        // Reads cmBticketBalance only, while the second test reads cmSticketBalance inline.
        Map<String, Object> m = phone.backend.store().find("members", "cmId", member);
        return m.get("cmBticketBalance");
    }
}
