/*
 * Drives the shipping-address screens for logged-in members: adding, editing and deleting through
 * the list, and the form checks that stop a bad entry. region taps through the three-level picker
 * by visible names. address reads the stored row by its street text, so tests can check the ids
 * and default flags that the screen does not show.
 */
package cn.beldator.member;

import static cn.beldator.member.MeTabTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import cn.beldator.Member;
import cn.beldator.activity.SelectCityActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class AddressTest {

    static Phone region(Phone phone, String province, String city, String county) {
        return phone.tap("tv_select_provice").tapText(province).tapText(city).tapText(county);
    }

    static Map<String, Object> address(Phone phone, String street) {
        return phone.backend.store().find("addresses", "caAddress", street);
    }

    @Test
    public void anAddressIsAddedEditedAndDeletedAndTheListFollows() {
        // The member starts with two addresses, and the new one makes three.
        Phone phone = Member.login("test01").tap("ll_me").tap("relay_wdshouhuodizhi").tap("text_menu").type("et_name", "张三");
        region(phone, "浙江省", "杭州市", "滨江区").type("et_phone_number", "13900001111").type("et_number", "310051")
                .type("et_address", "江南大道1号").tap("img_moren").tap("btn_ok");
        assertEquals("添加地址成功", phone.toast());
        assertEquals(3, ((ListView) phone.find("list_view")).getCount());
        assertEquals("浙江省 杭州市 滨江区 江南大道1号", text(phone, "tv_address"));
        assertEquals(930L, address(phone, "江南大道1号").get("caCountyId"));
        assertEquals(0L, address(phone, "文三路100号1幢101室").get("caDefault"));

        // Item 0 is the new default address. img_moreng on the edit form clears its flag, after
        // which the first row shows the other address.
        region(phone.item("list_view", 0), "浙江省", "宁波市", "鄞州区").tap("img_moreng").tap("btn_ok");
        assertEquals("修改成功", phone.toast());
        assertEquals("浙江省 杭州市 西湖区 文三路100号1幢101室", text(phone, "tv_address"));
        assertEquals(3005L, address(phone, "江南大道1号").get("caCountyId"));
        assertEquals(0L, address(phone, "江南大道1号").get("caDefault"));

        // Deleting from the third row's edit screen leaves two rows.
        phone.item("list_view", 2).tap("text_menu").tap("tv_yes");
        assertEquals("删除地址成功", phone.toast());
        assertEquals(2, ((ListView) phone.find("list_view")).getCount());
    }

    @Test
    public void theFormIsCheckedBeforeSending() {
        // An empty form stops at the name check.
        Phone phone = Member.login("test02").tap("ll_me").tap("relay_wdshouhuodizhi").tap("text_menu").tap("btn_ok");
        assertEquals("请输入姓名", phone.toast());
        phone.type("et_name", "李四").tap("tv_select_provice").tapText("浙江省").tapText("杭州市").tap("img_title");
        assertEquals(SelectCityActivity.class, phone.top().getClass()); // the county picker's arrow
        phone.tap("img_title").tap("img_title");
        // A five-digit postcode is refused, so the member keeps a single address.
        region(phone, "浙江省", "杭州市", "西湖区").type("et_phone_number", "13900002222").type("et_number", "31001")
                .type("et_address", "湖滨路1号").tap("btn_ok");
        assertEquals("邮政编码格式错误", phone.toast());
        assertEquals(1, phone.backend.store().where("addresses", "memberId", 2L).size());
    }
}
