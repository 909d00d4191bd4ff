/*
 * Drives the city picker, opened from the nearby tab by tapping "ll_nb" and then "linearLayout".
 * The tests check the full city list and the located city, lookup through the letter bar and the
 * search box, and what choosing a city does. They also check how the city table in the app's
 * SQLite database is kept across visits. Each test starts from Nearby.main(), so location
 * permissions are granted and the main screen has waited 1500 ms before the picker opens. The last
 * test sets the "location.delayMs" system property only for a second visit and clears it in
 * finally, so other tests run without it.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.ids;
import static cn.beldator.stores.Nearby.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.beldator.activity.JingXuanActivity;
import cn.beldator.citylist.City;
import cn.beldator.database.MSQLiteOpenHelper;
import cn.beldator.utils.SpUtil;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class CityPickerTest {

    @Test
    public void aPickedCityListsItsStoresFromItsCentre() {
        Phone phone = Nearby.main().tap("ll_nb").tap("linearLayout").waitFor(1500);
        // The adapter shows 339 rows, two more than the 337 rows of the city table; the third test
        // checks both numbers side by side after the same visit.
        assertEquals(339, ((ListView) phone.find("listview_all_city")).getAdapter().getCount());
        assertEquals("杭州市", text(phone, "tv_located_city"));
        // Typing the pinyin spelling fills the search result list, and picking its first row
        // leaves the picker for JingXuanActivity titled with that city.
        phone.type("et_search", "ningbo").item("listview_search_result", 0);
        assertEquals(JingXuanActivity.class, phone.top().getClass());
        assertEquals("宁波市", text(phone, "text_title"));
        assertEquals("10", ids(phone, "jingxuan_listV"));
        assertEquals("0.61km", text(phone, "text_distance"));
    }

    @Test
    public void theLetterBarAndTheSearchBoxFindCities() {
        Phone phone = Nearby.main().tap("ll_nb").tap("linearLayout").waitFor(1500);
        ListView all = (ListView) phone.find("listview_all_city");
        View bar = phone.find("side_letter_bar");
        // The slot middle avoids a boundary between two letters. On a 560 px bar, for example, y
        // works out to 310.
        float y = bar.getHeight() * 15.5f / 28;   // 定位, 热门, A..: N is the 16th
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t. The ACTION_DOWN alone must show the overlay letter
        // and move the list, and the later ACTION_UP must hide the overlay.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("N", text(phone, "tv_letter_overlay"));
        phone.settle();
        // The pinyin is upper-cased before the comparison, so the check holds whatever case City
        // stores.
        assertTrue(((City) all.getAdapter().getItem(all.getFirstVisiblePosition())).getPinyin().toUpperCase().startsWith("N"));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(View.GONE, phone.top().findViewById(cn.beldator.R.id.tv_letter_overlay).getVisibility());

        phone.type("et_search", "火星");
        // The returned view is not used; the find call itself is the check that a search with no
        // match brings up the empty view.
        phone.find("empty_view");
        phone.type("et_search", "苏州");
        assertEquals("苏州市", text(phone, "tv_item_result_listview_name"));
        phone.tap("iv_search_clear");
        assertEquals(View.GONE, phone.top().findViewById(cn.beldator.R.id.listview_search_result).getVisibility());
    }

    @Test
    public void theCityListIsKeptAndFetchedAgainWithoutDoubles() {
        // back() leaves the picker so that the city rows written on this first visit can be
        // counted.
        Phone phone = Nearby.main().tap("ll_nb").tap("linearLayout").waitFor(1500).back();
        assertEquals(337, cities());
        // With the flag cleared, the next visit goes through the insert path again, and the count
        // must stay at 337 so rows are not doubled.
        SpUtil.clearLoginInfo(phone.top());   // a logout clears the "isFirstInsert" flag too
        phone.tap("linearLayout").waitFor(1500);
        assertEquals(337, cities());
        assertEquals(339, ((ListView) phone.find("listview_all_city")).getAdapter().getCount());
    }

    @Test
    public void aFixBeforeTheKeptListIsReadIsShownOnALaterLaunch() {
        Phone phone = Nearby.main().tap("ll_nb").tap("linearLayout").waitFor(1500).back();
        // This is set only after the first visit has already stored the city list, so it affects
        // the visit that reads the kept list.
        System.setProperty("location.delayMs", "0");
        try {
            phone.tap("linearLayout").waitFor(1500);
            assertEquals("杭州市", text(phone, "tv_located_city"));
        } finally {
            System.clearProperty("location.delayMs");
        }
    }

    /**
     * Counts rows through a new MSQLiteOpenHelper on the test application, so it sees what the
     * picker stored rather than what its adapter shows; the cursor is closed before returning.
     */
    private static int cities() {
        Cursor c = new MSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from city", new String[]{});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
