/*
 * Opens the member's money records, a ViewPager of four fragment tabs, and checks the rows each
 * tab's pull list holds. pull() finds a tab's list through the fragment class among the support
 * fragment manager's fragments. rows() counts records without the list's header wrapping. row()
 * renders one record through the adapter and joins the texts of the given views.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.R;
import cn.beldator.fragment.myfoundfragments.AccountFragment;
import cn.beldator.fragment.myfoundfragments.RechargeFragment;
import cn.beldator.fragment.myfoundfragments.TicketFragment;
import cn.beldator.fragment.myfoundfragments.WithdrawalFragment;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class MoneyRecordsTest {

    @Test
    public void theFourTabsPageThroughTheMembersRecords() {
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdzijin");
        PullToRefreshListView account = pull(phone, AccountFragment.class);
        assertEquals(10, rows(account));
        assertEquals("买家付款", row(account, 0, R.id.type));
        // A pull-up loads a second page, so 10 rows become 14, and the refreshing state must have
        // ended.
        phone.pull("pull_list", false);
        assertEquals(14, rows(account));
        assertFalse(account.isRefreshing());
        // A pull-down reloads from the first page and replaces the rows instead of adding to them,
        // so the count falls back to 10.
        phone.pull("pull_list", true);
        assertEquals(10, rows(account));
        assertFalse(account.isRefreshing());

        // Each tab switch is followed by a fresh pull() lookup, since every tab has its own
        // fragment and list.
        phone.item("viewPager", 1);
        assertEquals(10, rows(pull(phone, TicketFragment.class)));
        phone.item("viewPager", 2);
        assertEquals(3, rows(pull(phone, RechargeFragment.class)));
        assertEquals("充值中", row(pull(phone, RechargeFragment.class), 0, R.id.text2));
        phone.item("viewPager", 3);
        assertEquals(2, rows(pull(phone, WithdrawalFragment.class)));
        assertEquals("招商银行 50.00 申请", row(pull(phone, WithdrawalFragment.class), 0, R.id.text1, R.id.text4, R.id.text2));
    }

    static PullToRefreshListView pull(Phone phone, Class<? extends Fragment> tab) {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return (PullToRefreshListView) f.getView().findViewById(R.id.pull_list);
        }
        // Thrown when none of the manager's fragments is of the given class.
        throw new IllegalStateException("no " + tab.getSimpleName());
    }

    static int rows(PullToRefreshListView pull) {
        ListAdapter a = pull.getRefreshableView().getAdapter();
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter. Counting
        // the wrapped adapter leaves those rows out, so 10 means ten records.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** The texts of row n's views, space-separated. */
    static String row(PullToRefreshListView pull, int n, int... ids) {
        ListView list = pull.getRefreshableView();
        ListAdapter a = list.getAdapter();
        // n is shifted by the header count so that row 0 is the first record; with one header, for
        // example, n 0 asks for position 1. A null convertView makes the adapter build a fresh
        // row.
        View v = a.getView(n + list.getHeaderViewsCount(), null, list);
        StringBuilder b = new StringBuilder();
        // The texts are joined in the order of ids, so that order fixes the word order of the
        // expected string.
        for (int id : ids) b.append(b.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        return b.toString();
    }
}
