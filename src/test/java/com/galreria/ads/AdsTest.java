/*
 * Tests the app's ads against a MockWebServer that serves the ad config, an offer image and a
 * resumable APK, with the ad SDK fill flags switched per test. Each test launches the app through
 * AppLauncher and drives banners, permission answers, the house-ad panel with its download and
 * install, interstitial spacing, released managers, and the compact ad while the pop-up service
 * runs. Work done on download threads is awaited by polling for files and started activities, and
 * then the main looper is idled to run what they posted. The fill flags and the server are reset
 * after each test.
 */
package com.galreria.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.main.AppUtils;
import app.main.HomeWindow;
import app.main.MainController;
import app.main.RateDialogTest;
import app.resources.ListenerBus;
import app.resources.MessageDispatcher;
import app.resources.codes.EventCode;
import app.resources.codes.RequestCodes;
import app.resources.constants.MessageCodes;
import app.util.PrefsUtils;
import app.util.StorageInfo;

import com.galreria.funny.AppLauncher;
import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;
import com.galreria.funny.pop.PopService;
import com.qq.e.comm.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Bytes served as the offered APK; the house-ad test checks that the downloaded file matches
     * them byte for byte.
     */
    static final byte[] APK = "PK-the-whole-offered-app".getBytes();
    final Application app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    /**
     * Range header of the last APK request, kept so the test can check the resume offset.
     */
    String apkRange;
    String host;
    /**
     * When false the config path answers 404, so only the house-ad test gets an ad list.
     */
    boolean serveConfig;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/adsAnimals":
                        // The config names one ad whose APK and image URLs point back at this
                        // server, so all of its downloads come here too.
                        return !serveConfig ? new MockResponse().setResponseCode(404) : new MockResponse().setBody("{\"adsList\":[{\"markets\":\"default\",\"product\":\"zoo\","
                                + "\"url\":\"" + host + "/zoo.apk\",\"imageUrl\":\"" + host + "/offer.png\","
                                + "\"expire\":60,\"platform\":\"coop\"}]}");
                    case "/offer.png":
                        // A 40 by 20 bitmap, twice as wide as it is high; the house-ad test checks
                        // that the shown image keeps this 2:1 ratio.
                        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        image.compress(Bitmap.CompressFormat.PNG, 100, png);
                        return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                    case "/zoo.apk":
                        apkRange = request.getHeader("Range");
                        // Only the digits of the header are kept, so "bytes=10-" gives 10. The
                        // body is then the APK from that byte on, sent with 206 Partial Content.
                        int from = Integer.parseInt(apkRange.replaceAll("\\D", ""));
                        return new MockResponse().setResponseCode(206)
                                .setBody(new Buffer().write(Arrays.copyOfRange(APK, from, APK.length)));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Read once: a late request asking the server for its address would wait on shutdown(), which waits on it.
        host = "http://" + server.getHostName() + ":" + server.getPort();
        // Points the app's requests at this server.
        PrefsUtils.putString("server_url", host);
    }

    @After
    public void stopServer() throws Exception {
        // Clears both fill flags so the next test starts with no ad fill.
        StandIn.fill = false;
        com.bytedance.sdk.openadsdk.StandIn.fill = false;
        server.shutdown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for what the app's download threads do, then runs what they posted to the main thread. */
    static void await(File file) throws Exception {
        // Polls for the file for up to 500 times 10 ms, which is 5 s. The extra 100 ms lets the
        // thread finish its work after creating the file, before the main looper runs what it
        // posted.
        for (int i = 0; i < 500 && !file.exists(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        idle();
        assertTrue(file.getPath(), file.exists());
    }

    static AppBannerAdsView banner(HomeWindow home) {
        return (AppBannerAdsView) home.adContainer.getChildAt(0);
    }

    @Test
    public void homeBannerShowsOnlyWithFillAndItsCloseRemovesIt() {
        AppLauncher.launch();
        HomeWindow home = MainController.getInstance().homeWindow;
        idle();
        // Without fill the banner view exists but is hidden.
        assertEquals(View.GONE, banner(home).getVisibility());

        StandIn.fill = true;
        home.loadAd();
        idle();
        AppBannerAdsView banner = banner(home);
        assertEquals(1, home.adContainer.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The close control is the banner's last child.
        View close = banner.getChildAt(banner.getChildCount() - 1);
        close.performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void adPermissionAnswerDeniedOffersSettingsGrantedReloadsTheBanner() {
        MainActivity activity = AppLauncher.launch();
        AdsHelper.requestPermissions(activity, true);
        assertEquals(RequestCodes.ADS_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;

        // Grant results use 0 for granted and -1 for denied, so two of the four permissions are
        // denied here.
        activity.onRequestPermissionsResult(RequestCodes.ADS_PERMISSIONS, asked, new int[] {0, -1, -1, 0});
        // A view of the dialog shown for the denial leads to the app's details screen in system
        // settings.
        ShadowDialog.getLatestDialog().findViewById(144470).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        HomeWindow home = MainController.getInstance().homeWindow;
        AppBannerAdsView before = banner(home);
        StandIn.fill = true;
        // With all four granted and fill on, the banner is rebuilt as a new view instance, and
        // that new view is shown.
        activity.onRequestPermissionsResult(RequestCodes.ADS_PERMISSIONS, asked, new int[] {0, 0, 0, 0});
        idle();
        assertNotSame(before, banner(home));
        assertEquals(View.VISIBLE, banner(home).getVisibility());
    }

    @Test
    public void houseAdFromServedConfigShowsItsImageAndItsApkOfferInstallsTheDownload() throws Exception {
        serveConfig = true;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String root = StorageInfo.getInstance().getRootDir();
        File partial = new File(root + "temp/zoo.apk");
        partial.getParentFile().mkdirs();
        // A 10-byte partial file in temp acts as an interrupted download, so the next fetch asks
        // for bytes=10-.
        Files.write(partial.toPath(), Arrays.copyOf(APK, 10));
        MainActivity activity = AppLauncher.launch();
        // The offer image lands in the data dir's ads folder once the config has been read, and
        // the prefs then hold the config's platform and product.
        await(new File(StorageInfo.getInstance().getDataDir() + "/ads/offer.png"));
        assertEquals("coop", PrefsUtils.getString("ads_platform", null));
        assertEquals("zoo", PrefsUtils.getString("ads_product", null));

        AdsCoopPanel panel = showPanel();
        Bitmap shown = ((BitmapDrawable) panel.imageView.getDrawable()).getBitmap();
        assertEquals(2f, shown.getWidth() / (float) shown.getHeight(), 0.05f);

        // The offer's APK resumes the partial download and installs the file it completes.
        File apk = new File(root + "zoo.apk");
        // Tapping the image dismisses the panel and starts the APK download off the main thread.
        panel.imageView.performClick();
        assertFalse(panel.isShowing());
        await(apk);
        assertEquals("bytes=10-", apkRange);
        // The file equals the 10 kept bytes plus the served rest, so the download was resumed by
        // appending rather than started over.
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertInstalls(activity, apk);

        // Once downloaded, a tap asks for the unknown-sources permission and installs on its grant.
        showPanel().imageView.performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // Allowing installs and then returning RESULT_OK from the settings screen makes the app
        // send the install intent.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertInstalls(activity, apk);
    }

    /** Switches the pop-up on from home and runs the service that this starts. */
    ServiceController<PopService> startPopUp(View start) {
        start.performClick();
        idle();
        // Starts the service that the click asked for, with flags 0 and start id 1.
        return Robolectric.buildService(PopService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void interstitialShowsOnAnInternalStartAndNotAgainWithinItsSpacing() {
        // The ad managers live as long as the process: let the spacing that earlier tests' shows hold run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        // Overlay drawing is allowed so the pop-up can be switched on.
        ShadowSettings.setCanDrawOverlays(true);
        StandIn.fill = true;
        com.bytedance.sdk.openadsdk.StandIn.fill = true;
        // Starts MainActivity the way the app itself does, then builds the activity from that very
        // intent, as an internal start.
        AppUtils.launchMainActivity(app);
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).create();
        final List<AdsReward> shown = new ArrayList<>();
        // Each ADS_REWARD event is recorded, and one successful reward stands for one interstitial
        // shown.
        ListenerBus.getInstance().addListener(event -> shown.add((AdsReward) event.payload), EventCode.ADS_REWARD);
        MainActivity activity = launch.start().postCreate(null).resume().visible().get();
        idle();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).success);

        // The pop-up on, then off: switching it off asks for an interstitial, within the spacing.
        View start = activity.findViewById(R.id.main_window_start);
        ServiceController<PopService> pop = startPopUp(start);
        start.performClick();
        idle();
        // Switching off stops PopService. The interstitial this asks for falls within the spacing
        // of the first show, so no second reward follows.
        assertEquals(PopService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        pop.destroy();
        assertEquals(1, shown.size());
    }

    @Test
    public void aReleasedManagerAnswersAShowWithAFailedReward() {
        MainActivity activity = AppLauncher.launch();
        final List<AdsReward> answers = new ArrayList<>();
        ListenerBus.getInstance().addListener(event -> answers.add((AdsReward) event.payload), EventCode.ADS_REWARD);
        AppAdsInfo info = new AppAdsInfo();
        info.requestCode = 100;
        for (AdsBaseManager manager : new AdsBaseManager[] {new AdsQQManager(), new AdsTTManager()}) {
            // For each of the two managers, show is called after release; each must still answer,
            // with success false and the info's request code of 100.
            manager.init(activity, true);
            manager.release();
            manager.show(info);
        }
        idle();
        assertEquals(2, answers.size());
        for (AdsReward answer : answers) {
            assertFalse(answer.success);
            assertEquals(100, answer.requestCode);
        }
    }

    @Test
    public void adIsCompactWhileThePopUpRunsAndHiddenOnExit() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = AppLauncher.launch();
        ServiceController<PopService> pop = startPopUp(activity.findViewById(R.id.main_window_start));
        // Back on home while the pop-up runs, the ad container shows at the compact space_50
        // height.
        RateDialogTest.backToHome(activity);
        View container = activity.findViewById(R.id.window_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.space_50), container.getHeight());

        // Dispatching EXIT hides the container at once, with no looper idle in between.
        MessageDispatcher.getInstance().dispatchById(MessageCodes.EXIT);
        assertEquals(View.GONE, container.getVisibility());
        pop.destroy();
    }

    static AdsCoopPanel showPanel() {
        AppAdsInfo info = new AppAdsInfo();
        // The ad managers live as long as the process: an earlier test's show may still hold
        // their 60 s spacing.
        info.forceShow = true;
        AppAdsManager.getInstance().showInterstitial(info);
        AdsCoopPanel panel = (AdsCoopPanel) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    static void assertInstalls(Activity activity, File apk) throws Exception {
        Intent install = shadowOf(activity).getNextStartedActivity();
        // Polls for up to 5 s, in 10 ms steps, until an activity start is recorded.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's ads file provider; only the file name at the end of
        // the path is checked.
        assertEquals("com.galreria.funny.animals.ads.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/" + apk.getName()));
    }
}
