package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class InviteTest {

    @Test
    public void theQrCodeCarriesTheSignUpLinkWithTheShareCode() throws Exception {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdyaoqingma");
        assertEquals("AB12CD", text(phone, "tv_address"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.find("iv_two_deminsion")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://wx.example/wechat/reg.html?inviteCode=AB12CD", link);

        phone.back().tap("relay_share").tap("img_link");
        assertEquals("你点击了LINK", phone.toast());
    }

    @Test
    public void theInvitedAreCountedAndListedByType() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdtuijian");
        assertEquals("1 1 1", text(phone, "text1") + " " + text(phone, "text2") + " " + text(phone, "text3"));
        assertEquals("测试二号", text(phone, "text_name"));
        phone.tap("linear2");
        assertEquals("杭州简衣坊服饰有限公司", text(phone, "text_name"));
        phone.tap("linear3");
        assertEquals("邻里便利店", text(phone, "text_name"));
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
