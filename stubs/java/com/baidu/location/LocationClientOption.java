// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served by any
// registry): the settings a LocationClient is started with.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean isNeedAddress;

    public enum LocationMode {
        Hight_Accuracy
    }

    /**
     * 0 gives one fix per start(); 1000 ms or more repeats a fix at that interval until stop().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * Without it a fix carries no province, city, district or address.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    // The device stand-in has one source of fixes and reports them as they are, so these settings
    // (mode, coordinate type, GPS, notify, description, POI list, service process, crash log,
    // simulated GPS) have nothing to act on.

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }
}
