package cn.beldator.stores;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.beldator.activity.MainActivity;
import cn.beldator.bean.NearCustom;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import stubs.phone.Phone;

/** Tests' way onto the nearby screens, and what they show. */
class Nearby {

    /** The main screen with location allowed, after its fix is stored. */
    static Phone main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return Phone.open(MainActivity.class, null).waitFor(1500);
    }

    /** From the nearby tab, the page of the store found by name. */
    static Phone shop(Phone phone, String name) {
        return phone.tap("ll_nb").type("shop_edt_search", name).enter("shop_edt_search").item("pull_list", 1);
    }

    /** The csIds of the stores a list shows, in order: "8,7,3". */
    static String ids(Phone phone, String id) {
        View v = phone.find(id);
        AdapterView<?> list = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof NearCustom) b.append(b.length() == 0 ? "" : ",").append(((NearCustom) row).getCsId());
        }
        return b.toString();
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    static String extra(Phone phone, String name) {
        return phone.top().getIntent().getStringExtra(name);
    }
}
