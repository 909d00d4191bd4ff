/*
 * Holds a list of order records together with a message and a code, in three levels of static
 * nested classes: the outer holder, one ListBean per order, and one OrderEvaluteBean per line
 * inside an order. Each level only stores values through getters and setters. No totals are
 * computed and no field is checked against another. Money amounts are doubles, times are longs,
 * and statuses and ids are mostly ints. Three product fields are typed Object, so callers must
 * check their runtime type before use.
 */
package cn.beldator.bean;

import java.util.List;

public class OrderBean {

    /**
     * The primitive code defaults to 0 and the String and List fields default to null, so a fresh
     * instance has no list to iterate until setList is called.
     */
    private String message;
    private int code;
    private List<ListBean> list;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean. It is null when setList was never called.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show up here too. null is accepted.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order: identifiers, delivery address, amounts, timestamps, statuses and its line items
     * in orderEvalute. Being static, it can be built without an OrderBean instance.
     */
    public static class ListBean {

        /**
         * Numeric ids are ints and default to 0, so an unset id reads the same as an id of 0.
         */
        private int to_id;
        /**
         * Unlike the int to_id, the number is kept as a String, so any leading zeros or non-digit
         * characters in it are preserved.
         */
        private String to_number;
        private int to_member_id;
        private int to_member_type;
        private int to_sales_id;
        private int to_freght_type;
        /**
         * Amount fields in this class are doubles, so they carry binary rounding. For example, 0.1
         * plus 0.2 evaluates to 0.30000000000000004, and sums of these values may need rounding
         * before display or comparison.
         */
        private double to_freight;
        private int to_address_id;
        private int to_province_id;
        private int to_city_id;
        private int to_country_id;
        private String to_address;
        private String to_consignee;
        private String to_phone;
        /**
         * Total price, deduction amounts and pay price are stored independently. Setting total
         * 100.0 and pay 80.0 keeps both as given, since nothing here computes one from the others
         * or checks that they agree.
         */
        private double to_total_price;
        private int to_total_count;
        private double to_deduction_ticket;
        private double to_deduction_price;
        private double to_pay_price;
        private double to_account_amount;
        private double to_achievement_amount;
        /**
         * to_code is a String stored as given, with no format or length check.
         */
        private String to_code;
        /**
         * Time fields are longs stored with no conversion or unit handling, and an unset time
         * reads as 0.
         */
        private long to_addtime;
        private long to_cancel_time;
        /**
         * to_pay_platform and to_pay_resource are stored as doubles. Converting either to int with
         * a cast truncates toward zero, so 2.9 becomes 2.
         */
        private double to_pay_platform;
        private double to_pay_resource;
        private long to_pay_time;
        private long to_tod_time;
        private long to_receive_time;
        private String to_desp;
        /**
         * The four status fields are plain ints with no allowed range enforced. Any int can be
         * stored, and an unset status reads as 0.
         */
        private int to_status;
        private int to_sales_status;
        private int to_system_status;
        private int to_untread_status;
        private long to_evaluate_time;
        /**
         * Line items of this order. The field is null until setOrderEvalute is called, and the
         * getter returns the stored list itself rather than a copy.
         */
        private List<OrderEvaluteBean> orderEvalute;

        /**
         * Getters and setters in this class copy primitive values and pass object references
         * through unchanged. None of them validate or convert.
         */
        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public String getTo_number() {
            return to_number;
        }

        public void setTo_number(String to_number) {
            this.to_number = to_number;
        }

        public int getTo_member_id() {
            return to_member_id;
        }

        public void setTo_member_id(int to_member_id) {
            this.to_member_id = to_member_id;
        }

        public int getTo_member_type() {
            return to_member_type;
        }

        public void setTo_member_type(int to_member_type) {
            this.to_member_type = to_member_type;
        }

        public int getTo_sales_id() {
            return to_sales_id;
        }

        public void setTo_sales_id(int to_sales_id) {
            this.to_sales_id = to_sales_id;
        }

        public int getTo_freght_type() {
            return to_freght_type;
        }

        public void setTo_freght_type(int to_freght_type) {
            this.to_freght_type = to_freght_type;
        }

        public double getTo_freight() {
            return to_freight;
        }

        public void setTo_freight(double to_freight) {
            this.to_freight = to_freight;
        }

        public int getTo_address_id() {
            return to_address_id;
        }

        public void setTo_address_id(int to_address_id) {
            this.to_address_id = to_address_id;
        }

        public int getTo_province_id() {
            return to_province_id;
        }

        public void setTo_province_id(int to_province_id) {
            this.to_province_id = to_province_id;
        }

        public int getTo_city_id() {
            return to_city_id;
        }

