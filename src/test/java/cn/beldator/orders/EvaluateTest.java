/*
 * Exercises the review screen that order 104's two items open from the 待评价 tab. Each item has a
 * text, stars, a recommend box and a photo, and the tests submit them and check what the backend
 * stores. reviewScreen() is the shared way in, and review() reads the evaluates row for one order
 * detail id. The tests cover a full submission and its effect on the order status and the product
 * page, the texts after the activity is rebuilt, and the text checks, a retry after a refusal and
 * a camera photo.
 */
package cn.beldator.orders;

import static cn.beldator.orders.Orders.row;
import static cn.beldator.orders.Orders.statuses;
import static cn.beldator.orders.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.beldator.activity.EvaluateActivity2;
import cn.beldator.activity.OrderActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class EvaluateTest {
    /**
     * An image from the app's resources, returned as the result of the gallery or camera intent.
     */
    static final String PICTURE = "src/main/res/mipmap/bank.png";

    static Phone reviewScreen() {
        return Orders.open("img_more").tapText("待评价").tap("order_bt_right"); // order 104: two items
    }

    /**
     * Rows are keyed by orderDetailId, so 105 is the first item on the screen and 106 the second.
     */
    static Map<String, Object> review(Phone phone, long orderDetailId) {
        return row(phone, "evaluates", "orderDetailId", orderDetailId);
    }

    @Test
    public void bothItemsAreReviewedWithStarsTextAndAPhotoAndTheOrderIsDone() {
        Phone phone = reviewScreen();
        assertEquals(EvaluateActivity2.class, phone.top().getClass());
        assertEquals("瑜伽背心", text(phone, "item_confirm_product_name#1"));
        phone.type("eva_content#0", "连衣裙版型很好,颜色正").tap("cb_is_recommend#0"); // "," also joins the items' texts
        ((RatingBar) phone.find("evaluate_rating#1")).setRating(4);
        phone.type("eva_content#1", "背心透气，瑜伽时穿刚好");
        phone.tap("imageView1#1").tap("dialog_photo").result(-1, PICTURE); // the gallery
        phone.find("imageView2"); // the second item's next slot, shown once its first picture is up

        phone.tap("text_menu");
        assertEquals("评价成功", phone.toast());
        assertEquals(OrderActivity.class, phone.top().getClass());
        // The tab then lists a single order still at status 4, while order 104 itself moves to
        // status 5.
        assertEquals(Arrays.asList("4"), statuses(phone));
        assertEquals(5L, row(phone, "onlineOrders", "onoId", 104).get("status"));
        // The half-width comma typed is stored as a full-width one. ifRecommend is 1 for the
        // ticked box and 2 for the unticked one, and an item without a photo stores an empty
        // string.
        assertEquals(Arrays.asList("连衣裙版型很好，颜色正", 5L, 1L, ""),
                Arrays.asList(review(phone, 105).get("onoeContent"), review(phone, 105).get("onoeLevel"),
                        review(phone, 105).get("ifRecommend"), review(phone, 105).get("onoePhoto")));
        // The only picture uploaded in this test becomes upload/image/1.png and belongs to item
        // 106.
        assertEquals(Arrays.asList(4L, 2L, "upload/image/1.png", "粉色 M"),
                Arrays.asList(review(phone, 106).get("onoeLevel"), review(phone, 106).get("ifRecommend"),
                        review(phone, 106).get("onoePhoto"), review(phone, 106).get("sku")));

        phone.back().tap("ll_sy").item("viewPager", 1).item("grid_goods", 5); // 服饰: the dress, 2006
        assertEquals("收腰针织连衣裙", text(phone, "tv_goodsname"));
        assertEquals("连衣裙版型很好，颜色正", text(phone, "tv_content"));
        // The review shows under the reviewing member's display name on the product page.
        assertEquals("测试一号", text(phone, "tv_pingjia_name"));
    }

    @Test
    public void aRebuiltScreenGivesNoItemAnotherItemsText() {
        // Builds a separate copy of the review screen from the same intent so that Robolectric can
        // recreate it directly.
        ActivityController<EvaluateActivity2> screen = Robolectric.buildActivity(EvaluateActivity2.class,
                reviewScreen().top().getIntent()).setup();
        LinearLayout rows = screen.get().findViewById(cn.beldator.R.id.ll_evalute);
        ((EditText) rows.getChildAt(0).findViewById(cn.beldator.R.id.eva_content)).setText("连衣裙版型很好，颜色正");
        ((EditText) rows.getChildAt(1).findViewById(cn.beldator.R.id.eva_content)).setText("背心透气，瑜伽时穿刚好");
        rows = screen.recreate().get().findViewById(cn.beldator.R.id.ll_evalute); // as on turning the phone
        // This only checks that row 0 didn't take row 1's text; it doesn't require row 0 to keep
        // its own.
        assertNotEquals("背心透气，瑜伽时穿刚好",
                ((EditText) rows.getChildAt(0).findViewById(cn.beldator.R.id.eva_content)).getText().toString());
    }

    @Test
    public void theTextIsCheckedARefusedReviewIsSentAgainAndACameraPhotoUploads() {
        // Sending with both texts empty is refused first.
        Phone phone = reviewScreen().tap("text_menu");
        assertEquals("请输入评论", phone.toast());
        phone.type("eva_content#0", "很好").type("eva_content#1", "背心透气，瑜伽时穿刚好").tap("text_menu");
        assertEquals("评论最少6个字", phone.toast()); // each item's text is checked, not only the last one's

        phone.tap("imageView1#0").tap("dialog_photograph");
        // The output target is read off the intent the screen sent out, before any result comes
        // back.
        Uri output = phone.outside().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a file Uri is refused from API 24
        // The camera answers with RESULT_OK (-1) and the picture, which is uploaded as
        // upload/image/1.png for item 0.
        phone.result(-1, PICTURE);
        // The short text is replaced so that both texts pass the six-character minimum this time.
        phone.type("eva_content#0", "连衣裙版型很好，颜色正").tap("text_menu");
        assertEquals("评价成功", phone.toast());
        assertEquals("upload/image/1.png", review(phone, 105).get("onoePhoto"));
        // Item 1 was never rated in this test, so it is stored with the default five stars.
        assertEquals(5L, review(phone, 106).get("onoeLevel"));
    }
}
