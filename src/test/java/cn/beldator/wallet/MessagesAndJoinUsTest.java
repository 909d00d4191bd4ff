/*
 * Checks that the two message tabs are empty, each with its own empty text. It then checks the two
 * join-us buttons: each opens a titled web page. The last URL loaded there, read from
 * Robolectric's WebView shadow, must match a fixed address. back() returns to the join-us screen
 * between the two buttons.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class MessagesAndJoinUsTest {

    @Test
    public void messageTabsAndTheJoinUsPages() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdxinxi");
        assertEquals("您没有消息哦！", InviteTest.text(phone, "tv_no_orders"));
        assertEquals("暂无数据！", InviteTest.text(phone.tap("order2_tv"), "tv_no_orders"));

        phone.back().tap("relay_joinus").tap("btn_zhuB");
        assertEquals("加盟商注册", InviteTest.text(phone, "text_title"));
        assertEquals("http://manage.shop.example/bgm/reg.html", shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());
        phone.back().tap("btn_shang");
        assertEquals("商家登录", InviteTest.text(phone, "text_title"));
        assertEquals("http://store.shop.example/bms/", shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());
    }
}
