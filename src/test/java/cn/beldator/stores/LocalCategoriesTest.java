/*
 * Walks from the nearby tab's all-categories entry into the first category, whose grid holds four
 * sub-categories, and opens the fourth. It checks that the fourth lists stores 3 and 13 in that
 * order. It then checks that opening a store passes its csId to ShopDetailActivity.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static cn.beldator.stores.Nearby.ids;
import static cn.beldator.stores.Nearby.text;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.OfflineShopActivity;
import cn.beldator.activity.ShopDetailActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class LocalCategoriesTest {

    @Test
    public void aLocalCategoryListsItsStoresNearestFirst() {
        Phone phone = Nearby.main().tap("ll_nb").tap("relay_all").item("listV", 0);
        assertEquals(4, ((GridView) phone.find("gridV")).getAdapter().getCount());
        phone.item("gridV", 3);
        assertEquals(OfflineShopActivity.class, phone.top().getClass());
        assertEquals("饮品甜点", text(phone, "text_title"));
        assertEquals("3,13", ids(phone, "shop_listV"));
        // The position given to item() runs one ahead of the order in ids(), so position 2 opens
        // csId 13, the second store listed.
        phone.item("shop_listV", 2);
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        assertEquals("13", extra(phone, "csId"));
    }
}
