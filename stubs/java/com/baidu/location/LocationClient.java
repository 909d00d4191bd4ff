// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any
// registry): a device stand-in whose position comes from system properties (location.province,
// location.city, location.district, location.lat, location.lng; location.delayMs for how long a
// fix takes), by default the centre of Hangzhou. Fixes reach the listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            synchronized (LocationClient.this) {
                if (started && option.scanSpan >= 1000) {
                    mainHandler.postDelayed(this, option.scanSpan);
                } else {
                    started = false;
                }
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports a fix after location.delayMs (1000 ms by default), the time a network fix takes. May
     * be called from any thread; a start() while a fix is pending asks for a fresh one.
     */
    public synchronized void start() {
        started = true;
        mainHandler.removeCallbacks(report);
        mainHandler.postDelayed(report, Long.getLong("location.delayMs", 1000L));
    }

    public synchronized void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("location.lat", "30.2741"));
        location.longitude = Double.parseDouble(System.getProperty("location.lng", "120.1551"));
        if (option.isNeedAddress) {
            location.province = System.getProperty("location.province", "浙江省");
            location.city = System.getProperty("location.city", "杭州市");
            location.district = System.getProperty("location.district", "西湖区");
            // A municipality is its own province ("北京市北京市" is written once).
            location.addrStr = (location.province.equals(location.city) ? "" : location.province)
                    + location.city + location.district;
        }
        return location;
    }
}
