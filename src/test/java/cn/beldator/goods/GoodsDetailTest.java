/*
 * Exercises the goods details screen and the spec picker reached from it, checking what is shown
 * and what lands in the backend store. Two helpers read the store directly: favourites counts
 * member 1's collect rows of type 1 for an ongId, and cart gives member 1's quantity for a sku.
 * Guests are checked to be sent to login, or refused, before any collect or cart row is written.
 */
package cn.beldator.goods;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.BuyOrAddActivity;
import cn.beldator.activity.GoodsDetialWebActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.OnLineGoodsDetailsActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class GoodsDetailTest {

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Only rows with memberId 1 and collectType 1 are counted. Other members' collects or other
     * types are ignored.
     */
    private static int favourites(Phone phone, String ongId) {
        int n = 0;
        for (Map<String, Object> c : phone.backend.store().where("collects", "collectId", ongId)) {
            if (Store.intOf(c.get("memberId")) == 1 && Store.intOf(c.get("collectType")) == 1) n++;
        }
        return n;
    }

    @Test
    public void aMemberSeesTheGoodsAndMarksItAFavourite() {
        // This is the second goods of tab 1, which is ongId 2002 as the favourite checks show.
        Phone phone = Member.login("test01").item("viewPager", 1).item("grid_goods", 1);
        assertEquals(OnLineGoodsDetailsActivity.class, phone.top().getClass());
        assertEquals("印花宽松短袖T恤", text(phone, "tv_goodsname"));
        assertEquals("¥69.00", text(phone, "tv_saleprice"));
        assertEquals("10%", text(phone, "tv_discount"));
        assertEquals(View.VISIBLE, phone.find("layout_nogoods").getVisibility());
        // The collection button toggles: the first tap adds one row and the second removes it.
        phone.tap("collection");
        assertEquals("收藏成功", phone.toast());
        assertEquals(1, favourites(phone, "2002"));
        phone.tap("collection");
        assertEquals("已取消收藏", phone.toast());
        assertEquals(0, favourites(phone, "2002"));
        // Pulling up past the end of the scroll view opens the web description, which receives the
        // goods' ongDesp as tp_desp.
        phone.pull("scrollView", false);
        assertEquals(GoodsDetialWebActivity.class, phone.top().getClass());
        assertEquals(phone.backend.store().find("onlineGoods", "ongId", 2002).get("ongDesp"), Goods.extra(phone, "tp_desp"));
    }

    @Test
    public void theNewestReviewShowsWithItsReviewer() {
        // This is the first goods of tab 1, and its review block shows a single review.
        Phone phone = Goods.guest().item("viewPager", 1).item("grid_goods", 0);
        assertEquals("测试一号", text(phone, "tv_pingjia_name"));
        assertEquals("2024-04-25 10:00", text(phone, "tv_pingjia_data"));
        assertEquals("面料舒服，尺码标准，很满意。", text(phone, "tv_content"));
    }

    @Test
    public void aGuestLogsInFirstAndThenMarksTheFavourite() {
        // A guest's favourite tap goes to login. After login the details screen is back on top and
        // the same tap succeeds.
        Phone phone = Goods.guest().item("viewPager", 1).item("grid_goods", 1).tap("collection");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.type("edt_account", "test01").type("edt_password", "123456").tap("btn_login");
        assertEquals(OnLineGoodsDetailsActivity.class, phone.top().getClass());
        phone.tap("collection");
        assertEquals("收藏成功", phone.toast());
        assertEquals(1, favourites(phone, "2002"));
    }

    @Test
    public void theChosenSpecAndCountGoIntoTheCart() {
        Phone phone = Member.login("test01").item("viewPager", 1).item("grid_goods", 0).tap("add_cart");
        assertEquals(BuyOrAddActivity.class, phone.top().getClass());
        // Choosing a colour and a size selects one sku, and the shown price is that sku's.
        phone.tapText("白色").tapText("L");
        assertEquals("71.00", text(phone, "product_price"));
        // Two increments from the starting count of one give three.
        phone.tap("product_num_add").tap("product_num_add").tap("tv_sure");
        assertEquals("加入购物车成功", phone.toast());
        assertEquals(OnLineGoodsDetailsActivity.class, phone.top().getClass());
        // The chosen sku is 5002. A second add through rl_yonghupingjia1, with the count left at
        // one, brings member 1's quantity to four.
        assertEquals(3, cart(phone, "5002"));
        phone.tap("rl_yonghupingjia1").tapText("白色").tapText("L").tap("tv_sure");
        assertEquals(4, cart(phone, "5002"));
    }

    @Test
    public void aSpecPairWithoutASkuPutsNoEarlierSkuIntoTheCart() {
        Phone phone = Member.login("test01").item("viewPager", 1).item("grid_goods", 0);
        // With sku 5004 removed, the final black and L pair has no sku. The picker must refuse it
        // instead of keeping 5002 from the earlier white and L choice.
        phone.backend.store().table("onlineSkus").remove(phone.backend.store().find("onlineSkus", "skuid", 5004));
        phone.tap("add_cart").tapText("白色").tapText("L").tapText("黑色").tap("tv_sure");
        assertEquals("请选择商品规格", phone.toast());
        assertEquals(0, cart(phone, "5002"));
    }

    @Test
    public void aGuestIsSentToLogInOrToldToBeforeAnythingGoesIntoTheCart() {
        Phone phone = Goods.guest().item("viewPager", 1).item("grid_goods", 0).tap("add_cart");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.back().tap("tv_shopping_car");
        assertEquals(LoginActivity.class, phone.top().getClass());
        // Row count before the guest's attempt, which must not change.
        int rows = phone.backend.store().table("onlineCarts").size();
        // Reaching the picker through rl_yonghupingjia1 instead of add_cart lets a guest press
        // confirm, which gives a login prompt instead of a cart row.
        phone.back().tap("rl_yonghupingjia1").tap("tv_sure");
        assertEquals("请先登录", phone.toast());
        assertEquals(rows, phone.backend.store().table("onlineCarts").size());
    }

    /**
     * Gives the quantity from member 1's first cart row for the sku, or 0 when there is none.
     */
    private static int cart(Phone phone, String skuId) {
        for (Map<String, Object> c : phone.backend.store().where("onlineCarts", "skuId", skuId)) {
            if (Store.intOf(c.get("memberId")) == 1) return Store.intOf(c.get("quantity"));
        }
        return 0;
    }
}
