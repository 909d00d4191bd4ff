// Stand-in for the app's backend: the routes of account: login, register, password.
package stubs.server;

import java.util.Map;

class AccountRoutes {
    static void register(Backend b) {
        final Store store = b.store();

        // accountOrMobile and password come AES-encrypted; the member's session starts here.
        b.route("/api/member/loginbyaccountormobile", req -> {
            String name = Aes.decrypt(req.param("accountOrMobile"));
            String password = Aes.decrypt(req.param("password"));
            Map<String, Object> m = store.find("members", "cmAccount", name);
            if (m == null) m = store.find("members", "cmPhone", name);
            if (m == null) return Json.fail("101", "账号不存在");
            if (!Store.str(m.get("cmPassword")).equals(password)) return Json.fail("101", "密码错误");
            req.session.memberId = Store.longOf(m.get("cmId"));
            return Json.ok();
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
    }
}
