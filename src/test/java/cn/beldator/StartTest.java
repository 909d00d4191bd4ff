/*
 * Drives a fresh install's launch: the launch screen hands over to the guide, finishing the guide
 * lands on the main screen, and its tabs are switched in turn, with the Me tab showing a guest.
 */
package cn.beldator;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.GuidActivity;
import cn.beldator.activity.MainActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGuidesThenOpensTheFourTabs() {
        // Three seconds of simulated time let the launch screen move on by itself.
        Phone phone = Phone.launch().waitFor(3000);
        assertEquals(GuidActivity.class, phone.top().getClass());

        phone.item("pager", 2).tap("btn_start").result(-1, null);
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.find("home_serach");
        phone.tap("ll_nb").find("shop_edt_search");
        phone.tap("ll_me");
        assertEquals("未登录", ((TextView) phone.find("user_name")).getText().toString());
        phone.tap("ll_sy").find("home_serach");
    }
}
