// Plain stand-in for the IronSource ad SDK.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) { Log.d("IronSource", "validateIntegration " + activity); }
}
