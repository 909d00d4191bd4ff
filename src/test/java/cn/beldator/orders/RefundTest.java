/*
 * Covers the refund request for order 102, reached from the img_daifahuo tab through the first
 * row's right button after the camera and storage permissions are granted. The tests pick a
 * reason, type a description and attach a photo that passes through the camera and then the crop.
 * They then check the upload, the backend row and the refund tab. They also show that a reason is
 * required, that a cancelled crop uploads nothing and that a server refusal keeps the form open.
 */
package cn.beldator.orders;

import static cn.beldator.orders.Orders.row;
import static cn.beldator.orders.Orders.statuses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.beldator.activity.BackMoneyActivity;
import cn.beldator.activity.OrderDetailActivity;
import cn.beldator.utils.SpUtil;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class RefundTest {
    /**
     * An image from the app's resources, returned as the result of the camera, gallery and crop
     * intents.
     */
    static final String PICTURE = "src/main/res/mipmap/bank.png";

    static Phone refundScreen() {
        // Grants the camera and storage permissions before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Orders.open("img_daifahuo").item("order_exlist", 0).tap("order_bt_right");
    }

    @Test
    public void aShippedOrderAsksForItsMoneyBackWithAPhotoAndShowsItsRefundState() {
        Phone phone = refundScreen();
        // Reads the saved avatar first, so the later check shows that the refund photo's upload
        // did not overwrite it.
        String avatar = SpUtil.getString(phone.top(), "tmAvatar");
        phone.tap("tv_chose_backmoney").tapText("未按约定时间发货").type("et_desp", "一周了还没发货");
        phone.tap("img1").tap("dialog_photograph").result(-1, PICTURE); // the camera
        // A successful camera result is followed by a crop intent, which the next result answers.
        assertEquals("com.android.camera.action.CROP", phone.outside().getAction());
        phone.result(-1, PICTURE);
        // The cropped picture is uploaded as soon as it comes back.
        assertEquals("成功", phone.toast());
        assertEquals(avatar, SpUtil.getString(phone.top(), "tmAvatar")); // the member's avatar stays

        phone.tap("btn_commit");
        assertEquals("申请退款成功，请等待卖家处理", phone.toast());
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        Map<String, Object> order = row(phone, "onlineOrders", "onoId", 102);
        assertEquals(7L, order.get("status"));
        // The chosen reason is stored as the code 66, next to the typed description.
        assertEquals("66", order.get("refundReason"));
        assertEquals("一周了还没发货", order.get("refundDesp"));
        // The first upload in the store is named 1.png, and the backend holds its bytes.
        assertEquals("upload/image/1.png", order.get("refundPhotos"));
        assertTrue(phone.backend.image("/upload/image/1.png").length > 0);

        phone.back().tapText("退货退款");
        // The refund tab now lists order 102 at status 7 ahead of the two refund orders already
        // there.
        assertEquals(Arrays.asList("7", "8", "7"), statuses(phone));
    }

    @Test
    public void aReasonIsNeededPicturesComeOnlyFromTheCropAndTheServerMaySayNo() {
        // Sending with no reason chosen is refused.
        Phone phone = refundScreen().tap("btn_commit");
        assertEquals("请选择退款原因", phone.toast());

        phone.tap("img2").tap("dialog_photo").result(-1, PICTURE).result(0, null); // gallery, crop cancelled
        assertEquals(BackMoneyActivity.class, phone.top().getClass());
        // A gallery pick alone uploads nothing; only a finished crop does.
        assertEquals(0, phone.backend.store().table("uploads").size());

        row(phone, "onlineOrders", "onoId", 102).put("status", 5L); // completed meanwhile
        // The reason is typed straight into the field, skipping the chooser.
        phone.type("tv_chose_backmoney", "缺货").tap("btn_commit");
        assertEquals("该订单不能申请退款", phone.toast());
        assertEquals(BackMoneyActivity.class, phone.top().getClass());
    }
}
