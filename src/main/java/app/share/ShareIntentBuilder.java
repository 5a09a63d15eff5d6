/*
 * Packs share data into an internal ACTION_SEND intent under the app's own extra keys, and later
 * unpacks it into a standard Android send intent. create and the setters fill the fields, build
 * writes them as extras, and the static getters read them back by the same keys. Each getter
 * returns null for a null intent. hasMultiple lets the resolver pick the matching send action.
 * toSendIntent is where the internal keys become EXTRA_STREAM, EXTRA_SUBJECT and EXTRA_TEXT.
 */
package app.share;

import android.content.Intent;
import android.net.Uri;

import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ShareIntentBuilder {
    public String title;
    public String content;
    public String mimeType;
    public String url;
    /**
     * Filled directly by callers. build adds each list only when it is non-empty.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<Uri> uris = new ArrayList<>();

    public static ShareIntentBuilder create() {
        return new ShareIntentBuilder();
    }

    public static ArrayList<String> getPaths(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringArrayListExtra("path");
    }

    public static ArrayList<Uri> getUris(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableArrayListExtra("uri");
    }

    public static String getContent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("content");
    }

    public static String getMimeType(Intent intent) {
        if (intent == null) {
            return null;
        }
        // The key is "mine_type", the same spelling build writes. Changing one without the other
        // would lose the MIME type.
        return intent.getStringExtra("mine_type");
    }

    public static String getTitle(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("title");
    }

    public static String getUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("url");
    }

    public ShareIntentBuilder setContent(String content) {
        this.content = content;
        return this;
    }


    public ShareIntentBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * True when either list holds two or more entries. The lists are counted separately, so one
     * path plus one uri gives false.
     */
    public static boolean hasMultiple(Intent intent) {
        ArrayList<String> paths = getPaths(intent);
        if (paths != null && paths.size() > 1) {
            return true;
        }

        ArrayList<Uri> uris = getUris(intent);
        if (uris != null && uris.size() > 1) {
            return true;
        }

        return false;
    }

    public Intent build() {
        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.setAction(Intent.ACTION_SEND);
        // Every scalar field is written even when null, so the matching getter returns null for
        // any field that was never set.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("mine_type", mimeType);
        intent.putExtra("content", content);
        if (!paths.isEmpty()) {
            intent.putStringArrayListExtra("path", paths);
        }

        if (!uris.isEmpty()) {
            intent.putParcelableArrayListExtra("uri", uris);
        }
        return intent;
    }

    public ShareIntentBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public static ArrayList<Uri> resolveUris(Intent intent) {
        ArrayList<Uri> uris = getUris(intent);
        // An explicit uri list takes precedence over paths. Paths are converted only when no uri
        // list exists; for example, paths /a and /b become two file uris.
        if (uris != null) {
            return uris;
        }

        uris = new ArrayList<>();
        ArrayList<String> paths = getPaths(intent);
        // With neither list present, the result is an empty list rather than null. toSendIntent
        // relies on this.
        if (paths == null) {
            return uris;
        }

        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }

        return uris;
    }

    public static Intent toSendIntent(Intent intent) {
        Intent sendIntent = new Intent();
        // Copies whatever component the internal intent has. build sets none, and ShareController
        // sets the class name afterwards.
        sendIntent.setComponent(intent.getComponent());

        // NEW_TASK allows the intent to be started from a non-activity context.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<Uri> uris = resolveUris(intent);
        if (uris != null && !uris.isEmpty()) {
            // One uri is sent as a single EXTRA_STREAM with ACTION_SEND. Two or more are sent as
            // the whole list with ACTION_SEND_MULTIPLE.
            if (uris.size() == 1) {
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
        } else {
            sendIntent.setAction(Intent.ACTION_SEND);
        }
        sendIntent.setType(getMimeType(intent));

        String content = getContent(intent);
        String url = getUrl(intent);
        String title = getTitle(intent);
        if (StringUtils.isNotEmpty(title)) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        if (StringUtils.isNotEmpty(content)) {
            if (StringUtils.isNotEmpty(url)) {
                content += (" " + url);
            }
        } else if (StringUtils.isNotEmpty(url)) {
            content = url;
        }

        if (StringUtils.isNotEmpty(content)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            // The same text is also put under the Kdescription key, with hide_if_no_img set to
            // false. Both extras are added only when there is text.
            sendIntent.putExtra("Kdescription", content);
            sendIntent.putExtra("hide_if_no_img", false);
        }
        return sendIntent;
    }
}
