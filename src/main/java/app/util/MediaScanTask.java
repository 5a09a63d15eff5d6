package app.util;

import android.media.MediaScannerConnection;

import app.resources.ContextHolder;

/**
 * Adds the file dir + fileName to the media store, so galleries list it.
 */
public class MediaScanTask implements Runnable {

    public final String fileName;
    public final String dir;

    public MediaScanTask(String fileName, String dir) {
        this.fileName = fileName;
        this.dir = dir;
    }

    @Override
    public void run() {
        MediaScannerConnection.scanFile(ContextHolder.getSystemContext(), new String[]{dir + fileName}, null, null);
    }
}
