package cn.beldator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.robolectric.RuntimeEnvironment;

import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import stubs.phone.Phone;

/** Tests' way in: on the main screen, a member logs in on the login screen and comes back. */
public class Member {

    public static Phone login(String account) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return Phone.open(MainActivity.class, null).start(LoginActivity.class, null)
                .type("edt_account", account).type("edt_password", "123456").tap("btn_login");
    }
}
