/*
 * Holds brand strings and derives a first letter from brandPinYin.
 */
package cn.beldator.bean;

public class Brand {
    private String onbId;
    private String onbName;
    private String onbIcon;
    private String brandPinYin;
    /**
     * Has no setter; only getFirstPinYin writes it.
     */
    private String firstPinYin;

    public String getOnbId() {
        return onbId;
    }

    public void setOnbId(String onbId) {
        this.onbId = onbId;
    }

    public String getOnbName() {
        return onbName;
    }

    public void setOnbName(String onbName) {
        this.onbName = onbName;
    }

    public String getOnbIcon() {
        return onbIcon;
    }

    public void setOnbIcon(String onbIcon) {
        this.onbIcon = onbIcon;
    }

    public String getBrandPinYin() {
        return brandPinYin;
    }

    public void setBrandPinYin(String brandPinYin) {
        this.brandPinYin = brandPinYin;
    }

    /**
     * Recomputed on every call, so "abc" gives "a"; brandPinYin must be non-null and non-empty, or
     * the call throws.
     */
    public String getFirstPinYin() {
        firstPinYin = brandPinYin.substring(0, 1);
        return firstPinYin;
    }
}