        public void setTo_city_id(int to_city_id) {
            this.to_city_id = to_city_id;
        }

        public int getTo_country_id() {
            return to_country_id;
        }

        public void setTo_country_id(int to_country_id) {
            this.to_country_id = to_country_id;
        }

        public String getTo_address() {
            return to_address;
        }

        public void setTo_address(String to_address) {
            this.to_address = to_address;
        }

        public String getTo_consignee() {
            return to_consignee;
        }

        public void setTo_consignee(String to_consignee) {
            this.to_consignee = to_consignee;
        }

        public String getTo_phone() {
            return to_phone;
        }

        public void setTo_phone(String to_phone) {
            this.to_phone = to_phone;
        }

        public double getTo_total_price() {
            return to_total_price;
        }

        public void setTo_total_price(double to_total_price) {
            this.to_total_price = to_total_price;
        }

        public int getTo_total_count() {
            return to_total_count;
        }

        public void setTo_total_count(int to_total_count) {
            this.to_total_count = to_total_count;
        }

        public double getTo_deduction_ticket() {
            return to_deduction_ticket;
        }

        public void setTo_deduction_ticket(double to_deduction_ticket) {
            this.to_deduction_ticket = to_deduction_ticket;
        }

        public double getTo_deduction_price() {
            return to_deduction_price;
        }

        public void setTo_deduction_price(double to_deduction_price) {
            this.to_deduction_price = to_deduction_price;
        }

        public double getTo_pay_price() {
            return to_pay_price;
        }

        public void setTo_pay_price(double to_pay_price) {
            this.to_pay_price = to_pay_price;
        }

        public double getTo_account_amount() {
            return to_account_amount;
        }

        public void setTo_account_amount(double to_account_amount) {
            this.to_account_amount = to_account_amount;
        }

        public double getTo_achievement_amount() {
            return to_achievement_amount;
        }

        public void setTo_achievement_amount(double to_achievement_amount) {
            this.to_achievement_amount = to_achievement_amount;
        }

        public String getTo_code() {
            return to_code;
        }

        public void setTo_code(String to_code) {
            this.to_code = to_code;
        }

        public long getTo_addtime() {
            return to_addtime;
        }

        public void setTo_addtime(long to_addtime) {
            this.to_addtime = to_addtime;
        }

        public long getTo_cancel_time() {
            return to_cancel_time;
        }

        public void setTo_cancel_time(long to_cancel_time) {
            this.to_cancel_time = to_cancel_time;
        }

        public double getTo_pay_platform() {
            return to_pay_platform;
        }

        public void setTo_pay_platform(double to_pay_platform) {
            this.to_pay_platform = to_pay_platform;
        }

        public double getTo_pay_resource() {
            return to_pay_resource;
        }

        public void setTo_pay_resource(double to_pay_resource) {
            this.to_pay_resource = to_pay_resource;
        }

        public long getTo_pay_time() {
            return to_pay_time;
        }

        public void setTo_pay_time(long to_pay_time) {
            this.to_pay_time = to_pay_time;
        }

        public long getTo_tod_time() {
            return to_tod_time;
        }

        public void setTo_tod_time(long to_tod_time) {
            this.to_tod_time = to_tod_time;
        }

        public long getTo_receive_time() {
            return to_receive_time;
        }

        public void setTo_receive_time(long to_receive_time) {
            this.to_receive_time = to_receive_time;
        }

        public String getTo_desp() {
            return to_desp;
        }

        public void setTo_desp(String to_desp) {
            this.to_desp = to_desp;
        }

        public int getTo_status() {
            return to_status;
        }

        public void setTo_status(int to_status) {
            this.to_status = to_status;
        }

        public int getTo_sales_status() {
            return to_sales_status;
        }

        public void setTo_sales_status(int to_sales_status) {
            this.to_sales_status = to_sales_status;
        }

        public int getTo_system_status() {
            return to_system_status;
        }

        public void setTo_system_status(int to_system_status) {
            this.to_system_status = to_system_status;
        }

        public int getTo_untread_status() {
            return to_untread_status;
        }

        public void setTo_untread_status(int to_untread_status) {
            this.to_untread_status = to_untread_status;
        }

        public long getTo_evaluate_time() {
            return to_evaluate_time;
        }

        public void setTo_evaluate_time(long to_evaluate_time) {
            this.to_evaluate_time = to_evaluate_time;
        }

        public List<OrderEvaluteBean> getOrderEvalute() {
            return orderEvalute;
        }

        /**
         * Stores the caller's list reference directly. null is accepted and later makes
         * getOrderEvalute return null.
         */
        public void setOrderEvalute(List<OrderEvaluteBean> orderEvalute) {
            this.orderEvalute = orderEvalute;
        }

