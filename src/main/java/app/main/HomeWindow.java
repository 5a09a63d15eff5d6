/*
 * Builds the home screen inside a drawer layout and turns most taps into message codes for the
 * window's listener, so those buttons open nothing themselves. The start button toggles popups:
 * before a start it checks overlay and notification permissions and may show permission tips
 * instead, then relabels itself and posts SWITCH_POP with the new state. The user-settings button
 * opens the side drawer, the back key closes it first, and its menu items reach
 * handleNavigationItem through NavigationItemListener. A banner ad fills adContainer and is
 * reloaded on request or when the container is found empty.
 */
package app.main;

import android.content.Context;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.info.AppInfo;
import app.cache.ButterflyPrefs;
import app.main.popup.PermissionHelper;
import app.popup.PopManager;
import app.tracking.ButterflyTracker;
import app.main.wallpaper.BitmapLoader;
import app.resources.BaseDialog;
import app.resources.EventListener;
import app.resources.constants.MessageCodes;
import app.util.RomChecker;
import app.util.AppUtils;
import app.util.ToastUtils;

import com.galreria.ads.AppAdsManager;
import com.galreria.funny.animals.R;
import com.galreria.funny.wallpaper.WallpaperService;

public class HomeWindow extends BaseDialog implements View.OnClickListener {
    public FrameLayout adContainer;
    public DrawerLayout drawer;
    public TextView startButton;

    /**
     * Views are built before the tracker is initialised; initViews also sets the start button from
     * the current popup state.
     */
    public HomeWindow(Context context, EventListener listener) {
        super(context, listener, true);
        setEnableSwipeGesture(false);
        initViews();
        ButterflyTracker.init();
    }

