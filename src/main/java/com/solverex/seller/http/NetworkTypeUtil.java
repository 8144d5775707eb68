/*
 * Sorts the device's active network into a small integer code and answers related yes/no questions
 * about it. Each helper asks ConnectivityManager afresh for the active network, so getNetworkType
 * may query it up to four times. A network change between those queries can affect the code it
 * returns.
 */
package com.solverex.seller.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkTypeUtil {


    /**
     * get the network type.
     */
    public static int getNetworkType(Context context) {
        if (isConnected(context)) {
            if (isWifi(context)) {
                return 1;
            } else if (isMobile(context)) {
                if (isFastMobile(context)) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 4;
            }
        } else {
            return 0;
        }
    }

    /*
     * Returns details of the currently active data network. If no connection
     * exists, returns <code>null</code>.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connect.getActiveNetworkInfo();
    }

    /**
     * is connected
     */
    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * is Wifi connected
     */
    public static boolean isWifi(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        return (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * is mobile connected
     */
    public static boolean isMobile(Context context) {
        NetworkInfo activeInfo = getActiveNetworkInfo(context);

        return (activeInfo != null && activeInfo.isConnected() && activeInfo
                .getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * is mobile network slow or fast
     * 
     * @return true is fast
     */
    public static boolean isFastMobile(Context context) {
        // Also returns true for Wi-Fi, since isFastNetworkType accepts that type; getNetworkType
        // only reaches it after isMobile is true.
        NetworkInfo activeInfo = getActiveNetworkInfo(context);

        return (activeInfo != null && activeInfo.isConnected() && isFastNetworkType(
                activeInfo.getType(), activeInfo.getSubtype()));
    }

    /**
     * check the fast mobile network type
     */
    public static boolean isFastNetworkType(int type, int subType) {
        // Wi-Fi counts as fast and any other non-mobile type as slow, so only mobile types reach
        // the subtype check.
        if (type == ConnectivityManager.TYPE_WIFI)
            return true;

        if (type != ConnectivityManager.TYPE_MOBILE)
            return false;

        // Subtypes not listed, such as NETWORK_TYPE_UNKNOWN, fall to the default case and count as
        // slow.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
            case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
            case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
            case TelephonyManager.NETWORK_TYPE_LTE: // 4G
            case TelephonyManager.NETWORK_TYPE_NR: // 5G
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
            case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
            case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
                return false;
            default:
                return false;
        }
    }
}
