/*
 * Holds an order list result in three nested levels: a top-level holder with a status code, a
 * message, a success flag and a list of order records; each order record carries its own list of
 * line items. Every level is a plain getter/setter holder with no logic, so values go in through
 * setters and come back out of the getters unchanged. All three classes implement Serializable, so
 * a whole tree can go through Java serialization only if the lists and any values placed in the
 * Object-typed fields are serializable too.
 */
package cn.beldator.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder. Nothing here checks consistency between code, optSuc and data; callers decide
 * how to read them together.
 */
public class OrderBean1 implements Serializable{

    /**
     * Primitive int, so an instance whose code was never set reads 0, the same as an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Defaults to false until set. The boolean getter uses the is- prefix rather than get-,
     * following the JavaBeans convention for boolean properties.
     */
    private boolean optSuc;

    /**
     * Null until setData is called; callers must check for null before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isOptSuc() {
        return optSuc;
    }

    public void setOptSuc(boolean optSuc) {
        this.optSuc = optSuc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order record. Prices, counts and most times are held as Strings, so any arithmetic or
     * comparison on them needs parsing by the caller first.
     */
    public static class DataBean implements Serializable {

        private String onoAddress;
        private String onoCancelTime;
        private String onoConsignee;
        private String onoDeductionPrice;
        private String onoDeductionTicket;
        private String onoDesp;
        /**
         * Typed as Object, like onoPayTime, onoReceiveTime and onoTodTime, so it holds whatever
         * value is assigned; callers must test its runtime type before casting.
         */
        private Object onoEvaluateTime;
        private String onoFreight;
        private String onoId;
        private String onoNumber;
        private String onoPayPlatform;
        private String onoPayPrice;
        private String onoPayResource;
        private Object onoPayTime;
        private String onoPhone;
        private Object onoReceiveTime;
        private Object onoTodTime;
        /**
         * A String like onoCancelTime, unlike the Object-typed time fields above, so the time
         * fields in this record do not share one type.
         */
        private String onoAddtime;
        private String onoTotalCount;
        private String onoTotalPrice;
        private String status;
        /**
         * Line items for this record; null until set, and stored by reference like the outer data
         * list.
         */
        private List<OrderItemBean> orderItem;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOnoAddress() {
            return onoAddress;
        }

        public void setOnoAddress(String onoAddress) {
            this.onoAddress = onoAddress;
        }

        public String getOnoConsignee() {
            return onoConsignee;
        }

        public void setOnoConsignee(String onoConsignee) {
            this.onoConsignee = onoConsignee;
        }


        public String getOnoId() {
            return onoId;
        }

        public void setOnoId(String onoId) {
            this.onoId = onoId;
        }

        public String getOnoNumber() {
            return onoNumber;
        }

        public void setOnoNumber(String onoNumber) {
            this.onoNumber = onoNumber;
        }


        public String getOnoPhone() {
            return onoPhone;
        }

        public void setOnoPhone(String onoPhone) {
            this.onoPhone = onoPhone;
        }

        public String getOnoTotalPrice() {
            return onoTotalPrice;
        }

        public void setOnoTotalPrice(String onoTotalPrice) {
            this.onoTotalPrice = onoTotalPrice;
        }

        public String getOnoTotalCount() {
            return onoTotalCount;
        }

        public void setOnoTotalCount(String onoTotalCount) {
            this.onoTotalCount = onoTotalCount;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * record.
         */
        public List<OrderItemBean> getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(List<OrderItemBean> orderItem) {
            this.orderItem = orderItem;
        }

        public String getOnoDesp() {
        return onoDesp;
    }

    public void setOnoDesp(String onoDesp) {
        this.onoDesp = onoDesp;
    }

    public String getOnoFreight() {
        return onoFreight;
    }

    public void setOnoFreight(String onoFreight) {
        this.onoFreight = onoFreight;
    }

    /**
     * Returns the Object exactly as it was stored; there is no conversion to a date or number.
     */
    public Object getOnoReceiveTime() {
        return onoReceiveTime;
    }

    public void setOnoReceiveTime(Object onoReceiveTime) {
        this.onoReceiveTime = onoReceiveTime;
    }

    public Object getOnoEvaluateTime() {
        return onoEvaluateTime;
    }

    public void setOnoEvaluateTime(Object onoEvaluateTime) {
        this.onoEvaluateTime = onoEvaluateTime;
    }

    public String getOnoDeductionTicket() {
        return onoDeductionTicket;
    }

    public void setOnoDeductionTicket(String onoDeductionTicket) {
        this.onoDeductionTicket = onoDeductionTicket;
    }

    public String getOnoDeductionPrice() {
        return onoDeductionPrice;
    }

    public void setOnoDeductionPrice(String onoDeductionPrice) {
        this.onoDeductionPrice = onoDeductionPrice;
    }

    public Object getOnoTodTime() {
        return onoTodTime;
    }

    public void setOnoTodTime(Object onoTodTime) {
        this.onoTodTime = onoTodTime;
    }

    public Object getOnoPayTime() {
        return onoPayTime;
    }

    public void setOnoPayTime(Object onoPayTime) {
        this.onoPayTime = onoPayTime;
    }

    public String getOnoPayResource() {
        return onoPayResource;
    }

    public void setOnoPayResource(String onoPayResource) {
        this.onoPayResource = onoPayResource;
    }

        /**
         * onoPayPrice and onoTotalPrice are separate Strings; nothing here derives one from the
         * other or from the deduction fields.
         */
        public String getOnoPayPrice() {
            return onoPayPrice;
        }

        public void setOnoPayPrice(String onoPayPrice) {
            this.onoPayPrice = onoPayPrice;
        }

        public String getOnoPayPlatform() {
            return onoPayPlatform;
        }

        public void setOnoPayPlatform(String onoPayPlatform) {
            this.onoPayPlatform = onoPayPlatform;
        }


        public String getOnoCancelTime() {
            return onoCancelTime;
        }

        public void setOnoCancelTime(String onoCancelTime) {
            this.onoCancelTime = onoCancelTime;
        }

        public String getOnoAddtime() {
            return onoAddtime;
        }

        public void setOnoAddtime(String onoAddtime) {
            this.onoAddtime = onoAddtime;
        }

        /**
         * One line item inside an order record; nested statically, so it needs no enclosing
         * DataBean instance to be created.
         */
        public static class OrderItemBean implements Serializable {

            private String logo;
            private String sku;
            private String name;
            /**
             * count and price are Strings, so totals such as count times price must be computed by
             * the caller after parsing.
             */
            private String count;
            private String unit;
            private String price;
            // 商品详情的id
            private int orderDetailId;

            /**
             * Primitive int, so an item whose id was never set reads 0 rather than null.
             */
            public int getOrderDetailId() {
                return orderDetailId;
            }

            public void setOrderDetailId(int orderDetailId) {
                this.orderDetailId = orderDetailId;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
