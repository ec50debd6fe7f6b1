/*
 * Maps the active connection to one of five labels: none, Wi-Fi, or a cellular generation picked
 * from the mobile subtype and the roaming state. Only the label is produced; nothing is stored or
 * sent elsewhere.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Classifies the active network when a broadcast arrives and passes the label to
 * Log.i with tag "MediaSDK". The intent's contents are never read.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * These codes are only compared with each other inside this class and are never passed to the
     * platform; NONE has no case of its own in getNetworkTypeString.
     */
    private static final class NetworkType {
        static final int NONE = 0;
        static final int WIFI = 2;
        static final int CELLULAR_FOUR_G = 3;
        static final int CELLULAR_THREE_G = 4;
        static final int CELLULAR_TWO_G = 5;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get the connectivity manager instance
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check the network connectivity status
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Stays NONE when there is no active network or its type is neither Wi-Fi nor mobile, for
        // example Ethernet, which logs "NULL".
        int networkType = NetworkType.NONE;
        if (activeNetwork != null) {
            // Check the current network type (WIFI or Cellular)
            int connectivityType = activeNetwork.getType();
            switch (connectivityType) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = NetworkType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // The subtype is only read for mobile connections, where it names the radio
                    // technology.
                    int cellularNetworkType = activeNetwork.getSubtype();
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // LTE counts as 4G only while not roaming; roaming LTE falls through to the 2G
                    // branch. UMTS and HSDPA give 3G whatever the roaming state, but EVDO_0 gives
                    // 3G only when not roaming, so roaming EVDO_0 also logs "2G".
                    if (cellularNetworkType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                        // 4G
                        networkType = NetworkType.CELLULAR_FOUR_G;
                    } else if (cellularNetworkType == TelephonyManager.NETWORK_TYPE_UMTS || cellularNetworkType == TelephonyManager.NETWORK_TYPE_HSDPA || (cellularNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                        // 3G
                        networkType = NetworkType.CELLULAR_THREE_G;
                    } else {
                        if (cellularNetworkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                            telephonyManager.isNetworkRoaming();
                        }
                        // Every other mobile subtype, roaming LTE included, counts as 2G
                        networkType = NetworkType.CELLULAR_TWO_G;
                    }
                    break;
                default:
                    break;
            }
        }

        // The label comes from getNetworkTypeString, so NONE is written as "NULL".
        Log.i("MediaSDK", "Current Network:" + getNetworkTypeString(networkType));

    }

    /**
     * Maps a code to its label; any code without a case, NONE included, keeps the default "NULL".
     */
    private String getNetworkTypeString(int networkType) {
        String networkTypeStr = "NULL";
        switch (networkType) {
            case NetworkType.WIFI:
                networkTypeStr = "WIFI";
                break;
            case NetworkType.CELLULAR_TWO_G:
                networkTypeStr = "2G";
                break;
            case NetworkType.CELLULAR_THREE_G:
                networkTypeStr = "3G";
                break;
            case NetworkType.CELLULAR_FOUR_G:
                networkTypeStr = "4G";
                break;
            default:
                break;
        }

        return networkTypeStr;
    }
}
