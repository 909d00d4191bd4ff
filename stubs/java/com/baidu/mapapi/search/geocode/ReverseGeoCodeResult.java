// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not served
// by any registry). The stand-in geocoder does no reverse geocoding, so none is ever delivered; the
// type is here for OnGetGeoCoderResultListener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    LatLng location;

    ReverseGeoCodeResult() {
    }

    public LatLng getLocation() {
        return location;
    }
}
