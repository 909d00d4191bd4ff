// Stand-in for the app's backend: the routes of home and online goods: ads, news, title pictures,
// goods categories, goods lists and detail, brands, reviews, favourites (goods and stores) and
// adding to the online cart.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

class GoodsRoutes {
    static void register(Backend b) {
        final Store store = b.store();

        // Home carousel: the ads of a module in tacSort order.
        b.route("/api/advitiseContent", req ->
                Json.ok(sorted(store.where("ads", "moduleType", req.param("moduleType", "1")), "tacSort", false)));

        // Headlines, newest first.
        b.route("/api/quickPager", req -> Json.ok(Store.page(sorted(store.table("news"), "addDate", true), req)));

        // An ad of link type 0 opens http://.../news/{newsId}.html in a web view.
        b.prefix("/news/", req -> {
            Map<String, Object> news = store.find("news", "newsId", req.tail.replace(".html", ""));
            if (news == null) return null;
            return "<html><head><meta charset=\"utf-8\"><title>" + news.get("title") + "</title></head><body><h3>"
                    + news.get("title") + "</h3>" + news.get("contentWeb") + "</body></html>";
        });

        // Banner pictures of the category tabs (read by index).
        b.route("/api/titleCategory", req -> Json.ok(sorted(store.table("titleCategories"), "tcSort", false)));

        b.route("/api/onlineGoodsCategory/firstCategory", req ->
                Json.ok(sorted(store.where("onlineCategories", "ongcParentId", 0), "ongcSort", false)));
        b.route("/api/onlineGoodsCategory/secondCategory", req ->
                Json.ok(sorted(store.where("onlineCategories", "ongcParentId", req.param("fistCategoryId")), "ongcSort", false)));
        b.route("/api/onlineGoodsCategory/thirdCategory", req ->
                Json.ok(sorted(store.where("onlineCategories", "ongcParentId", req.param("secondCategoryId")), "ongcSort", false)));

        // categoryType 1, 2, 3: goods of that first, second or third level category.
        b.route("/api/onlineGoods/orderByCategory", req -> {
            String key = "3".equals(req.param("categoryType")) ? "ongcId"
                    : "2".equals(req.param("categoryType")) ? "ongcSecondId" : "ongcFirstId";
            String id = req.param("categoryId");
            return Json.ok(Store.page(goods(store, g -> Store.same(g.get(key), id), "ongId", false), req));
        });

        b.route("/api/onlineGoods/orderHotTime", req ->
                Json.ok(Store.page(goods(store, g -> true, "ongSales", true), req)));

        // A third level category's goods: orderWay 1 default, 2 price up, 3 price down, 4 newest, 5 sales.
        b.route("/api/onlineGoods/oderByDifferentWay", req -> {
            String id = req.param("categoryId");
            String way = req.param("orderWay", "1");
            String key = "2".equals(way) || "3".equals(way) ? "ongSalePrice" : "4".equals(way) ? "ongAddtime"
                    : "5".equals(way) ? "ongSales" : "ongId";
            boolean down = "3".equals(way) || "4".equals(way) || "5".equals(way);
            return Json.ok(Store.page(goods(store, g -> Store.same(g.get("ongcId"), id), key, down), req));
        });

        b.route("/api/onlineGoods/orderByBrand", req -> {
            String id = req.param("brandId");
            return Json.ok(Store.page(goods(store, g -> Store.same(g.get("ongBrandId"), id), "ongId", false), req));
        });

        // Goods whose name holds every word of the keywords.
        b.route("/api/onlineGoods/orderByKeywords", req -> {
            String[] words = req.param("keywords", "").trim().split("\\s+");
            return Json.ok(Store.page(goods(store, g -> {
                for (String w : words) {
                    if (!Store.str(g.get("ongName")).contains(w)) return false;
                }
                return true;
            }, "ongSales", true), req));
        });

        // youwant 1: the goods row; 2: the row with its SKUs as ongGoodsSkus.
        b.route("/api/onlineGoods/showGoodsDetail", req -> {
            Map<String, Object> g = store.find("onlineGoods", "ongId", req.param("goodId"));
            if (g == null || Store.intOf(g.get("ongStatus")) != 1) return Json.fail("101", "商品不存在或已下架");
            Json data = new Json();
            data.putAll(g);
            if ("2".equals(req.param("youwant"))) {
                data.put("ongGoodsSkus", sorted(store.where("onlineSkus", "ongId", g.get("ongId")), "skuid", false));
            }
            return Json.ok(data);
        });

        b.route("/api/BrandOrderByDefault", req -> Json.ok(Store.page(sorted(store.table("brands"), "onbSort", false), req)));

        // Reviews of a goods, newest first, with the reviewer's name and avatar.
        b.route("/api/OnlineEvaluate/displayEvaluate", req -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> e : Store.page(sorted(store.where("evaluates", "ongId", req.param("onlineGoodsId")),
                    "onoeAddTime", true), req)) {
                Map<String, Object> m = store.find("members", "cmId", e.get("memberId"));
                Json row = new Json();
                row.putAll(e);
                row.put("cmName", m == null ? "" : Store.str(m.get("cmName")));
                row.put("cmAvatar", m == null || m.get("cmAvatar") == null ? "" : Store.str(m.get("cmAvatar")));
                row.put("onoeAddTime", f.format(new Date(Store.longOf(e.get("onoeAddTime")))));
                out.add(row);
            }
            return Json.ok(out);
        });

        // Favourites: collectType 1 online goods, 2 offline goods, 3 store; collectId the goods or store id.
        b.route("/api/customCollect/findIfCollect", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            return Json.ok(collect(store, m, req.param("collectType"), req.param("collectId")) == null ? "0" : "1");
        });

        b.route("/api/customCollect/addCollect", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            String type = req.param("collectType");
            String id = req.param("id");
            if (target(store, type, id) == null) return Json.fail("101", "收藏的对象不存在");
            if (collect(store, m, type, id) != null) return Json.fail("101", "已经收藏过了");
            store.insert("collects", Json.of("memberId", m.get("cmId"), "collectType", Store.longOf(type),
                    "collectId", Store.longOf(id), "addTime", System.currentTimeMillis()));
            return Json.fail("100", "收藏成功");
        });

        b.route("/api/customCollect/delCollect", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> c = collect(store, m, req.param("type"), req.param("collectId"));
            if (c == null) return Json.fail("101", "尚未收藏");
            store.table("collects").remove(c);
            return Json.fail("100", "已取消收藏");
        });

        // A member's favourites of one type, newest first: stores as {collectId, name, address, logo},
        // goods as {collectId, name, logo, price}.
        b.route("/api/customCollect/listCollect", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("list", new ArrayList<Object>());
            String type = req.param("type", "3");
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : store.where("collects", "memberId", m.get("cmId"))) {
                if (Store.same(c.get("collectType"), type)) mine.add(c);
            }
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> c : Store.page(sorted(mine, "addTime", true), req)) {
                Map<String, Object> t = target(store, type, c.get("collectId"));
                if (t == null) continue;
                Json row = Json.of("collectId", c.get("collectId"), "collectType", c.get("collectType"), "addTime", c.get("addTime"));
                if ("3".equals(type)) {
                    row.with("name", t.get("name")).with("address", t.get("address")).with("logo", t.get("logo"));
                } else if ("2".equals(type)) {
                    row.with("name", t.get("offgName")).with("logo", t.get("offgLogo")).with("price", t.get("offgSalePrice"));
                } else {
                    row.with("name", t.get("ongName")).with("logo", t.get("ongLogo")).with("price", t.get("ongSalePrice"));
                }
                out.add(row);
            }
            return Json.ok().with("list", out);
        });

        // One SKU into the member's online cart; the same SKU again adds to its quantity.
        b.route("/api/onlinecart/addgoods", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> sku = store.find("onlineSkus", "skuid", req.param("skuId"));
            if (sku == null) return Json.fail("101", "请选择商品规格");
            int quantity = Store.intOf(req.param("quantity"));
            if (quantity < 1) return Json.fail("101", "购买数量有误");
            Map<String, Object> row = null;
            for (Map<String, Object> c : store.where("onlineCarts", "memberId", m.get("cmId"))) {
                if (Store.same(c.get("skuId"), sku.get("skuid"))) row = c;
            }
            int total = quantity + (row == null ? 0 : Store.intOf(row.get("quantity")));
            if (total > Store.intOf(sku.get("skuStore"))) return Json.fail("101", "库存不足");
            if (row == null) {
                store.insert("onlineCarts", "cartId", Json.of("memberId", m.get("cmId"), "skuId", sku.get("skuid"),
                        "ongId", sku.get("ongId"), "quantity", (long) total, "addTime", System.currentTimeMillis()));
            } else {
                row.put("quantity", (long) total);
                row.put("addTime", System.currentTimeMillis());
            }
            return Json.fail("100", "加入购物车成功");
        });
    }

    /** The goods on sale that pass the test, by key (down: largest first), ongId breaking ties. */
    private static List<Map<String, Object>> goods(Store store, Predicate<Map<String, Object>> test, String key, boolean down) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : sorted(store.table("onlineGoods"), "ongId", false)) {
            if (Store.intOf(g.get("ongStatus")) == 1 && test.test(g)) rows.add(g);
        }
        return sorted(rows, key, down);
    }

    /** A copy of rows in numeric order of key (stable). */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String key, boolean down) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(r -> Store.doubleOf(r.get(key)));
        out.sort(down ? by.reversed() : by);
        return out;
    }

    /** The member's favourite of this type and id, or null. */
    private static Map<String, Object> collect(Store store, Map<String, Object> member, Object type, Object id) {
        for (Map<String, Object> c : store.where("collects", "memberId", member.get("cmId"))) {
            if (Store.same(c.get("collectType"), type) && Store.same(c.get("collectId"), id)) return c;
        }
        return null;
    }

    /** The goods or store a favourite of this type points at, or null. */
    private static Map<String, Object> target(Store store, Object type, Object id) {
        String t = Store.str(type);
        return "1".equals(t) ? store.find("onlineGoods", "ongId", id) : "2".equals(t) ? store.find("offlineGoods", "offgId", id)
                : "3".equals(t) ? store.find("stores", "csId", id) : null;
    }
}
