/*
 * Mutable record of eight string fields with a readable toString, built empty or from all eight
 * values.
 */
package cn.beldator.bean;

public class OfflineGoods {
    /**
     * Price, freight, store and sales values are stored as strings; nothing here converts or
     * checks them.
     */
    private String offgId;
    private String offgName;
    private String offgNumber;
    private String offgSalePrice;
    private String offgLogo;
    private String offgFreight;
    private String offgStore;
    private String offgSales;

    /**
     * Leaves every field null for code that fills them through setters.
     */
    public OfflineGoods() {
    }


    /**
     * Sets all eight fields in declaration order; since all are Strings, a swapped argument still
     * compiles.
     */
    public OfflineGoods(String offgId, String offgName, String offgNumber, String offgSalePrice, String offgLogo, String offgFreight, String offgStore, String offgSales) {
        this.offgId = offgId;
        this.offgName = offgName;
        this.offgNumber = offgNumber;
        this.offgSalePrice = offgSalePrice;
        this.offgLogo = offgLogo;
        this.offgFreight = offgFreight;
        this.offgStore = offgStore;
        this.offgSales = offgSales;
    }

    public String getOffgId() {
        return offgId;
    }

    public void setOffgId(String offgId) {
        this.offgId = offgId;
    }

    public String getOffgName() {
        return offgName;
    }

    public void setOffgName(String offgName) {
        this.offgName = offgName;
    }

    public String getOffgNumber() {
        return offgNumber;
    }

    public void setOffgNumber(String offgNumber) {
        this.offgNumber = offgNumber;
    }

    /**
     * Returns the price exactly as stored, so any number formatting or arithmetic happens in
     * callers.
     */
    public String getOffgSalePrice() {
        return offgSalePrice;
    }

    public void setOffgSalePrice(String offgSalePrice) {
        this.offgSalePrice = offgSalePrice;
    }

    public String getOffgLogo() {
        return offgLogo;
    }

    public void setOffgLogo(String offgLogo) {
        this.offgLogo = offgLogo;
    }

    public String getOffgFreight() {
        return offgFreight;
    }

    public void setOffgFreight(String offgFreight) {
        this.offgFreight = offgFreight;
    }

    public String getOffgStore() {
        return offgStore;
    }

    public void setOffgStore(String offgStore) {
        this.offgStore = offgStore;
    }

    public String getOffgSales() {
        return offgSales;
    }

    public void setOffgSales(String offgSales) {
        this.offgSales = offgSales;
    }

    /**
     * Lists all eight fields in declaration order, each quoted, so id 7 and name tea give
     * OfflineGoods{offgId='7', offgName='tea', ...}; an unset field prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "OfflineGoods{" +
                "offgId='" + offgId + '\'' +
                ", offgName='" + offgName + '\'' +
                ", offgNumber='" + offgNumber + '\'' +
                ", offgSalePrice='" + offgSalePrice + '\'' +
                ", offgLogo='" + offgLogo + '\'' +
                ", offgFreight='" + offgFreight + '\'' +
                ", offgStore='" + offgStore + '\'' +
                ", offgSales='" + offgSales + '\'' +
                '}';
    }
}
