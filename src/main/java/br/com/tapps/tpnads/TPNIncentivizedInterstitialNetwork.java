/*
 * Rewarded-ad calls that IncentivizedInterstitialWrapper forwards from Lua.
 */
package br.com.tapps.tpnads;

public interface TPNIncentivizedInterstitialNetwork {
    void cacheIncentivizedInterstitial();
    void showIncentivizedInterstitial();
    boolean hasIncentivizedInterstitialReady();
}