    @Override
    public void onClick(View view) {
        // Each case ends with break; without one, a tap would fall through into the next action.
        switch (view.getId()) {
            case R.id.main_window_start: {
                onStartClicked();
            }
            break;

            case R.id.main_window_butterfly_layout: {
                // 显示蝴蝶页面
                dispatchMessage(MessageCodes.SHOW_BUTTERFLY);
            }
            break;

            case R.id.main_window_animals_layout: {
                // 显示Animals
                dispatchMessage(MessageCodes.SHOW_ANIMALS);
            }
            break;

            case R.id.main_window_wallpaper_stop: {
                // 停止壁纸
                onStopWallpaperClicked();
            }
            break;

            case R.id.main_window_wallpaper: {
                // 壁纸展示
                Class<? extends WallpaperService> clazz = WallpaperService.class;
                // AppUtils here is app.util.AppUtils, which this file imports, not the
                // same-package app.main.AppUtils.
                AppUtils.openLiveWallpaperPicker(getContext(), clazz, false);
            }
            break;

            case R.id.main_window_settings: {
                // 打开设置菜单
                dispatchMessage(MessageCodes.SHOW_SETTINGS);
            }
            break;

            case R.id.main_window_user_settings: {
                // 展开或收起侧边菜单
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
            break;

            case R.id.main_window_more_small: {
                dispatchMessage(MessageCodes.SHOW_MORE_APPS);
            }
            break;
        }
    }

    @Override
    public boolean onBackKey() {
        // Back first closes an open drawer and reports the key as consumed; the base window
        // handles it only when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return super.onBackKey();
    }

    public final void onStartClicked() {
        // false if service is started
        final boolean start = !PopManager.isShowing();
        // Stopping needs no permission check; only a start goes through the checks below.
        if (start) {
            // The cases are checked in order. With neither permission, tips show and nothing
            // starts. With notification but no overlay, it stops only if the overlay is required.
            // With overlay granted, it stops only on vivo while the vivo tips preference is set.
            // Every other case goes on to start.
            boolean draw = PermissionHelper.canDrawOverlays(getContext());
            boolean notification = PermissionHelper.hasNotificationPermission(getContext());

            // check notification and draw each time we are start to pop.
            if (notification || draw) {
                if (!draw) {
                    // 如果需要运行： 那么检查是否符合权限要求，如果不符合要求的话，就不运行动画
                    if (PermissionHelper.isOverlayRequired()) {
                        PermissionHelper.showPermissionTips(getContext(), false);
                        return;
                    }
                } else {
                    if (RomUtils.isVivo() && ButterflyPrefs.isShowVivoTips(getContext())) {
                        // vivo权限提醒
                        PermissionHelper.showPermissionTips(getContext(), false);
                        return;
                    }
                }
            } else {
                // 权限不符合
                PermissionHelper.showPermissionTips(getContext(), false);
                return;
            }
        }

        // The label changes before the message is handled, so the button shows the new state at
        // once.
        updateStartButton(start);

        Message message = Message.obtain();
        message.what = MessageCodes.SWITCH_POP;
        // The flag is boxed into a Boolean, and MainController acts only when obj is a Boolean.
        message.obj = start;
        postMessage(message);
    }

    public final void onStopWallpaperClicked() {
        // When the app's own wallpaper is not set, the success toast shows right away. Otherwise
        // BitmapLoader runs, and WallpaperStopCallback shows the same toast when it reports back.
        if (!AppUtils.isOwnWallpaperSet(getContext())) {
            ToastUtils.show(R.string.wallpaper_stop_success);
            return;
        }
        BitmapLoader.load(getContext(), new WallpaperStopCallback(this));
    }

    public final void initViews() {
        // inflate top-level view
        View layout = View.inflate(getContext(), R.layout.home_drawer_layout, null);
        // The inflated layout goes into the base layer with its content parameters, and every view
        // below is looked up inside it.
        getBaseLayer().addView(layout, getContentLPForBaseLayer());

        View topLayout = layout.findViewById(R.id.window_top_layout);
        // With a translucent status bar, the top layout's top margin grows by the status bar
        // height so it starts below that bar; the existing LayoutParams object is changed in
        // place.
        if (RomChecker.isTranslucentStatus()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
            lp.topMargin += RomChecker.getStatusBarHeight(getContext());
        }

        // top menu
        View setting = layout.findViewById(R.id.main_window_user_settings);
        setting.setOnClickListener(this);

        drawer = layout.findViewById(R.id.home_drawer_layout);
        NavigationView navigation = layout.findViewById(R.id.home_navigation_view);
        // Menu selections go through NavigationItemListener to handleNavigationItem.
        navigation.setNavigationItemSelectedListener(new NavigationItemListener(this));

        adContainer = layout.findViewById(R.id.window_ad_container);
        startButton = layout.findViewById(R.id.main_window_start);
        startButton.setOnClickListener(this);

        layout.findViewById(R.id.main_window_butterfly_layout).setOnClickListener(this);
        layout.findViewById(R.id.main_window_animals_layout).setOnClickListener(this);
        layout.findViewById(R.id.main_window_wallpaper_stop).setOnClickListener(this);
        layout.findViewById(R.id.main_window_wallpaper).setOnClickListener(this);
        layout.findViewById(R.id.main_window_settings).setOnClickListener(this);
        TextView moreSmall = layout.findViewById(R.id.main_window_more_small);
        moreSmall.setOnClickListener(this);

        // Builds without the full feature set hide both more-apps entry points; INVISIBLE keeps
        // the small button's space in the layout.
        if (!AppInfo.isFullFeatured()) {
            moreSmall.setVisibility(View.INVISIBLE);
            Menu menu = navigation.getMenu();
            MenuItem more = menu.findItem(R.id.nav_more_app);
            more.setVisible(false);
        }

        loadAd();
        // The button starts out matching the current popup state, so a rebuilt home shows stop
        // while popups run.
        updateStartButton(PopManager.isShowing());
    }

    public final void loadAd() {
        // Old views are removed first, so a reload replaces the banner instead of adding a second
        // one.
        adContainer.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        AppAdsManager.getInstance().showBanner(adContainer, lp);
    }

    public void refreshAdIfEmpty() {
        // A new load starts only when the container has no child; an existing banner is left in
        // place.
        if (adContainer.getChildCount() == 0) {
            loadAd();
        }
    }

    /**
     * 重新加载广告
     */
    public void reloadAd() {
        loadAd();
    }

    public void onShown() {

    }

    /**
     * 菜单选项的监听
     * @param item the menu item
     */
    public final void handleNavigationItem(MenuItem item) {
        // The drawer closes at once, without animation, before the chosen action runs; an id not
        // in this list only closes the drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            AppUtils.rateApp(getContext());
        } else if (id == R.id.nav_share) {
            // 显示分享窗口
            dispatchMessage(MessageCodes.SHOW_SHARE);
        } else if (id == R.id.nav_privacy) {
            AppUtils.showPrivacyPolicy();
        } else if (id == R.id.nav_tips) {
            PermissionHelper.showPermissionTips(getContext(), true);
        } else if (id == R.id.nav_more_app) {
            dispatchMessage(MessageCodes.SHOW_MORE_APPS);
        }
    }

    public final void updateStartButton(boolean start) {
        // The label names the next action: true means popups are running, so it reads stop, with
        // the stop icon placed above the text.
        if (start) {
            startButton.setText(com.galreria.umeng.R.string.stop);
            startButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stop_button, 0, 0);
        } else {
            startButton.setText(com.galreria.umeng.R.string.start);
            startButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.start_button, 0, 0);
        }
    }
}
