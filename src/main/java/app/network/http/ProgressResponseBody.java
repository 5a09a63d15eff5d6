/*
 * Response body that passes length and media type through to the wrapped body but feeds its bytes
 * through a ProgressSource. That source reads the offset and listener back from this object.
 */
package app.network.http;

import app.network.DownloadListener;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {
    public Response response;
    public DownloadListener listener;
    /**
     * Holds the resume offset (bytes already on disk), not the body size; contentLength() reports
     * the body size.
     */
    public long contentLength = 0;

    public ProgressResponseBody(Response response, long contentLength, DownloadListener listener) {
        this.response = response;
        this.listener = listener;
        this.contentLength = contentLength;
    }

    @Override
    public long contentLength() {
        // This is the length of this response's body alone, without the resume offset.
        return response.body().contentLength();
    }

    public DownloadListener getListener() {
        return listener;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public BufferedSource source() {
        // Each call builds a new ProgressSource, whose byte count starts at zero.
        return Okio.buffer(new ProgressSource(this, response.body().source()));
    }
}
