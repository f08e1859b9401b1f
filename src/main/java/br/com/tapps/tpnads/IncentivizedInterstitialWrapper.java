/*
 * Binds a rewarded-ad network to Lua. Three functions forward cache, show and readiness calls to
 * the network. The notify methods send closed (with whether a reward was earned), availability and
 * failure events to the listener set through setIncentivizedInterstitialListener.
 */
package br.com.tapps.tpnads;

import br.com.tapps.tpnlibrary.JF;

public class IncentivizedInterstitialWrapper extends Wrapper {
    public IncentivizedInterstitialWrapper(TPNIncentivizedInterstitialNetwork network) {
        super("setIncentivizedInterstitialListener");
        functions.add(new JF("cacheIncentivizedInterstitial", L -> { network.cacheIncentivizedInterstitial(); return 0; }));
        functions.add(new JF("showIncentivizedInterstitial", L -> { network.showIncentivizedInterstitial(); return 0; }));
        // Returning 1 hands the pushed boolean back to Lua as the result.
        functions.add(new JF("hasIncentivizedInterstitialReady", L -> { L.pushJavaObject(network.hasIncentivizedInterstitialReady()); return 1; }));
    }

    public void notifyClosed(boolean rewarded) { dispatch("closed", rewarded); }

    public void notifyAvailabilityChanged(boolean available) { dispatch("availabilityChanged", available); }

    public void notifyFailed() { dispatch("failed"); }
}
