/*
 * Holds a list of direct-pay records, each with a store logo and name, a total, a ticket deduction
 * and a time. Only getters exist, so the fields are filled by reflection.
 */
package cn.beldator.bean;

import java.util.List;

/**
 * Gson 解析 /api/orderDirect/orderDirectList 的结果：list[] 每项是一笔到店直接付款记录。
 */
public class DirectBuyBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String storeLogo;
        private String storeName;
        /**
         * Both amounts are doubles, and the class derives nothing from them, not even total minus
         * deduction.
         */
        private double totalPrice;
        private double deductionTicket;
        private long addtime;// 毫秒时间戳

        public String getStoreLogo() {
            return storeLogo;
        }

        public String getStoreName() {
            return storeName;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getDeductionTicket() {
            return deductionTicket;
        }

        public long getAddtime() {
            return addtime;
        }
    }
}
