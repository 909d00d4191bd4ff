// Stand-in for the app's backend: the routes of wallet, invites, settings, services: money and
// ticket records, withdrawals, ticket transfers, ticket cards, invitations, help, feedback, the
// app's update check and download, and the join-us web pages.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class WalletRoutes {
    static void register(Backend b) {
        final Store store = b.store();

        // The four record tabs of 我的资金 (page, rows): the member's rows, newest first.
        b.route("/api/customMemberMoney/showAmount", req -> records(store, req, "moneyRecords", "rmaAddtime"));
        b.route("/api/customMemberMoney/showTicket", req -> records(store, req, "ticketRecords", "rmtAddtime"));
        b.route("/api/customMemberMoney/showRecharge", req -> records(store, req, "rechargeRecords", "rmrAddtime"));
        b.route("/api/customMemberMoney/showTakeMoney", req -> records(store, req, "takeMoneys", "tmAddtime"));

        // Withdraw: money, bankCard (cmbId), message, payPassword (AES). The money leaves the balance now.
        b.route("/api/takeMoney", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            double money = amount(req.param("money"));
            if (money <= 0) return Json.fail("101", "请输入提现金额");
            Map<String, Object> card = store.find("memberBanks", "cmbId", req.param("bankCard", ""));
            if (card == null || !Store.same(card.get("memberId"), m.get("cmId"))) return Json.fail("101", "请选择银行卡");
            String pay = Store.str(m.get("cmPayPassword"));
            if (pay == null || pay.isEmpty()) return Json.fail("101", "请先设置支付密码");
            if (!pay.equals(Aes.decrypt(req.param("payPassword", "")))) return Json.fail("101", "支付密码错误");
            Map<String, Object> bank = store.find("banks", "tbBankId", card.get("tbBankId"));
            synchronized (store) {
                if (money > Store.doubleOf(m.get("cmAccountBalance")) + 0.001) return Json.fail("101", "余额不足");
                Map<String, Object> tm = store.insert("takeMoneys", "tmId", Json.of("memberId", m.get("cmId"),
                        "cmbId", card.get("cmbId"), "tmBank", bank == null ? "" : bank.get("tbBankName"), "tmMoney", money,
                        "tmMessage", req.param("message", ""), "tmStatus", 1L, "tmAddtime", System.currentTimeMillis()));
                money(store, m, 3, -money, tm.get("tmId"));
            }
            return done("提现申请已提交");
        });

        // Give tickets to another member: money, type (1 大年票, 2 小年票), receivePhone, payRecourse,
        // remark, code (the SMS code sent to the payer's own phone).
        b.route("/api/customTransferRecord/doTransfer", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            if (!Sms.check(Store.str(m.get("cmPhone")), req.param("code"))) return Json.fail("101", "验证码错误");
            long type = Store.longOf(req.param("type"));
            if (type != 1 && type != 2) return Json.fail("101", "请选择年票类型");
            Map<String, Object> to = store.find("members", "cmPhone", req.param("receivePhone", "").trim());
            if (to == null) return Json.fail("101", "该手机号不是年友");
            if (Store.same(to.get("cmId"), m.get("cmId"))) return Json.fail("101", "不能转给自己");
            double money = amount(req.param("money"));
            if (money <= 0) return Json.fail("101", "请输入转账金额");
            synchronized (store) {
                if (money > Store.doubleOf(m.get(ticketKey(type))) + 0.001) return Json.fail("101", "年票余额不足");
                Map<String, Object> t = store.insert("transfers", "transferId", Json.of("fromMemberId", m.get("cmId"),
                        "toMemberId", to.get("cmId"), "receivePhone", to.get("cmPhone"), "money", money, "type", type,
                        "payRecourse", Store.longOf(req.param("payRecourse", "1")), "remark", req.param("remark", ""),
                        "addTime", System.currentTimeMillis()));
                tickets(store, m, 3, type, -money, t.get("transferId"));
                tickets(store, to, 3, type, money, t.get("transferId"));
            }
            return done("转账成功");
        });

        // Redeem a ticket card: cteSerialNumber, cteCardPasswrod. Each card once.
        b.route("/api/exchage", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> card = store.find("ticketCards", "cteSerialNumber", req.param("cteSerialNumber", "").trim());
            if (card == null || !Store.str(card.get("cteCardPasswrod")).equals(req.param("cteCardPasswrod", "").trim())) {
                return Json.fail("101", "卡号或密码错误");
            }
            synchronized (store) {
                if (Store.longOf(card.get("cteStatus")) != 0) return Json.fail("101", "该年票卡已使用");
                card.put("cteStatus", 1L);
                card.put("cteMemberId", m.get("cmId"));
                card.put("cteUseTime", System.currentTimeMillis());
                long type = Store.longOf(card.get("cteTicketType"));
                tickets(store, m, 7, type, Store.doubleOf(card.get("cteMoney")), card.get("cteId"));
                return done(String.format("兑换成功，获得%.2f%s", Store.doubleOf(card.get("cteMoney")),
                        type == 1 ? "大年票" : "小年票"));
            }
        });

        // How many members, factories and stores the member invited.
        b.route("/api/inviteRecord/showInviteCount", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            int[] count = new int[4];
            for (Map<String, Object> row : store.where("invites", "inviterId", m.get("cmId"))) {
                int type = Store.intOf(row.get("inviteType"));
                if (type >= 1 && type <= 3) count[type]++;
            }
            return Json.ok().with("inviteMemberCount", count[1]).with("inviteFactoryCount", count[2])
                    .with("inviteStoreCount", count[3]);
        });

        // The invited of one type (inviteType, page, rows), newest first: {cmName, cmPhone, cmAddtime}.
        b.route("/api/inviteRecord/showInviteRecord", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("data", new ArrayList<Object>());
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : newest(store.where("invites", "inviterId", m.get("cmId")), "cmAddtime")) {
                if (Store.same(row.get("inviteType"), req.param("inviteType", "1"))) {
                    rows.add(Json.of("cmName", row.get("cmName"), "cmPhone", row.get("cmPhone"), "cmAddtime", row.get("cmAddtime")));
                }
            }
            return Json.ok(Store.page(rows, req));
        });

        // 使用帮助: data.contentweb (HTML).
        b.route("/api/usage", req -> {
            List<Map<String, Object>> rows = store.table("usage");
            return rows.isEmpty() ? Json.fail("101", "暂无帮助") : Json.ok(rows.get(0));
        });

        // 意见反馈: title, content. The app reads data.msg.
        b.route("/api/feedback", req -> {
            String title = req.param("title", "").trim();
            String content = req.param("content", "").trim();
            if (title.isEmpty() || content.isEmpty()) return Json.fail("101", "请填写标题和内容");
            Map<String, Object> m = store.member(req);
            store.insert("feedbacks", "fbId", Json.of("memberId", m == null ? null : m.get("cmId"), "title", title,
                    "content", content, "addTime", System.currentTimeMillis()));
            return Json.ok(Json.of("code", "100", "msg", "提交成功，感谢您的反馈"));
        });

        // The update check (VersionControl.getUpdate): the newest Android build as info {tvId,
        // tvVersion (a versionCode), tvUrl, tvDesp, tvIfUpdate ("1" forced)}.
        b.route("/api/appVersion/newestAndroid", req -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> row : store.where("versions", "tvPlatform", "android")) {
                if (newest == null || Store.longOf(row.get("tvVersion")) > Store.longOf(newest.get("tvVersion"))) newest = row;
            }
            if (newest == null) return Json.fail("101", "暂无版本");
            Json info = new Json();
            for (String key : new String[]{"tvId", "tvVersion", "tvUrl", "tvDesp", "tvIfUpdate"}) {
                info.put(key, key.equals("tvId") ? newest.get(key) : Store.str(newest.get(key)));
            }
            return Json.ok().with("info", info);
        });

        // The builds the update check downloads (tvUrl). The stand-in has no signed build of the
        // app: it serves a file that names the version, which the app's signer check refuses.
        b.prefix("/download/", req -> {
            for (Map<String, Object> row : store.table("versions")) {
                if (Store.str(row.get("tvUrl")).endsWith("/download/" + req.tail)) {
                    byte[] bytes = ("stand-in build, versionCode " + Store.str(row.get("tvVersion")) + "\n")
                            .getBytes(StandardCharsets.UTF_8);
                    return new Raw(bytes, "application/vnd.android.package-archive");
                }
            }
            return null;
        });

        // 加入我们 (JoinUsActivity → WebActivity): store and franchise login and sign-up pages.
        b.route("/bms/", req -> page("商家/加盟商登录", "请输入账号和密码登录商家管理后台。"));
        b.route("/bgm/reg.html", req -> page("商家/加盟商注册", "请填写店铺名称、联系人和手机号，提交后等待审核。"));
    }

    /** Success ("100") with the message the app shows. */
    private static Json done(String msg) {
        return Json.ok().with("msg", msg).with("message", msg);
    }

    /** A logged-in member's rows of a record table, newest first, one page ("data"). */
    private static Json records(Store store, Req req, String table, String timeKey) {
        Map<String, Object> m = store.member(req);
        if (m == null) return Json.fail("300", "请先登录").with("data", new ArrayList<Object>());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.where(table, "memberId", m.get("cmId"))) {
            if (!"takeMoneys".equals(table) || Store.longOf(row.get("tmStatus")) != 0) rows.add(row);
        }
        return Json.ok(Store.page(newest(rows, timeKey), req));
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, final String timeKey) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
        sorted.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.longOf(r.get(timeKey))).reversed());
        return sorted;
    }

    /** Changes the member's balance by amount (yuan, signed) and writes its moneyRecords row. */
    static void money(Store store, Map<String, Object> member, int rmaType, double amount, Object refId) {
        synchronized (store) {
            member.put("cmAccountBalance", Store.round(Store.doubleOf(member.get("cmAccountBalance")) + amount));
            store.insert("moneyRecords", "rmaId", Json.of("memberId", member.get("cmId"), "rmaType", (long) rmaType,
                    "rmaUse", Store.round(amount), "rmaAddtime", System.currentTimeMillis(), "refId", refId));
        }
    }

    /** Changes the member's 大年票 (ticketType 1) or 小年票 (2) by amount and writes its ticketRecords row. */
    static void tickets(Store store, Map<String, Object> member, int rmtType, long ticketType, double amount, Object refId) {
        synchronized (store) {
            String key = ticketKey(ticketType);
            member.put(key, Store.round(Store.doubleOf(member.get(key)) + amount));
            store.insert("ticketRecords", "rmtId", Json.of("memberId", member.get("cmId"), "rmtType", (long) rmtType,
                    "rmtTicketType", ticketType, "rmtUse", Store.round(amount), "rmtAddtime", System.currentTimeMillis(),
                    "refId", refId));
        }
    }

    private static String ticketKey(long ticketType) {
        return ticketType == 1 ? "cmBticketBalance" : "cmSticketBalance";
    }

    /** A positive amount of yuan with at most 2 decimals, else 0. */
    private static double amount(String text) {
        if (text == null || !text.trim().matches("\\d+(\\.\\d{1,2})?|\\.\\d{1,2}")) return 0;
        return Double.parseDouble(text.trim());
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }
}
