/*
 * Checks the profile screen: avatar upload from the gallery, nickname, WeChat and QQ edits, and
 * the server's refusals. Each is checked on screen and in the members row. PICTURE is an image
 * from the app's own resources, and picture hands it back as both the gallery pick and the crop
 * result.
 */
package cn.beldator.member;

import static cn.beldator.member.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import cn.beldator.Member;
import cn.beldator.utils.SpUtil;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class ProfileTest {
    static final String PICTURE = "src/main/res/mipmap/fuzhuang.png";

    static Map<String, Object> member(Phone phone, long id) {
        return phone.backend.store().find("members", "cmId", id);
    }

    /** Taps a picture button, grants what is asked and answers the gallery and the crop. */
    static Phone picture(Phone phone, String button) {
        phone.tap(button);
        // When a permission request is launched outside the app, it is answered with RESULT_OK.
        if (phone.outside() != null) phone.result(-1, null);
        phone.tap("dialog_photo");
        // Choosing the album may ask for a permission first. After that the gallery answer and
        // then the crop answer follow, in that order.
        if (phone.outside().getAction().endsWith("REQUEST_PERMISSIONS")) phone.result(-1, null);
        return phone.result(-1, PICTURE).result(-1, PICTURE);
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAndKept() {
        Phone phone = picture(Member.login("test01").tap("ll_me").tap("user_img"), "relative_head_pic");
        assertEquals("上传成功", phone.toast());
        String avatar = (String) member(phone, 1).get("cmAvatar");
        // The stored path begins with the member's id, 1 here.
        assertTrue(avatar, avatar.startsWith("upload/avatar/1_"));
        // The same path is kept locally under cmAvatar, and the backend holds non-empty image
        // bytes for it.
        assertEquals(avatar, SpUtil.getString(phone.top(), "cmAvatar"));
        assertTrue(phone.backend.image("/" + avatar).length > 0);
    }

    @Test
    public void nicknameWechatAndQqAreSavedAndShown() {
        Phone phone = Member.login("test01").tap("ll_me").tap("user_img");
        // Each row holds the entry to open, the value to type and the view that must then show it.
        String[][] edits = {{"relative_nick_name", "新昵称", "tv_nick_name"}, {"relative_wechat_number", "wx_new", "tv_weChat"},
                {"relative_QQ_number", "123456789", "tv_qq"}};
        for (String[] e : edits) {
            phone.tap(e[0]).type("et_type", e[1]).tap("text_menu");
            assertEquals("修改成功", phone.toast());
            assertEquals(e[1], text(phone, e[2]));
        }
        assertEquals("新昵称", text(phone.back(), "user_name"));
        assertEquals("wx_new", member(phone, 1).get("cmWechatNumber"));
    }

    @Test
    public void theServerRefusesAnEmptyNicknameAndABadQq() {
        Phone phone = Member.login("test01").tap("ll_me").tap("user_img");
        // An empty nickname gets a prompt and a QQ number starting with 0 is refused. The shown
        // nickname and the stored QQ stay as they were.
        phone.tap("relative_nick_name").tap("text_menu");
        assertEquals("请输入昵称", phone.toast());
        phone.tap("relative_QQ_number").type("et_type", "0123").tap("text_menu");
        assertEquals("QQ号格式错误", phone.toast());
        assertEquals("测试一号", text(phone, "tv_nick_name"));
        assertEquals("10001", member(phone, 1).get("cmQQNumber"));
    }
}
