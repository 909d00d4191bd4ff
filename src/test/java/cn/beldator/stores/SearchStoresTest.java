/*
 * Searches the nearby tab by typing a name and pressing enter, and expects SearchShopActivity to
 * list stores 1 and 9 in that order. It then opens the second store. Position 2 in item() maps to
 * the second store of ids(), one ahead of that order.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static cn.beldator.stores.Nearby.ids;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.SearchShopActivity;
import cn.beldator.activity.ShopDetailActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class SearchStoresTest {

    @Test
    public void aSearchListsTheStoresOfThatNameAndOpensOne() {
        Phone phone = Nearby.main().tap("ll_nb").type("shop_edt_search", "西湖").enter("shop_edt_search");
        assertEquals(SearchShopActivity.class, phone.top().getClass());
        assertEquals("1,9", ids(phone, "pull_list"));
        phone.item("pull_list", 2);
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        assertEquals("9", extra(phone, "csId"));
    }
}
