/*
 * Mutable record of ten string fields, built empty, from all ten values or from eight of them,
 * with a getter and setter for each.
 */
package cn.beldator.bean;

/**
 * 附近回头客
 */
public class NearCustom {
    /**
     * Star, distance, counts and sales are all strings; nothing here parses or validates them.
     */
    private String address;
    private String star;
    private String distance;
    private String csId;
    private String storeCount;
    private String name;
    private String returnTicket;
    private String totalSales;
    private String cityId;
    private String storePhoto;

    /**
     * Leaves every field null for code that fills them through setters.
     */
    public NearCustom() {
    }

    /**
     * Sets all ten fields in declaration order.
     */
    public NearCustom(String address, String star, String distance, String csId, String storeCount, String name, String returnTicket, String totalSales, String cityId, String storePhoto) {
        this.address = address;
        this.star = star;
        this.distance = distance;
        this.csId = csId;
        this.storeCount = storeCount;
        this.name = name;
        this.returnTicket = returnTicket;
        this.totalSales = totalSales;
        this.cityId = cityId;
        this.storePhoto = storePhoto;
    }

    /**
     * Leaves storeCount and cityId null and takes name, totalSales, storePhoto and returnTicket in
     * an order unlike the field order; because every argument is a String, swapped arguments
     * compile without error.
     */
    public NearCustom(String address, String star, String distance, String csId, String name, String totalSales, String storePhoto, String returnTicket) {
        this.address = address;
        this.star = star;
        this.distance = distance;
        this.csId = csId;
        this.name = name;
        this.totalSales = totalSales;
        this.storePhoto = storePhoto;
        this.returnTicket = returnTicket;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Getters return what was last set, including null left by the shorter constructors.
     */
    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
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

    public String getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(String storeCount) {
        this.storeCount = storeCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReturnTicket() {
        return returnTicket;
    }

    public void setReturnTicket(String returnTicket) {
        this.returnTicket = returnTicket;
    }

    public String getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(String totalSales) {
        this.totalSales = totalSales;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * storePhoto is set by both full constructors, unlike storeCount and cityId.
     */
    public String getStorePhoto() {
        return storePhoto;
    }

    public void setStorePhoto(String storePhoto) {
        this.storePhoto = storePhoto;
    }
}
