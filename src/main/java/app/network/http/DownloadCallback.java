/*
 * Connects a download call's outcome to DefaultHttpService. A transport failure becomes
 * listener.onError with code 0, and a received response is written to file from offset by
 * writeBody.
 */
package app.network.http;

import app.network.DownloadListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

public class DownloadCallback implements Callback {
    public final DefaultHttpService service;
    public final DownloadListener listener;
    public final long offset;
    public final File file;

    public DownloadCallback(DefaultHttpService service, DownloadListener listener, long offset, File file) {
        this.service = service;
        this.listener = listener;
        this.offset = offset;
        this.file = file;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) listener.onError(0, e.getMessage());
    }
    @Override
    public void onResponse(Call call, Response response) {
        // This runs on OkHttp's callback thread, so the whole file write happens there and not on
        // the thread that started the download.
        DefaultHttpService.saveDownload(service, response, offset, file, listener);
    }
}
