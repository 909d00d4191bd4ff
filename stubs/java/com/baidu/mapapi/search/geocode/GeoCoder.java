// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served by any
// registry): answers from a table of city centres, whatever the street; a city not in the table
// gets RESULT_NOT_FOUND. Answers reach the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Baidu's geocoder, which resolves the whole address through its online search service,
 * this stub makes no request and knows only the fourteen cities in the table, so a county or
 * district name never resolves; the answer is still posted to the main looper rather than
 * delivered during the call.
 */
public class GeoCoder {

    private static final Map<String, LatLng> CITY_CENTRES = new HashMap<>();

    static {
        CITY_CENTRES.put("杭州市", new LatLng(30.2741, 120.1551));
        CITY_CENTRES.put("北京市", new LatLng(39.9042, 116.4074));
        CITY_CENTRES.put("上海市", new LatLng(31.2304, 121.4737));
        CITY_CENTRES.put("广州市", new LatLng(23.1291, 113.2644));
        CITY_CENTRES.put("深圳市", new LatLng(22.5431, 114.0579));
        CITY_CENTRES.put("南京市", new LatLng(32.0603, 118.7969));
        CITY_CENTRES.put("苏州市", new LatLng(31.2990, 120.5853));
        CITY_CENTRES.put("宁波市", new LatLng(29.8683, 121.5440));
        CITY_CENTRES.put("温州市", new LatLng(27.9943, 120.6994));
        CITY_CENTRES.put("成都市", new LatLng(30.5728, 104.0668));
        CITY_CENTRES.put("武汉市", new LatLng(30.5928, 114.3055));
        CITY_CENTRES.put("西安市", new LatLng(34.3416, 108.9398));
        CITY_CENTRES.put("天津市", new LatLng(39.3434, 117.3616));
        CITY_CENTRES.put("重庆市", new LatLng(29.5630, 106.5516));
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the option's city ("杭州" or "杭州市").
     */
    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        String city = option.city;
        if (city != null && !city.endsWith("市")) {
            city = city + "市";
        }
        result.location = city == null ? null : CITY_CENTRES.get(city);
        result.error = result.location == null
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        final OnGetGeoCoderResultListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetGeoCodeResult(result);
            }
        });
    }
}
