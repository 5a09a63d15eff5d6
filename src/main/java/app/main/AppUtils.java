/*
 * Static helpers shared by the main screens send the app's broadcast intents, start and stop
 * PopService by explicit component, launch MainActivity, show the permission-denied dialog, and
 * load asset bytes or bitmaps. The senders wrap their calls in try/catch and only print failures,
 * so callers never see an exception from them. Animal updates travel as a parcelable list under
 * EXTRA_ANIMAL_ID, which sendAnimalList writes and getAnimalsFromIntent reads back. Asset loading
 * either decodes the raw file or first passes its bytes through PayloadVerifier with keyA.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ui.widget.dialog.MessageDialog;
import app.util.PayloadVerifier;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.util.io.IOUtils;

import com.galreria.funny.MainActivity;
import com.galreria.funny.animals.R;
import com.galreria.funny.model.AnimalInfo;
import com.galreria.funny.pop.PopService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AppUtils {
    /**
     * Key under which sendAnimalList stores the list and getAnimalsFromIntent reads it, so both
     * sides must see the same value.
     */
    public static String EXTRA_ANIMAL_ID = "animal_id";

    /**
     * 显示延迟时间的Toast实例
     * @param time 延迟时间
     */
    public static void showDelayToast(int time) {
        // Puts the number into the #delaytime# placeholder of the string resource; replaceAll
        // replaces every occurrence, so with time 5 each #delaytime# becomes 5.
        String toast = ResourceUtils.getString(R.string.delay_show_toast)
                .replaceAll("#delaytime#", String.valueOf(time));
        ToastUtils.show(toast);
    }

    /**
     * 发送动物数量被设置的广播
     * @param context context
     */
    public static void sendNumberBroadcast(Context context) {
        try {
            // The intent carries no extras; receivers get only the action, as a signal that the
            // number setting changed.
            Intent intent = new Intent("com.mangd.butterfly.NUMBER");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送动物尺寸被设置的广播
     * @param context context
     */
    public static void sendSizeBroadcast(Context context) {
        try {
            Intent intent = new Intent("com.mangd.butterfly.SIZE");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送时间间隔设置广播
     * @param context context
     */
    public static void sendTimeBroadcast(Context context) {
        try {
            Intent intent = new Intent("com.mangd.butterfly.TIME");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPermissionDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitleRes(com.galreria.umeng.R.string.permission_denied_dialog);
        dialog.setMessageRes(com.galreria.umeng.R.string.permission_denied_dialog_msg);
        // 144470 is the button id that PermissionDialogCallback checks, so boldButton and that
        // callback must use the same value.
        dialog.addButtonRes(144470, com.galreria.umeng.R.string.yes);
        dialog.boldButton(144470);
        dialog.setClickListener(new PermissionDialogCallback(context));
        dialog.show();
    }

    /**
     * 通知服务应该启动了
     */
    public static void startPopService(Context context) {
        try {
            Intent intent = new Intent();
            // The component is set from this app's package name and PopService's class name, so
            // the intent reaches only that service; stopPopService builds the same intent, so the
            // stop reaches the same service.
            intent.setClassName(context.getPackageName(), PopService.class.getName());
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知服务应该停止了
     */
    public static void stopPopService(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), PopService.class.getName());
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动主界面
     * @param context Context
     */
    public static void launchMainActivity(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the activity without
        // the framework rejecting the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MainActivity.class);
        // Marks the launch as internal in an extra that MainActivity can read.
        intent.putExtra("launch_info", "launch_from_internal");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBackgroundBroadcast(Context context) {
        try {
            Intent intent = new Intent("com.mangd.butterfly.BACKGROUND");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<AnimalInfo> getAnimalsFromIntent(Intent intent) {
        // Returns null when the intent has no list under the key.
        return intent.getParcelableArrayListExtra(EXTRA_ANIMAL_ID);
    }

    public static void sendAnimalInfo(Context context, AnimalInfo info) {
        // A single item is wrapped in a one-element list, so receivers only ever handle the list
        // form.
        ArrayList<AnimalInfo> list = new ArrayList<>();
        list.add(info);
        sendAnimalList(context, list);
    }

    /**
     * 广播需要更新的动物列表
     * @param context Context
     * @param list AnimalInfo的列表
     */
    public static void sendAnimalList(Context context, ArrayList<AnimalInfo> list) {
        Intent intent = new Intent("com.mangd.butterfly.UPDATE");
        intent.putParcelableArrayListExtra(EXTRA_ANIMAL_ID, list);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first -1 and true otherwise, also for an empty array; for example {0,
     * 0} gives true and {0, -1} gives false.
     */
    public static boolean isAllValid(int[] records) {
        for (int id : records) {
            if (id == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从assets里加载位图对象，失败时返回null
     * @param context Context
     * @param path assets里面的相对地址
     * @param extractPayload 是否需要先经过readAssetBytes处理
     * @return 位图
     */
    public static Bitmap loadBitmap(Context context, String path, boolean extractPayload) {
        // The raw path opens the asset and decodes it directly, and decodeStream returns null for
        // data it cannot decode. An IOException is printed and falls through to return null, and
        // the finally block closes the stream on both paths, even when open failed and the stream
        // is still null.
        if (!extractPayload) {
            InputStream stream = null;
            try {
                stream = context.getAssets().open(path);
                return BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(stream);
            }
            return null;
        } else {
            // Otherwise the bytes returned by readAssetBytes are decoded, or null is returned if
            // there are none.
            byte[] content = readAssetBytes(context, path);
            return content != null ? BitmapFactory.decodeByteArray(content, 0, content.length) : null;
        }
    }

    /**
     * 从assets目录中读取二进制数据，并经PayloadVerifier处理
     * @param context Context
     * @param path 相对地址
     * @return 字节数据，如果读取过程中失败，则返回null
     */
    public static byte[] readAssetBytes(Context context, String path) {
        byte[] content = null;
        InputStream stream = null;
        try {
            stream = context.getAssets().open(path);
            byte[] data = IOUtils.readBytes(stream);
            // extractPayload receives the whole file and keyA, and whatever it returns becomes the
            // result; only IOException is caught here.
            content = PayloadVerifier.extractPayload(data, PayloadVerifier.keyA);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(stream);
        }
        // Stays null when opening or reading the asset failed.
        return content;
    }
}
