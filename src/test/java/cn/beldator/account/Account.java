package cn.beldator.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.beldator.activity.MainActivity;
import cn.beldator.utils.SpUtil;
import stubs.phone.Phone;
import stubs.server.Session;
import stubs.server.Sms;

/** The account screens' way in, and what a user reads off them: the picture code shown, the SMS code sent. */
class Account {

    /** A guest on the Me tab taps the head picture: the login screen. */
    static Phone loginScreen() {
        grant();
        return Phone.open(MainActivity.class, null).tap("ll_me").tap("user_img");
    }

    /** The location permissions the main screen asks for, granted before it opens. */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Taps the code button, types the picture code shown into the dialog and confirms; the SMS code of mobile. */
    static String sms(Phone phone, String button, String mobile) {
        String before = Sms.last(mobile);
        phone.tap(button).type("et_code", picture(phone)).tap("btn_sure");
        String code = Sms.last(mobile);
        return code == null || code.equals(before) ? null : code;
    }

    static String picture(Phone phone) {
        for (Session s : phone.backend.sessions()) {
            if (s.get("gcode") != null) return s.get("gcode").toString();
        }
        throw new IllegalStateException("no picture code is shown");
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    static boolean shown(Phone phone, String id) {
        try {
            phone.find(id);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The member a session of the backend is logged in as, or null. */
    static Long loggedIn(Phone phone) {
        for (Session s : phone.backend.sessions()) {
            if (s.memberId != null) return s.memberId;
        }
        return null;
    }

    static String pref(String key) {
        return SpUtil.getString(app(), key);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
