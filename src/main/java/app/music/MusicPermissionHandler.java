/*
 * Opens the music picker window once permission to read storage is available. A PICK_MUSIC message
 * carrying a PickerConfig enters requestPicker, which remembers the config as pending and asks for
 * the permission. If the request call returns false, the handler waits for a PERMISSION_RESULT
 * event. A granted answer then replays requestPicker with the pending config.
 */
package app.music;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Message;

import app.resources.Event;
import app.resources.EventReceiver;
import app.resources.ListInfo;
import app.resources.ListenerBus;
import app.resources.StringRes;
import app.resources.codes.EventCode;
import app.resources.constants.MessageCodes;
import app.resources.codes.RequestCodes;
import app.util.AppUtils;
import app.util.ToastUtils;

public class MusicPermissionHandler extends EventReceiver {
    /**
     * Set while a permission answer is awaited; null means no picker is waiting.
     */
    public PickerConfig pendingConfig;

    public MusicPermissionHandler() {
        this.registerMessage(MessageCodes.PICK_MUSIC);
        ListenerBus.getInstance().addListener(this, EventCode.PERMISSION_RESULT);
    }

    public final void requestPicker(PickerConfig config) {
        this.pendingConfig = config;
        boolean granted = AppUtils.requestPermissionsIfNeeded((Activity) mContext, RequestCodes.STORAGE_PERMISSION, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE });
        if (!granted) {
            return;
        }
        // Cleared before the window opens, so a later permission result under the same code cannot
        // open a second picker.
        pendingConfig = null;
        if (config == null) {
            return;
        }
        // Only one picker is shown at a time; a request made while one is on top is dropped.
        if (getCurrentWindow() instanceof MusicPickerWindow) {
            return; // if there's already a picker, quit!
        }
        MusicPickerWindow picker = new MusicPickerWindow(mContext, this, config);
        windowStack.show(picker);
    }

    @Override public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.PICK_MUSIC) {
            Object obj = msg.obj;
            if (obj instanceof PickerConfig) {
                PickerConfig config = (PickerConfig) obj;
                requestPicker(config);
            }
        }
    }

    public final void onPermissionResult(ListInfo info) {
        if (info == null) {
            return;
        }
        // The payload carries the request code in count and the grant results in ids.
        int req = info.count;
        // AdsCoopHelper asks under the same code, so an answer with no picker pending is not ours.
        if (req == RequestCodes.STORAGE_PERMISSION && pendingConfig != null) {
            int[] ids = info.ids;
            if (ids == null || ids.length == 0) {
                // An empty result list gets the same message as a denial.
                ToastUtils.show(StringRes.permission_external_storage);
            } else {
                if (ids[0] == PackageManager.PERMISSION_GRANTED) {// permission granted, request picker again
                    requestPicker(pendingConfig);
                } else {
                    ToastUtils.show(StringRes.permission_external_storage);
                }
            }
        }
    }

    @Override public void onEvent(Event event) {
        // Keeps the base class's event handling before adding this one.
        super.onEvent(event);
        if (event.type == EventCode.PERMISSION_RESULT) {
            onPermissionResult((ListInfo) event.payload);
        }
    }
}
