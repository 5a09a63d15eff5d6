/*
 * Application interceptor that swaps each response body for a ProgressResponseBody carrying the
 * resume offset and listener. The later reads in writeBody therefore report progress.
 */
package app.network.http;

import app.network.DownloadListener;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class ProgressInterceptor implements Interceptor {
    public final DefaultHttpService service;
    public final long offset;
    public final DownloadListener listener;

    public ProgressInterceptor(DefaultHttpService service, long offset, DownloadListener listener) {
        this.service = service;
        this.offset = offset;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request passes on unchanged; only the returned body is wrapped, so status and
        // headers are kept.
        Response response = chain.proceed(request);
        Response.Builder builder = response.newBuilder();
        builder.body(new ProgressResponseBody(response, offset, listener));
        Response newResponse = builder.build();
        return newResponse;
    }
}