        /**
         * One line of an order, held in a single flat object. The tod_ fields describe the line
         * (price, count, sku, spec text) and the tp_ fields describe the product it refers to.
         */
        public static class OrderEvaluteBean {

            /**
             * Id fields here are ints that default to 0 when unset. tod_order_id is not checked
             * against the enclosing order's to_id, nor tp_id against tod_product_id.
             */
            private int tod_id;
            private int tod_order_id;
            private int tod_product_id;
            /**
             * Nothing here multiplies tod_price by tod_count. A caller wanting their product, such
             * as 2 times 9.5 giving 19.0, computes it itself.
             */
            private double tod_price;
            private int tod_count;
            private int tod_sku_id;
            /**
             * The spec is kept as raw text and nothing here parses it, so callers reading
             * structured values from it must parse it themselves.
             */
            private String tod_spec_json;
            /**
             * tod_if_untread and tod_untread_status are ints with no range enforced, so any int is
             * accepted.
             */
            private int tod_if_untread;
            private int tod_untread_status;
            private int tp_id;
            private int tp_pc_id;
            private String tp_name;
            /**
             * Typed Object, so this field accepts any value. Code using it must check or cast its
             * runtime type, and a wrong cast throws ClassCastException.
             */
            private Object tp_sample_name;
            private String tp_number;
            private int tp_brand_id;
            private int tp_belong_id;
            private int tp_unit_id;
            private String tp_pic;
            private String tp_desp;
            /**
             * Trade and sale prices are separate doubles with no relation enforced between them.
             */
            private double tp_trade_price;
            private double tp_sale_price;
            private int tp_status;
            private int tp_type;
            /**
             * tp_addtime, tp_start_date and tp_end_date are longs, with no check that the start
             * comes before the end.
             */
            private long tp_addtime;
            private int tp_adduser;
            private String tp_logo;
            /**
             * Also typed Object, like tp_sample_name and tp_sales, so its runtime type is whatever
             * was set.
             */
            private Object tp_supply_code;
            /**
             * Held as a double here, while the order-level to_freght_type is an int. Comparing the
             * two mixes types and widens the int to double.
             */
            private double tp_freight_type;
            private int tp_freight_id;
            private double tp_freight;
            private int tp_level;
            private int tp_recommend_count;
            private long tp_start_date;
            private long tp_end_date;
            /**
             * Stock count is an int with no lower bound enforced, so negative values are stored as
             * given.
             */
            private int tp_store;
            /**
             * Typed Object, unlike the int tp_store, so numeric use needs a type check first.
             */
            private Object tp_sales;
            /**
             * The field name starts with an uppercase letter, while its accessors are getSalesname
             * and setSalesname. The JavaBeans property derived from those accessors is salesname,
             * so tools that match by field name and tools that match by accessor see different
             * spellings.
             */
            private String Salesname;

            public int getTod_id() {
                return tod_id;
            }

            public void setTod_id(int tod_id) {
                this.tod_id = tod_id;
            }

            public int getTod_order_id() {
                return tod_order_id;
            }

            public void setTod_order_id(int tod_order_id) {
                this.tod_order_id = tod_order_id;
            }

            public int getTod_product_id() {
                return tod_product_id;
            }

            public void setTod_product_id(int tod_product_id) {
                this.tod_product_id = tod_product_id;
            }

            public double getTod_price() {
                return tod_price;
            }

            public void setTod_price(double tod_price) {
                this.tod_price = tod_price;
            }

            public int getTod_count() {
                return tod_count;
            }

            public void setTod_count(int tod_count) {
                this.tod_count = tod_count;
            }

            public int getTod_sku_id() {
                return tod_sku_id;
            }

            public void setTod_sku_id(int tod_sku_id) {
                this.tod_sku_id = tod_sku_id;
            }

            public String getTod_spec_json() {
                return tod_spec_json;
            }

            public void setTod_spec_json(String tod_spec_json) {
                this.tod_spec_json = tod_spec_json;
            }

            public int getTod_if_untread() {
                return tod_if_untread;
            }

            public void setTod_if_untread(int tod_if_untread) {
                this.tod_if_untread = tod_if_untread;
            }

            public int getTod_untread_status() {
                return tod_untread_status;
            }

            public void setTod_untread_status(int tod_untread_status) {
                this.tod_untread_status = tod_untread_status;
            }

            public int getTp_id() {
                return tp_id;
            }

            public void setTp_id(int tp_id) {
                this.tp_id = tp_id;
            }

            public int getTp_pc_id() {
                return tp_pc_id;
            }

            public void setTp_pc_id(int tp_pc_id) {
                this.tp_pc_id = tp_pc_id;
            }

