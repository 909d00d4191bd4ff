/*
 * Plain holder for one store entry, read and written only through its getters and setters, with no
 * validation or conversion. No constructor is declared, so a new instance has every int at 0,
 * returnTicket at 0.0 and every object field null until a setter runs.
 */
package cn.beldator.bean.near;

public class JingXuan {
    private String address;
    private int cityId;
    /**
     * An int here, while LocalBean keeps its csId as a String, so moving a value between the two
     * needs a conversion.
     */
    private int csId;
    /**
     * Also an int in this class; LocalBean stores distance as a String.
     */
    private int distance;
    private int freight;
    private int freightDistance;
    private int freightLimit;
    private int freightType;
    /**
     * lat and lng are kept as strings, so they must be parsed before any arithmetic on them.
     */
    private String lat;

    private String lng;
    private String logo;
    /**
     * Typed Object, so any value can be set and getMobile returns it uncast; callers must check
     * its type before using it.
     */
    private Object mobile;
    private String name;//店铺名称
    /**
     * The only double field; every other number here is an int, so only returnTicket can hold a
     * fractional value.
     */
    private double returnTicket;
    private String sampleName;
    private int star;
    private int startPrice;
    private int storeCount;
    private String storePhoto;
    private int totalSales;

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCsId() {
        return csId;
    }

    public void setCsId(int csId) {
        this.csId = csId;
    }

    public int getFreightLimit() {
        return freightLimit;
    }

    public void setFreightLimit(int freightLimit) {
        this.freightLimit = freightLimit;
    }

    public int getFreight() {
        return freight;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public int getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(int totalSales) {
        this.totalSales = totalSales;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getStorePhoto() {
        return storePhoto;
    }

    public void setStorePhoto(String storePhoto) {
        this.storePhoto = storePhoto;
    }

    public int getFreightType() {
        return freightType;
    }

    public void setFreightType(int freightType) {
        this.freightType = freightType;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getReturnTicket() {
        return returnTicket;
    }

    public void setReturnTicket(double returnTicket) {
        this.returnTicket = returnTicket;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getFreightDistance() {
        return freightDistance;
    }

    public void setFreightDistance(int freightDistance) {
        this.freightDistance = freightDistance;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
