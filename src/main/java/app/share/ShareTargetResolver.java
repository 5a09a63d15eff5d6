/*
 * Lists the activities that can receive a share and turns each exported match into a ShareTarget.
 * queryTargets builds a probe intent whose action and MIME type follow the app's share intent,
 * then asks the package manager for matches. When given a list, it also collects the matches whose
 * package appears in the preferred package list. Those preferred entries are the same ShareTarget
 * objects that appear in the full result.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetResolver {
    public Context context;
    /**
     * Checked with contains, so the order here has no effect. Preferred targets keep the package
     * manager's order.
     */
    public ArrayList<String> preferredPackages = new ArrayList<>();

    public ShareTargetResolver(Context context) {
        this.context = context;

        preferredPackages.add("com.tencent.mm");
        preferredPackages.add("com.tencent.mobileqq");
        preferredPackages.add("com.qzone");
        preferredPackages.add("com.sina.weibo");
        preferredPackages.add("com.facebook.katana");
        preferredPackages.add("com.twitter.android");
        preferredPackages.add("jp.naver.line.android");
        preferredPackages.add("com.whatsapp");
        preferredPackages.add("com.instagram.android");
        preferredPackages.add("com.yahoo.mobile.client.android.flickr");
        preferredPackages.add("com.tumblr");
    }

    public ArrayList<ShareTarget> queryTargets(Intent intent) {
        // Passing null skips collecting preferred targets.
        return queryTargets(intent, null);
    }

    public ArrayList<ShareTarget> queryTargets(Intent intent, ArrayList<ShareTarget> preferredTargets) {
        ArrayList<ShareTarget> result = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        Intent variantIntent = new Intent();
        // When there are several paths or uris, the probe uses ACTION_SEND_MULTIPLE, so only apps
        // that accept several items are listed.
        boolean hasMultiple = ShareIntentBuilder.hasMultiple(intent);
        variantIntent.setAction((hasMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND));

        String mimeType = ShareIntentBuilder.getMimeType(intent);
        variantIntent.setType(StringUtils.isEmpty(mimeType) ? "*/*" : mimeType);

        // MATCH_DEFAULT_ONLY keeps only activities that have the default category, which
        // startActivity with an implicit intent requires.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(variantIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return result;
        }

        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Non-exported activities cannot be started by this app, so they are left out.
            if (!activityInfo.exported) {
                continue;
            }

            ShareTarget shareTarget = new ShareTarget();
            shareTarget.packageName = activityInfo.packageName;
            shareTarget.activityName = activityInfo.name;
            shareTarget.icon = resolveInfo.loadIcon(packageManager);
            shareTarget.label = String.valueOf(resolveInfo.loadLabel(packageManager));
            result.add(shareTarget);

            // Preferred matches are added per activity. An app with two share activities therefore
            // adds two entries, which counts toward ShareController's choice between the list and
            // the sheet.
            if (preferredTargets != null) {
                if (preferredPackages.contains(shareTarget.packageName)) {
                    preferredTargets.add(shareTarget);
                }
            }
        }
        return result;
    }
}
