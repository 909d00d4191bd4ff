/*
 * Drives the main screen's category pager through the Phone stub and checks each tab's goods grid
 * against the backend store: paging by pull-up, reloading by pull-down, taps that open goods
 * details, and sorting on a sub-category screen. Each test starts as a guest via Goods.guest and
 * reads a grid's ongIds in adapter order through Goods.ids.
 */
package cn.beldator.goods;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.OnLineGoodsDetailsActivity;
import cn.beldator.activity.OnLineSecondTittleActivity;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class CategoryTest {

    @Test
    public void aCategoryTabPagesItsGoods() {
        Phone phone = Goods.guest().item("viewPager", 1);
        assertEquals(2, ((AdapterView<?>) phone.find("leader")).getCount());
        List<String> first = Goods.ids(phone, "grid_goods");
        assertEquals(10, first.size());
        // A pull-up (false) appends the next page. The first ten stay in front and four more
        // follow, so there are fourteen in all.
        phone.pull("refresh", false);
        List<String> all = Goods.ids(phone, "grid_goods");
        assertEquals(first, all.subList(0, 10));
        assertEquals("[2083, 2084, 2085, 2086]", all.subList(10, all.size()).toString());
        // A pull-down (true) reloads only the first page of ten.
        phone.pull("refresh", true);
        assertEquals(first, Goods.ids(phone, "grid_goods"));
        phone.item("grid_goods", 3);
        assertEquals(OnLineGoodsDetailsActivity.class, phone.top().getClass());
        // The details screen receives the tapped item's ongId as an intent extra.
        assertEquals(first.get(3), Goods.extra(phone, "ongId"));
    }

    @Test
    public void everyTabShowsItsOwnCategoryWithNoRepeatsAfterARefresh() {
        Phone phone = Goods.guest();
        List<String> seen = new ArrayList<>();
        for (int tab = 1; tab <= 10; tab++) {
            // Each tab is refreshed twice to check that repeated refreshes do not append
            // duplicates.
            phone.item("viewPager", tab).pull("refresh", true).pull("refresh", true);
            List<String> ids = Goods.ids(phone, "grid_goods");
            // Tab 1 fills a page of ten and the other nine tabs hold eight each. That gives 10 + 9
            // × 8 = 82, so the final count of distinct ids proves that no goods sit in two tabs.
            assertEquals("tab " + tab, tab == 1 ? 10 : 8, ids.size());
            assertEquals("tab " + tab, ids.size(), new HashSet<>(ids).size());
            seen.addAll(ids);
        }
        assertEquals(82, new HashSet<>(seen).size());
    }

    @Test
    public void aGoodsTappedWhileARefreshIsOnItsWayOpens() {
        Phone phone = Goods.guest().item("viewPager", 3);
        List<String> shown = Goods.ids(phone, "grid_goods");
        ((PullToRefreshBase<?>) phone.find("refresh")).setRefreshing();
        // The tap lands while a refresh is pending, and it must still open the item that was shown
        // before.
        phone.item("grid_goods", 2);
        assertEquals(OnLineGoodsDetailsActivity.class, phone.top().getClass());
        assertEquals(shown.get(2), Goods.extra(phone, "ongId"));
    }

    @Test
    public void aSubCategorySortsItsGoods() {
        Phone phone = Goods.guest().item("viewPager", 1).item("leader", 0);
        assertEquals(OnLineSecondTittleActivity.class, phone.top().getClass());
        // Tapping the first leader entry passes its sub-category id as ongcId.
        assertEquals("1501", Goods.extra(phone, "ongcId"));
        assertEquals(2, ((AdapterView<?>) phone.find("diary_gridview")).getCount());
        assertEquals("[2001, 2002, 2081, 2082]", Goods.ids(phone, "grid_goods").toString());
        // Repeated price taps switch the direction, and the next two assertions give both orders.
        phone.tap("text_price");
        assertEquals("[2081, 2082, 2002, 2001]", Goods.ids(phone, "grid_goods").toString());
        phone.tap("text_price");
        assertEquals("[2001, 2002, 2082, 2081]", Goods.ids(phone, "grid_goods").toString());
        phone.tap("text_sales");
        assertEquals("[2002, 2001, 2082, 2081]", Goods.ids(phone, "grid_goods").toString());
        phone.tap("text_new");
        assertEquals("[2082, 2081, 2001, 2002]", Goods.ids(phone, "grid_goods").toString());
        // Picking the second sub-category replaces the grid with that sub-category's three goods.
        phone.item("diary_gridview", 1);
        assertEquals("[2003, 2004, 2083]", Goods.ids(phone, "grid_goods").toString());
        phone.item("grid_goods", 2);
        assertEquals("2083", Goods.extra(phone, "ongId"));
    }
}
