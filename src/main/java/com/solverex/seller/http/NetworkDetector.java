/*
 * Tracks whether the device has a usable network and tells the listeners in a static list when
 * that changes. onReceive runs for each received broadcast and rechecks the active network. It
 * copies the result into AngApplication.isNetworkAvaliable and notifies listeners only when the
 * result differs from the static connected flag. The two isNetworkAvailable methods make the same
 * check, one with the given context and one with the application context.
 */
package com.solverex.seller.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solverex.seller.app.AngApplication;
import com.solverex.seller.util.AppLogger;

import java.util.ArrayList;

/**
 * This class is used to detect the status of network and push the notification
 * to the listeners. The listeners' onNetworkStatusChanged() is called when the
 * network status is changed between available and unavailable.
 */
public class NetworkDetector extends BroadcastReceiver {
    private static String logTag = "NetworkDetector";

    /**
     * Last known state, shared by all receiver instances; it starts false, so the first available
     * report counts as a change and notifies.
     */
    private static boolean connected = false;

    private static ArrayList<NetworkStatusListener> listeners = new ArrayList<NetworkStatusListener>();

    public synchronized static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        // Requires an active network that is both available and connected; no active network
        // counts as unavailable.
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            AppLogger.logError(logTag, "NetWork is unavailable");
            return false;
        }
        return true;
    }
    
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AngApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info == null || !info.isAvailable() || !info.isConnected()) {
            AppLogger.logError(logTag, "NetWork is unavailable");
            return false;
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This action forces the state to connected and notifies every listener even when the flag
        // was already true, without checking connectivity.
        if ("android.intent.action.GTALK_CONNECTED".equals(intent.getAction())) {
            // GTalk connected
            AppLogger.logPair(logTag, "Avaliable, Gtalk connected");
            connected = true;
	    AngApplication.isNetworkAvaliable = connected;
            for (NetworkStatusListener listener : listeners) {
                listener.onNetworkStatusChanged(connected,
                        NetworkTypeUtil.getNetworkType(context));
            }
            return;
        }

        boolean newNetworkStatus = isNetworkAvailable(context);
	AngApplication.isNetworkAvaliable = newNetworkStatus;
        AppLogger.logPair(logTag, "Old:" + connected + "<------->New:"
                + newNetworkStatus);

        // Flipping the flag matches assigning newNetworkStatus here, because the two values differ
        // inside this branch.
        if (connected != newNetworkStatus) {
            connected = !connected;
            // notify status change
            for (NetworkStatusListener listener : listeners) {
                listener.onNetworkStatusChanged(connected,
                        NetworkTypeUtil.getNetworkType(context));
            }
        }
    }
}