            public String getTp_name() {
                return tp_name;
            }

            public void setTp_name(String tp_name) {
                this.tp_name = tp_name;
            }

            public Object getTp_sample_name() {
                return tp_sample_name;
            }

            public void setTp_sample_name(Object tp_sample_name) {
                this.tp_sample_name = tp_sample_name;
            }

            public String getTp_number() {
                return tp_number;
            }

            public void setTp_number(String tp_number) {
                this.tp_number = tp_number;
            }

            public int getTp_brand_id() {
                return tp_brand_id;
            }

            public void setTp_brand_id(int tp_brand_id) {
                this.tp_brand_id = tp_brand_id;
            }

            public int getTp_belong_id() {
                return tp_belong_id;
            }

            public void setTp_belong_id(int tp_belong_id) {
                this.tp_belong_id = tp_belong_id;
            }

            public int getTp_unit_id() {
                return tp_unit_id;
            }

            public void setTp_unit_id(int tp_unit_id) {
                this.tp_unit_id = tp_unit_id;
            }

            public String getTp_pic() {
                return tp_pic;
            }

            public void setTp_pic(String tp_pic) {
                this.tp_pic = tp_pic;
            }

            public String getTp_desp() {
                return tp_desp;
            }

            public void setTp_desp(String tp_desp) {
                this.tp_desp = tp_desp;
            }

            public double getTp_trade_price() {
                return tp_trade_price;
            }

            public void setTp_trade_price(double tp_trade_price) {
                this.tp_trade_price = tp_trade_price;
            }

            public double getTp_sale_price() {
                return tp_sale_price;
            }

            public void setTp_sale_price(double tp_sale_price) {
                this.tp_sale_price = tp_sale_price;
            }

            public int getTp_status() {
                return tp_status;
            }

            public void setTp_status(int tp_status) {
                this.tp_status = tp_status;
            }

            public int getTp_type() {
                return tp_type;
            }

            public void setTp_type(int tp_type) {
                this.tp_type = tp_type;
            }

            public long getTp_addtime() {
                return tp_addtime;
            }

            public void setTp_addtime(long tp_addtime) {
                this.tp_addtime = tp_addtime;
            }

            public int getTp_adduser() {
                return tp_adduser;
            }

            public void setTp_adduser(int tp_adduser) {
                this.tp_adduser = tp_adduser;
            }

            public String getTp_logo() {
                return tp_logo;
            }

            public void setTp_logo(String tp_logo) {
                this.tp_logo = tp_logo;
            }

            public Object getTp_supply_code() {
                return tp_supply_code;
            }

            public void setTp_supply_code(Object tp_supply_code) {
                this.tp_supply_code = tp_supply_code;
            }

            public double getTp_freight_type() {
                return tp_freight_type;
            }

            public void setTp_freight_type(double tp_freight_type) {
                this.tp_freight_type = tp_freight_type;
            }

            public int getTp_freight_id() {
                return tp_freight_id;
            }

            public void setTp_freight_id(int tp_freight_id) {
                this.tp_freight_id = tp_freight_id;
            }

            public double getTp_freight() {
                return tp_freight;
            }

            public void setTp_freight(double tp_freight) {
                this.tp_freight = tp_freight;
            }

            public int getTp_level() {
                return tp_level;
            }

            public void setTp_level(int tp_level) {
                this.tp_level = tp_level;
            }

            public int getTp_recommend_count() {
                return tp_recommend_count;
            }

            public void setTp_recommend_count(int tp_recommend_count) {
                this.tp_recommend_count = tp_recommend_count;
            }

            public long getTp_start_date() {
                return tp_start_date;
            }

            public void setTp_start_date(long tp_start_date) {
                this.tp_start_date = tp_start_date;
            }

            public long getTp_end_date() {
                return tp_end_date;
            }

            public void setTp_end_date(long tp_end_date) {
                this.tp_end_date = tp_end_date;
            }

            public int getTp_store() {
                return tp_store;
            }

            public void setTp_store(int tp_store) {
                this.tp_store = tp_store;
            }

            /**
             * Returns Object, so an expression like (Integer) getTp_sales() throws
             * ClassCastException if a different type was stored. Checking with instanceof first
             * avoids that.
             */
            public Object getTp_sales() {
                return tp_sales;
            }

            public void setTp_sales(Object tp_sales) {
                this.tp_sales = tp_sales;
            }

            public String getSalesname() {
                return Salesname;
            }

            /**
             * The parameter shares the field's name, including the uppercase S, so this. is needed
             * to assign the field rather than the parameter.
             */
            public void setSalesname(String Salesname) {
                this.Salesname = Salesname;
            }
        }
    }
}
