/*
 * Carries a list result: an outer holder with a code, a message and a list of ListBean records.
 * Each ListBean is a flat record of forty fields grouped by the prefixes tou_, to_, tod_, tp_ and
 * tl_, exposed through one getter and one setter per field. Its toString prints every field in
 * declaration order, which makes whole records readable in logs. Numeric fields use int, long or
 * double, while several time and person fields are typed as Object and keep whatever value was
 * assigned.
 */
package cn.beldator.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class has no toString, so printing it shows only the default identity form; ListBean's
 * readable form appears only when the records are printed directly.
 */
public class OrderTuiKuan implements Serializable{

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int code;
    private String message;
    /**
     * Null until setList is called; the setter stores the caller's reference without copying.
     */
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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One flat record. The primitive fields default to 0 or 0.0, so a value that was never set
     * cannot be told apart from a real zero.
     */
    public static class ListBean implements Serializable{

        /**
         * Builds the text by string concatenation in field declaration order. String fields are
         * wrapped in single quotes, while numbers and Object fields are not. A null Object or
         * String prints as null, since Java string concatenation turns a null reference into that
         * word. For example, tou_id 5 and tou_number "A1" start the result as ListBean{tou_id=5,
         * tou_number='A1', … The output includes address, consignee and phone values, so anywhere
         * this string is logged holds them too.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "tou_id=" + tou_id +
                    ", tou_number='" + tou_number + '\'' +
                    ", tou_tod_id=" + tou_tod_id +
                    ", tou_desp='" + tou_desp + '\'' +
                    ", tou_photo='" + tou_photo + '\'' +
                    ", tou_service=" + tou_service +
                    ", tou_if_receive=" + tou_if_receive +
                    ", tou_reason=" + tou_reason +
                    ", tou_price=" + tou_price +
                    ", tou_ticket=" + tou_ticket +
                    ", tou_account_amount=" + tou_account_amount +
                    ", tou_achievement_amount=" + tou_achievement_amount +
                    ", tou_addtime=" + tou_addtime +
                    ", tou_back_time=" + tou_back_time +
                    ", tou_back_memo='" + tou_back_memo + '\'' +
                    ", tou_agree_time=" + tou_agree_time +
                    ", tou_tod_time=" + tou_tod_time +
                    ", tou_address='" + tou_address + '\'' +
                    ", tou_consignee='" + tou_consignee + '\'' +
                    ", tou_phone='" + tou_phone + '\'' +
                    ", tou_receive_time=" + tou_receive_time +
                    ", tou_status=" + tou_status +
                    ", tou_sales_status=" + tou_sales_status +
                    ", tou_system_status=" + tou_system_status +
                    ", tou_untread_status=" + tou_untread_status +
                    ", tou_check_person=" + tou_check_person +
                    ", tou_take_user=" + tou_take_user +
                    ", to_number='" + to_number + '\'' +
                    ", to_id=" + to_id +
                    ", to_member_id=" + to_member_id +
                    ", tod_spec_json='" + tod_spec_json + '\'' +
                    ", tp_id=" + tp_id +
                    ", tp_name='" + tp_name + '\'' +
                    ", tp_pic='" + tp_pic + '\'' +
                    ", tp_logo='" + tp_logo + '\'' +
                    ", tl_addtime=" + tl_addtime +
                    ", tl_company=" + tl_company +
                    ", tl_number=" + tl_number +
                    ", tod_price=" + tod_price +
                    ", tod_count=" + tod_count +
                    '}';
        }

        /**
         * Fields from here through tou_take_user share the tou_ prefix; the later groups follow
         * the to_, tod_, tp_ and tl_ prefixes. These groups are kept only by naming, and no code
         * relates one group to another.
         */
        private int tou_id;
        private String tou_number;
        private int tou_tod_id;
        private String tou_desp;
        private String tou_photo;
        private int tou_service;
        private int tou_if_receive;
        private int tou_reason;
        /**
         * Amounts in this group are doubles, so binary fractions apply: for example, 0.1 plus 0.2
         * gives 0.30000000000000004, not 0.3.
         */
        private double tou_price;
        private int tou_ticket;
        private double tou_account_amount;
        private double tou_achievement_amount;
        /**
         * A long, so values above the int limit of 2,147,483,647 fit without overflow.
         */
        private long tou_addtime;
        /**
         * Object-typed, like the other back, agree, tod, receive and tl_ time fields, so the field
         * keeps whatever runtime type was assigned.
         */
        private Object tou_back_time;
        private String tou_back_memo;
        private Object tou_agree_time;
        private Object tou_tod_time;
        private String tou_address;
        private String tou_consignee;
        private String tou_phone;
        private Object tou_receive_time;
        /**
         * Four separate int status fields; no code here checks their ranges or ties them to one
         * another.
         */
        private int tou_status;
        private int tou_sales_status;
        private int tou_system_status;
        private int tou_untread_status;
        private Object tou_check_person;
        private Object tou_take_user;
        private String to_number;
        private int to_id;
        private int to_member_id;
        /**
         * Holds JSON-named text as a plain String; nothing in this class parses it.
         */
        private String tod_spec_json;
        private int tp_id;
        private String tp_name;
        private String tp_pic;
        private String tp_logo;
        private Object tl_addtime;
        private Object tl_company;
        private Object tl_number;
        /**
         * tod_price is an int while tou_price is a double, so comparing the two mixes integer and
         * floating values.
         */
        private int tod_price;
        private int tod_count;

