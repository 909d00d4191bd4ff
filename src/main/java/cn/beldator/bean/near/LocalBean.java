/*
 * Holds six string fields for one nearby entry, filled either all at once by the six-argument
 * constructor or one at a time through setters after the no-argument constructor, which leaves
 * every field null.
 */
package cn.beldator.bean.near;

public class LocalBean {
    private String logo;
    private String storePhoto;
    private String csDesp;
    private String sampleName;
    /**
     * distance and csId are strings here, unlike the int fields of the same names in JingXuan, so
     * values copied between the two need converting.
     */
    private String distance;
    private String csId;

    public LocalBean() {
    }

    /**
     * Arguments are assigned by position, and since all six are String, passing two of them in
     * swapped order still compiles.
     */
    public LocalBean(String logo, String storePhoto, String csDesp, String sampleName, String distance, String csId) {
        this.logo = logo;
        this.storePhoto = storePhoto;
        this.csDesp = csDesp;
        this.sampleName = sampleName;
        this.distance = distance;
        this.csId = csId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStorePhoto() {
        return storePhoto;
    }

    public void setStorePhoto(String storePhoto) {
        this.storePhoto = storePhoto;
    }

    public String getCsDesp() {
        return csDesp;
    }

    public void setCsDesp(String csDesp) {
        this.csDesp = csDesp;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }
}
