/*
 * Checks the online-goods cart for member 1. Ticking rows totals them, and count changes reach the
 * store only when the server allows them. Deleting removes the row, and checkout needs both a
 * selection and an address. The last test starts as a guest on the main screen and is sent to log
 * in first.
 */
package cn.beldator.commerce;

import static cn.beldator.commerce.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.beldator.activity.AddressActivity;
import cn.beldator.activity.ConfirmOrderActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MainActivity;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;
import stubs.server.Store;

@RunWith(PhoneRunner.class)
public class OnlineCartTest {

    @Test
    public void theCartChangesCountsDeletesAndTotalsTheSelection() {
        Phone phone = Screens.login("test01").tap("ll_sh");
        Store store = phone.backend.store();
        // The first row holds 2 at 59.00, so it totals 118.00; one more makes 3 and 177.00.
        phone.tap("ck_chose");
        assertEquals("¥ 118.00", text(phone, "tv_gouwuche_sum"));
        phone.tap("iv_gouwuche_xiugai");
        assertEquals("2", text(phone, "product_num"));
        phone.tap("product_num_add");
        assertEquals(3, Store.longOf(store.find("onlineCarts", "cartId", 1).get("quantity")));
        assertEquals("¥ 177.00", text(phone, "tv_gouwuche_sum"));
        // The delete asks for confirmation; afterwards nothing is selected, so the total is 0.00.
        phone.tap("delete").tapText("确定");
        assertNull(store.find("onlineCarts", "cartId", 1));
        assertEquals("¥ 0.00", text(phone, "tv_gouwuche_sum"));
        phone.tap("ck_all").tap("tv_gouwuche_operation");
        assertEquals(ConfirmOrderActivity.class, phone.top().getClass());
    }

    @Test
    public void aCountTheServerRefusesIsNeitherShownNorTotalled() {
        Phone phone = Screens.login("test01").tap("ll_sh");
        // Stock of 2 for sku 5001 makes the server refuse a count of 3, so the count stays at 2
        // and the total at 118.00.
        phone.backend.store().find("onlineSkus", "skuid", 5001).put("skuStore", 2);
        phone.tap("iv_gouwuche_xiugai").tap("product_num_add");
        assertEquals("2", text(phone, "product_num"));
        phone.tap("ck_chose");
        assertEquals("¥ 118.00", text(phone, "tv_gouwuche_sum"));
    }

    @Test
    public void aGuestLogsInFirstAndCheckoutNeedsASelectionAndAnAddress() {
        // Location and phone-state permissions are granted before the main screen opens as a
        // guest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Phone phone = Phone.open(MainActivity.class, null).tap("ll_sh");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.type("edt_account", "test01").type("edt_password", "123456").tap("btn_login").tap("ll_sh");
        phone.tap("tv_gouwuche_operation");
        assertEquals("请选择商品", phone.toast());
        // With member 1's addresses removed, the checkout's confirm dialog leads on to the address
        // screen.
        phone.backend.store().table("addresses").removeIf(a -> Store.longOf(a.get("memberId")) == 1);
        phone.tap("ck_all").tap("tv_gouwuche_operation").tapText("确定");
        assertEquals(AddressActivity.class, phone.top().getClass());
    }
}