        public int getTou_id() {
            return tou_id;
        }

        public void setTou_id(int tou_id) {
            this.tou_id = tou_id;
        }

        public String getTou_number() {
            return tou_number;
        }

        public void setTou_number(String tou_number) {
            this.tou_number = tou_number;
        }

        public int getTou_tod_id() {
            return tou_tod_id;
        }

        public void setTou_tod_id(int tou_tod_id) {
            this.tou_tod_id = tou_tod_id;
        }

        public String getTou_desp() {
            return tou_desp;
        }

        public void setTou_desp(String tou_desp) {
            this.tou_desp = tou_desp;
        }

        public String getTou_photo() {
            return tou_photo;
        }

        public void setTou_photo(String tou_photo) {
            this.tou_photo = tou_photo;
        }

        public int getTou_service() {
            return tou_service;
        }

        public void setTou_service(int tou_service) {
            this.tou_service = tou_service;
        }

        public int getTou_if_receive() {
            return tou_if_receive;
        }

        public void setTou_if_receive(int tou_if_receive) {
            this.tou_if_receive = tou_if_receive;
        }

        public int getTou_reason() {
            return tou_reason;
        }

        public void setTou_reason(int tou_reason) {
            this.tou_reason = tou_reason;
        }

        public double getTou_price() {
            return tou_price;
        }

        /**
         * Stores the double as given, without rounding.
         */
        public void setTou_price(double tou_price) {
            this.tou_price = tou_price;
        }

        public int getTou_ticket() {
            return tou_ticket;
        }

        public void setTou_ticket(int tou_ticket) {
            this.tou_ticket = tou_ticket;
        }

        public double getTou_account_amount() {
            return tou_account_amount;
        }

        public void setTou_account_amount(double tou_account_amount) {
            this.tou_account_amount = tou_account_amount;
        }

        public double getTou_achievement_amount() {
            return tou_achievement_amount;
        }

        public void setTou_achievement_amount(double tou_achievement_amount) {
            this.tou_achievement_amount = tou_achievement_amount;
        }

        public long getTou_addtime() {
            return tou_addtime;
        }

        /**
         * No range check; any long is accepted.
         */
        public void setTou_addtime(long tou_addtime) {
            this.tou_addtime = tou_addtime;
        }

        /**
         * Returns the stored Object untouched; callers must test its type before casting it to a
         * date or number.
         */
        public Object getTou_back_time() {
            return tou_back_time;
        }

        public void setTou_back_time(Object tou_back_time) {
            this.tou_back_time = tou_back_time;
        }

        public String getTou_back_memo() {
            return tou_back_memo;
        }

        public void setTou_back_memo(String tou_back_memo) {
            this.tou_back_memo = tou_back_memo;
        }

        public Object getTou_agree_time() {
            return tou_agree_time;
        }

        public void setTou_agree_time(Object tou_agree_time) {
            this.tou_agree_time = tou_agree_time;
        }

