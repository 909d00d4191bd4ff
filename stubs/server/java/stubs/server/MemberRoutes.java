// Stand-in for the app's backend: the routes of member profile, addresses, banks, security.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MemberRoutes {
    static void register(Backend b) {
        final Store store = b.store();

        // ---- profile ----

        // multipart "imgFile": the member's new avatar, answered with its path in "data".
        b.route("/api/upload/memberavatar", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Req.Upload file = req.files.get("imgFile");
            if (file == null || file.bytes.length == 0) return Json.fail("101", "请选择图片");
            String path = "upload/avatar/" + m.get("cmId") + "_" + store.nextId("uploads", "id") + ".png";
            store.insert("uploads", Json.of("path", path));
            b.putImage("/" + path, file.bytes);
            m.put("cmAvatar", path);
            return ok("上传成功").with("data", path);
        });

        b.route("/api/member/setnickname", req -> setField(store, req, "nickname", "cmName", "请输入昵称"));
        b.route("/api/member/setWechatNumber", req -> setField(store, req, "wechatNumber", "cmWechatNumber", "请输入微信号"));
        b.route("/api/member/setQQNumber", req -> {
            String qq = req.param("QQNumber", "").trim();
            if (!qq.isEmpty() && !qq.matches("[1-9][0-9]{4,11}")) return Json.fail("101", "QQ号格式错误");
            return setField(store, req, "QQNumber", "cmQQNumber", "请输入QQ号");
        });

        // Identity verification: the request waits for review (cmIdStatus "1"); "data" is always sent.
        b.route("/api/member/customMemberIdConfirm", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("data", "请先登录");
            String status = Store.str(m.get("cmIdStatus"));
            String name = req.param("realName", "").trim();
            String idCard = req.param("IdCard", "").trim();
            String no = "1".equals(status) ? "认证审核中，请勿重复提交" : "3".equals(status) ? "您已通过实名认证"
                    : name.isEmpty() ? "请输入姓名"
                    : !idCard.matches("[0-9]{15}|[0-9]{17}[0-9Xx]") ? "身份证号码格式错误"
                    : empty(req, "cmHandholdPhoto", "cmPositivePhoto", "cmNegativePhoto") ? "请上传身份证照片" : null;
            if (no != null) return Json.fail("101", no).with("data", no);
            m.put("cmRealName", name);
            m.put("cmIdCard", idCard.toUpperCase());
            for (String key : new String[]{"cmHandholdPhoto", "cmPositivePhoto", "cmNegativePhoto"}) {
                m.put(key, req.param(key).trim());
            }
            m.put("cmIdStatus", "1");
            return ok("提交成功").with("data", "提交成功，请等待审核");
        });

        // ---- security ----

        b.route("/api/member/resetloginpassword", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            String newPassword = req.param("newPassword", "");
            if (!Store.str(m.get("cmPassword")).equals(req.param("oldPassword"))) return Json.fail("101", "旧密码错误");
            if (newPassword.length() < 6) return Json.fail("101", "密码长度不能小于6位");
            m.put("cmPassword", newPassword);
            return ok("修改登录密码成功");
        });

        // "102": a pay password is set already (the app counts it as set too).
        b.route("/api/member/setpaypassword", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            if (!Store.str(m.get("cmPayPassword")).isEmpty()) return Json.fail("102", "您已设置过支付密码");
            String pay = req.param("payPassword", "");
            if (!pay.matches("[0-9]{6}")) return Json.fail("101", "支付密码须为6位数字");
            m.put("cmPayPassword", pay);
            return ok("设置支付密码成功");
        });

        // vcode: the SMS code last sent to the member's own mobile.
        b.route("/api/member/resetpaypassword", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            if (!Sms.check(Store.str(m.get("cmPhone")), req.param("vcode"))) return Json.fail("101", "短信验证码错误");
            String pay = req.param("payPassword", "");
            if (!pay.matches("[0-9]{6}")) return Json.fail("101", "支付密码须为6位数字");
            m.put("cmPayPassword", pay);
            return ok("重置支付密码成功");
        });

        // ---- delivery addresses ----

        // The default first, then in the order added.
        b.route("/api/customAddress/addressList", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("list", new ArrayList<Object>());
            List<Map<String, Object>> rows = store.where("addresses", "memberId", m.get("cmId"));
            rows.sort((x, y) -> Store.intOf(y.get("caDefault")) != Store.intOf(x.get("caDefault"))
                    ? Store.intOf(y.get("caDefault")) - Store.intOf(x.get("caDefault"))
                    : Long.compare(Store.longOf(x.get("caId")), Store.longOf(y.get("caId"))));
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> a : Store.page(rows, req)) {
                list.add(Json.of("name", a.get("caName"), "phone", a.get("caPhone"), "mobile", a.get("caMobile"),
                        "postCode", a.get("caPostcode"),
                        "province", name(store, "provinces", "provinceId", a.get("caProvinceId")),
                        "city", name(store, "cities", "cityId", a.get("caCityId")),
                        "county", name(store, "counties", "countyId", a.get("caCountyId")),
                        "address", a.get("caAddress"), "provinceId", a.get("caProvinceId"), "cityId", a.get("caCityId"),
                        "countyId", a.get("caCountyId"), "addressId", a.get("caId"), "caId", a.get("caId"),
                        "default", a.get("caDefault")));
            }
            return ok("成功").with("list", list).with("total", rows.size());
        });

        b.route("/api/customAddress/addAddress", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            String no = badAddress(store, req);
            if (no != null) return Json.fail("101", no);
            boolean first = store.where("addresses", "memberId", m.get("cmId")).isEmpty();
            Map<String, Object> a = store.insert("addresses", "caId", Json.of("memberId", m.get("cmId"),
                    "caAddtime", System.currentTimeMillis()));
            fillAddress(store, a, req, first);
            return ok("添加地址成功");
        });

        b.route("/api/customAddress/editAddress", req -> {
            Map<String, Object> a = ownAddress(store, req);
            if (a == null) return Json.fail("101", "地址不存在");
            String no = badAddress(store, req);
            if (no != null) return Json.fail("101", no);
            fillAddress(store, a, req, false);
            return ok("修改地址成功");
        });

        b.route("/api/customAddress/delAdress", req -> {
            Map<String, Object> a = ownAddress(store, req);
            if (a == null) return Json.fail("101", "地址不存在");
            store.table("addresses").remove(a);
            return ok("删除地址成功");
        });

        // ---- bank cards ----

        b.route("/api/customMemberBank/showBankInfo", req -> Json.ok(store.table("banks")));

        // cmbName goes out as the bank's name (the list shows it as the bank).
        b.route("/api/customMemberBank/lookBankCard", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("data", new ArrayList<Object>());
            List<Object> data = new ArrayList<Object>();
            for (Map<String, Object> c : store.where("memberBanks", "memberId", m.get("cmId"))) {
                Map<String, Object> bank = store.find("banks", "tbBankId", c.get("tbBankId"));
                data.add(Json.of("cmbId", c.get("cmbId"), "cmbNumber", c.get("cmbNumber"),
                        "cmbName", bank == null ? "" : bank.get("tbBankName"), "tbBankId", c.get("tbBankId"),
                        "cmbBankName", c.get("cmbBankName"), "cmbHolder", c.get("cmbName"), "cmbPhone", c.get("cmbPhone")));
            }
            return Json.ok(data);
        });

        // "data" is sent on every answer: the app reads it before the code.
        b.route("/api/customMemberBank/addBankCard", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录").with("data", "请先登录");
            String number = req.param("cmbNumber", "").trim();
            String no = store.find("banks", "tbBankId", req.param("tbBankId")) == null ? "请选择银行"
                    : !number.matches("[0-9]{16,19}") ? "银行卡号格式错误"
                    : req.param("cmbName", "").trim().isEmpty() ? "请输入持卡人姓名"
                    : !req.param("cmbPhone", "").trim().matches("1[0-9]{10}") ? "手机号码格式错误" : null;
            for (Map<String, Object> c : store.where("memberBanks", "memberId", m.get("cmId"))) {
                if (no == null && number.equals(Store.str(c.get("cmbNumber")))) no = "该银行卡已绑定";
            }
            if (no != null) return Json.fail("101", no).with("data", no);
            store.insert("memberBanks", "cmbId", Json.of("memberId", m.get("cmId"),
                    "tbBankId", Store.longOf(req.param("tbBankId")), "cmbNumber", number,
                    "cmbName", req.param("cmbName").trim(), "cmbBankName", req.param("cmbBankName", "").trim(),
                    "cmbPhone", req.param("cmbPhone").trim(), "cmbIdCard", req.param("cmbIdCard", "").trim(),
                    "cmbAddtime", System.currentTimeMillis()));
            return ok("添加银行卡成功").with("data", "添加银行卡成功");
        });

        b.route("/api/customMemberBank/deleteBankCard", req -> {
            Map<String, Object> m = store.member(req);
            if (m == null) return Json.fail("300", "请先登录");
            Map<String, Object> c = store.find("memberBanks", "cmbId", req.param("cmbId"));
            if (c == null || !Store.str(c.get("memberId")).equals(Store.str(m.get("cmId")))) {
                return Json.fail("101", "银行卡不存在");
            }
            store.table("memberBanks").remove(c);
            return ok("删除成功");
        });
    }

    /** Code "100" with this message. */
    private static Json ok(String msg) {
        return Json.fail("100", msg);
    }

    private static Json setField(Store store, Req req, String param, String key, String whenEmpty) {
        Map<String, Object> m = store.member(req);
        if (m == null) return Json.fail("300", "请先登录");
        String value = req.param(param, "").trim();
        if (value.isEmpty()) return Json.fail("101", whenEmpty);
        m.put(key, value);
        return ok("修改成功");
    }

    private static boolean empty(Req req, String... names) {
        for (String name : names) {
            if (req.param(name, "").trim().isEmpty()) return true;
        }
        return false;
    }

    private static String name(Store store, String table, String key, Object id) {
        Map<String, Object> row = store.find(table, key, id);
        return row == null ? "" : Store.str(row.get("name"));
    }

    /** The logged-in member's address caId, or null. */
    private static Map<String, Object> ownAddress(Store store, Req req) {
        Map<String, Object> m = store.member(req);
        Map<String, Object> a = store.find("addresses", "caId", req.param("caId"));
        return m == null || a == null || !Store.str(a.get("memberId")).equals(Store.str(m.get("cmId"))) ? null : a;
    }

    /** Why the address sent can't be kept, or null: the county must lie in the city, the city in the province. */
    private static String badAddress(Store store, Req req) {
        Map<String, Object> city = store.find("cities", "cityId", req.param("caCityId"));
        Map<String, Object> county = store.find("counties", "countyId", req.param("caCountyId"));
        if (req.param("caName", "").trim().isEmpty()) return "请输入收货人姓名";
        if (!req.param("caPhone", "").trim().matches("1[0-9]{10}")) return "手机号码格式错误";
        if (!req.param("caPostcode", "").trim().matches("[0-9]{6}")) return "邮政编码格式错误";
        if (req.param("caAddress", "").trim().isEmpty()) return "请输入详细地址";
        if (city == null || county == null || !Store.str(city.get("provinceId")).equals(req.param("caProvinceId"))
                || !Store.str(county.get("cityId")).equals(Store.str(city.get("cityId")))) {
            return "请选择正确的省市区";
        }
        return null;
    }

    /** Writes the fields sent; a default address (caDefault "1", or a member's first) takes the mark from the others. */
    private static void fillAddress(Store store, Map<String, Object> a, Req req, boolean first) {
        a.put("caName", req.param("caName").trim());
        a.put("caPhone", req.param("caPhone").trim());
        a.put("caMobile", req.param("caMobile", req.param("caPhone")).trim());
        a.put("caPostcode", req.param("caPostcode").trim());
        a.put("caProvinceId", Store.longOf(req.param("caProvinceId")));
        a.put("caCityId", Store.longOf(req.param("caCityId")));
        a.put("caCountyId", Store.longOf(req.param("caCountyId")));
        a.put("caAddress", req.param("caAddress").trim());
        boolean isDefault = first || "1".equals(req.param("caDefault"));
        if (isDefault) {
            for (Map<String, Object> other : store.where("addresses", "memberId", a.get("memberId"))) {
                other.put("caDefault", 0L);
            }
        }
        a.put("caDefault", isDefault ? 1L : 0L);
    }
}
