/*
 * Holds a list of store orders, each with ids, a status, two millisecond times, three amounts and
 * a nested list of order lines. The outer wrapper is not Serializable; only the order and line
 * classes are.
 */
package cn.beldator.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson 解析 /api/offlineOrder/allOrder 与 /api/offlineOrder/orderList 的结果：list[] 每项是一张
 * 实体店订单，orderDetail[] 是订单中的商品。ListBean 随 Intent 传给订单详情，所以可序列化。
 */
public class OrderBean2 {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int ogoId;// 订单id
        private String number;// 订单编号
        private String csName;// 店铺名
        /**
         * A bare int; this class defines no constants for its values.
         */
        private int status;// 订单状态
        private long addTime;// 下单时间，毫秒时间戳
        /**
         * A missing payTime reads 0, which a date formatter would show as the start of the epoch.
         */
        private long payTime;// 付款时间，毫秒时间戳
        private int totalCount;
        /**
         * The total, deductionTicket and payPrice are stored separately, and nothing here checks
         * that payPrice equals totalPrice minus deductionTicket, as in 100 − 20 = 80.
         */
        private double totalPrice;
        private double deductionTicket;// 年票抵扣
        private double payPrice;// 实付
        private String code;// 消费码
        /**
         * Null when absent; serializing an order also needs the runtime class of this list to be
         * Serializable.
         */
        private List<OrderDetailBean> orderDetail;

        public int getOgoId() {
            return ogoId;
        }

        public String getNumber() {
            return number;
        }

        public String getCsName() {
            return csName;
        }

        public int getStatus() {
            return status;
        }

        public long getAddTime() {
            return addTime;
        }

        public long getPayTime() {
            return payTime;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getDeductionTicket() {
            return deductionTicket;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public String getCode() {
            return code;
        }

        public List<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        public static class OrderDetailBean implements Serializable {
            private String goodsName;
            private String logo;
            private String skuName;
            private double price;
            private int count;

            public String getGoodsName() {
                return goodsName;
            }

            public String getLogo() {
                return logo;
            }

            public String getSkuName() {
                return skuName;
            }

            public double getPrice() {
                return price;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
