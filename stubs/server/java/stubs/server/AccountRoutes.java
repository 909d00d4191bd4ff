// Stand-in for the app's backend: the routes of account: login, register, password, the SMS code
// the account screens ask for, and the region tables the sign-up screen looks its ids up in.
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountRoutes {
    private static final Random random = new SecureRandom();

    static void register(Backend b) {
        final Store store = b.store();

        // accountOrMobile and password come AES-encrypted; the member's session starts here.
        b.route("/api/member/loginbyaccountormobile", req -> {
            String name = Aes.decrypt(req.param("accountOrMobile"));
            String password = Aes.decrypt(req.param("password"));
            Map<String, Object> m = store.find("members", "cmAccount", name);
            if (m == null) m = store.find("members", "cmPhone", name);
            if (m == null) return Json.fail("101", "账号不存在");
            // a member signed up by mobile has no password until they set one
            if (Store.str(m.get("cmPassword")).isEmpty() || !Store.str(m.get("cmPassword")).equals(password)) {
                return Json.fail("101", "密码错误");
            }
            req.session.memberId = Store.longOf(m.get("cmId"));
            return Json.ok();
        });

        // mobile AES-encrypted; vcode the last SMS code sent to it (asked for on another session).
        b.route("/api/member/loginbymobile", req -> {
            String mobile = Aes.decrypt(req.param("mobile"));
            if (!Sms.check(mobile, req.param("vcode"))) return Json.fail("101", "验证码错误");
            Map<String, Object> m = store.find("members", "cmPhone", mobile);
            if (m == null) return Json.fail("101", "该手机号未注册");
            req.session.memberId = Store.longOf(m.get("cmId"));
            return ok("登录成功");
        });

        b.route("/api/member/islogin", req ->
                store.member(req) == null ? Json.fail("300", "请先登录") : Json.ok());

        b.route("/api/member/logout", req -> {
            req.session.memberId = null;
            return Json.ok();
        });

        // "100" means no pay password is set yet.
        b.route("/api/member/isemptypaypassword", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            return Store.str(m.get("cmPayPassword")).isEmpty() ? Json.ok() : Json.fail("101", "已设置支付密码");
        });

        b.route("/api/member/getcommoninfo", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Json data = new Json();
            for (String key : new String[]{"cmName", "cmPhone", "cmAvatar", "isvip", "shareCode", "cmInviteNumber",
                    "cmWechatNumber", "cmQQNumber"}) {
                data.put(key, m.get(key) == null ? "" : Store.str(m.get(key)));
            }
            data.put("cmIdStatus", m.get("cmIdStatus"));
            for (String key : new String[]{"cmBticketBalance", "cmSticketBalance", "cmAccountBalance"}) {
                data.put(key, Store.doubleOf(m.get(key)));
            }
            return Json.ok(data);
        });

        // The SMS code: mobile and gCode AES-encrypted; gCode is the picture code of this session,
        // used up by the code it lets through. regType is "2" from every screen.
        b.route("/api/vcode/getregvcode", req -> {
            String mobile = Aes.decrypt(req.param("mobile"));
            String typed = Aes.decrypt(req.param("gCode"));
            Object gcode = req.session.get("gcode");
            if (gcode == null) return Json.fail("102", "请先获取图片验证码");
            if (typed == null || !typed.trim().equalsIgnoreCase(gcode.toString())) {
                return Json.fail("101", "图片验证码错误");
            }
            if (mobile == null || !mobile.trim().matches("1\\d{10}")) return Json.fail("101", "手机号码格式有误");
            req.session.set("gcode", null);
            Sms.send(mobile.trim());
            return ok("验证码已发送");
        });

        // Plain params: account, password, mobile, vcode (the SMS code of mobile), region ids,
        // and inviterShareCode when the sign-up came from a scanned invitation.
        b.route("/api/member/registerbyaccount", req -> {
            String account = req.param("account", "").trim();
            String password = req.param("password", "");
            String mobile = req.param("mobile", "").trim();
            if (account.isEmpty()) return Json.fail("101", "请填写账号");
            if (password.length() < 6) return Json.fail("101", "密码不能少于6位");
            if (store.find("members", "cmAccount", account) != null || store.find("members", "cmPhone", account) != null) {
                return Json.fail("101", "该账号已被注册");
            }
            if (store.find("members", "cmPhone", mobile) != null) return Json.fail("101", "该手机号已注册");
            if (!Sms.check(mobile, req.param("vcode"))) return Json.fail("101", "验证码错误");
            Map<String, Object> inviter = null;
            String shareCode = req.param("inviterShareCode", "").trim();
            if (!shareCode.isEmpty()) {
                inviter = store.find("members", "shareCode", shareCode);
                if (inviter == null) return Json.fail("101", "邀请码不存在");
            }
            newMember(store, req, account, password, mobile, inviter);
            return ok("注册成功");
        });

        // Sign-up by mobile and SMS code alone (no password: the member logs in by SMS, or sets
        // one through the forgotten password); the app goes on to its main screen logged in.
        b.route("/api/member/registerbymobile", req -> {
            String mobile = req.param("mobile", "").trim();
            if (!mobile.matches("1\\d{10}")) return Json.fail("101", "手机号码格式有误");
            if (store.find("members", "cmPhone", mobile) != null || store.find("members", "cmAccount", mobile) != null) {
                return Json.fail("101", "该手机号已注册");
            }
            if (!Sms.check(mobile, req.param("vcode"))) return Json.fail("101", "验证码错误");
            Map<String, Object> m = newMember(store, req, mobile, "", mobile, null);
            req.session.memberId = Store.longOf(m.get("cmId"));
            return ok("注册成功");
        });

        // mobile plain, vcode its SMS code, newPassword.
        b.route("/api/member/forgetpassword", req -> {
            String mobile = req.param("mobile", "").trim();
            String password = req.param("newPassword", "");
            Map<String, Object> m = store.find("members", "cmPhone", mobile);
            if (m == null) return Json.fail("101", "该手机号未注册");
            if (!Sms.check(mobile, req.param("vcode"))) return Json.fail("101", "验证码错误");
            if (password.isEmpty()) return Json.fail("101", "请设置新密码");
            m.put("cmPassword", password);
            return ok("密码修改成功");
        });

        // Regions: "data" is an object of id -> name in table order.
        b.route("/api/location/province/all", req -> Json.ok(names(store.table("provinces"), "provinceId")));

        b.prefix("/api/location/city/", req ->
                Json.ok(names(store.where("cities", "provinceId", req.tail), "cityId")));

        // /county/{cityId}; the address picker posts /county/ with cid and reads list [{oid, oname}].
        b.prefix("/api/location/county/", req -> {
            String cityId = req.tail.isEmpty() ? req.param("cid", "") : req.tail;
            List<Map<String, Object>> rows = store.where("counties", "cityId", cityId);
            List<Json> list = new ArrayList<Json>();
            for (Map<String, Object> row : rows) {
                list.add(Json.of("oid", Store.str(row.get("countyId")), "oname", row.get("name")));
            }
            return Json.ok(names(rows, "countyId")).with("list", list);
        });
    }

    private static Json ok(String msg) {
        return Json.fail("100", msg);
    }

    private static Json names(List<Map<String, Object>> rows, String idKey) {
        Json data = new Json();
        for (Map<String, Object> row : rows) {
            data.put(Store.str(row.get(idKey)), row.get("name"));
        }
        return data;
    }

    /** A new member row (SCHEMA.md, members) with nothing in its wallet, and its invitation. */
    private static Map<String, Object> newMember(Store store, Req req, String account, String password, String mobile,
                                                 Map<String, Object> inviter) {
        long now = System.currentTimeMillis();
        Json row = Json.of("cmAccount", account, "cmPhone", mobile, "cmPassword", password, "cmPayPassword", "",
                "cmName", account, "cmAvatar", "", "isvip", "0", "shareCode", shareCode(store),
                "cmInviterId", inviter == null ? null : inviter.get("cmId"),
                "cmInviteNumber", inviter == null ? "" : Store.str(inviter.get("cmPhone")),
                "cmIdStatus", null, "cmRealName", "", "cmIdCard", "", "cmHandholdPhoto", "", "cmPositivePhoto", "",
                "cmNegativePhoto", "", "cmWechatNumber", "", "cmQQNumber", "",
                "cmAccountBalance", 0.0, "cmBticketBalance", 0.0, "cmSticketBalance", 0.0,
                "cmProvinceId", Store.longOf(req.param("provinceId", "11")), "cmCityId", Store.longOf(req.param("cityId", "87")),
                "cmCountyId", Store.longOf(req.param("countyId", "929")), "cmAddtime", now);
        Map<String, Object> m = store.insert("members", "cmId", row);
        if (inviter != null) {
            store.insert("invites", "inviteId", Json.of("inviterId", inviter.get("cmId"), "inviteType", 1L,
                    "inviteeId", m.get("cmId"), "cmName", account, "cmPhone", mobile, "cmAddtime", now));
        }
        return m;
    }

    private static String shareCode(Store store) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (store.find("members", "shareCode", code) == null) {
                return code.toString();
            }
        }
    }
}
