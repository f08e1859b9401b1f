/*
 * Per-screen interstitial calls that InterstitialWrapper forwards from Lua.
 */
package br.com.tapps.tpnads;

public interface TPNInterstitialNetwork {
    void cacheInterstitial(String screen);
    void showInterstitial(String screen);
    boolean hasInterstitialReady(String screen);
}
