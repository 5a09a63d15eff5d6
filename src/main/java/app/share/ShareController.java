/*
 * Opens a share chooser in response to two message codes. One code carries a ready share intent in
 * the message; the other builds a share intent that recommends this app. openShare asks
 * ShareTargetResolver for every matching target while also collecting the preferred ones, then
 * shows either a list dialog or a grid sheet. Both report a tap back through onTargetSelected
 * here. That method either reopens the full list for the "more" entry or launches the chosen
 * activity with a rebuilt send intent.
 */
package app.share;

import android.content.Intent;
import android.os.Message;

import app.resources.ContextHolder;
import app.resources.EventReceiver;
import app.resources.StringRes;
import app.resources.constants.MessageCodes;
import app.stats.EventTracker;
import app.util.ResourceUtils;

import java.util.ArrayList;

public class ShareController extends EventReceiver implements ShareTargetListener {
    public ShareTargetResolver resolver;

    public ShareController() {
        registerMessage(MessageCodes.MSG_SHARE_OPEN_SHARE);
        registerMessage(MessageCodes.SHOW_SHARE);
        resolver = new ShareTargetResolver(mContext);
    }

    // With at most one preferred app installed the full list is shown, otherwise the preferred grid
    public final void openShare(Intent intent) {
        ArrayList<ShareTarget> preferredTargets = new ArrayList<>();
        ArrayList<ShareTarget> targets = resolver.queryTargets(intent, preferredTargets);

        if (preferredTargets.size() <= 1) {
            ShareDialog shareDialog = new ShareDialog(mContext);
            shareDialog.setListener(this);
            shareDialog.setData(intent, targets);
            shareDialog.show();
        } else {
            ShareSheet shareSheet = new ShareSheet(mContext);
            shareSheet.setListener(this);
            // Only the preferred targets go to the sheet. The sheet appends its "more" entry to
            // this same list, and tapping that entry re-queries the full list.
            shareSheet.setData(intent, preferredTargets);
            shareSheet.showPanel();
        }
    }

    public final void shareApp() {
        EventTracker.logEvent("share_app");
        ShareIntentBuilder builder = ShareIntentBuilder.create();
        // The #app_name# placeholder in the share text is replaced with the app's name.
        String content = ResourceUtils.getString(StringRes.share_content).replace("#app_name#", ResourceUtils.getString(StringRes.app_name));
        builder.setContent(content);
        // The store link uses this app's own package name. It travels as the url extra, and
        // toSendIntent later appends it to the text after a space.
        builder.setUrl("market://details?id=" + ContextHolder.getSystemContext().getPackageName());
        builder.setMimeType("text/plain");
        Intent intent = builder.build();
        openShare(intent);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.MSG_SHARE_OPEN_SHARE) {
            Intent intent;
            Object object = msg.obj;
            // Messages whose obj is not an Intent are ignored.
            if (object instanceof Intent) {
                intent = (Intent) object;
                openShare(intent);
            }
        } else if (msg.what == MessageCodes.SHOW_SHARE) {
            shareApp();
        }
    }


    @Override
    public void onTargetSelected(ShareTarget target, Intent intent) {
        if (target.isMoreItem()) {
            // A fresh query without a preferred list, so every matching target appears in the list
            // dialog.
            ArrayList<ShareTarget> targets = resolver.queryTargets(intent);
            ShareDialog shareDialog = new ShareDialog(mContext);
            shareDialog.setListener(this);
            shareDialog.setData(intent, targets);
            shareDialog.show();
            return;
        }

        // The stored intent carries only the app's own extra keys. toSendIntent converts it to a
        // standard send intent before the chosen component is set.
        Intent sendIntent = ShareIntentBuilder.toSendIntent(intent);
        sendIntent.setClassName(target.packageName, target.activityName);
        // A failed launch, such as an activity that no longer exists, is printed and swallowed, so
        // the tap has no visible effect.
        try {
            mContext.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
