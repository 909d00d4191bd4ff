package cn.beldator.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.MainActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class LoginTest {

    @Test
    public void aMemberLogsInAndTheMeTabShowsThem() {
        Phone phone = Member.login("test01");
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.tap("ll_me");
        assertEquals("测试一号", ((TextView) phone.find("user_name")).getText().toString());
    }
}
