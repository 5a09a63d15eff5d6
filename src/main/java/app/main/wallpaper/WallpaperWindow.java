package app.main.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.imagepick.ImagePickTask;
import app.resources.BaseDialog;
import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.EventListener;
import app.util.AppUtils;
import app.util.BackgroundTasks;
import app.util.BitmapUtil;
import app.util.ResourceUtils;
import app.util.SystemInfo;
import app.util.TaskResult;

import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.funny.animals.R;
import com.galreria.funny.widget.BgEditLayout;

/**
 * Places the task's picture as the background: it shows in a frame of the screen's shape, where it
 * can be dragged and zoomed, and "done" saves what the frame holds and hands the saved path to the
 * task.
 */
public class WallpaperWindow extends BaseDialog {
    // The id of the title bar's "done" item.
    public static final int ITEM_DONE = 1;

    public BgEditLayout editLayout;
    public ImagePickTask task;

    public WallpaperWindow(Context context, EventListener listener) {
        super(context, listener);
        setTitle(R.string.wallpaper_place_title);
        // A drag from the left edge moves the picture instead of closing the window.
        setEnableSwipeGesture(false);

        TitleBarActionItem doneItem = new TitleBarActionItem(context);
        doneItem.setItemId(ITEM_DONE);
        doneItem.setText(ResourceUtils.getString(R.string.wallpaper_place_done));
        doneItem.setTextColor(ResourceUtils.getColor(ColorRes.black_light));
        int padding = ResourceUtils.getDimension(DimenRes.space_16);
        doneItem.setPadding(padding, 0, padding, 0);
        getTitleBarInner().addActionItem(doneItem);

        // The frame has the screen's proportions at two thirds of its size.
        FrameLayout container = new FrameLayout(context);
        editLayout = new BgEditLayout(context);
        container.addView(editLayout, new FrameLayout.LayoutParams(SystemInfo.widthPx * 2 / 3,
                SystemInfo.heightPx * 2 / 3, Gravity.CENTER));
        getBaseLayer().addView(container, getContentLPForBaseLayer());
    }

    /**
     * Loads the task's picture into the frame, off the main thread.
     */
    public void setupWindow(ImagePickTask pickTask) {
        task = pickTask;
        final String path = pickTask.getPath();
        final TaskResult result = new TaskResult();
        BackgroundTasks.execute(1, new Runnable() {
            @Override
            public void run() {
                result.bitmap = BitmapUtil.loadBitmap(path, SystemInfo.widthPx, SystemInfo.heightPx);
            }
        }, new Runnable() {
            @Override
            public void run() {
                editLayout.setPhotoBitmap(result.bitmap);
            }
        });
    }

    @Override
    public void onActionClicked(int itemId) {
        if (itemId == ITEM_DONE) {
            placePicture();
        }
    }

    /**
     * Saves the frame's content in the background, then hands its path to the task and closes.
     */
    public final void placePicture() {
        final Bitmap bitmap = editLayout.captureBitmap();
        final TaskResult result = new TaskResult();
        BackgroundTasks.execute(1, new Runnable() {
            @Override
            public void run() {
                result.path = AppUtils.saveScreenshot(bitmap);
            }
        }, new Runnable() {
            @Override
            public void run() {
                task.setPath(result.path);
                dialogManager.close(WallpaperWindow.this, true);
            }
        });
    }
}
