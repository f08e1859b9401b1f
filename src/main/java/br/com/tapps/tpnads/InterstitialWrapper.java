/*
 * Binds a per-screen interstitial network to Lua. Each function takes the screen name as its first
 * Lua argument and passes it to the network, and the notify methods send loaded, closed and
 * clicked events to the Lua listener.
 */
package br.com.tapps.tpnads;

import br.com.tapps.tpnlibrary.JF;

public class InterstitialWrapper extends Wrapper {
    public InterstitialWrapper(TPNInterstitialNetwork network) {
        super("setInterstitialListener");
        functions.add(new JF("cacheInterstitial", L -> { network.cacheInterstitial(L.checkString(1)); return 0; }));
        functions.add(new JF("showInterstitial", L -> { network.showInterstitial(L.checkString(1)); return 0; }));
        functions.add(new JF("hasInterstitialReady", L -> { L.pushJavaObject(network.hasInterstitialReady(L.checkString(1))); return 1; }));
    }

    public void notifyInterstitialLoaded(boolean loaded) { dispatch("loaded", loaded); }

    public void notifyInterstitialClosed() { dispatch("closed"); }

    public void notifyClicked() { dispatch("clicked"); }
}
