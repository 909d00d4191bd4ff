// Stand-in for the app's backend: the routes of orders: the member's online and store orders by
// status, cancelling, deleting, confirming receipt, refunds and reviews of received goods.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class OrderRoutes {
    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        final Store store = b.store();

        // ---- online orders (OrderActivity, OrderFragment, OrderDetailActivity, BackMoneyActivity) ----

        b.route("/api/onlineOrder/findAllOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("data", new ArrayList<Object>());
            return Json.ok(Store.page(online(store, m, 0), req));
        });

        // orderStatus is the list's tab: 1-5 that status, 6 (退货退款) statuses 7-10.
        b.route("/api/onlineOrder/findOrderByStatus", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("data", new ArrayList<Object>());
            return Json.ok(Store.page(online(store, m, Store.intOf(req.param("orderStatus"))), req));
        });

        // Only an unpaid order; the 小年票 it used come back.
        b.route("/api/onlineOrder/cancelOnlineOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "onlineOrders", "onoId", req.param("orderId"), m);
            if (o == null) return no("订单不存在");
            if (Store.intOf(o.get("status")) != 1) return no("该订单不能取消");
            o.put("status", 6L);
            o.put("onoCancelTime", System.currentTimeMillis());
            ticketBack(store, m, 2, Store.doubleOf(o.get("onoDeductionTicket")), o.get("onoId"));
            return Json.ok("订单已取消");
        });

        // Completed, cancelled or refunded orders leave the lists (status 0).
        b.route("/api/onlineOrder/deleteOnlineOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "onlineOrders", "onoId", req.param("orderId"), m);
            if (o == null) return no("订单不存在");
            int status = Store.intOf(o.get("status"));
            if (status != 5 && status != 6 && status != 10) return no("该订单不能删除");
            o.put("status", 0L);
            return Json.ok("删除成功");
        });

        b.route("/api/onlineOrder/confirmReceiveGoods", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "onlineOrders", "onoId", req.param("orderId"), m);
            if (o == null) return no("订单不存在");
            if (Store.intOf(o.get("status")) != 3) return no("该订单不能确认收货");
            o.put("status", 4L);
            o.put("onoReceiveTime", System.currentTimeMillis());
            return Json.ok("已确认收货");
        });

        // A paid order (to ship, shipped or to review) asks for its money back: status 7 until the
        // seller answers; the money comes back when the refund is done.
        b.route("/api/onlineOrder/refundOnlineOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "onlineOrders", "onoId", req.param("orderId"), m);
            if (o == null) return no("订单不存在");
            int status = Store.intOf(o.get("status"));
            if (status < 2 || status > 4) return no("该订单不能申请退款");
            String reason = req.param("reason", "").trim();
            if (reason.isEmpty()) return no("请选择退款原因");
            o.put("refundPrevStatus", (long) status);
            o.put("refundReason", reason);
            o.put("refundDesp", req.param("desp", ""));
            o.put("refundPhotos", req.param("photos", ""));
            o.put("refundTime", System.currentTimeMillis());
            o.put("status", 7L);
            return Json.ok("申请退款成功，请等待卖家处理");
        });

        // The order goes back to the status it had before the refund was asked.
        b.route("/api/onlineOrder/cancelRefund", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "onlineOrders", "onoId", req.param("orderId"), m);
            if (o == null) return no("订单不存在");
            if (Store.intOf(o.get("status")) != 7) return no("该订单没有待处理的退款");
            o.put("status", o.get("refundPrevStatus") != null ? Store.longOf(o.get("refundPrevStatus")) : 2L);
            for (String key : new String[]{"refundReason", "refundDesp", "refundPhotos", "refundTime", "refundPrevStatus"}) {
                o.put(key, null);
            }
            return Json.ok("已取消退款");
        });

        // One review an item of an order to review (status 4); lists are "," joined in item order,
        // pictures ";" between items. When every item is reviewed the order is complete (5).
        b.route("/api/OnlineEvaluate/addOnlineEvaluate", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            String[] ids = req.param("orderdetailId", "").split(",", -1);
            String[] pictures = req.param("pictures", "").split(";", -1);
            String[] contents = req.param("toeContents", "").split(",", -1);
            String[] recommends = req.param("ifRecommends", "").split(",", -1);
            String[] levels = req.param("toeLevels", "").split(",", -1);
            List<Object[]> items = new ArrayList<Object[]>();
            for (int i = 0; i < ids.length; i++) {
                Object[] found = item(store, ids[i].trim(), m);
                if (found == null) return no("订单商品不存在");
                Map<String, Object> o = (Map<String, Object>) found[0];
                Map<String, Object> it = (Map<String, Object>) found[1];
                if (Store.intOf(o.get("status")) != 4 || Store.intOf(it.get("evaluated")) == 1) return no("该商品已评价");
                String content = at(contents, i);
                if (content.trim().isEmpty()) return no("请输入评论");
                int level = Store.intOf(at(levels, i));
                if (level < 1 || level > 5) return no("请为商品评分");
                items.add(new Object[]{o, it, content, level});
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < items.size(); i++) {
                Map<String, Object> o = (Map<String, Object>) items.get(i)[0];
                Map<String, Object> it = (Map<String, Object>) items.get(i)[1];
                store.insert("evaluates", "onoeId", Json.of("ongId", it.get("ongId"), "memberId", m.get("cmId"),
                        "onoId", o.get("onoId"), "orderDetailId", it.get("orderDetailId"), "skuId", it.get("skuId"),
                        "sku", specValues(it.get("sku")), "onoeLevel", (long) (int) items.get(i)[3],
                        "onoeContent", items.get(i)[2], "onoePhoto", at(pictures, i),
                        "ifRecommend", "1".equals(at(recommends, i).trim()) ? 1L : 2L, "onoeAddTime", now));
                it.put("evaluated", 1L);
                boolean all = true;
                for (Object other : (List<?>) o.get("orderItem")) {
                    all &= Store.intOf(((Map<?, ?>) other).get("evaluated")) == 1;
                }
                if (all) {
                    o.put("status", 5L);
                    o.put("onoEvaluateTime", now);
                }
            }
            return Json.ok("评价成功");
        });

        // ---- store orders (Order2Activity, OfflineOrderDetail, BackMoneyActivity) ----

        b.route("/api/offlineOrder/allOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("list", new ArrayList<Object>());
            return Json.ok().with("list", Store.page(offline(store, m, 0), req));
        });

        // status: 1 待付款, 2 待使用, 3 待评价 that status; 7 已完成 statuses 4 and 7; others that status.
        b.route("/api/offlineOrder/orderList", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("list", new ArrayList<Object>());
            return Json.ok().with("list", Store.page(offline(store, m, Store.intOf(req.param("status"))), req));
        });

        // Only an unpaid order; the 大年票 it used come back.
        b.route("/api/offlineOrder/awayOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "offlineOrders", "ogoId", req.param("orderId"), m);
            if (o == null) return no("订单不存在");
            if (Store.intOf(o.get("status")) != 1) return no("该订单不能取消");
            o.put("status", 5L);
            o.put("cancelTime", System.currentTimeMillis());
            ticketBack(store, m, 1, Store.doubleOf(o.get("deductionTicket")), o.get("ogoId"));
            return Json.ok("订单取消成功");
        });

        b.route("/api/offlineOrder/delOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "offlineOrders", "ogoId", req.param("oId"), m);
            if (o == null) return no("订单不存在");
            int status = Store.intOf(o.get("status"));
            if (status != 4 && status != 5 && status != 7) return no("该订单不能删除");
            o.put("status", 0L);
            return Json.ok().with("msg", "删除成功").with("message", "删除成功");
        });

        // A paid, unused order asks for its money back: 6 退款待审核 until the store answers.
        b.route("/api/offlineOrderUntread/addRefund", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> o = mine(store, "offlineOrders", "ogoId", req.param("ogoId"), m);
            if (o == null) return no("订单不存在");
            if (Store.intOf(o.get("status")) != 2) return no("该订单不能申请退款");
            String reason = req.param("reason", "").trim();
            if (reason.isEmpty()) return no("请选择退款原因");
            o.put("refundPrevStatus", 2L);
            o.put("refundReason", reason);
            o.put("refundDesp", req.param("desp", ""));
            o.put("refundPhoto", req.param("photo", ""));
            o.put("refundTime", System.currentTimeMillis());
            o.put("status", 6L);
            return Json.ok("申请退款成功");
        });

        // Direct payments to a store of the given status (the app asks for 2, paid), newest first.
        b.route("/api/orderDirect/orderDirectList", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("list", new ArrayList<Object>());
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : store.where("directOrders", "memberId", m.get("cmId"))) {
                if (req.param("status") != null && Store.intOf(d.get("status")) != Store.intOf(req.param("status"))) continue;
                Json row = new Json();
                row.putAll(d);
                row.put("ogoId", d.get("doId"));
                Map<String, Object> shop = store.find("stores", "csId", d.get("csId"));
                row.put("storeName", shop == null ? "" : shop.get("name"));
                row.put("storeLogo", shop == null ? "" : shop.get("logo"));
                rows.add(row);
            }
            rows.sort(newest("addtime"));
            return Json.ok().with("list", Store.page(rows, req));
        });
    }

    /** {"code":"101"} with the reason in msg, message and data (several callers toast data). */
    private static Json no(String reason) {
        return Json.fail("101", reason).with("data", reason);
    }

    /** The row of the member's own order, or null. */
    private static Map<String, Object> mine(Store store, String table, String key, String id, Map<String, Object> m) {
        Map<String, Object> o = id == null ? null : store.find(table, key, id.trim());
        return o != null && Store.str(o.get("memberId")).equals(Store.str(m.get("cmId")))
                && Store.intOf(o.get("status")) != 0 ? o : null;
    }

    /** The member's online orders of a tab (0 all), newest first. */
    private static List<Map<String, Object>> online(Store store, Map<String, Object> m, int tab) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : store.where("onlineOrders", "memberId", m.get("cmId"))) {
            int status = Store.intOf(o.get("status"));
            if (status != 0 && (tab == 0 || (tab == 6 ? status >= 7 && status <= 10 : status == tab))) rows.add(o);
        }
        rows.sort(newest("onoAddtime"));
        return rows;
    }

    /** The member's store orders of a status (0 all; 7 also takes 4, both 已完成), newest first. */
    private static List<Map<String, Object>> offline(Store store, Map<String, Object> m, int wanted) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : store.where("offlineOrders", "memberId", m.get("cmId"))) {
            int status = Store.intOf(o.get("status"));
            if (status != 0 && (wanted == 0 || status == wanted || wanted == 7 && status == 4)) rows.add(o);
        }
        rows.sort(newest("addTime"));
        return rows;
    }

    private static Comparator<Map<String, Object>> newest(String timeKey) {
        return (a, c) -> Long.compare(Store.longOf(c.get(timeKey)), Store.longOf(a.get(timeKey)));
    }

    /** {order, item} of the member's online order item with this orderDetailId, or null. */
    private static Object[] item(Store store, String detailId, Map<String, Object> m) {
        for (Map<String, Object> o : store.where("onlineOrders", "memberId", m.get("cmId"))) {
            Object items = o.get("orderItem");
            if (!(items instanceof List)) continue;
            for (Object it : (List<?>) items) {
                if (Store.str(((Map<?, ?>) it).get("orderDetailId")).equals(detailId)) return new Object[]{o, it};
            }
        }
        return null;
    }

    /** The spec values of an item's sku text ([{"name":"颜色","value":"白色"},...]) as "白色 M". */
    private static String specValues(Object sku) {
        StringBuilder s = new StringBuilder();
        try {
            for (Object spec : Backend.GSON.fromJson(Store.str(sku), List.class)) {
                s.append(s.length() == 0 ? "" : " ").append(Store.str(((Map<?, ?>) spec).get("value")));
            }
        } catch (RuntimeException e) {
            return Store.str(sku);
        }
        return s.toString();
    }

    private static String at(String[] parts, int i) {
        return i < parts.length ? parts[i] : "";
    }

    /** Tickets an order used (1 大年票, 2 小年票) come back: rmtType 2 订单退款. */
    private static void ticketBack(Store store, Map<String, Object> m, long ticketType, double amount, Object orderId) {
        if (amount > 0) WalletRoutes.tickets(store, m, 2, ticketType, amount, orderId);
    }
}
