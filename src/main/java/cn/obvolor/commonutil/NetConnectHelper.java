/*
 * Reads the device's network state through the platform. getLocalIp walks the network interfaces.
 * getNetWorkType asks the ConnectivityManager for the active network and, for a mobile one, hands
 * its subtype to getMobileType, which folds the radio generation and the operator into a single
 * code.
 */
package cn.obvolor.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts of the device: its IPv4 address and the kind of its active network, in the codes
 * that NetConfig.getNetType maps (1 wired, 2 wifi, 3 wimax, 4 3G, 6 4G, 20 to 28 a carrier's
 * 3G, 4G or 2G network, 0 anything else).
 */
public class NetConnectHelper {

    /**
     * The first IPv4 address of an interface that is up, preferring one that is not the loopback;
     * "" when there is none.
     */
    public static String getLocalIp(Context context) {
        String loopback = "";
        try {
            // A non-loopback IPv4 address returns at once; a loopback one is only remembered, so
            // it is returned only when no other interface that is up has an IPv4 address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) {
                        continue;
                    }
                    if (!ni.isLoopback()) {
                        return address.getHostAddress();
                    }
                    loopback = address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // On any failure during the walk, the loopback address found so far is returned, or ""
            // if none was found.
            return loopback;
        }
        return loopback;
    }

    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or an active network that is not connected
        // all give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_WIMAX:
                return 3;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileType(context, info.getSubtype());
            default:
                return 0;
        }
    }

    /**
     * 2G, 3G or 4G of a mobile network, with the carrier (China Mobile 20/21/26, China Unicom 22/23/27,
     * China Telecom 24/25/28 for 3G/4G/2G) when the operator code names one.
     */
    private static int getMobileType(Context context, int subtype) {
        int generation;
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                generation = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                generation = 4;
                break;
            // Any subtype not listed above, including ones this code does not know, counts as 3G.
            default:
                generation = 3;
                break;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        int carrier = -1;
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
            carrier = 0;
        } else if ("46001".equals(operator) || "46006".equals(operator)) {
            carrier = 1;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            carrier = 2;
        }
        // Without a known carrier, 4G gives 6, 3G gives 4, and 2G falls to 0.
        if (carrier < 0) {
            return generation == 4 ? 6 : generation == 3 ? 4 : 0;
        }
        // With carrier index c, 2G gives 26+c, 3G gives 20+2c and 4G gives 21+2c; e.g. c=1 on LTE
        // gives 20+2+1 = 23, and c=2 on GPRS gives 28.
        return generation == 2 ? 26 + carrier : 20 + carrier * 2 + (generation == 4 ? 1 : 0);
    }
}
