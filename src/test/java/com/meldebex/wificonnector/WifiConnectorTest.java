/*
 * Drives the WifiConnector plug-in under Robolectric, with two saved networks, "home" and
 * "office". setUp reads plugin.xml for the plug-in entries, fakes the CordovaWebView with a proxy
 * that collects each result, and builds a PluginManager on a real activity. exec clears the
 * collected results and sends one action. answer then drains the main looper and reads the last
 * result, so results sent later, after a broadcast or a permission reply, can still be read with
 * answer alone.
 */
package com.meldebex.wificonnector;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Xml;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Runs the plug-in as Cordova does: the feature from plugin.xml, each call through PluginManager.exec. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectorTest {

    /**
     * The web-view proxy fills this list, and exec empties it before each call.
     */
    private final List<PluginResult> results = new ArrayList<>();
    private AppCompatActivity activity;
    private CordovaInterfaceImpl cordova;
    private PluginManager pluginManager;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        ConfigXmlParser config = new ConfigXmlParser();
        XmlPullParser xml = Xml.newPullParser();
        // The relative path resolves against the working directory of the test run.
        xml.setInput(new FileReader("plugin.xml"));
        config.parse(xml);
        // Every method other than sendPluginResult is ignored and returns null.
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CordovaWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendPluginResult")) {
                        results.add((PluginResult) args[0]);
                    }
                    return null;
                });
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        cordova = new CordovaInterfaceImpl(activity);
        pluginManager = new PluginManager(webView, cordova, config.getPluginEntries());
        wifi = activity.getApplicationContext().getSystemService(WifiManager.class);
        // The first test relies on the order of these calls: it treats "home" as network id 0 and
        // "office" as network id 1.
        save("home");
        save("office");
    }

    private void save(String ssid) {
        WifiConfiguration network = new WifiConfiguration();
        // The SSID is stored in double quotes, as configured networks hold it.
        network.SSID = "\"" + ssid + "\"";
        wifi.addNetwork(network);
    }

    private String exec(String action, String args) {
        results.clear();
        pluginManager.exec("WifiConnector", action, "callback", args);
        return answer();
    }

    /** The last answer as status and JSON-encoded message, or null while there is none. */
    private String answer() {
        // Runs the tasks queued on the main looper, so results posted there are collected before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        if (results.isEmpty()) {
            return null;
        }
        PluginResult result = results.get(results.size() - 1);
        // getStatus is the ordinal of the Status enum, and the message is JSON-encoded, so a
        // string answer arrives in quotes.
        return PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage();
    }

    private void networkChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Test
    public void isConnectedToSsidAnswersWhetherOnThatNetwork() {
        // Nothing is connected yet, so the answer is the string "0". It stays "0" while on
        // "office" and becomes "1" only on "home".
        assertEquals("OK \"0\"", exec("isConnectedToSSID", "[\"home\"]"));
        wifi.enableNetwork(1, true);
        wifi.reconnect();
        assertEquals("OK \"0\"", exec("isConnectedToSSID", "[\"home\"]"));
        wifi.enableNetwork(0, true);
        wifi.reconnect();
        assertEquals("OK \"1\"", exec("isConnectedToSSID", "[\"home\"]"));
    }

    @Test
    public void connectSsidWithPermissionTurnsWifiOnAndAnswersOnceConnected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        wifi.setWifiEnabled(false);
        // With Wi-Fi off, the first call only turns it on and sends no answer. A second call is
        // needed to connect.
        assertEquals(null, exec("connectSSID", "[\"office\"]"));
        assertTrue(wifi.isWifiEnabled());
        exec("connectSSID", "[\"office\"]");
        // Success is reported only after a network-state broadcast shows the connection.
        networkChanged();
        assertEquals("OK \"Ok\"", answer());

        // "cafe" is not saved, so the error must name it.
        String failure = exec("connectSSID", "[\"cafe\"]");
        assertTrue(failure, failure.startsWith("ERROR") && failure.contains("cafe"));
    }

    @Test
    public void connectSsidWithoutPermissionAsksForItThenConnectsOrFails() throws Exception {
        // Without the permission, the call sends nothing and asks for coarse location. Granting it
        // lets the pending connect go on.
        assertEquals(null, exec("connectSSID", "[\"office\"]"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        cordova.onRequestPermissionResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        networkChanged();
        assertEquals("OK \"Ok\"", answer());

        exec("connectSSID", "[\"home\"]");
        request = shadowOf(activity).getLastRequestedPermission();
        cordova.onRequestPermissionResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // After a denial, the answer is ERROR with the number 20, and the phone does not join
        // "home".
        assertEquals("ERROR 20", answer());
        assertFalse(wifi.getConnectionInfo().getSSID().contains("home"));
    }

    @Test
    public void unknownActionAndMissingArgumentAreCordovasErrors() {
        // These errors come from Cordova itself: an unknown action, and an empty argument array
        // whose first item cannot be read.
        assertEquals("INVALID_ACTION \"Invalid action\"", exec("disconnect", "[\"home\"]"));
        assertEquals("JSON_EXCEPTION \"JSON error\"", exec("isConnectedToSSID", "[]"));
    }
}
