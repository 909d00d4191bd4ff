/*
 * Holds one delivery address as text parts and integer ids, with one getter and one setter per
 * field and no other logic. Nothing checks that the fields agree with one another.
 */
package cn.beldator.bean;

/**
 * 收货地址列表项，由 AddressActivity 逐个字段从 /api/customAddress/addressList 的 list[] 填入。
 */
public class AddressListModel {
    /**
     * The String fields stay null until they are set, while the int fields below start at 0.
     */
    private String name;
    private String phone;
    private String postCode;
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * Region ids are ints kept beside the province, city and county names; the setters do not
     * check that an id matches its name.
     */
    private int provinceId;
    private int cityId;
    private int countyId;
    /**
     * An address whose id was never set reads 0.
     */
    private int addressId;
    private int ta_default;// 服务器字段 default，1 为默认地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    /**
     * Returns the stored int as it is; the class offers no boolean view of the flag.
     */
    public int getTa_default() {
        return ta_default;
    }

    public void setTa_default(int ta_default) {
        this.ta_default = ta_default;
    }
}
