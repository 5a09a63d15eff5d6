/*
 * Central receiver for the main screens. It listens on ListenerBus for start, rate-animation,
 * permission and refresh events, and registers for the message codes that windows dispatch.
 * Messages push windows onto windowStack, toggle the popup service, or post a refresh event that
 * comes back through onEvent; a feature window is pushed only if one of the same type is not
 * already on top. Launch first pushes a splash root window, and SHOW_HOME later pushes the single,
 * reused HomeWindow as root. Each window event on home chooses between the rate dialog and an ad.
 */
package app.main;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.info.AppInfo;
import app.animal.AnimalWindow;
import app.butterfly.ButterflyWindow;
import app.cache.AnimalCategory;
import app.cache.AnimalRepository;
import app.cache.ButterflyPrefs;
import app.main.popup.PermissionHelper;
import app.popup.PopManager;
import app.imagepick.ImagePickTask;
import app.main.wallpaper.WallpaperWindow;
import app.resources.AppEnvironment;
import app.resources.BaseDialog;
import app.resources.Event;
import app.resources.EventReceiver;
import app.resources.ListInfo;
import app.resources.ListenerBus;
import app.resources.MessageDispatcher;
import app.resources.WindowEvent;
import app.resources.codes.EventCode;
import app.resources.constants.MessageCodes;
import app.resources.codes.RequestCodes;
import app.util.AdDisplayHelper;

import com.galreria.ads.AdsHelper;
import com.galreria.ads.AppAdsInfo;
import com.galreria.ads.AppAdsManager;
import com.galreria.funny.animals.R;

public class MainController extends EventReceiver {
    /**
     * Set at the end of the constructor; it stays null until a controller is built, and a later
     * build replaces it.
     */
    public static MainController instance;

    public HomeWindow homeWindow;
    public RateDialog rateDialog;
    /**
     * Field initialisers run after the EventReceiver constructor, so mContext is read as that
     * constructor left it; it must be an Activity, or the cast throws.
     */
    public AdDisplayHelper adHelper = new AdDisplayHelper((Activity) mContext);

    public MainController() {
        ListenerBus bus = ListenerBus.getInstance();
        bus.addListener(this, EventCode.APP_START);
        bus.addListener(this, EventCode.RATE_ANIMATION);
        bus.addListener(this, EventCode.PERMISSION_RESULT);
        bus.addListener(this, EventCode.REFRESH_CONTENT);

        // SHOW_HOME and EXIT are handled in handleSyncMessage and the other registered codes in
        // handleMessage.
        registerMessage(MessageCodes.EXIT);
        registerMessage(MessageCodes.SHOW_APP_ADS);
        registerMessage(MessageCodes.SHOW_HOME);
        registerMessage(MessageCodes.SHOW_SETTINGS);
        registerMessage(MessageCodes.SHOW_BUTTERFLY);
        registerMessage(MessageCodes.SHOW_ANIMALS);
        registerMessage(MessageCodes.SHOW_WALLPAPER);
        registerMessage(MessageCodes.SWITCH_POP);
        // A picker (DATA_CHANGED) or the settings (REFRESH) closed with changes.
        registerMessage(MessageCodes.DATA_CHANGED);
        registerMessage(MessageCodes.REFRESH);

        instance = this;
    }

    public static MainController getInstance() {
        return instance;
    }

    /**
     * Puts the window stack into the activity, then runs the launch stage.
     */
    @Override
    public void start() {
        // The base start runs first; showAdsPanel then pushes the splash as root.
        super.start();
        showAdsPanel();
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == MessageCodes.NONE) {
            return;
        }

