// Stand-in for the Alipay SDK's com.alipay.device.fp.core.common.CommonUtils (not served by any
// registry): string checks and the hand-over of fingerprint data to the device fingerprint service.
package com.alipay.device.fp.core.common;

public final class CommonUtils {

    private static volatile String preparedData;

    private CommonUtils() {
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Keeps the data that the next call of the device fingerprint service sends.
     */
    public static void prepareData(String data) {
        preparedData = data;
    }

    /**
     * The data last given to prepareData; read by the RPC layer when the service is called.
     */
    public static String preparedData() {
        return preparedData;
    }
}
