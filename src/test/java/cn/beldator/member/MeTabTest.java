/*
 * Checks the Me tab for a logged-in member and for a guest. The member sees a name and three
 * amounts from the backend, and each entry opens its own screen. A guest sees a zero balance and
 * every entry goes to login. text is shared with the other member tests.
 */
package cn.beldator.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.beldator.Member;
import cn.beldator.activity.AddressActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import cn.beldator.activity.PersonData2Activity;
import cn.beldator.activity.SecurityCenterActivity;
import cn.beldator.activity.SelectBankActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class MeTabTest {

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheMemberAndOpensEachEntry() {
        Phone phone = Member.login("test01").tap("ll_me");
        assertEquals("测试一号", text(phone, "user_name"));
        assertEquals("165.00", text(phone, "text_big"));
        assertEquals("136.49", text(phone, "text_small"));
        assertEquals("993.00", text(phone, "text_balance"));
        // entries and screens pair up by index, and back after each tap returns to the tab.
        String[] entries = {"user_img", "relay_wdyinhangka", "relay_wdshouhuodizhi", "relay_security"};
        Class<?>[] screens = {PersonData2Activity.class, SelectBankActivity.class, AddressActivity.class,
                SecurityCenterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i], phone.tap(entries[i]).top().getClass());
            phone.back();
        }
    }

    @Test
    public void aGuestIsSentToLogin() {
        // These are the same grants as the goods tests' guest entry, without logging in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Phone phone = Phone.open(MainActivity.class, null).tap("ll_me");
        // A guest's balance shows 0.00 rather than staying blank.
        assertEquals("0.00", text(phone, "text_balance"));
        for (String entry : new String[]{"user_img", "relay_wdyinhangka", "relay_wdshouhuodizhi", "relay_security"}) {
            assertEquals(LoginActivity.class, phone.tap(entry).top().getClass());
            phone.back();
        }
    }
}
