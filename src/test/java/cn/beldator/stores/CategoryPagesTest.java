package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static cn.beldator.stores.Nearby.ids;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.ShopDetailActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class CategoryPagesTest {

    @Test
    public void aCategoryPageListsTheChosenCategorysStoresOnceThroughAPullDown() {
        Phone phone = Nearby.main().tap("ll_nb").tap("relay_shanglv");
        assertEquals("4", ids(phone, "list_Near"));
        phone.tapText("旅行社");
        assertEquals("9", ids(phone, "list_Near"));
        phone.pull("pull_Refresh", true);
        assertEquals("9", ids(phone, "list_Near"));
        phone.item("list_Near", 0);
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        assertEquals("9", extra(phone, "csId"));
    }

    @Test
    public void thePlayAndEatPagesReloadTheirChosenCategory() {
        Phone phone = Nearby.main().tap("ll_nb").tap("relay_wanle");
        assertEquals("6", ids(phone, "list_Near"));
        phone.tapText("KTV").pull("pull_Refresh", true);
        assertEquals("5", ids(phone, "list_Near"));
        phone.tap("relay_chihe");
        assertEquals("11,1,10", ids(phone, "list_Near"));
        phone.tapText("饮品甜点").pull("pull_Refresh", true);
        assertEquals("3,13", ids(phone, "list_Near"));
    }
}
