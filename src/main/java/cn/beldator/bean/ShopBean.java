/*
 * Holds six String values and an int ts_id with getters and setters. Two constructors cover either
 * the full set of values or just an image URL and a name. There is no no-arg constructor, and the
 * class is not Serializable.
 */
package cn.beldator.bean;

public class ShopBean {

    private String shopImage_url;
    private String shopName;
    private String shopRb;
    private String shopNum;
    private String shopAdress;
    private String shopSize;
    /**
     * Primitive int, so it reads 0 when the two-argument constructor is used.
     */
    private int ts_id;

    public String getShopImage_url() {
        return shopImage_url;
    }

    public void setShopImage_url(String shopImage_url) {
        this.shopImage_url = shopImage_url;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopRb() {
        return shopRb;
    }

    public void setShopRb(String shopRb) {
        this.shopRb = shopRb;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public String getShopAdress() {
        return shopAdress;
    }

    public void setShopAdress(String shopAdress) {
        this.shopAdress = shopAdress;
    }

    public String getShopSize() {
        return shopSize;
    }

    public void setShopSize(String shopSize) {
        this.shopSize = shopSize;
    }

    /**
     * Arguments are taken in field order, with ts_id last; the six Strings can be swapped without
     * a compile error.
     */
    public ShopBean(String shopImage_url, String shopName, String shopRb, String shopNum, String shopAdress, String shopSize, int ts_id) {
        this.shopImage_url = shopImage_url;
        this.shopName = shopName;
        this.shopRb = shopRb;
        this.shopNum = shopNum;
        this.shopAdress = shopAdress;
        this.shopSize = shopSize;
        this.ts_id = ts_id;
    }


    /**
     * Leaves shopRb, shopNum, shopAdress and shopSize null and ts_id 0, so callers must null-check
     * those getters.
     */
    public ShopBean(String shopImage_url, String shopName) {
        this.shopImage_url = shopImage_url;
        this.shopName = shopName;
    }

    public int getTs_id() {
        return ts_id;
    }

    /**
     * No check is made, so 0 or a negative id can be set.
     */
    public void setTs_id(int ts_id) {
        this.ts_id = ts_id;
    }

}
