/*
 * Checks the store-review check for a store-gated channel against a MockWebServer: the app asks
 * "/animals" for a market list, and only an entry for its market with a version not older than its
 * own marks it reviewed. Being reviewed sends one MARKET_REVIEW event, saves the result, locks the
 * animal category and lets ads ask "/adsAnimals". Older or missing versions and an unreachable
 * server leave it unreviewed and unlocked. startGated points the app at the server before launch;
 * reply serves one response and settle waits for MarketManager to finish.
 */
package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.cache.AnimalCategory;
import app.cache.ButterflyPrefs;
import app.info.AppInfo;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.MessageListener;
import app.resources.codes.EventCode;
import app.util.PrefsUtils;

import com.galreria.ads.AppAdsInfo;
import com.galreria.ads.AppAdsManager;
import com.galreria.funny.AppLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketManagerTest {
    final Context app = RuntimeEnvironment.getApplication();
    final List<Event> events = new ArrayList<>();
    final MessageListener listener = events::add;
    /**
     * Not final: one test shuts it down and replaces it between rounds.
     */
    MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Starts the app on a store-gated channel; its review request waits until reply() serves it.
     */
    void startGated() throws Exception {
        // market_hw is the gated channel, and server_url sends its requests to the mock server.
        AppInfo.channel = "market_hw";
        PrefsUtils.putString("server_url", "http://" + server.getHostName() + ":" + server.getPort());
        AppLauncher.launch();
        ListenerBus.getInstance().addListener(listener, EventCode.MARKET_REVIEW);
    }

    void reply(String entry) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"marketList\":[" + entry + "]}"));
        // takeRequest returns null after 5 s without a request, and the null then fails the test.
        assertEquals("/animals", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        settle();
    }

    /** Waits until the app has handled the reply, and runs what it posted to the main thread. */
    static void settle() throws Exception {
        // Polls up to 500 × 10 ms, about 5 s, while a request is open, then waits 100 ms more for
        // anything posted before idling the main looper.
        for (int i = 0; i < 500 && MarketManager.getInstance().requesting; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean locked() {
        return ButterflyPrefs.isLocked(app, AnimalCategory.Animal);
    }

    @Test
    public void gatedChannelIsReviewedByServedListThenAdsAndLocksApply() throws Exception {
        startGated();
        assertFalse(locked());
        // A listed version equal to the app's "1.0" counts as reviewed.
        reply("{\"market\":\"market_hw\",\"version\":\"1.0\",\"review\":true}");

        assertEquals(1, events.size());
        assertTrue(MarketManager.getInstance().isReviewed());
        assertTrue(PrefsUtils.getBoolean("market_hw"));
        assertEquals("1.0", PrefsUtils.getString("review_version"));
        assertTrue(locked());
        // Ads now run: an interstitial first asks the same server for the ad config.
        AppAdsManager.getInstance().showInterstitial(new AppAdsInfo());
        assertEquals("/adsAnimals", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void olderOrMissingListedVersionLeavesAppUnreviewed() throws Exception {
        // One round lists an older version and one lists none; each round starts on a fresh
        // server, so takeRequest sees only that round's request.
        for (String version : new String[] {"\"version\":\"0.9\",", ""}) {
            startGated();
            reply("{\"market\":\"market_hw\"," + version + "\"review\":true}");

            assertTrue(events.isEmpty());
            assertFalse(MarketManager.getInstance().checkReviewed(false));
            assertFalse(locked());
            server.shutdown();
            server = new MockWebServer();
            server.start();
        }
    }

    @Test
    public void unreachableServerLeavesAppUnreviewed() throws Exception {
        server.shutdown(); // nothing listens on its port now
        startGated();
        // With no server to reply, settle only waits for the failed request to end.
        settle();

        assertTrue(events.isEmpty());
        assertFalse(MarketManager.getInstance().checkReviewed(false));
        assertFalse(locked());
    }
}
