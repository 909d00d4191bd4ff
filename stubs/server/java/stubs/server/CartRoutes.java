// Stand-in for the app's backend: the routes of carts, order confirmation and payment. Orders are
// made here (online, offline, direct) and paid here; the money they move writes its records
// (SCHEMA.md "Money"). Alipay and WeChat payments are only prepared: nothing pays them.
package stubs.server;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registers request handlers on a Backend that read and change the shared Store's tables for the
 * online and store carts, freight and 小年票 limits, order creation (online, store and direct),
 * balance payment and the preparation of Alipay, WeChat, recharge and VIP payments. The handlers
 * that create orders or pay by balance hold the Store's lock from their checks through their
 * writes, and each sends ticket and money changes through WalletRoutes.
 */
class CartRoutes {
    private static final Random random = new SecureRandom();

    static void register(Backend b) {
        final Store store = b.store();

        // The online cart by seller: {"<factoryId>": [rows]}.
        b.route("/api/onlinecart/cartlist", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Json data = new Json();
            for (Map<String, Object> cart : store.where("onlineCarts", "memberId", m.get("cmId"))) {
                Map<String, Object> sku = store.find("onlineSkus", "skuid", cart.get("skuId"));
                Map<String, Object> goods = store.find("onlineGoods", "ongId", cart.get("ongId"));
                if (sku == null || goods == null) continue;
                String factory = Store.str(goods.get("ongBelongId"));
                if (!data.containsKey(factory)) data.put(factory, new ArrayList<Object>());
                ((List<Object>) data.get(factory)).add(Json.of("goodQuantity", cart.get("quantity"),
                        "goodName", goods.get("ongName"), "goodLogo", goods.get("ongLogo"), "goodSku", cart.get("skuId"),
                        "factoryId", goods.get("ongBelongId"), "cartId", cart.get("cartId"), "goodSpec", specValues(sku),
                        "goodPrice", Store.doubleOf(sku.get("skuPrice"))));
            }
            return Json.ok(data);
        });

