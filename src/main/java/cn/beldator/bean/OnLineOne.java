/*
 * Holds an id, a name and an icon value as Strings, with plain getters and setters and no logic.
 */
package cn.beldator.bean;

public class OnLineOne {
    private String ongcId;
    private String ongcPhoneName;
    private String ongcIcon;

    public OnLineOne() {
    }

    public OnLineOne(String ongcId, String ongcPhoneName, String ongcIcon) {
        this.ongcId = ongcId;
        this.ongcPhoneName = ongcPhoneName;
        this.ongcIcon = ongcIcon;
    }

    /**
     * Sets only the id and name, so ongcIcon stays null until setOngcIcon is called. Callers
     * reading the icon from objects built here must handle null.
     */
    public OnLineOne(String ongcId, String ongcPhoneName) {
        this.ongcId = ongcId;
        this.ongcPhoneName = ongcPhoneName;
    }

    public String getOngcId() {
        return ongcId;
    }

    public void setOngcId(String ongcId) {
        this.ongcId = ongcId;
    }

    public String getOngcPhoneName() {
        return ongcPhoneName;
    }

    public void setOngcPhoneName(String ongcPhoneName) {
        this.ongcPhoneName = ongcPhoneName;
    }

    public String getOngcIcon() {
        return ongcIcon;
    }

    public void setOngcIcon(String ongcIcon) {
        this.ongcIcon = ongcIcon;
    }
}
