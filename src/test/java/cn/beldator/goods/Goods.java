package cn.beldator.goods;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import cn.beldator.activity.MainActivity;
import cn.beldator.bean.OnLineGoods;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import stubs.phone.Phone;

/** The goods tests' way in (a guest on the main screen) and what a goods grid lists. */
class Goods {

    static Phone guest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return Phone.open(MainActivity.class, null);
    }

    /** The ongIds of the goods a grid shows, in order. */
    static List<String> ids(Phone phone, String grid) {
        android.view.View found = phone.find(grid);
        AdapterView<?> v = (AdapterView<?>) (found instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) found).getRefreshableView() : found);
        List<String> ids = new ArrayList<>();
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
            ids.add(((OnLineGoods) v.getAdapter().getItem(i)).getOngId());
        }
        return ids;
    }

    static String extra(Phone phone, String name) {
        return phone.top().getIntent().getStringExtra(name);
    }
}
