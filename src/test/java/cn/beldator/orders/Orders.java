package cn.beldator.orders;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.beldator.Member;
import cn.beldator.bean.OrderBean1;
import cn.beldator.bean.OrderBean2;
import stubs.phone.Phone;

/** The order tests' way in and what they read off the screens and the backend. */
class Orders {

    /** Member 1 logged in, on the me tab, taps one of its order entries. */
    static Phone open(String entry) {
        return Member.login("test01").tap("ll_me").tap(entry);
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The status of each order listed (order_exlist), as its bean holds it. */
    static List<String> statuses(Phone phone) {
        return statuses(phone, "order_exlist");
    }

    static List<String> statuses(Phone phone, String list) {
        ExpandableListAdapter a = ((ExpandableListView) phone.find(list)).getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getGroupCount(); i++) {
            Object g = a.getGroup(i);
            out.add(g instanceof OrderBean1.DataBean ? ((OrderBean1.DataBean) g).getStatus() : "" + ((OrderBean2.ListBean) g).getStatus());
        }
        return out;
    }

    static Map<String, Object> row(Phone phone, String table, String key, Object id) {
        return phone.backend.store().find(table, key, id);
    }
}
