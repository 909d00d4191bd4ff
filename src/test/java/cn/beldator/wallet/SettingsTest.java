/*
 * Works through the settings screen. It checks clearing the picture cache, the about and help
 * pages, and sending feedback. It also checks calling customer service, which is blocked until the
 * permission request comes back allowed. Feedback is checked in the stub backend's "feedbacks"
 * table. A feedback with an empty field must be refused without adding a row.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class SettingsTest {

    @Test
    public void settingsClearTheCacheShowAboutAndHelpTakeFeedbackAndCall() throws Exception {
        Phone phone = Member.login("test01").tap("ll_me").tap("iv_gouwuche_dele");
        // A file planted under the cache's pictures folder shows that the clear really deletes
        // files; the size text must then read 0K.
        File cached = new File(phone.top().getCacheDir(), "pictures/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        phone.tap("settingactivity_cache_rl").waitFor(2500);
        assertFalse(cached.exists());
        assertEquals("0K", InviteTest.text(phone, "tv_cache"));

        assertEquals("版本号：1.0", InviteTest.text(phone.tap("settingactivity_about_rl"), "tv_version"));
        assertTrue(InviteTest.text(phone.back().tap("settingactivity_help_rl"), "tv_content_a").startsWith("什么是年票"));

        phone.back().tap("settingactivity_update_rl").type("tittle", "建议").type("content", "希望增加夜间模式").tap("submit");
        assertEquals("提交成功，感谢您的反馈", phone.toast());
        List<Map<String, Object>> feedbacks = phone.backend.store().table("feedbacks");
        // The expected 1L is a Long, so the stored memberId must be a Long for the equality to
        // hold.
        assertEquals(1L, feedbacks.get(feedbacks.size() - 1).get("memberId"));

        phone.back().tap("settingactivity_customer_rl").tap("tv_call");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", phone.outside().getAction()); // no call before it is allowed
        // result(-1, null) answers the permission request with RESULT_OK, and only the tap after
        // it may start the call.
        phone.result(-1, null).tap("tv_call");
        assertEquals("android.intent.action.CALL tel:4000000000", phone.outside().getAction() + " " + phone.outside().getData());
    }

    @Test
    public void feedbackWithAnEmptyFieldIsNotSent() {
        Phone phone = Member.login("test01").tap("ll_me").tap("iv_gouwuche_dele").tap("settingactivity_update_rl");
        phone.type("content", "希望增加夜间模式").tap("submit");
        assertEquals("请填写标题和内容", phone.toast());
        phone.type("tittle", "建议").type("content", "").tap("submit");
        // Both refused submits, one without a title and one with empty content, must leave the
        // table at one row.
        assertEquals(1, phone.backend.store().table("feedbacks").size());
    }
}
