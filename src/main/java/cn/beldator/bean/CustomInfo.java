/*
 * A read-only holder of a status code and a nested member record. Neither class has setters or
 * constructors that take arguments, so their private fields can only be filled by reflection, as a
 * JSON binder does.
 */
package cn.beldator.bean;

/**
 * Gson 解析 /api/member/getcommoninfo 的结果：code 为 100 时 data 是当前会员的信息。
 */
public class CustomInfo {

    /**
     * A response with no code leaves 0 here, so a check for 100 fails instead of passing on absent
     * data.
     */
    private int code;
    /**
     * Stays null when the response has no data object, and getData then returns null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cmName;// 昵称
        private String cmPhone;// 手机号
        private String cmAvatar;// 头像路径
        private String isvip;// 是否年友
        private String shareCode;// 邀请码
        private String cmInviteNumber;// 推荐人
        /**
         * Kept as text, as isvip is, so any test of it must compare strings rather than numbers or
         * booleans.
         */
        private String cmIdStatus;// 实名认证状态
        private String cmWechatNumber;
        private String cmQQNumber;
        /**
         * The balances are binary doubles, so a value like 0.1 is stored only approximately;
         * format them to two places before showing them.
         */
        private double cmBticketBalance;// 大年票余额
        private double cmSticketBalance;// 小年票余额
        private double cmAccountBalance;// 账户余额

        public String getCmName() {
            return cmName;
        }

        public String getCmPhone() {
            return cmPhone;
        }

        public String getCmAvatar() {
            return cmAvatar;
        }

        public String getIsvip() {
            return isvip;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getCmInviteNumber() {
            return cmInviteNumber;
        }

        public String getCmIdStatus() {
            return cmIdStatus;
        }

        public String getCmWechatNumber() {
            return cmWechatNumber;
        }

        public String getCmQQNumber() {
            return cmQQNumber;
        }

        public double getCmBticketBalance() {
            return cmBticketBalance;
        }

        public double getCmSticketBalance() {
            return cmSticketBalance;
        }

        public double getCmAccountBalance() {
            return cmAccountBalance;
        }
    }
}
