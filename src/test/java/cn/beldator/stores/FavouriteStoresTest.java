/*
 * Checks a member's favourite stores: listing them in the favourites grid, opening one, and adding
 * and removing a store from its page. Each change is verified against the stub backend's
 * "collects" table. The first test logs in as test01 and the second as test02. favourite() only
 * looks at rows whose memberId is 2.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.Collection2Activity;
import cn.beldator.activity.ShopDetailActivity;
import cn.beldator.pulltorefresh.PullToRefreshGridView;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class FavouriteStoresTest {

    @Test
    public void theFavouriteStoresListNewestFirstAndOpenAStore() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdshoucang");
        assertEquals(Collection2Activity.class, phone.top().getClass());
        GridView grid = ((PullToRefreshGridView) phone.find("refresh")).getRefreshableView();
        // Two favourites are listed, and cell 0 must show the store expected to be newest. Item 1
        // must then open the store whose csId is 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("茶语奶茶", ((TextView) grid.getChildAt(0).findViewById(cn.beldator.R.id.tv_c_name)).getText().toString());
        phone.item("refresh", 1);
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        assertEquals("1", extra(phone, "csId"));
    }

    @Test
    public void aStoreIsAddedToAndTakenFromTheFavourites() {
        Phone phone = Nearby.shop(Member.login("test02").waitFor(1500), "火锅").tap("img_collect");
        assertEquals("收藏成功", phone.toast());
        assertNotNull(favourite(phone));
        // Two backs pass the store page and the search results before the favourites grid is
        // opened from the me tab.
        phone.back().back().tap("ll_me").tap("relay_wdshoucang");
        assertEquals(1, ((PullToRefreshGridView) phone.find("refresh")).getRefreshableView().getAdapter().getCount());
        // Opening the only favourite returns to the same store page, where the same icon now
        // removes it.
        phone.item("refresh", 0).tap("img_collect");
        assertEquals("已取消收藏", phone.toast());
        assertNull(favourite(phone));
        // A pull with true reloads the list, and the emptied grid must then show the no-favourites
        // view.
        phone.back().pull("refresh", true);
        assertEquals(View.VISIBLE, phone.find("ll_no_collection").getVisibility());
    }

    /** Member 2's favourite of store 2, or null. */
    private static Object favourite(Phone phone) {
        // A row matches when collectType is "3" and collectId is "2", both compared as strings
        // through Store.str. The first match is returned.
        for (java.util.Map<String, Object> c : phone.backend.store().where("collects", "memberId", 2)) {
            if ("3".equals(stubs.server.Store.str(c.get("collectType"))) && "2".equals(stubs.server.Store.str(c.get("collectId")))) return c;
        }
        return null;
    }
}
