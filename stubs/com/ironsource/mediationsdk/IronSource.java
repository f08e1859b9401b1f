// Plain stand-in for the IronSource ad SDK.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean ready, interstitialReady;

    public static void setInterstitialListener(InterstitialListener listener) { interstitialListener = listener; }

    public static void setRewardedVideoListener(RewardedVideoListener listener) { rewardedVideoListener = listener; }

    public static void setUserId(String userId) { Log.d("IronSource", "setUserId " + userId); }

    // An app key makes it ready, with a rewarded video; a change of that is told.
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (ready != (appKey != null && !appKey.isEmpty()))
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(ready = !ready);
    }

    public static void loadInterstitial() {
        // Answers at once from the app key and loads nothing, whereas the SDK reports the load
        // later.
        if (interstitialReady = ready)
            interstitialListener.onInterstitialAdReady();
        else
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
    }

    public static boolean isInterstitialReady() { return interstitialReady; }

    // The plug-in shows an ad only when one is ready.
    public static void showInterstitial() {
        // Only the closed event fires, and at once; the SDK also reports opened and show
        // succeeded.
        interstitialReady = false;
        interstitialListener.onInterstitialAdClosed();
    }

    public static boolean isRewardedVideoAvailable() { return ready; }

    public static void showRewardedVideo() {
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    /**
     * Only logs here, whereas the SDK acts on the lifecycle.
     */
    public static void onResume(Activity activity) { Log.d("IronSource", "onResume " + activity); }

    public static void onPause(Activity activity) { Log.d("IronSource", "onPause " + activity); }
}
