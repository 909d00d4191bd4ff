package cn.beldator.commerce;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.beldator.Member;
import cn.beldator.activity.SelectPayActivity;
import stubs.phone.Phone;
import stubs.server.Store;

/** What the commerce tests read and tap: texts, a row's own views, the pay screen, new rows. */
class Screens {

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Taps the view of this id in the row that shows text (the rows of a list repeat their ids). */
    static Phone tapInRow(Phone phone, String text, String id) {
        View shown = withText(phone.top().getWindow().getDecorView(), text);
        int res = shown.getResources().getIdentifier(id, "id", shown.getContext().getPackageName());
        for (View p = shown; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View v = p.findViewById(res);
            if (v != null && v.isShown()) {
                v.performClick();
                return phone.settle();
            }
        }
        throw new IllegalArgumentException("no " + id + " near \"" + text + "\"");
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The pay screen as an order screen opens it for an order. */
    static Phone payScreen(String account, String orderId, String value, String type) {
        return login(account).start(SelectPayActivity.class,
                new Intent().putExtra("ogoId", orderId).putExtra("value", value).putExtra("type", type));
    }

    /** Balance payment: the pay password on the pad of the pay screen. */
    static Phone payByBalance(Phone phone, String password) {
        phone.tap("pay_yue");
        for (char c : password.toCharArray()) phone.tapText(String.valueOf(c));
        return phone;
    }

    private static final String[] KEYS = {"onlineOrders", "onoId", "offlineOrders", "ogoId", "directOrders", "doId",
            "payments", "payId", "rechargeRecords", "rmrId", "ticketRecords", "rmtId"};
    private static final Map<String, Long> last = new HashMap<>();

    /** A member logged in; the rows that are there now are not new (newRows). */
    static Phone login(String account) {
        Phone phone = Member.login(account);
        for (int i = 0; i < KEYS.length; i += 2) last.put(KEYS[i], phone.backend.store().nextId(KEYS[i], KEYS[i + 1]) - 1);
        return phone;
    }

    /** Rows of a table made since login (one of KEYS). */
    static List<Map<String, Object>> newRows(Phone phone, String table) {
        String idKey = KEYS[java.util.Arrays.asList(KEYS).indexOf(table) + 1];
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : phone.backend.store().table(table)) {
            if (Store.longOf(r.get(idKey)) > last.get(table)) rows.add(r);
        }
        return rows;
    }

    static Map<String, Object> member(Phone phone, int cmId) {
        return phone.backend.store().find("members", "cmId", cmId);
    }

    static double number(Map<String, Object> row, String key) {
        return Store.doubleOf(row.get(key));
    }
}
