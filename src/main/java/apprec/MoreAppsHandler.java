/*
 * Registers for SHOW_MORE_APPS when constructed and, on that message, builds a BaseDialog holding
 * an AppRecHotLayout and pushes it onto windowStack. The handler is also the grid's
 * AppRecListener, so taps come back to onAppClicked.
 */
package apprec;

import android.os.Message;

import app.resources.BaseDialog;
import app.resources.EventReceiver;
import app.resources.StringRes;
import app.resources.constants.MessageCodes;
import app.util.AppUtils;

import com.galreria.apprec.AppRecHotLayout;

/**
 * Opens the "more apps" window, a grid of the recommended apps; a tap opens the app's store
 * listing.
 */
public class MoreAppsHandler extends EventReceiver implements AppRecListener {

    public MoreAppsHandler() {
        registerMessage(MessageCodes.SHOW_MORE_APPS);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.SHOW_MORE_APPS) {
            BaseDialog window = new BaseDialog(mContext, this);
            window.setTitle(StringRes.more);
            AppRecHotLayout grid = new AppRecHotLayout(mContext, null);
            grid.setAppRecListener(this);
            // The grid reads AppRecManager.apps as it is now, so without an earlier successful
            // AppRecManager.init the window opens empty.
            grid.setupHotLayout(AppRecManager.apps);
            window.getBaseLayer().addView(grid, window.getContentLPForBaseLayer());
            // The window stays on windowStack until it is dismissed.
            windowStack.show(window);
        }
    }

    @Override
    public void onAppClicked(AppRecInfo info) {
        AppUtils.openMarketListing(mContext, info.packageName);
    }
}
