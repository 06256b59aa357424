package com.zennora.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.zennora.connect.util.Logger;
import com.zennora.connect.util.StringUtils;

public class WifiHelper {

    private static final Logger logger = Logger.forClass(WifiHelper.class);

    private static WifiManager wifiManager;

    private Context context;
    private BroadcastReceiver receiver;

    public WifiHelper(Context context) {
        this.context = context;
        // Overwrites the shared manager, so every helper and setEnabled use the manager of the
        // newest helper's context.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Uses the WifiManager of the last helper built.
     */
    public static void setEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * Android gives the SSID of the current connection in double quotes; they are stripped first.
     */
    public boolean isConnectedTo(String ssid) {
        return ssid.equals(StringUtils.stripQuotes(wifiManager.getConnectionInfo().getSSID()));
    }

    /**
     * Connects to the saved network of that SSID; the listener hears of success once a network
     * state change shows the phone connected to it. A new connect stops watching for an earlier one.
     */
    public void connect(final String ssid, final ConnectListener listener) {
        for (WifiConfiguration network : wifiManager.getConfiguredNetworks()) {
            // Saved SSIDs are quoted like the connection's, so both sides are stripped before
            // comparing.
            if (!ssid.equals(StringUtils.stripQuotes(network.SSID))) {
                continue;
            }
            // Passing true also disables the other saved networks, so the phone may move only to
            // this one.
            if (!wifiManager.enableNetwork(network.networkId, true)) {
                fail(listener, "Could not enable network " + ssid);
                return;
            }
            // Only one receiver is kept; without this an earlier one would stay registered, out of
            // reach of release.
            release();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every state change seen while on this network calls onSuccess again, until
                    // release or the next connect.
                    if (isConnectedTo(ssid)) {
                        listener.onSuccess();
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            // Reconnect only after registering, so the state change it causes cannot be missed.
            wifiManager.reconnect();
            return;
        }
        // Reached only when no saved network matches, including when none are saved.
        fail(listener, "Network not saved: " + ssid);
    }

    private void fail(ConnectListener listener, String reason) {
        logger.error(reason);
        listener.onError(reason);
    }

    /**
     * A no-op when nothing is registered, so calling it twice is harmless.
     */
    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public interface ConnectListener {
        void onSuccess();

        void onError(String reason);
    }
}
