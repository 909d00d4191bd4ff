// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any registry):
// one fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String addrStr;

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The address parts are null unless the client's option asked for the address.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * The whole address, e.g. "浙江省杭州市西湖区".
     */
    public String getAddrStr() {
        return addrStr;
    }
}
