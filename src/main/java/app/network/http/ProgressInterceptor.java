package app.network.http;

import app.network.DownloadListener;

import d.A;
import d.G;
import d.J;

import java.io.IOException;

public class ProgressInterceptor implements A {
    public final DefaultHttpService service;
    public final long offset;
    public final DownloadListener listener;

    public ProgressInterceptor(DefaultHttpService service, long offset, DownloadListener listener) {
        this.service = service;
        this.offset = offset;
        this.listener = listener;
    }

    /**
     * Swaps in a progress-reporting body and passes the resume offset, so totals include bytes
     * already saved.
     */
    @Override
    public J a(A.a_2 chain) throws IOException {
        G request = chain.d();
        J response = chain.a(request);
        J.a_2 builder = response.f();
        builder.a(new ProgressResponseBody(response, offset, listener));
        J newResponse = builder.a();
        return newResponse;
    }
}
