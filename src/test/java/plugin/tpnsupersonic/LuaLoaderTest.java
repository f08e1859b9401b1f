/*
 * Tests the IronSource ad plug-in against the IronSource stub. The test keeps the loader so it can
 * fire, through the loader's SDK listener fields, events the stub never sends. All events reach
 * Lua's record function.
 */
package plugin.tpnsupersonic;

import static example.CoronaHost.*;
import static org.junit.Assert.assertTrue;

import com.naef.jnlua.LuaState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The SDK's state outlives a test: each test inits it.
@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
    private final LuaLoader loader = new LuaLoader();
    private LuaState L;

    // Loads the module as the engine does, keeping the loader.
    @Before
    public void loadModule() {
        (L = start()).pushString("plugin.tpnsupersonic");
        // register puts the module in package.loaded, so the require below returns that module and
        // builds no second loader.
        loader.invoke(L);
        run(L, RECORD + "ads = require 'plugin.tpnsupersonic' ads.setInterstitialListener(record)");
    }

    @Test
    public void interstitialLoadsWithAnAppKeyShowsIsUsedUpAndIsClicked() {
        // The cache without an app key fails (loaded false). With a key it succeeds, and showing
        // the ad uses it up.
        run(L, "ads.init{} ads.cacheInterstitial('menu') ads.init{userId = 'u1', appKey = 'key'} ads.cacheInterstitial('menu')",
                "expect('loaded false |loaded true |') assert(ads.hasInterstitialReady('menu')) ads.showInterstitial('menu')",
                "expect('loaded false |loaded true |closed |') assert(not ads.hasInterstitialReady('menu'))");
        loader.mInterstitialListener.onInterstitialAdClicked();
        run(L, "", "expect('loaded false |loaded true |closed |clicked |')");
    }

    @Test
    public void rewardedVideoIsRewardedOnCloseButNotAfterAFailedShow() {
        // The empty key leaves the stub unready, so nothing is reported. The real key flips
        // availability once the listener is set.
        run(L, "ads.init{appKey = ''} ads.setIncentivizedInterstitialListener(record) ads.init{appKey = 'key'}",
                "ads.showIncentivizedInterstitial()", "expect('availabilityChanged true |closed true |')");
        loader.mRewardedVideoListener.onRewardedVideoAdRewarded(null);
        // The expected closed false shows that a failed show after the reward voids that reward.
        loader.mRewardedVideoListener.onRewardedVideoAdShowFailed(null);
        loader.mRewardedVideoListener.onRewardedVideoAdClosed();
        run(L, "", "expect('availabilityChanged true |closed true |failed |closed false |')");
    }

    @Test
    public void activityPauseAndResumeReachIronSource() {
        activity.pause().resume();
        // Joining the log messages checks that onPause comes before onResume.
        assertTrue(ShadowLog.getLogsForTag("IronSource").stream().map(log -> log.msg).reduce("", String::concat).matches("onPause .*onResume .*"));
    }
}