        b.route("/api/onlinecart/editcart", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> cart = own(store.find("onlineCarts", "cartId", req.param("cartId")), m);
            if (cart == null) return Json.fail("101", "购物车中没有该商品");
            long quantity = Store.longOf(req.param("quantity"));
            if (quantity < 1) return Json.fail("101", "数量至少为1");
            Map<String, Object> sku = store.find("onlineSkus", "skuid", cart.get("skuId"));
            if (sku == null || quantity > Store.longOf(sku.get("skuStore"))) return Json.fail("101", "库存不足");
            cart.put("quantity", quantity);
            return Json.ok();
        });

        b.route("/api/onlinecart/removegoods", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> cart = own(store.find("onlineCarts", "cartId", req.param("cartId")), m);
            if (cart == null) return Json.fail("101", "购物车中没有该商品");
            store.table("onlineCarts").remove(cart);
            return Json.ok();
        });

        // The store cart, a store's rows together (the app groups them by store).
        b.route("/api/offlineShoppingCart/cartListForIOS", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("list", new ArrayList<Object>());
            List<Map<String, Object>> carts = store.where("offlineCarts", "memberId", m.get("cmId"));
            carts.sort((x, y) -> Long.compare(Store.longOf(x.get("csId")), Store.longOf(y.get("csId"))));
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> cart : carts) {
                Map<String, Object> sku = store.find("offlineSkus", "skuId", cart.get("skuId"));
                Map<String, Object> goods = store.find("offlineGoods", "offgId", cart.get("offgId"));
                Map<String, Object> shop = store.find("stores", "csId", cart.get("csId"));
                if (sku == null || goods == null || shop == null) continue;
                list.add(Json.of("storeName", shop.get("name"), "belongId", cart.get("csId"), "tscId", cart.get("tscId"),
                        "skuId", cart.get("skuId"), "name", goods.get("offgName"), "logo", goods.get("offgLogo"),
                        "skuValue", sku.get("value"), "salePrice", sku.get("price"), "count", cart.get("count")));
            }
            return Json.ok().with("list", list);
        });

        b.route("/api/offlineShoppingCart/editGoodsOfCart", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> cart = own(store.find("offlineCarts", "tscId", req.param("tcsId")), m);
            if (cart == null) return Json.fail("101", "购物车中没有该商品");
            long count = Store.longOf(req.param("count"));
            if (count < 1) return Json.fail("101", "数量至少为1");
            Map<String, Object> sku = store.find("offlineSkus", "skuId", cart.get("skuId"));
            if (sku == null || count > Store.longOf(sku.get("store"))) return Json.fail("101", "库存不足");
            cart.put("count", count);
            return Json.ok();
        });

        b.route("/api/offlineShoppingCart/delByCartId", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> cart = own(store.find("offlineCarts", "tscId", req.param("cartId")), m);
            if (cart == null) return Json.fail("101", "购物车中没有该商品");
            store.table("offlineCarts").remove(cart);
            return Json.ok();
        });

        // skuid/count: a seller's goods joined with ",", sellers with ";". data: each seller's freight
        // (the largest of its goods), joined with ",".
        b.route("/api/onlineFreight/getFreight", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("data", "");
            if (own(store.find("addresses", "caId", req.param("customAddressId")), m) == null) {
                return Json.fail("101", "请选择收货地址").with("data", "");
            }
            List<String> freights = new ArrayList<String>();
            for (String group : req.param("skuid", "").split(";")) {
                double freight = 0;
                for (String skuId : group.split(",")) {
                    Map<String, Object> goods = onlineGoods(store, skuId);
                    if (goods == null) return Json.fail("101", "商品不存在").with("data", "");
                    freight = Math.max(freight, Store.doubleOf(goods.get("ongFreight")));
                }
                freights.add(String.valueOf(freight));
            }
            return Json.ok(String.join(",", freights));
        });

        // The most 小年票 the goods take: maxdeductionTicket a unit.
        b.route("/api/onlineOrder/maxDedectionTicket", req -> {
            String[] skus = req.param("skuId", "").split("[,;]");
            String[] counts = req.param("count", "").split("[,;]");
            if (skus.length != counts.length) return Json.fail("101", "参数错误");
            double max = 0;
            for (int i = 0; i < skus.length; i++) {
                Map<String, Object> goods = onlineGoods(store, skus[i]);
                if (goods == null) return Json.fail("101", "商品不存在");
                max += Store.doubleOf(goods.get("maxdeductionTicket")) * Store.longOf(counts[i]);
            }
            return Json.ok(Store.round(max));
        });

        // One order a seller (the groups between ";"); cartId "0" is a purchase without the cart.
        // msg and data: the new order ids (the cart's confirmation pays msg).
        b.route("/api/onlineOrder/addOnlineOrder", req -> {
            synchronized (store) {
                Json answer = addOnlineOrder(store, req);
                // the app reads data before it looks at the code
                return answer.containsKey("data") ? answer : answer.with("data", new ArrayList<Object>());
            }
        });

        // A store's goods bought at once: tscId "0" without the cart; bTicket: 大年票.
        b.route("/api/offlineOrder/orderAdd", req -> {
            synchronized (store) {
                Map<String, Object> m = store.member(req);
                if (m == null) return Json.fail("300", "请先登录");
                String[] skus = req.param("skuIds", "").split(",");
                String[] counts = req.param("goodsCounts", "").split(",");
                String[] cartIds = req.param("tscId", "0").split(",");
                if (skus.length != counts.length) return Json.fail("101", "参数错误");
                List<Object> details = new ArrayList<Object>();
                List<Map<String, Object>> carts = new ArrayList<Map<String, Object>>();
                Map<String, Object> shop = null;
                double totalPrice = 0;
                long totalCount = 0;
                for (int i = 0; i < skus.length; i++) {
                    Map<String, Object> sku = store.find("offlineSkus", "skuId", skus[i]);
                    Map<String, Object> goods = sku == null ? null : store.find("offlineGoods", "offgId", sku.get("offgId"));
                    long count = Store.longOf(counts[i]);
                    if (goods == null || Store.longOf(goods.get("offgStatus")) != 1) return Json.fail("101", "商品已下架");
                    if (count < 1) return Json.fail("101", "数量至少为1");
                    if (count > Store.longOf(sku.get("store"))) return Json.fail("101", goods.get("offgName") + "库存不足");
                    if (shop != null && !Store.str(shop.get("csId")).equals(Store.str(goods.get("csId")))) {
                        return Json.fail("101", "一次只能购买同一店铺的商品");
                    }
                    shop = store.find("stores", "csId", goods.get("csId"));
                    if (i < cartIds.length && !"0".equals(cartIds[i])) {
                        Map<String, Object> cart = own(store.find("offlineCarts", "tscId", cartIds[i]), m);
                        if (cart == null) return Json.fail("101", "购物车中没有该商品");
                        carts.add(cart);
                    }
                    double price = Store.doubleOf(sku.get("price"));
                    totalPrice += price * count;
                    totalCount += count;
                    details.add(Json.of("offgId", goods.get("offgId"), "skuId", sku.get("skuId"), "goodsName", goods.get("offgName"),
                            "logo", goods.get("offgLogo"), "skuName", sku.get("value"), "price", price, "count", count));
                }
                double ticket = Store.round(Store.doubleOf(req.param("bTicket")));
                if (ticket < 0) return Json.fail("101", "年票抵扣金额不正确");
                if (ticket > Store.doubleOf(m.get("cmBticketBalance")) + 0.001) return Json.fail("101", "大年票余额不足");
                if (ticket > totalPrice) return Json.fail("101", "年票不得超过消费金额");

                long now = System.currentTimeMillis();
                long id = store.nextId("offlineOrders", "ogoId");
                String desp = req.param("toDesp", "");
                Map<String, Object> row = new LinkedHashMap<String, Object>(Json.of("ogoId", id, "number", number(now, id),
                        "memberId", m.get("cmId"), "csId", shop.get("csId"), "csName", shop.get("name"), "status", 1L,
                        "addTime", now, "payTime", 0L, "totalCount", totalCount, "totalPrice", Store.round(totalPrice),
                        "deductionTicket", ticket, "payPrice", Store.round(totalPrice - ticket), "code", consumeCode(store),
                        "toDesp", ".".equals(desp) ? "" : desp));
                for (String key : new String[]{"cancelTime", "useTime", "refundReason", "refundDesp", "refundPhoto",
                        "refundTime", "refundPrevStatus"}) {
                    row.put(key, null);
                }
                row.put("orderDetail", details);
                store.insert("offlineOrders", "ogoId", row);
                if (ticket > 0) WalletRoutes.tickets(store, m, 1, 1, -ticket, id);
                store.table("offlineCarts").removeAll(carts);
                return Json.ok().with("orderId", String.valueOf(id));
            }
        });

        // Paying a store an amount: unreturnTicketPrice is the part that earns no 小年票.
        b.route("/api/orderDirect/orderDirect", req -> {
            synchronized (store) {
                Map<String, Object> m = store.member(req);
                if (m == null) return Json.fail("300", "请先登录");
                Map<String, Object> shop = store.find("stores", "csId", req.param("csId"));
                if (shop == null) return Json.fail("101", "店铺不存在");
                double total = Store.round(Store.doubleOf(req.param("totalPrice")));
                double ticket = Store.round(Store.doubleOf(req.param("deductionTicket")));
                double unreturn = Store.round(Store.doubleOf(req.param("unreturnTicketPrice")));
                if (total <= 0) return Json.fail("101", "请输入您的消费金额");
                if (ticket < 0 || unreturn < 0) return Json.fail("101", "金额不正确");
                if (ticket > Store.doubleOf(m.get("cmBticketBalance")) + 0.001) return Json.fail("101", "大年票余额不足");
                if (ticket > total) return Json.fail("101", "年票不得超过消费金额");
                if (unreturn > total - ticket) return Json.fail("101", "不参与优惠金额输入不符");
                long id = store.nextId("directOrders", "doId");
                store.insert("directOrders", "doId", Json.of("doId", id, "memberId", m.get("cmId"), "csId", shop.get("csId"),
                        "totalPrice", total, "unreturnTicketPrice", unreturn, "deductionTicket", ticket,
                        "payPrice", Store.round(total - ticket), "desp", req.param("desp", ""), "status", 1L,
                        "addtime", System.currentTimeMillis(), "payTime", null));
                if (ticket > 0) WalletRoutes.tickets(store, m, 1, 1, -ticket, id);
                return Json.ok().with("ogoId", id);
            }
        });

        // /api/pay/bybalance/{online|offline|direct}: orderIds (","), payPassword (AES).
        b.prefix("/api/pay/bybalance/", req -> {
            synchronized (store) {
                Map<String, Object> m = store.member(req);
                if (m == null) return Json.fail("300", "请先登录");
                String kind = req.tail;
                if (!"online".equals(kind) && !"offline".equals(kind) && !"direct".equals(kind)) {
                    return Json.fail("101", "该订单不能用余额支付");
                }
                String password = Store.str(m.get("cmPayPassword"));
                if (password == null || password.isEmpty()) return Json.fail("101", "请先设置支付密码");
                String typed;
                try {
                    typed = Aes.decrypt(req.param("payPassword"));
                } catch (IllegalArgumentException e) {
                    typed = null;
                }
                if (!password.equals(typed)) return Json.fail("101", "支付密码错误");
                List<Map<String, Object>> orders = unpaid(store, kind, req.param("orderIds"), m);
                if (orders == null) return Json.fail("101", "订单不存在或已支付");
                double sum = 0;
                for (Map<String, Object> o : orders) sum += payable(kind, o);
                if (sum > Store.doubleOf(m.get("cmAccountBalance")) + 0.001) return Json.fail("101", "余额不足");
                long now = System.currentTimeMillis();
                for (Map<String, Object> o : orders) {
                    double pay = payable(kind, o);
                    Object id = o.get(idKey(kind));
                    WalletRoutes.money(store, m, 1, -pay, id);
                    o.put("status", 2L);
                    if ("online".equals(kind)) {
                        o.put("onoPayPrice", pay);
                        o.put("onoPayPlatform", 3L);
                        o.put("onoPayResource", 1L);
                        o.put("onoPayTime", now);
                    } else {
                        o.put("payTime", now);
                        Map<String, Object> shop = store.find("stores", "csId", o.get("csId"));
                        double earning = "direct".equals(kind) ? pay - Store.doubleOf(o.get("unreturnTicketPrice")) : pay;
                        double reward = Store.round(Math.max(0, earning) * Store.doubleOf(shop == null ? null : shop.get("returnTicket")));
                        if (reward > 0) WalletRoutes.tickets(store, m, 5, 2, reward, id);
                    }
                }
                return Json.ok().with("msg", "支付成功").with("message", "支付成功");
            }
        });

        // Prepares an Alipay (way 1) or WeChat (way 2) payment of orders; type: SelectPayActivity's.
        b.route("/api/pay/appPayOrder", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            long type = Store.longOf(req.param("type"));
            String kind = type <= 1 ? "online" : type == 2 ? "offline" : type == 3 ? "direct" : null;
            List<Map<String, Object>> orders = kind == null ? null : unpaid(store, kind, req.param("orderId"), m);
            if (orders == null) return Json.fail("101", "订单不存在或已支付");
            double sum = 0;
            for (Map<String, Object> o : orders) sum += payable(kind, o);
            long way = Store.longOf(req.param("way"));
            if (way != 1 && way != 2) return Json.fail("101", "请选择支付方式");
            return answer(payment(store, m, "order", type, req.param("orderId"), way, Store.round(sum)), "订单支付");
        });

        b.route("/api/pay/appPayRecharge", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            double amount = Store.round(Store.doubleOf(req.param("payPrice")));
            if (amount <= 0) return Json.fail("101", "充值金额不能小于零");
            long way = Store.longOf(req.param("way"));
            if (way != 1 && way != 2) return Json.fail("101", "请选择支付方式");
            Map<String, Object> payment = payment(store, m, "recharge", null, null, way, amount);
            store.insert("rechargeRecords", "rmrId", Json.of("memberId", m.get("cmId"),
                    "rmrPlatform", "1".equals(req.param("payResource")) ? 1L : 4L, "rmrStatus", 2L, "rmrMoney", amount,
                    "rmrAddtime", payment.get("addTime"), "payId", payment.get("payId")));
            return answer(payment, "余额充值");
        });

        b.route("/api/pay/appPayVip", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            if ("1".equals(Store.str(m.get("isvip")))) return Json.fail("101", "您已是年友");
            long way = Store.longOf(req.param("way"));
            if (way != 1 && way != 2) return Json.fail("101", "请选择支付方式");
            return answer(payment(store, m, "vip", null, null, way, vipFee(store)), "成为年友");
        });

        b.route("/api/member/getVipServiceFee", req -> Json.ok(new DecimalFormat("0.00").format(vipFee(store))));
    }

    private static Json addOnlineOrder(Store store, Req req) {
        Map<String, Object> m = store.member(req);
        if (m == null) return Json.fail("300", "请先登录");
        Map<String, Object> address = own(store.find("addresses", "caId", req.param("customAddressId")), m);
        if (address == null) return Json.fail("101", "请选择收货地址");
        String[] skuGroups = req.param("skuId", "").split(";");
        String[] cartGroups = req.param("cartId", "0").split(";");
        String[] countGroups = req.param("count", "").split(";");
        String[] remarks = req.param("buyerMessage", "").split("\\|", -1);
        if (skuGroups.length != countGroups.length) return Json.fail("101", "参数错误");
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        List<Double> caps = new ArrayList<Double>();
        List<Map<String, Object>> carts = new ArrayList<Map<String, Object>>();
        long detailId = nextDetailId(store);
        for (int i = 0; i < skuGroups.length; i++) {
            String[] skus = skuGroups[i].split(",");
            String[] counts = countGroups[i].split(",");
            String[] cartIds = i < cartGroups.length ? cartGroups[i].split(",") : new String[0];
            if (skus.length != counts.length) return Json.fail("101", "参数错误");
            List<Object> items = new ArrayList<Object>();
            double goodsPrice = 0, freight = 0, cap = 0;
            long totalCount = 0;
            Object factoryId = null;
            for (int j = 0; j < skus.length; j++) {
                Map<String, Object> sku = store.find("onlineSkus", "skuid", skus[j]);
                Map<String, Object> goods = onlineGoods(store, skus[j]);
                long count = Store.longOf(counts[j]);
                if (goods == null || Store.longOf(goods.get("ongStatus")) != 1) return Json.fail("101", "商品已下架");
                if (count < 1) return Json.fail("101", "数量至少为1");
                if (count > Store.longOf(sku.get("skuStore"))) return Json.fail("101", goods.get("ongName") + "库存不足");
                if (j < cartIds.length && !"0".equals(cartIds[j])) {
                    Map<String, Object> cart = own(store.find("onlineCarts", "cartId", cartIds[j]), m);
                    if (cart == null) return Json.fail("101", "购物车中没有该商品");
                    carts.add(cart);
                }
                double price = Store.doubleOf(sku.get("skuPrice"));
                factoryId = goods.get("ongBelongId");
                goodsPrice += price * count;
                totalCount += count;
                freight = Math.max(freight, Store.doubleOf(goods.get("ongFreight")));
                cap += Store.doubleOf(goods.get("maxdeductionTicket")) * count;
                items.add(Json.of("orderDetailId", detailId++, "ongId", goods.get("ongId"), "skuId", sku.get("skuid"),
                        "name", goods.get("ongName"), "logo", goods.get("ongLogo"), "sku", specJson(sku),
                        "unit", goods.get("ongUnit"), "price", price, "count", count, "evaluated", 0L));
            }
            String remark = i < remarks.length ? remarks[i].trim() : "";
            orders.add(Json.of("factoryId", factoryId, "onoTotalCount", totalCount, "onoGoodsPrice", Store.round(goodsPrice),
                    "onoFreight", freight, "onoDesp", ".".equals(remark) ? "" : remark, "orderItem", items));
            caps.add(Math.min(cap, goodsPrice));
        }
        double ticket = Store.doubleOf(req.param("DeductionTicket"));
        if (ticket < 0) return Json.fail("101", "年票抵扣金额不正确");
        if (ticket > Store.doubleOf(m.get("cmSticketBalance")) + 0.001) return Json.fail("101", "小年票余额不足");
        double capTotal = 0;
        for (double cap : caps) capTotal += cap;
        if (ticket > capTotal + 0.001) return Json.fail("101", "最多可抵扣" + Store.round(capTotal) + "小年票");

        long now = System.currentTimeMillis();
        String place = region(store, address) + Store.str(address.get("caAddress"));
        List<Object> ids = new ArrayList<Object>();
        double left = ticket;
        for (int i = 0; i < orders.size(); i++) {
            Map<String, Object> o = orders.get(i);
            double deduction = Store.round(Math.min(left, caps.get(i)));
            left -= deduction;
            long id = store.nextId("onlineOrders", "onoId");
            double total = Store.round(Store.doubleOf(o.get("onoGoodsPrice")) + Store.doubleOf(o.get("onoFreight")) - deduction);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.putAll(Json.of("onoId", id, "onoNumber", number(now, id), "memberId", m.get("cmId"),
                    "factoryId", o.get("factoryId"), "status", 1L, "customAddressId", address.get("caId"),
                    "onoConsignee", address.get("caName"), "onoPhone", address.get("caMobile"), "onoAddress", place,
                    "onoTotalCount", o.get("onoTotalCount"), "onoGoodsPrice", o.get("onoGoodsPrice"),
                    "onoFreight", o.get("onoFreight"), "onoDeductionTicket", deduction, "onoDeductionPrice", deduction,
                    "onoTotalPrice", total, "onoPayPrice", 0.0, "onoPayPlatform", 0L, "onoPayResource", 0L,
                    "onoDesp", o.get("onoDesp"), "onoAddtime", now));
            for (String key : new String[]{"onoPayTime", "onoCancelTime", "onoTodTime", "onoReceiveTime",
                    "onoEvaluateTime", "refundReason", "refundDesp", "refundPhotos", "refundTime", "refundPrevStatus"}) {
                row.put(key, null);
            }
            row.put("orderItem", o.get("orderItem"));
            store.insert("onlineOrders", "onoId", row);
            if (deduction > 0) WalletRoutes.tickets(store, m, 1, 2, -deduction, id);
            ids.add(id);
        }
        store.table("onlineCarts").removeAll(carts);
        return Json.ok(ids).with("msg", join(ids)).with("message", join(ids));
    }

    /** The row when it is the member's, else null. */
    private static Map<String, Object> own(Map<String, Object> row, Map<String, Object> member) {
        return row != null && Store.str(member.get("cmId")).equals(Store.str(row.get("memberId"))) ? row : null;
    }

    private static Map<String, Object> onlineGoods(Store store, String skuId) {
        Map<String, Object> sku = store.find("onlineSkus", "skuid", skuId == null ? null : skuId.trim());
        return sku == null ? null : store.find("onlineGoods", "ongId", sku.get("ongId"));
    }

    /** The SKU's spec values, "白色 M". */
    private static String specValues(Map<String, Object> sku) {
        List<String> values = new ArrayList<String>();
        for (Object spec : (List<?>) sku.get("skuSpec")) {
            values.add(Store.str(((Map<?, ?>) spec).get("specValue")));
        }
        return String.join(" ", values);
    }

    /** The SKU's specs as the order item's JSON text, [{"name":"颜色","value":"白色"}]. */
    private static String specJson(Map<String, Object> sku) {
        List<Object> specs = new ArrayList<Object>();
        for (Object spec : (List<?>) sku.get("skuSpec")) {
            specs.add(Json.of("name", ((Map<?, ?>) spec).get("specName"), "value", ((Map<?, ?>) spec).get("specValue")));
        }
        return Backend.GSON.toJson(specs);
    }

    private static long nextDetailId(Store store) {
        long max = 0;
        for (Map<String, Object> order : store.table("onlineOrders")) {
            Object items = order.get("orderItem");
            if (items instanceof List) {
                for (Object item : (List<?>) items) {
                    max = Math.max(max, Store.longOf(((Map<?, ?>) item).get("orderDetailId")));
                }
            }
        }
        return max + 1;
    }

    /** 浙江省杭州市西湖区 */
    private static String region(Store store, Map<String, Object> address) {
        StringBuilder s = new StringBuilder();
        Map<String, Object> p = store.find("provinces", "provinceId", address.get("caProvinceId"));
        Map<String, Object> c = store.find("cities", "cityId", address.get("caCityId"));
        Map<String, Object> t = store.find("counties", "countyId", address.get("caCountyId"));
        for (Map<String, Object> r : new Map[]{p, c, t}) {
            if (r != null) s.append(Store.str(r.get("name")));
        }
        return s.toString();
    }

    private static String number(long now, long id) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%04d", id);
    }

    /** An 8-digit code no offline order has yet. */
    private static String consumeCode(Store store) {
        while (true) {
            String code = String.format("%08d", random.nextInt(100000000));
            if (store.find("offlineOrders", "code", code) == null) return code;
        }
    }

    private static String idKey(String kind) {
        return "online".equals(kind) ? "onoId" : "offline".equals(kind) ? "ogoId" : "doId";
    }

    /** The member's unpaid orders of these ids (","), or null when one is not. */
    private static List<Map<String, Object>> unpaid(Store store, String kind, String ids, Map<String, Object> member) {
        if (ids == null || ids.trim().isEmpty()) return null;
        String table = "online".equals(kind) ? "onlineOrders" : "offline".equals(kind) ? "offlineOrders" : "directOrders";
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (String id : ids.split(",")) {
            Map<String, Object> o = own(store.find(table, idKey(kind), id.trim()), member);
            if (o == null || Store.longOf(o.get("status")) != 1) return null;
            orders.add(o);
        }
        return orders;
    }

    private static double payable(String kind, Map<String, Object> order) {
        return Store.doubleOf(order.get("online".equals(kind) ? "onoTotalPrice" : "payPrice"));
    }

    private static double vipFee(Store store) {
        Map<String, Object> fee = store.find("settings", "name", "vipServiceFee");
        return Store.doubleOf(fee == null ? null : fee.get("value"));
    }

    /** An unpaid payment of the way (1 支付宝, 2 微信). */
    private static Map<String, Object> payment(Store store, Map<String, Object> m, String kind, Long type, String orderIds,
                                               long way, double amount) {
        return store.insert("payments", "payId", Json.of("memberId", m.get("cmId"), "kind", kind, "type", type,
                "orderIds", orderIds, "way", way, "amount", amount, "status", 0L, "addTime", System.currentTimeMillis()));
    }

    /** What the SDK of the payment's way takes: Alipay an order string, WeChat the fields of its pay request. */
    private static Json answer(Map<String, Object> payment, String subject) {
        long now = Store.longOf(payment.get("addTime"));
        String tradeNo = number(now, Store.longOf(payment.get("payId")));
        String amountText = new DecimalFormat("0.00").format(Store.doubleOf(payment.get("amount")));
        // The signature sent here is random hex and not a signature computed over the parameters,
        // and the string carries only a few fields; Alipay's app payment needs a properly signed
        // order string, so the Alipay SDK could not complete this payment.
        if (Store.longOf(payment.get("way")) == 1) {
            return Json.ok("method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + tradeNo + "&total_amount="
                    + amountText + "&subject=" + subject + "&sign=" + hex(16));
        }
        // The appid and partnerid are fixed values and paySign is random hex rather than a
        // signature over these fields; WeChat Pay checks paySign, so the WeChat SDK could not
        // complete this request.
        return Json.ok(Json.of("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + tradeNo,
                "noncestr", hex(16), "timestamp", String.valueOf(now / 1000), "package", "Sign=WXPay", "paySign", hex(16)));
    }

    private static String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02X", random.nextInt(256)));
        return s.toString();
    }

    private static String join(List<Object> ids) {
        StringBuilder s = new StringBuilder();
        for (Object id : ids) s.append(s.length() == 0 ? "" : ",").append(id);
        return s.toString();
    }
}
