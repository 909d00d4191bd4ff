/*
 * Covers the ways to reach goods other than the category tabs: a brand page, keyword search and
 * the store code scan, each started from a guest session through the Phone stub. Grids are read
 * with Goods.ids and destinations with Goods.extra. The scan tests answer the launched activities
 * through result, then type the scanned text and confirm.
 */
package cn.beldator.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.beldator.activity.BrandActivity;
import cn.beldator.activity.GoodSearchActivity;
import cn.beldator.activity.SearchHistoryActivity;
import cn.beldator.activity.ShopDetailActivity;
import cn.beldator.pulltorefresh.PullToRefreshGridView;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class FindGoodsTest {

    @Test
    public void aBrandPagesItsGoods() {
        Phone phone = Goods.guest().tap("img_pp1");
        assertEquals(BrandActivity.class, phone.top().getClass());
        assertEquals("[2001, 2002, 2003]", Goods.ids(phone, "grid_goods").subList(0, 3).toString());
        // Two pull-ups reach 22 goods, ten, ten, then two, ending with 2086.
        phone.pull("refresh", false).pull("refresh", false);
        List<String> ids = Goods.ids(phone, "grid_goods");
        assertEquals(22, ids.size());
        assertEquals("2086", ids.get(21));
        // A pull-down goes back to just the first page of ten.
        phone.pull("refresh", true);
        assertEquals(10, Goods.ids(phone, "grid_goods").size());
        phone.item("grid_goods", 4);
        assertEquals("2005", Goods.extra(phone, "ongId"));
    }

    @Test
    public void aKeywordFindsTheGoodsWhoseNamesHoldIt() {
        Phone phone = Goods.guest().tap("home_serach");
        assertEquals(SearchHistoryActivity.class, phone.top().getClass());
        phone.type("et_search", "连衣裙").tap("tv_search");
        assertEquals(GoodSearchActivity.class, phone.top().getClass());
        // Results come in the order the backend returns, not by id, and only goods whose names
        // hold the keyword appear.
        assertEquals("[2006, 2005, 2085, 2084]", Goods.ids(phone, "pull_Refresh").toString());
        phone.item("pull_Refresh", 1);
        assertEquals("2005", Goods.extra(phone, "ongId"));
    }

    @Test
    public void aPullUpAddsTheNextPageWhereTheGridStands() {
        Phone phone = Goods.guest().tap("home_serach");
        // Seven copies of goods 2006, which matches the keyword, are inserted without their ongId.
        // This raises the matches from four to eleven, and all eleven show after one pull-up.
        for (int i = 0; i < 7; i++) {
            Map<String, Object> copy = new HashMap<>(phone.backend.store().find("onlineGoods", "ongId", 2006));
            copy.remove("ongId");
            phone.backend.store().insert("onlineGoods", "ongId", copy);
        }
        phone.type("et_search", "连衣裙").tap("tv_search").pull("pull_Refresh", false);
        assertEquals(11, Goods.ids(phone, "pull_Refresh").size());
        // A first visible position above zero means the grid kept its place where the new page was
        // added instead of jumping back to the top.
        assertTrue(((PullToRefreshGridView) phone.find("pull_Refresh")).getRefreshableView().getFirstVisiblePosition() > 0);
    }

    @Test
    public void noKeywordOrNoMatchFindsNothing() {
        // An empty keyword stays on the history screen and shows a prompt toast.
        Phone phone = Goods.guest().tap("home_serach").tap("tv_search");
        assertEquals(SearchHistoryActivity.class, phone.top().getClass());
        assertEquals("请输入搜索内容", phone.toast());
        // A keyword with no match still opens the results screen, with an empty grid.
        phone.type("et_search", "不存在的商品").tap("tv_search");
        assertEquals(GoodSearchActivity.class, phone.top().getClass());
        assertTrue(Goods.ids(phone, "pull_Refresh").isEmpty());
    }

    @Test
    public void scanningAStoreCodeOpensTheStore() {
        // -1 is Activity.RESULT_OK, so the scan goes ahead.
        Phone phone = Goods.guest().tap("home_saoyiao").result(-1, null);
        // The code's csId query parameter becomes the store id passed to ShopDetailActivity.
        phone.type("edit", "http://www.shop.example/lineBuy?csId=3").tap("button1");
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        assertEquals("3", Goods.extra(phone, "csId"));
    }

    @Test
    public void aCodeOfNoStoreOrNoCameraOpensNothing() {
        // 0 is Activity.RESULT_CANCELED. Refusing the permission gives a toast asking for it.
        Phone phone = Goods.guest().tap("home_saoyiao").result(0, null);
        assertEquals("请先打开权限！", phone.toast());
        // A code without csId gives the no-such-store toast, and backing out of the scanner
        // returns to the main screen.
        phone.tap("home_saoyiao").result(-1, null).type("edit", "http://www.shop.example/goods?ongId=2001").tap("button1");
        assertEquals("您扫描商家不存在～", phone.toast());
        phone.tap("home_saoyiao").back();
        assertEquals(cn.beldator.activity.MainActivity.class, phone.top().getClass());
    }
}
