/*
 * Follows a guest through a store page reached by searching for "火锅". The page must show the
 * address, the phone and two goods, the second priced ¥ 38.00. Paying requires a login first and
 * then lands on DirectBuyActivity for store csId 2. Going back, the second goods opens with the
 * price its grid cell showed.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static cn.beldator.stores.Nearby.text;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.activity.DirectBuyActivity;
import cn.beldator.activity.GoodsDetailActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.ShopDetailActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class StoreDetailTest {

    @Test
    public void aStorePageShowsTheStoreAndItsGoodsAndLeadsToGoodsAndPaying() {
        Phone phone = Nearby.shop(Nearby.main(), "火锅");
        assertEquals("地址：西湖区文三路88号", text(phone, "tv_store_address"));
        assertEquals("电话：0571-87000002", text(phone, "tv_store_phone"));
        assertEquals(2, ((GridView) phone.find("goods_list")).getAdapter().getCount());
        // getChildAt(1) reads the laid-out second cell, so the price is checked as displayed, with
        // the currency sign and two decimals.
        assertEquals("¥ 38.00", ((android.widget.TextView) ((GridView) phone.find("goods_list")).getChildAt(1)
                .findViewById(cn.beldator.R.id.price)).getText().toString());

        phone.tap("btn_pay");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.type("edt_account", "test01").type("edt_password", "123456").tap("btn_login");
        // After login the app must return to the store page rather than the main screen, so a
        // second tap on pay goes through.
        assertEquals(ShopDetailActivity.class, phone.top().getClass());
        phone.tap("btn_pay");
        assertEquals(DirectBuyActivity.class, phone.top().getClass());
        assertEquals("2", extra(phone, "csId"));
        assertEquals("蜀香火锅(文三路店)", text(phone, "direct_shop_name"));

        // back() from paying returns to the store page. Goods row 1 must open offgId 3005 at the
        // same ¥ 38.00 as its grid cell.
        phone.back().item("goods_list", 1);
        assertEquals(GoodsDetailActivity.class, phone.top().getClass());
        assertEquals("3005", extra(phone, "offgId"));
        assertEquals("¥ 38.00", text(phone, "goods_price"));
    }
}