        if (what == MessageCodes.SHOW_APP_ADS) {
            // 显示应用广告
            showAppAds();
        } else if (what == MessageCodes.SHOW_SETTINGS) {
            // 打开属性页面
            showSettingsWindow();
        } else if (what == MessageCodes.SHOW_BUTTERFLY) {
            // 显示Butterfly页面
            showButterflyWindow();
        } else if (what == MessageCodes.SHOW_ANIMALS) {
            // 显示动物页面
            showAnimalsWindow();
        } else if (what == MessageCodes.SHOW_WALLPAPER) {
            // 壁纸
            showWallpaperWindow((ImagePickTask) msg.obj);
        } else if (what == MessageCodes.SWITCH_POP) {
            Object obj = msg.obj;
            // Anything other than a Boolean in obj is ignored; HomeWindow posts a boxed Boolean.
            if (obj instanceof Boolean) {
                setServiceEnabled((Boolean) obj);
            }
        } else if (what == MessageCodes.DATA_CHANGED || what == MessageCodes.REFRESH) {
            // Both codes become one REFRESH_CONTENT event. This controller also listens for that
            // event, so it reaches refreshContent through onEvent, as do any other listeners.
            ListenerBus.getInstance().postEvent(new Event(EventCode.REFRESH_CONTENT));
        }
    }

    @Override
    public Object handleSyncMessage(Message msg) {
        if (msg.what == MessageCodes.SHOW_HOME) {
            // After either case the base handler still runs, and its result is returned.
            showHomeWindow();
        } else if (msg.what == MessageCodes.EXIT) {
            AppUtils.stopPopService(mContext);
            dismissDialog();
            adHelper.hideAd();
        }
        return super.handleSyncMessage(msg);
    }

    @Override
    public boolean onWindowEvent(WindowEvent event) {
        // Ads and the rate popup are decided only while the home window, the root, is on top (not
        // the launch stage's splash). While popups run, full-featured builds show a compact ad and
        // others hide it. Otherwise the rate popup wins, and the normal ad shows only if the popup
        // did not.
        if (getCurrentWindow() == homeWindow) {
            if (PopManager.isShowing()) {
                if (AppInfo.isFullFeatured()) {
                    adHelper.showCompactAd();
                } else {
                    adHelper.hideAd();
                }
            } else {
                boolean show = showRateDialogIfDue();
                if (!show) {
                    adHelper.showAd();
                }
            }
        }
        return super.onWindowEvent(event);
    }

    public final void dismissDialog() {
        if (rateDialog != null) {
            if (rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
        }
        // Always cleared, so the next showRateDialogIfDue builds a fresh dialog.
        rateDialog = null;
    }

    public final void refreshContent() {
        // Home may not exist yet while the splash is up; the animal repository is ensured either
        // way.
        if (homeWindow != null) {
            homeWindow.refreshAdIfEmpty();
        }
        AnimalRepository.ensureLoaded(mContext);
    }

    public final void onStartRequested() {
        // The flag is read and cleared together, so only the first start after an external launch
        // takes the external branch.
        boolean externalLaunch = AppEnvironment.isExternalLaunch();
        AppEnvironment.resetExternalLaunch();

        if (externalLaunch) {
            if (!AppInfo.isFullFeatured()) {
                // An external launch skips the interstitial; builds without the full feature set
                // request ad permissions instead.
                AdsHelper.requestPermissions((Activity) mContext, true);
            }
        } else {
            // 显示应用广告
            showAppAds();
        }

        if (homeWindow != null) {
            homeWindow.onShown();
        }
    }

    /**
     * The launch stage: the splash window shows the splash ad under its skip text, and the launch
     * chain runs. Home comes when either ends it (FeatureController). Without a splash ad to show,
     * the splash is done at once.
     */
    public void showAdsPanel() {
        // The splash window is built in code: a full-size ad frame with the skip text laid over
        // its top end corner.
        BaseDialog splash = new BaseDialog(mContext, this, true);
        FrameLayout layout = new FrameLayout(mContext);
        FrameLayout adsLayout = new FrameLayout(mContext);
        layout.addView(adsLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(mContext);
        skip.setText(R.string.skip);
        layout.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        splash.getBaseLayer().addView(layout, splash.getContentLPForBaseLayer());
        // Pushed as root before the banner is requested; SHOW_HOME later pushes home as the root.
        windowStack.pushRootWindow(splash);
        if (!AppAdsManager.getInstance().showTextBanner(adsLayout, skip)) {
            MessageDispatcher.getInstance().send(MessageCodes.SPLASH_DONE);
        }

        // The task chain and the animal load start right after the splash is pushed, whether or
        // not a splash ad shows.
        SecurityTaskChain task = new SecurityTaskChain();
        task.execute();

        AnimalRepository.load(mContext, null, AnimalCategory.Null);
    }

    /**
     * 重置对话框
     */
    public void resetDialog() {
        // Same as dismissDialog, so the next due check builds a new dialog.
        dismissDialog();
    }

    public final void showAppAds() {
        AppAdsInfo info = new AppAdsInfo();
        // showImmediately true and forceShow false go to AppAdsManager, which decides whether an
        // interstitial actually appears.
        info.showImmediately = true;
        info.forceShow = false;

        AppAdsManager.getInstance().showInterstitial(info);
    }

    public final void showAnimalsWindow() {
        // Only the top window is checked, so if an AnimalWindow sits lower in the stack, a new one
        // is still pushed; the other show methods work the same way.
        if (getCurrentWindow() instanceof AnimalWindow) {
            return;
        }

        AnimalWindow window = new AnimalWindow(mContext, this);
        windowStack.pushWindow(window, true);
    }

    public final void showButterflyWindow() {
        if (getCurrentWindow() instanceof ButterflyWindow) {
            return;
        }

        ButterflyWindow window = new ButterflyWindow(mContext, this);
        windowStack.pushWindow(window, true);
    }

    public final void showHomeWindow() {
        // One HomeWindow is built and reused, so its drawer and ad views carry over when home is
        // shown again.
        if (homeWindow == null) {
            homeWindow = new HomeWindow(mContext, this);
        }
        windowStack.pushRootWindow(homeWindow);
    }

    public final void showSettingsWindow() {
        if (getCurrentWindow() instanceof SettingsDialog) {
            return;
        }
        SettingsDialog settings = new SettingsDialog(mContext, this);
        windowStack.pushWindow(settings, true);
    }

    public final boolean showRateDialogIfDue() {
        long last = ButterflyPrefs.getRateUsTime(mContext);
        // 3600 * 1000 = 3,600,000 ms, one hour. Wall-clock time, as the stored time outlives a
        // reboot.
        final long hour = 3600 * 1000;

        long cur = System.currentTimeMillis();
        long diff = Math.abs(cur - last);
        // A stored time of 0 or less counts as never shown, so the dialog appears. Otherwise it
        // waits a full hour either way. For example, a time stored 30 minutes ago gives diff
        // 1,800,000, which is below 3,600,000, so this returns false and the caller shows the
        // normal ad.
        if (last > 0 && diff < hour) {
            return false;
        }

        if (rateDialog == null) {
            // The dialog is built once and reused until dismissDialog clears it.
            rateDialog = new RateDialog(mContext);
        }

        // The time is stored before the dialog shows, so any window event within the hour skips
        // the dialog, even while this one is still open.
        ButterflyPrefs.setRateUsTime(mContext, System.currentTimeMillis());
        rateDialog.show();
        return true;
    }

    public final void showWallpaperWindow(ImagePickTask task) {
        if (getCurrentWindow() instanceof WallpaperWindow) {
            return;
        }

        WallpaperWindow window = new WallpaperWindow(mContext, this);
        // The pick task is handed over before the push; msg.obj must be an ImagePickTask or null
        // for the cast in handleMessage.
        window.setupWindow(task);
        windowStack.pushWindow(window, true);
    }

    public final void setServiceEnabled(boolean enable) {
        if (enable) {
            boolean showDialog = false;
            // On OPPO devices with the tips preference set, the tips show and the ad-permission
            // request is skipped; the service still starts.
            if (RomUtils.isOppo()) {
                if (ButterflyPrefs.isShowOppoTips(mContext)) {
                    showDialog = true;
                    PermissionHelper.showOppoTips(mContext);
                }
            }

            boolean adRequested = false;
            if (!showDialog && !AppInfo.isFullFeatured()) {
                // Only builds without the full feature set ask for ad permissions, and a true
                // result also brings an interstitial after the service starts.
                adRequested = AdsHelper.requestPermissions((Activity) mContext, false);
            }

            AppUtils.startPopService(mContext);
            if (adRequested) {
                showAppAds();
            }
        } else {
            // A stop always ends with an interstitial request.
            AppUtils.stopPopService(mContext);
            // 显示应用广告
            showAppAds();
        }
    }

    public final void setDialogAnimating(boolean animating) {
        if (rateDialog != null) {
            rateDialog.setAnimating(animating);
        }
    }

    public final void onPermissionResult(ListInfo info) {
        // A null payload is ignored.
        if (info == null) {
            return;
        }

        // count carries the request code here; only the ads permission request is handled, and
        // other codes do nothing.
        if (info.count == RequestCodes.ADS_PERMISSIONS) {
            // 权限请求
            int[] records = info.ids;
            // Any -1 in ids shows the permission-denied dialog. Otherwise ads are reset and home
            // reloads its banner.
            boolean valid = AppUtils.isAllValid(records);
            if (!valid) {
                AppUtils.showPermissionDialog(mContext);
            } else {
                AppAdsManager manager = AppAdsManager.getInstance();
                if (manager != null) {
                    manager.resetAds();
                }

                if (homeWindow != null) {
                    homeWindow.reloadAd();
                }
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        // The base handler runs first; then the event type picks one action.
        super.onEvent(event);

        int type = event.type;
        if (type == EventCode.APP_START) {
            onStartRequested();
        } else if (type == EventCode.RATE_ANIMATION) {
            // The payload must be a non-null Boolean, or the cast or unboxing throws here.
            boolean showing = (Boolean) event.payload;
            setDialogAnimating(showing);
        } else if (type == EventCode.PERMISSION_RESULT) {
            // A payload that is not a ListInfo throws on the cast; null passes and is ignored by
            // onPermissionResult.
            ListInfo info = (ListInfo) event.payload;
            onPermissionResult(info);
        } else if (type == EventCode.REFRESH_CONTENT) {
            refreshContent();
        }
    }

    public void onDestroyed() {
    }
}
