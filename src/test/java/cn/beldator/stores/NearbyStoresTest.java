/*
 * Checks the nearby tab's store list: it is ordered by distance, shows a first page of ten,
 * appends the rest on a pull-up, and opens a store. It also checks that a city set through the
 * location.* system properties limits the list to that city's stores. The properties are cleared
 * in finally so other tests keep the default location.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static cn.beldator.stores.Nearby.ids;
import static cn.beldator.stores.Nearby.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.ShopDetailActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class NearbyStoresTest {

    @Test
    public void theNearbyTabListsTheCitysStoresNearestFirstPagedAndOpensOne() {
        Phone phone = Nearby.main().tap("ll_nb");
        assertEquals("8,7,3,2,15,12,4,13,5,14", ids(phone, "jingxuan_listV"));
        assertEquals("0.10km", text(phone, "text_distance"));
        // Pulling with false loads the next page. The first ten keep their order and four more are
        // appended, 14 in all.
        phone.pull("jingxuan_listV", false);
        assertEquals("8,7,3,2,15,12,4,13,5,14,11,1,6,9", ids(phone, "jingxuan_listV"));
        // Position 12 opens csId 1, the twelfth store in ids(), because positions given to item()
        // run one ahead of that order.
        phone.item("jingxuan_listV", 12);
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        assertEquals("1", extra(phone, "csId"));
        assertEquals("西湖人家菜馆", text(phone, "tv_store_name"));
    }

    @Test
    public void onlyTheStoresOfTheSavedCityAreListed() {
        // City, district and coordinates are all set. The list then holds only store 10, the same
        // single store CityPickerTest finds for this city.
        System.setProperty("location.city", "宁波市");
        System.setProperty("location.district", "海曙区");
        System.setProperty("location.lat", "29.8683");
        System.setProperty("location.lng", "121.544");
        try {
            assertEquals("10", ids(Nearby.main().tap("ll_nb"), "jingxuan_listV"));
        } finally {
            for (String key : new String[]{"location.city", "location.district", "location.lat", "location.lng"}) {
                System.clearProperty(key);
            }
        }
    }
}
