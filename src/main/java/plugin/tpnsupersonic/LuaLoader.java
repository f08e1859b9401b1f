/*
 * Adapts the IronSource SDK to the TPN ad framework as both an interstitial and a rewarded-video
 * network. init reads the user id and app key from the Bundle, installs the two listeners and then
 * initializes the SDK. addWrappers creates the two wrappers that the listeners report to, so the
 * wrappers must exist before the SDK delivers events. hasReward follows one rewarded view: it is
 * cleared when the view is shown, set when a reward arrives and reported and cleared on close. The
 * caching, showing and readiness methods call the SDK's static methods directly.
 */
package plugin.tpnsupersonic;

import android.os.Bundle;
import android.util.Log;

import br.com.tapps.tpnads.IncentivizedInterstitialWrapper;
import br.com.tapps.tpnads.InterstitialWrapper;
import br.com.tapps.tpnads.TPNAdNetwork;
import br.com.tapps.tpnads.TPNIncentivizedInterstitialNetwork;
import br.com.tapps.tpnads.TPNInterstitialNetwork;
import br.com.tapps.tpnlibrary.TPNEnvironment;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class LuaLoader extends TPNAdNetwork implements TPNInterstitialNetwork, TPNIncentivizedInterstitialNetwork{
    private IronSource mMediationAgent;
    /**
     * Cleared on show and on show failure, so a reward from an earlier view is never reported for
     * a later one.
     */
    private boolean hasReward = false;
    private String mUserId;
    private String mAppKey;
    private InterstitialWrapper interstitialWrapper;
    private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;

    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override public void onRewardedVideoAdOpened() {}
        @Override
        public void onRewardedVideoAdClosed() {
            // A reward then close reports notifyClosed(true); a close with no reward reports
            // false. The flag is then cleared for the next view.
            incentivizedInterstitialWrapper.notifyClosed(hasReward);
            hasReward = false;
        }
        @Override public void onRewardedVideoAvailabilityChanged(boolean available) {
            incentivizedInterstitialWrapper.notifyAvailabilityChanged(available);
        }
        @Override public void onRewardedVideoAdStarted() {}
        @Override public void onRewardedVideoAdEnded() {}
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            hasReward = true;
        }
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            hasReward = false;
            // A failed show grants nothing, so the flag is cleared before the wrapper is told.
            incentivizedInterstitialWrapper.notifyFailed();
        }
    };

    InterstitialListener mInterstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            // Ready and load failure both go to notifyInterstitialLoaded, with true and false.
            interstitialWrapper.notifyInterstitialLoaded(true);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            interstitialWrapper.notifyInterstitialLoaded(false);
        }

        @Override
        public void onInterstitialAdOpened() {}

        @Override
        public void onInterstitialAdClosed() {
            interstitialWrapper.notifyInterstitialClosed();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {}

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            // A failed show is reported as a close, so the wrapper ends the attempt the same way
            // as after a normal close.
            interstitialWrapper.notifyInterstitialClosed();
        }

        @Override
        public void onInterstitialAdClicked() {
            interstitialWrapper.notifyClicked();
        }
    };

@Override
public void cacheIncentivizedInterstitial() {}

@Override
public void showIncentivizedInterstitial() {
    // When no video is available, nothing is shown and no listener or wrapper is notified.
    if(hasIncentivizedInterstitialReady()) {
        Log.d("TPSupersonic", "showIncentivizedInterstitial");
        hasReward = false;
        IronSource.showRewardedVideo();
    }
}

@Override
public boolean hasIncentivizedInterstitialReady() {
    Log.d("TPSupersonic", "hasIncentivizedInterstitialReady");
    return IronSource.isRewardedVideoAvailable();
}

@Override
public void cacheInterstitial(String screen) {
    // The screen argument is not used, so every screen shares one loaded interstitial.
    IronSource.loadInterstitial();
}

@Override
public void showInterstitial(String screen) {
    if(hasInterstitialReady(screen)) {
        Log.d("TPSupersonic", "showInterstitial");
        IronSource.showInterstitial();
    }
}

@Override
public boolean hasInterstitialReady(String screen) {
    Log.d("TPSupersonic", "hasInterstitialReady");
    return IronSource.isInterstitialReady();
}

@Override
protected void init(Bundle params) {
    // Both keys are read with getString, which returns null when a key is absent.
    mUserId = params.getString("userId");
    mAppKey = params.getString("appKey");
    // The listeners are set before init, so events raised during initialization still reach them.
    IronSource.setRewardedVideoListener(mRewardedVideoListener);
    IronSource.setInterstitialListener(mInterstitialListener);
    IronSource.setUserId(mUserId);
    IronSource.init(TPNEnvironment.getActivity(), mAppKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
    IronSource.init(TPNEnvironment.getActivity(), mAppKey);
    IntegrationHelper.validateIntegration(TPNEnvironment.getActivity());
}

@Override
protected void addWrappers() {
    // Assigning inside add keeps the field and the wrappers list pointing at the same object that
    // the listeners notify.
    wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
    wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
}

@Override
public void onResume() {
    super.onResume();
    // The activity's resume and pause are passed on to the SDK after the superclass has handled
    // them.
    IronSource.onResume(TPNEnvironment.getActivity());
}

@Override
public void onPause() {
    super.onPause();
    IronSource.onPause(TPNEnvironment.getActivity());
}
}
