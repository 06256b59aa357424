// Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves: Cordova 10's
// CordovaInterface.getActivity() returns it, and the plug-in uses it as a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike appcompat's, adds nothing to Activity.
 */
public class AppCompatActivity extends Activity {
}
