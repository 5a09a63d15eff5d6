package app.photo.picker;

import android.os.Message;

import app.imagepick.ImagePickTask;
import app.resources.Event;
import app.resources.EventReceiver;
import app.resources.LaunchRequest;
import app.resources.ListenerBus;
import app.resources.MessageDispatcher;
import app.resources.codes.EventCode;
import app.resources.codes.RequestCodes;
import app.resources.constants.MessageCodes;

import photopicker.PhotoCropPanel;
import photopicker.PhotoItem;
import photopicker.PhotoPickerView;
import photopicker.PickerOptions;
import photopicker.ResultCallback;

import java.util.ArrayList;

/**
 * Answers IMAGE_PICK: the user picks one photo (PhotoPickerView, or the system gallery through it),
 * crops it (PhotoCropPanel) and places it (SHOW_WALLPAPER, the wallpaper window), and the placed
 * picture's path goes to the request's callback.
 */
public class PhotoPicker extends EventReceiver implements ResultCallback, ImagePickTask.ImagePickCallback {
    public ImagePickTask task;
    public PhotoPickerView pickerView;

    public PhotoPicker() {
        registerMessage(MessageCodes.IMAGE_PICK);
        ListenerBus.getInstance().addListener(this, EventCode.ACTIVITY_RESULT);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.IMAGE_PICK) {
            task = (ImagePickTask) msg.obj;
            // Single select; the picture in hand is marked in the grid.
            PickerOptions options = new PickerOptions();
            if (task.path != null) {
                options.selectedPaths.add(task.path);
            }
            options.resultCallback = this;
            pickerView = new PhotoPickerView(mContext, this, options);
            windowStack.pushWindow(pickerView, true);
        }
    }

    /**
     * The gallery's answer goes to the picker that asked for it.
     */
    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        LaunchRequest request = (LaunchRequest) event.payload;
        if (request.requestCode == RequestCodes.PICK_IMAGE && pickerView != null) {
            pickerView.onActivityResult(request);
        }
    }

    /**
     * The picked photo goes to the crop panel, whose saved crop comes back to onImagePicked.
     */
    @Override
    public void onResult(ArrayList<PhotoItem> photos) {
        pickerView = null;
        ImagePickTask cropTask = new ImagePickTask();
        cropTask.path = photos.get(0).path;
        cropTask.callback = this;
        PhotoCropPanel panel = new PhotoCropPanel(mContext, windowStack);
        windowStack.pushWindow(panel, true);
        panel.setImageSource(cropTask);
    }

    /**
     * The crop is placed in the wallpaper window, which hands the placed picture to the request.
     */
    @Override
    public void onImagePicked(String path) {
        task.path = path;
        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_WALLPAPER;
        msg.obj = task;
        MessageDispatcher.getInstance().sendMessage(msg);
    }
}
