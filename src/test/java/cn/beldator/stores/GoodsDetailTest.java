/*
 * Exercises a store's goods page. It checks that a spec must be chosen before adding to the store
 * cart or buying, that a guest is sent to log in on the way, and that the app follows the server
 * when the session is gone. cart() reads the stub backend's "offlineCarts" rows for memberId 1 and
 * keeps only store csId 2. It formats each kept row as "skuId count" and joins them.
 */
package cn.beldator.stores;

import static cn.beldator.stores.Nearby.extra;
import static cn.beldator.stores.Nearby.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.beldator.Member;
import cn.beldator.activity.GoodsDetailActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.OffLineDirectBuyActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class GoodsDetailTest {

    @Test
    public void theChosenSpecGoesToTheStoreCartAndToBuyingWithItsOwnUnitAndPrice() {
        Phone phone = Nearby.shop(Member.login("test01").waitFor(1500), "火锅").item("goods_list", 1);
        // The quantity is raised to 2 before add_cart, and confirming without a spec must be
        // refused with the prompt to pick one.
        phone.tap("product_num_add").tap("add_cart").tap("btn_sure");
        assertEquals("请选择产品规格", phone.toast());
        // Picking spec 1 changes the shown price to 22.0, the same price later handed to buying.
        phone.item("gridView", 1);
        assertEquals("22.0", text(phone, "tv_money"));
        phone.tap("btn_sure");
        assertEquals("添加购物车成功", phone.toast());
        // One row results: sku 8007 with the count of 2 chosen before the spec.
        assertEquals("8007 2", cart(phone));

        // Buying repeats the spec choice, and the intent extras must carry that spec's sku id,
        // unit, price and count rather than the goods defaults.
        phone.tap("product_operation").item("gridView", 1).tap("btn_sure");
        assertEquals(OffLineDirectBuyActivity.class, phone.top().getClass());
        assertEquals("8007 半份 22.0 2 鲜毛肚", extra(phone, "ongId") + " " + extra(phone, "unit") + " "
                + extra(phone, "price") + " " + extra(phone, "count") + " " + extra(phone, "name"));
    }

    @Test
    public void aGuestLogsInOnTheWayAndASecondAddCountsOnTheSameRow() {
        // Without a login, add_cart must open LoginActivity. A successful login must return to the
        // same goods page.
        Phone phone = Nearby.shop(Nearby.main(), "火锅").item("goods_list", 0).tap("add_cart");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.type("edt_account", "test01").type("edt_password", "123456").tap("btn_login");
        assertEquals(GoodsDetailActivity.class, phone.top().getClass());
        phone.tap("add_cart");
        assertEquals("添加购物车成功", phone.toast());
        // A second add of the same goods raises the count on the existing row to 2 instead of
        // adding a row, so cart() yields only "8005 2".
        phone.tap("add_cart");
        assertEquals("8005 2", cart(phone));
    }

    @Test
    public void theCartSaysWhatTheServerSays() {
        Phone phone = Nearby.shop(Member.login("test01").waitFor(1500), "火锅").item("goods_list", 0);
        // Resetting the stub backend drops the server side of the login while the app still holds
        // it. The add must show the server's login prompt and write no cart row.
        phone.backend.reset();   // the session ends on the server
        phone.tap("add_cart");
        assertEquals("请先登录", phone.toast());
        assertTrue(cart(phone).isEmpty());
    }

    /** "skuId count" of member 1's store cart rows of store 2. */
    private static String cart(Phone phone) {
        StringBuilder b = new StringBuilder();
        List<Map<String, Object>> rows = phone.backend.store().where("offlineCarts", "memberId", 1);
        for (Map<String, Object> row : rows) {
            // Rows of other stores are skipped, and the result is "" when store 2 has no rows,
            // which the third test checks with isEmpty().
            if (Store.str(row.get("csId")).equals("2")) b.append(Store.str(row.get("skuId"))).append(' ').append(Store.str(row.get("count")));
        }
        return b.toString();
    }
}
