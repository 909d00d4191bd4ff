/*
 * Holds one goods record as plain text values with getters and setters, and no logic of its own.
 * Every field is a String, so numeric-looking values such as price, stock and sales are stored and
 * returned exactly as given, with no parsing or validation. The nine-argument constructor fills
 * most fields at once and leaves the rest to setters. The no-argument one leaves every field null.
 */
package cn.beldator.bean;

public class OnLineGoods {
    /**
     * Logo width and height are not set by either constructor, so they stay null until their
     * setters run.
     */
    private String ongLogWidth;
    private String ongLogoHeight;

    public OnLineGoods() {
    }

    /**
     * All nine parameters are Strings, so passing two in the wrong order compiles and silently
     * stores swapped values. ongNumber, ongUnit and the two logo size fields stay null after this
     * constructor.
     */
    public OnLineGoods(String ongId, String ongName, String ongPic, String ongDesp, String ongSalePrice, String ongLogo, String ongStore, String ongSales,String maxdeductionTicket) {
        this.ongId = ongId;
        this.ongName = ongName;
        this.ongPic = ongPic;
        this.ongDesp = ongDesp;
        this.ongSalePrice = ongSalePrice;
        this.ongLogo = ongLogo;
        this.ongStore = ongStore;
        this.ongSales = ongSales;
        this.maxdeductionTicket = maxdeductionTicket;
    }

    private String maxdeductionTicket;
    private String ongId;
    private String ongName;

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

    private String ongNumber;

    public String getOngUnit() {
        return ongUnit;
    }

    public void setOngUnit(String ongUnit) {
        this.ongUnit = ongUnit;
    }

    private String ongUnit;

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

    public String getOngLogo() {
        return ongLogo;
    }

    public void setOngLogo(String ongLogo) {
        this.ongLogo = ongLogo;
    }

    public String getOngLogoHeight() {
        return ongLogoHeight;
    }

    public void setOngLogoHeight(String ongLogoHeight) {
        this.ongLogoHeight = ongLogoHeight;
    }

    public String getOngLogWidth() {
        return ongLogWidth;
    }

    public void setOngLogWidth(String ongLogWidth) {
        this.ongLogWidth = ongLogWidth;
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

    private String ongPic;
    private String ongDesp;
    private String ongSalePrice;
    private String ongLogo;
    private String ongStore;
    private String ongSales;

    /**
     * Like every field here, the value is returned as the stored String, so callers must parse it
     * themselves and handle null or non-numeric text.
     */
    public String getMaxdeductionTicket() {
        return maxdeductionTicket;
    }

    public void setMaxdeductionTicket(String maxdeductionTicket) {
        this.maxdeductionTicket = maxdeductionTicket;
    }
}
