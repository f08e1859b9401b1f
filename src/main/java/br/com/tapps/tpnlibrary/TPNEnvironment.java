package br.com.tapps.tpnlibrary;

import android.app.Activity;

// The engine hands in the app's Activity at start.
public class TPNEnvironment {
    private static Activity activity;

    public static Activity getActivity() { return activity; }

    public static void setActivity(Activity activity) { TPNEnvironment.activity = activity; }
}
