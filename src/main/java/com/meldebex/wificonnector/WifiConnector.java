/*
 * Exposes two Wi-Fi actions to a Cordova web view and forwards them to a WifiHelper created once
 * in initialize. isConnectedToSSID answers immediately. connectSSID first needs coarse-location
 * permission. If the permission is missing, execute stores the callback and arguments in fields
 * and requests it. onRequestPermissionResult then resumes the connect with those stored values.
 * Connect outcomes arrive asynchronously through ConnectCallback, which completes the stored
 * Cordova callback.
 */
package com.meldebex.wificonnector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zennora.connect.WifiHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class WifiConnector extends CordovaPlugin {

    private WifiHelper helper;
    /**
     * Together with pendingArgs, this holds one deferred connect request. A second request made
     * before the permission result replaces the first.
     */
    private CallbackContext callbackContext;
    private JSONArray pendingArgs;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        Activity activity = cordova.getActivity();
        Context context = activity.getApplicationContext();
        helper = new WifiHelper(context);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("isConnectedToSSID")) {
            return isConnectedToSsid(callbackContext, args);
        }
        if (action.equals("connectSSID")) {
            if(PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ) {
                return connectToSsid(callbackContext, args);
            } 
        
            this.callbackContext = callbackContext;
            PermissionHelper.requestPermission(this, 0, Manifest.permission.ACCESS_COARSE_LOCATION);
            pendingArgs = args;

            // Returning true tells Cordova the action was accepted, and the result is sent later
            // through the stored callback.
            return true;
        }

        // Returning false tells Cordova the action name is not handled.
        return false;
    }
    private boolean isConnectedToSsid(CallbackContext callbackContext, JSONArray args) throws JSONException {
        // JSONArray.getString throws JSONException when index 0 is absent, and that exception
        // propagates out of execute.
        String ssid = args.getString(0);
        boolean isConnectedTossid = helper.isConnectedTo(ssid);
        if (isConnectedTossid) {
            // Both outcomes are reported as success with the string "1" or "0", so the JavaScript
            // side must check the value rather than rely on the error callback.
            callbackContext.success("1");
        } else {
            callbackContext.success("0");
        }
        return true;
    }

    private boolean connectToSsid(CallbackContext callbackContext, JSONArray args) throws JSONException {
        String ssid = args.getString(0);
        ConnectCallback callback = new ConnectCallback(callbackContext);
        WifiHelper.setEnabled(true);
        helper.connect(ssid, callback);
        return true;
    }

    private class ConnectCallback implements WifiHelper.ConnectListener {

        CallbackContext context;

        ConnectCallback(CallbackContext context) {
            this.context = context;
        }

        @Override
        public void onSuccess() {
            // The helper is released only after a successful connect, and onError leaves it as is.
            helper.release();
            this.context.success("Ok");
        }

        @Override
        public void onError(String reason) {
            this.context.error(reason);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
            throws JSONException
    {
        // A single denied permission is enough to send an error status carrying the integer 20 and
        // skip the connect.
        for(int r:grantResults)
        {
            if(r == PackageManager.PERMISSION_DENIED)
            {
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, 20));
                return;
            }
        }
        // Code 0 matches the request made in execute. The stored arguments are cleared after use,
        // but the stored callback remains.
        if(requestCode == 0) {
            connectToSsid(this.callbackContext, this.pendingArgs);
            this.pendingArgs = null;
        }
    }
}
