/*
 * Reports the wifi link speed and RSSI from one shared instance. getInstance creates it on the
 * first call and keeps the WifiManager of that call's application context. Each getter reads fresh
 * connection info and returns 0 when there is none.
 */
package cn.obvolor.commonutil;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The wifi link's speed (Mbps) and signal strength (dBm), read from the WifiManager's connection
 * info; 0 where there is no wifi connection info.
 */
public class PhoneStateMonitor {

    private static PhoneStateMonitor sInstance;

    private final WifiManager mWifiManager;

    private PhoneStateMonitor(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized PhoneStateMonitor getInstance(Context context) {
        // Later calls ignore their context and return the first instance.
        if (sInstance == null) {
            sInstance = new PhoneStateMonitor(context);
        }
        return sInstance;
    }

    public int getLinkSpeed() {
        WifiInfo info = getConnectionInfo();
        return info == null ? 0 : info.getLinkSpeed();
    }

    public int getRSSI() {
        WifiInfo info = getConnectionInfo();
        return info == null ? 0 : info.getRssi();
    }

    private WifiInfo getConnectionInfo() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }
}
