/*
 * Wraps a status code, a success flag, a message and one goods record in a single object, with the
 * record held in a static nested class. Callers read getCode, isOptSuc and getMsg for the outcome
 * and getData for the record. Nothing here ties the flag to the code or checks that data is
 * present. The nested record uses String fields like the top-level goods class, but it carries
 * ongBelongId and lacks the logo and deduction fields.
 */
package cn.beldator.bean;

public class OnLineGoods2 {

    /**
     * code and optSuc are primitives, so an instance that never had them set reports 0 and false
     * rather than an absent value.
     */
    private int code;
    private boolean optSuc;
    private String msg;
    /**
     * Stays null until setData is called, so a chained call such as getData().getOngName() throws
     * NullPointerException on an unset wrapper.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, this class can be created on its own without an outer instance, and its String
     * fields start as null.
     */
    public static class DataBean {

        private String ongId;
        private String ongName;
        private String ongNumber;
        private String ongBelongId;
        private String ongUnit;
        private String ongPic;
        private String ongDesp;
        private String ongSalePrice;
        private String ongStore;
        private String ongSales;

        public String getOngId() {
            return ongId;
        }

        public void setOngId(String ongId) {
            this.ongId = ongId;
        }

        public String getOngName() {
            return ongName;
        }

        public void setOngName(String ongName) {
            this.ongName = ongName;
        }

        public String getOngNumber() {
            return ongNumber;
        }

        public void setOngNumber(String ongNumber) {
            this.ongNumber = ongNumber;
        }

        public String getOngBelongId() {
            return ongBelongId;
        }

        public void setOngBelongId(String ongBelongId) {
            this.ongBelongId = ongBelongId;
        }

        public String getOngUnit() {
            return ongUnit;
        }

        public void setOngUnit(String ongUnit) {
            this.ongUnit = ongUnit;
        }

        public String getOngPic() {
            return ongPic;
        }

        public void setOngPic(String ongPic) {
            this.ongPic = ongPic;
        }

        public String getOngDesp() {
            return ongDesp;
        }

        public void setOngDesp(String ongDesp) {
            this.ongDesp = ongDesp;
        }

        public String getOngSalePrice() {
            return ongSalePrice;
        }

        public void setOngSalePrice(String ongSalePrice) {
            this.ongSalePrice = ongSalePrice;
        }

        public String getOngStore() {
            return ongStore;
        }

        public void setOngStore(String ongStore) {
            this.ongStore = ongStore;
        }

        public String getOngSales() {
            return ongSales;
        }

        public void setOngSales(String ongSales) {
            this.ongSales = ongSales;
        }
    }
}
