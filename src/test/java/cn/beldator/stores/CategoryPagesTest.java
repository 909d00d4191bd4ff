/*
 * Checks the nearby category pages reached from the main screen: business, play and eat.
 * Nearby.ids reads the store ids in list_Near as a comma-joined string, and Nearby.extra reads an
 * extra from the intent of the top screen. The tests show that choosing a category lists only its
 * stores, that a pull down reloads that same category without repeating rows, and that tapping a
 * store opens its detail page. A helper lays out one frame right after a tap to show that the old
 * rows are gone before the new stores arrive.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static cn.beldator.stores.Nearby.ids;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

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
        // A pull down reloads the chosen category, and its store is still listed only once.
        phone.pull("pull_Refresh", true);
        assertEquals("9", ids(phone, "list_Near"));
        phone.item("list_Near", 0);
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        // The tapped store's id reaches the detail screen as the csId extra.
        assertEquals("9", extra(phone, "csId"));
    }

    @Test
    public void thePlayAndEatPagesReloadTheirChosenCategory() {
        Phone phone = Nearby.main().tap("ll_nb").tap("relay_wanle");
        assertEquals("6", ids(phone, "list_Near"));
        // The pull reloads KTV, the chosen category, rather than the category the page opened on.
        phone.tapText("KTV").pull("pull_Refresh", true);
        assertEquals("5", ids(phone, "list_Near"));
        phone.tap("relay_chihe");
        // The eat page lists three stores, ids 11, 1 and 10, before any category is chosen.
        assertEquals("11,1,10", ids(phone, "list_Near"));
        phone.tapText("饮品甜点").pull("pull_Refresh", true);
        assertEquals("3,13", ids(phone, "list_Near"));
    }

    @Test
    public void aTappedCategoryTakesTheOldStoresOutOfTheListBeforeItsOwnArrive() {
        Phone phone = Nearby.main().tap("ll_nb").tap("relay_chihe");
        // Category 3 of the eat page holds stores 3 and 13, which appear only after settle.
        assertEquals(0, rowsInAFrameBeforeTheStores(phone, 3));
        assertEquals("3,13", ids(phone.settle(), "list_Near"));
        phone.tap("relay_wanle");
        assertEquals(0, rowsInAFrameBeforeTheStores(phone, 0));
        assertEquals("5", ids(phone.settle(), "list_Near"));
        phone.tap("relay_shanglv");
        assertEquals(0, rowsInAFrameBeforeTheStores(phone, 1));
        assertEquals("9", ids(phone.settle(), "list_Near"));
    }

    /** Taps category n of the page's grid; the store rows that the next frame shows, before the stores arrive. */
    private static int rowsInAFrameBeforeTheStores(Phone phone, int n) {
        ((GridView) phone.find("neat_gridView")).performItemClick(null, n, n);
        View list = phone.find("list_Near");
        if (list.isLayoutRequested()) { // a frame lays out what asked for it
            // Measures at the list's current size, so the layout shows what the adapter holds
            // right after the click.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        // A count of 0 means the old rows were cleared before the new stores loaded.
        return ((ViewGroup) list).getChildCount();
    }
}