        public Object getTou_tod_time() {
            return tou_tod_time;
        }

        public void setTou_tod_time(Object tou_tod_time) {
            this.tou_tod_time = tou_tod_time;
        }

        public String getTou_address() {
            return tou_address;
        }

        public void setTou_address(String tou_address) {
            this.tou_address = tou_address;
        }

        public String getTou_consignee() {
            return tou_consignee;
        }

        public void setTou_consignee(String tou_consignee) {
            this.tou_consignee = tou_consignee;
        }

        public String getTou_phone() {
            return tou_phone;
        }

        public void setTou_phone(String tou_phone) {
            this.tou_phone = tou_phone;
        }

        public Object getTou_receive_time() {
            return tou_receive_time;
        }

        public void setTou_receive_time(Object tou_receive_time) {
            this.tou_receive_time = tou_receive_time;
        }

        public int getTou_status() {
            return tou_status;
        }

        /**
         * Accepts any int, with no validation against a fixed set of states.
         */
        public void setTou_status(int tou_status) {
            this.tou_status = tou_status;
        }

        public int getTou_sales_status() {
            return tou_sales_status;
        }

        public void setTou_sales_status(int tou_sales_status) {
            this.tou_sales_status = tou_sales_status;
        }

        public int getTou_system_status() {
            return tou_system_status;
        }

        public void setTou_system_status(int tou_system_status) {
            this.tou_system_status = tou_system_status;
        }

        public int getTou_untread_status() {
            return tou_untread_status;
        }

        public void setTou_untread_status(int tou_untread_status) {
            this.tou_untread_status = tou_untread_status;
        }

        public Object getTou_check_person() {
            return tou_check_person;
        }

        /**
         * Any object can be stored, including null, and the toString output then shows its own
         * toString.
         */
        public void setTou_check_person(Object tou_check_person) {
            this.tou_check_person = tou_check_person;
        }

        public Object getTou_take_user() {
            return tou_take_user;
        }

        public void setTou_take_user(Object tou_take_user) {
            this.tou_take_user = tou_take_user;
        }

        public String getTo_number() {
            return to_number;
        }

        public void setTo_number(String to_number) {
            this.to_number = to_number;
        }

        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public int getTo_member_id() {
            return to_member_id;
        }

        public void setTo_member_id(int to_member_id) {
            this.to_member_id = to_member_id;
        }

        public String getTod_spec_json() {
            return tod_spec_json;
        }

        /**
         * Stored verbatim; malformed text is not detected here.
         */
        public void setTod_spec_json(String tod_spec_json) {
            this.tod_spec_json = tod_spec_json;
        }

        public int getTp_id() {
            return tp_id;
        }

        public void setTp_id(int tp_id) {
            this.tp_id = tp_id;
        }

        public String getTp_name() {
            return tp_name;
        }

        public void setTp_name(String tp_name) {
            this.tp_name = tp_name;
        }

        public String getTp_pic() {
            return tp_pic;
        }

        public void setTp_pic(String tp_pic) {
            this.tp_pic = tp_pic;
        }

        public String getTp_logo() {
            return tp_logo;
        }

        public void setTp_logo(String tp_logo) {
            this.tp_logo = tp_logo;
        }

        public Object getTl_addtime() {
            return tl_addtime;
        }

        public void setTl_addtime(Object tl_addtime) {
            this.tl_addtime = tl_addtime;
        }

        public Object getTl_company() {
            return tl_company;
        }

        public void setTl_company(Object tl_company) {
            this.tl_company = tl_company;
        }

        /**
         * Object-typed like tl_addtime and tl_company, so no number or text format is enforced.
         */
        public Object getTl_number() {
            return tl_number;
        }

        public void setTl_number(Object tl_number) {
            this.tl_number = tl_number;
        }

        public int getTod_price() {
            return tod_price;
        }

        /**
         * An int, so any fractional amount must be converted before calling.
         */
        public void setTod_price(int tod_price) {
            this.tod_price = tod_price;
        }

        public int getTod_count() {
            return tod_count;
        }

        /**
         * No check for negative counts.
         */
        public void setTod_count(int tod_count) {
            this.tod_count = tod_count;
        }
    }
}
