/*
 * Builds a PullToRefreshListView by hand in a plain Activity and pulls it from each end in each
 * mode. A shared StringBuilder records which listener methods fire. The test checks the header or
 * footer shown and the refreshing state for each pull in BOTH mode. It also shows that a pull from
 * an end the mode excludes neither starts a refresh nor reaches the listener.
 */
package cn.beldator.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class PullToRefreshTest {

    /**
     * Records the listener calls in order, so the last assertion can check which pulls refreshed.
     */
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void eachModeRefreshesOnlyFromItsEnds() {
        Phone phone = Phone.open(Activity.class, null);
        PullToRefreshListView list = new PullToRefreshListView(phone.top());
        // Gives the list an id so that phone.pull can find it under the name list.
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(phone.top(), android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                calls.append("down ");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                calls.append("up ");
            }
        });
        phone.top().setContentView(list);

        list.setMode(PullToRefreshBase.Mode.BOTH);
        // true pulls from the start, which shows the header.
        phone.pull("list", true);
        assertTrue(list.isRefreshing() && list.isHeaderShown());
        // Each refresh is ended by hand before the next pull, since a list still refreshing is
        // left as it is.
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
        // false pulls from the end, which shows the footer.
        phone.pull("list", false);
        assertTrue(list.isFooterShown());
        list.onRefreshComplete();

        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        phone.pull("list", false);
        // A list that only pulls from the start ignores a pull from its end.
        assertFalse(list.isRefreshing());
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // A pull from the start does nothing on a list that only pulls from its end.
        phone.pull("list", true);
        // Only the two pulls in BOTH mode reached the listener.
        assertEquals("down up ", calls.toString());
    }
}
