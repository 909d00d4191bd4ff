// Stand-in for the app's backend: the routes of nearby stores and offline goods: the city list,
// store categories, stores by distance, by category and by name, a store's page, its offline goods
// with their SKUs, and adding an offline goods SKU to the member's store cart.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class StoreRoutes {
    static void register(Backend b) {
        final Store store = b.store();

        // data: {cityId: name} of every city.
        b.route("/api/location/cityList", req -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            for (Map<String, Object> c : store.table("cities")) {
                data.put(Store.str(c.get("cityId")), c.get("name"));
            }
            return Json.ok(data);
        });

        // Nearest first; only the stores of cityId when it is sent (the home page sends none).
        b.route("/api/customStore/orderByDistance", req -> {
            String cityId = req.param("cityId", "");
            return stores(store, req, s -> cityId.isEmpty() || cityId.equals(Store.str(s.get("cityId"))));
        });

        b.route("/api/customStore/firstCateList", req -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : categories(store, "0")) {
                list.add(Json.of("cscId", c.get("cscId"), "name", c.get("name"), "icon", c.get("icon")));
            }
            return Json.ok().with("list", list);
        });

        b.route("/api/customStore/secondCateList", req -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : categories(store, req.param("parentId", ""))) {
                list.add(Json.of("scsId", c.get("cscId"), "name", c.get("name"), "icon", c.get("icon")));
            }
            return Json.ok().with("list", list);
        });

        // cscId is a level-2 category (the stores' scsId) or a level-1 one (their cscId).
        b.route("/api/customStore/thirdCateList", req -> {
            String id = req.param("cscId", "");
            Map<String, Object> c = store.find("storeCategories", "cscId", id);
            String key = c != null && Store.longOf(c.get("parentId")) == 0 ? "cscId" : "scsId";
            return stores(store, req, s -> id.equals(Store.str(s.get(key))));
        });

        // Stores whose name holds storeName (all of them for an empty one), nearest first.
        b.route("/api/customStore/searchStore", req -> {
            String name = req.param("storeName", "").trim();
            return stores(store, req, s -> Store.str(s.get("name")).contains(name));
        });

        b.route("/api/customStore/detail", req -> {
            Map<String, Object> s = store.find("stores", "csId", req.param("csId", ""));
            if (s == null) return Json.fail("101", "店铺不存在");
            return Json.ok(s);
        });

        // The store's goods on sale, all of them.
        b.route("/api/offlineGoods/list", req -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : store.where("offlineGoods", "csId", req.param("csId", ""))) {
                if (Store.longOf(g.get("offgStatus")) == 1) list.add(g);
            }
            return Json.ok().with("list", list);
        });

        // list[0]: the goods with its SKUs (GoodsDetailActivity reads list[0] without a check).
        b.route("/api/offlineGoods/detail", req -> {
            Map<String, Object> g = store.find("offlineGoods", "offgId", req.param("ogId", ""));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            if (g == null) return Json.fail("101", "商品不存在").with("list", list);
            Map<String, Object> row = new LinkedHashMap<String, Object>(g);
            row.put("name", g.get("offgName"));
            row.put("pic", g.get("offgPic"));
            row.put("logo", g.get("offgLogo"));
            row.put("salePrice", g.get("offgSalePrice"));
            row.put("sku", skus(store, g.get("offgId")));
            list.add(row);
            return Json.ok().with("list", list);
        });

        b.route("/api/specValue/list", req ->
                Json.ok().with("specValue", skus(store, req.param("ogId", ""))));

        // One row a member and SKU: adding the same SKU again adds to its count.
        b.route("/api/offlineShoppingCart/addToCart", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> sku = store.find("offlineSkus", "skuId", req.param("skuId", ""));
            if (sku == null) return Json.fail("101", "商品不存在");
            long count = Store.longOf(req.param("count"));
            if (count < 1) return Json.fail("101", "请选择数量");
            Map<String, Object> g = store.find("offlineGoods", "offgId", sku.get("offgId"));
            Map<String, Object> cart = null;
            for (Map<String, Object> c : store.where("offlineCarts", "memberId", m.get("cmId"))) {
                if (Store.str(c.get("skuId")).equals(Store.str(sku.get("skuId")))) cart = c;
            }
            long total = count + (cart == null ? 0 : Store.longOf(cart.get("count")));
            if (total > Store.longOf(sku.get("store"))) return Json.fail("101", "库存不足");
            if (cart != null) {
                cart.put("count", total);
                return Json.ok();
            }
            store.insert("offlineCarts", "tscId", Json.of("memberId", m.get("cmId"), "skuId", sku.get("skuId"),
                    "offgId", sku.get("offgId"), "csId", g.get("csId"), "count", count,
                    "addTime", System.currentTimeMillis()));
            return Json.ok();
        });
    }

    /** The open stores that pass, nearest to (lat, lng) first, each with its distance; one page. */
    private static Json stores(Store store, Req req, Predicate<Map<String, Object>> pass) {
        double lat = Store.doubleOf(req.param("lat")), lng = Store.doubleOf(req.param("lng"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : store.table("stores")) {
            if (Store.longOf(s.get("status")) != 1 || !pass.test(s)) continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>(s);
            row.put("distance", String.valueOf(Math.round(metres(lat, lng,
                    Store.doubleOf(s.get("lat")), Store.doubleOf(s.get("lng"))) * 10)));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong(r -> Long.parseLong((String) r.get("distance"))));
        return Json.ok().with("list", Store.page(rows, req));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The level-1 (parentId "0") or child categories of parentId, in sort order. */
    private static List<Map<String, Object>> categories(Store store, String parentId) {
        List<Map<String, Object>> rows = store.where("storeCategories", "parentId", parentId);
        rows.sort(Comparator.comparingLong(c -> Store.longOf(c.get("sort"))));
        return rows;
    }

    /** {skuId, value, price, store} of the goods' SKUs. */
    private static List<Map<String, Object>> skus(Store store, Object offgId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : store.where("offlineSkus", "offgId", offgId)) {
            list.add(Json.of("skuId", s.get("skuId"), "value", s.get("value"), "price", s.get("price"),
                    "store", s.get("store")));
        }
        return list;
    }
}
