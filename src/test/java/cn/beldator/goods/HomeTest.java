/*
 * Walks the main screen's entries as a guest: the ad carousel, a news headline, the hot goods grid
 * and the brand tiles. Each step checks which screen opens and with what extra. The carousel's
 * auto-advance is switched off first so the item selected stays put until the tap.
 */
package cn.beldator.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.Brand2Activity;
import cn.beldator.activity.BrandActivity;
import cn.beldator.activity.HomeWebview2Activity;
import cn.beldator.activity.HotspotActivity;
import cn.beldator.activity.MainActivity;
import cn.beldator.activity.OnLineGoodsDetailsActivity;
import cn.beldator.activity.ShopDetailActivity;
import cn.beldator.utils.AdGallery;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class HomeTest {

    @Test
    public void theHomePageLeadsToAdsNewsHotGoodsAndBrands() {
        Phone phone = Goods.guest();
        ((AdGallery) phone.find("picsview_pv")).setAutoChange(false);
        // Each ad position has its own kind of target: a goods, a store or a web page.
        phone.item("picsview_pv", 0).tap("picsview_pv");
        assertEquals(OnLineGoodsDetailsActivity.class, phone.top().getClass());
        assertEquals("2001", Goods.extra(phone, "ongId"));
        phone.back().item("picsview_pv", 1).tap("picsview_pv");
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        assertEquals("1", Goods.extra(phone, "csId"));
        phone.back().item("picsview_pv", 2).tap("picsview_pv");
        assertEquals(HomeWebview2Activity.class, phone.top().getClass());
        assertEquals("http://www.shop.example/news/1.html", shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());

        // The headline is tapped by its visible text.
        phone.back().tapText("年友会员权益升级");
        assertEquals(HotspotActivity.class, phone.top().getClass());

        phone.back().tap("linear_hot");
        // Hot goods are not in id order, and only the first three are checked.
        assertEquals("[2027, 2054, 2013]", Goods.ids(phone, "grid_hot").subList(0, 3).toString());
        phone.item("grid_hot", 1);
        assertEquals("2054", Goods.extra(phone, "ongId"));

        phone.back().tap("img_pp2");
        assertEquals(BrandActivity.class, phone.top().getClass());
        assertEquals("2", Goods.extra(phone, "onbId"));
        phone.back().tap("img_pp_more");
        assertEquals(Brand2Activity.class, phone.top().getClass());
    }

    @Test
    public void withNoAdsTheCarouselsOwnPictureOpensNothing() {
        Phone phone = Goods.guest();
        // Clearing the ads and then starting MainActivity again makes the carousel load with none,
        // so only its own picture shows.
        phone.backend.store().table("ads").clear();
        phone.start(MainActivity.class, null);
        ((AdGallery) phone.find("picsview_pv")).setAutoChange(false);
        // Tapping that picture must leave MainActivity on top.
        phone.tap("picsview_pv");
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
