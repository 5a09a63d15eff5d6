/*
 * Exercises the share flow of the launched app against fake SEND handlers registered with
 * Robolectric's package manager. Each test registers apps, opens sharing from the drawer menu or
 * by a dispatched message, and reads the resulting dialog. That dialog is a ShareDialog list or a
 * ShareSheet grid, depending on which apps are present. Picking a row is checked through the
 * intent the activity starts: its target package, action, type and extras.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galreria.funny.AppLauncher;
import com.galreria.funny.animals.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.resources.MessageDispatcher;
import app.resources.constants.MessageCodes;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * JUnit makes a new instance for each test, so every test launches the app afresh.
     */
    final Activity activity = AppLauncher.launch();

    /** An app whose activity takes SEND of the given type. */
    void install(String packageName, String type) {
        // The entry is matched to SEND intents of the given type; the package name also serves as
        // the label and as the prefix of the activity class.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.exported = true;
        info.nonLocalizedLabel = packageName;
        Shadows.shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    Dialog shareFromDrawer() {
        NavigationView navigation = activity.findViewById(R.id.home_navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Runs what the menu action posted, so the dialog exists before the latest one is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    void pickRow(ShareDialog dialog, int row) {
        ListView list = dialog.listView;
        // Clicks with no row view; the list's item listener gets only the position and an id of 0.
        list.performItemClick(null, row, 0);
    }

    @Test
    public void withFewerThanTwoPreferredAppsTheListOpensAndAChoiceStartsThatApp() {
        install("com.tencent.mm", "text/plain");
        install("org.notes", "text/plain");
        // With two apps installed, of which only the first is among the two checked for in the
        // next test, the list dialog opens with one row per app.
        ShareDialog dialog = (ShareDialog) shareFromDrawer();
        assertEquals(2, dialog.adapter.getCount());

        pickRow(dialog, 1);
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("org.notes", sent.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the share_content string with #app_name# replaced by the app name,
        // followed by a market link to this package.
        assertEquals(activity.getString(R.string.share_content).replace("#app_name#", activity.getString(R.string.app_name))
                + " market://details?id=" + activity.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withTwoPreferredAppsTheSheetOpensAndMoreOpensTheList() {
        install("com.tencent.mm", "text/plain");
        install("com.whatsapp", "text/plain");
        install("org.notes", "text/plain");
        // With both of those packages present the sheet opens instead, and its grid shows three
        // cells for the three apps.
        ShareSheet sheet = (ShareSheet) shareFromDrawer();
        ViewGroup grid = grid(sheet);
        assertEquals(3, grid.getChildCount());

        // The third cell closes the sheet and opens the list of all three apps.
        grid.getChildAt(2).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(3, ((ShareDialog) ShadowDialog.getLatestDialog()).adapter.getCount());
    }

    @Test
    public void contentSentByMessageGoesToTheChosenAppWithItsExtras() {
        install("org.gallery", "image/png");
        Uri image = Uri.parse("content://org.pictures/1");
        ShareIntentBuilder builder = ShareIntentBuilder.create();
        builder.setMimeType("image/png");
        builder.uris.add(image);
        Message msg = Message.obtain();
        msg.what = MessageCodes.MSG_SHARE_OPEN_SHARE;
        msg.obj = builder.build();
        MessageDispatcher.getInstance().sendMessage(msg);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Only org.gallery handles image/png, so row 0 is that app. The intent keeps the builder's
        // type and carries its URI as EXTRA_STREAM.
        pickRow((ShareDialog) ShadowDialog.getLatestDialog(), 0);
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("org.gallery", sent.getComponent().getPackageName());
        assertEquals("image/png", sent.getType());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void oneColumnOfTargetsMeasuresAllItsRows() {
        ShareSheet sheet = new ShareSheet(activity);
        ArrayList<ShareTarget> targets = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            targets.add(new ShareTarget());
        }
        sheet.setData(new Intent(), targets);
        ViewGroup grid = grid(sheet);
        // Room for one 72 dp cell and less than two.
        int width = activity.getResources().getDimensionPixelSize(R.dimen.space_72) * 3 / 2;
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rowHeight = activity.getResources().getDimensionPixelSize(R.dimen.space_80);
        int rowGap = activity.getResources().getDimensionPixelSize(R.dimen.space_4);
        assertEquals(4 * rowHeight + 3 * rowGap, grid.getMeasuredHeight());
    }

    /** The grid of the sheet: the second view of the scroll view's column. */
    ViewGroup grid(ShareSheet sheet) {
        ViewGroup column = (ViewGroup) ((ViewGroup) sheet.contentView).getChildAt(0);
        return (ViewGroup) column.getChildAt(1);
    }
}
