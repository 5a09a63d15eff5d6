/*
 * Panel for cropping one image. setImageSource reads the path and, if the file exists, runs
 * LoadRotatedBitmapTask and then ShowCropBitmapTask, which share one TaskResult. Confirm takes the
 * crop view's clipped bitmap and runs SaveBitmapTask, then CropResultTask after a delay; that
 * writes the saved path back to the provider and closes the panel. Cancel closes the panel without
 * saving.
 */
package photopicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.View;

import app.resources.BasePanel;
import app.resources.DialogManager;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;
import app.util.BackgroundTasks;
import app.util.TaskResult;
import app.util.ToastUtils;
import app.util.file.PathUtils;

import com.galreria.photo.picker.PhotoCropImageView;

import java.io.IOException;

public class PhotoCropPanel extends BasePanel {
    public PhotoCropImageView cropView;
    public ImagePathProvider pathProvider;

    public PhotoCropPanel(Context context, DialogManager dialog) {
        super(context, dialog, true);
        setEnableSwipeGesture(false);
        initViews();
    }

    public final void initViews() {
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), LayoutRes.photo_crop_layout, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        View cancelButton = view.findViewById(IdRes.photo_crop_cancel);
        cancelButton.setOnClickListener(new CropCancelListener(this));
        View confirmButton = view.findViewById(IdRes.photo_crop_yes);
        confirmButton.setOnClickListener(new CropConfirmListener(this));
        cropView = view.findViewById(IdRes.photo_crop_view);
    }

    public final void cropAndSave() {
        Bitmap bitmap = cropView.getClipBitmap();
        // With no clip bitmap, an error toast shows, nothing is saved, and the panel stays open.
        if (bitmap == null) {
            ToastUtils.show(StringRes.error);
            return;
        }
        // The save task writes path into this object, and the result task reads it.
        TaskResult r = new TaskResult();
        // saves in the background, then hands the path back after a 500 ms delay
        BackgroundTasks.execute(1,
                new SaveBitmapTask(this, bitmap, r),
                new CropResultTask(this, r), 500L);
    }

    public final int readExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag defaults to normal, giving 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Normal and any other value stay 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public final void loadAndRotate(String path) {
        TaskResult r = new TaskResult();
        BackgroundTasks.execute(1, new LoadRotatedBitmapTask(this, path, r), new ShowCropBitmapTask(this, r));
    }

    public void setImageSource(ImagePathProvider pathProvider) {
        this.pathProvider = pathProvider;
        String path = pathProvider.getPath();
        // With a null or missing path, nothing loads. The provider is still kept, so a later save
        // writes back to it.
        if (path != null && PathUtils.exists(path)) {
            loadAndRotate(path);
        }
    }
}
