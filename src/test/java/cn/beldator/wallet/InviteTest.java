/*
 * Covers inviting: the member's invite code and QR image, a sign-up through the decoded link, the
 * inviter's referral tabs afterwards, and the share screen. A second test checks paging of the
 * invitee grid. The sign-up passes a picture code taken from the stub backend's sessions and the
 * SMS code from Sms.last. The inviter then logs in again. text() is shared with the other wallet
 * tests.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import cn.beldator.pulltorefresh.PullToRefreshGridView;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Session;
import stubs.server.Sms;

@RunWith(PhoneRunner.class)
public class InviteTest {

    @Test
    public void aSignUpThroughTheQrCodeIsListedUnderTheInviter() throws Exception {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdyaoqingma");
        assertEquals("AB12CD", text(phone, "tv_address"));
        // The bitmap's ARGB pixels are copied out and decoded with ZXing, so the test checks what
        // a scanner reads rather than the text the app meant to encode.
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.find("iv_two_deminsion")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://wx.example/wechat/reg.html?inviteCode=AB12CD", link);

        // a friend scans it on the sign-up screen; then the inviter logs in again
        phone.back().start(LoginActivity.class, null).tap("tv_regist").tap("img_registFast").tap("text_menu")
                .type("edit", link).tap("button1").type("edt_userName", "friend").type("edt_passWord1", "abc123")
                .type("edt_passWord2", "abc123").type("edt_register_login_account", "13900000088").tap("btn_getcode");
        // The picture code comes from whichever stub session holds a "gcode". Confirming it sends
        // the SMS whose code is read back for the sign-up.
        for (Session s : phone.backend.sessions()) {
            if (s.get("gcode") != null) phone.type("et_code", s.get("gcode").toString());
        }
        phone.tap("btn_sure").type("edt_register_code", Sms.last("13900000088")).tap("btn_next");
        phone.type("edt_account", "test01").type("edt_password", "123456").tap("btn_login");
        while (!(phone.top() instanceof MainActivity)) phone.back();
        phone.tap("relay_wdtuijian");
        // The three referral tabs count 2, 1 and 1, and the first tab names the new friend.
        assertEquals("2 1 1", text(phone, "text1") + " " + text(phone, "text2") + " " + text(phone, "text3"));
        assertEquals("friend", text(phone, "text_name"));
        phone.tap("linear2");
        assertEquals("杭州简衣坊服饰有限公司 2", text(phone, "text_name") + " " + text(phone, "text1"));
        phone.tap("linear3");
        assertEquals("邻里便利店", text(phone, "text_name"));

        phone.back().tap("relay_share").tap("img_link");
        assertEquals("你点击了LINK", phone.toast());
    }

    @Test
    public void aPullUpAddsTheNextInviteesWhereTheGridStands() {
        Phone phone = Member.login("test01");
        for (int i = 0; i < 10; i++) {
            // Ten copies of invite 1 are inserted, each with its inviteId key removed, so the
            // table ends with eleven invite rows.
            Map<String, Object> copy = new HashMap<>(phone.backend.store().find("invites", "inviteId", 1));
            copy.remove("inviteId");
            phone.backend.store().insert("invites", "inviteId", copy);
        }
        phone.tap("ll_me").tap("relay_wdtuijian").pull("refresh", false);
        GridView grid = ((PullToRefreshGridView) phone.find("refresh")).getRefreshableView();
        // After the pull-up the grid holds all eleven. A first visible position above zero shows
        // that the grid stayed scrolled where the new rows were added rather than jumping to the
        // top.
        assertEquals(11, grid.getCount());
        assertTrue(grid.getFirstVisiblePosition() > 0);
    }

    /**
     * Reads the text of a TextView found by id name; the other wallet tests call it as
     * InviteTest.text.
     */
    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
