// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeOption (not served by any
// registry): what GeoCoder.geocode looks for.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    /**
     * The stand-in geocoder knows cities only, so the street does not change the answer.
     */
    public GeoCodeOption address(String address) {
        return this;
    }
}
