// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not served by any
// registry): the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    LatLng location;

    GeoCodeResult() {
    }

    /**
     * Null unless error is NO_ERROR.
     */
    public LatLng getLocation() {
        return location;
    }
}
