/*
 * Tells whether the device has a connected network, based on ConnectivityManager's active network;
 * having no active network gives false. It does not check whether any server can actually be
 * reached.
 */
package dictionary.english.spanish.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True while a network is connected.
     */
    public static boolean hasNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
