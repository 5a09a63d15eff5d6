package app.network.http;

import app.network.DownloadListener;

import d.B;
import d.J;
import d.L;

import e.h;
import e.r;

public class ProgressResponseBody extends L {
    public J response;
    public DownloadListener listener;
    /**
     * Holds the resume offset (bytes already on disk), not the body size; c() reports the body
     * size.
     */
    public long contentLength = 0;

    public ProgressResponseBody(J response, long contentLength, DownloadListener listener) {
        this.response = response;
        this.listener = listener;
        this.contentLength = contentLength;
    }

    @Override
    public long c() {
        return response.a().c();
    }

    public DownloadListener getListener() {
        return listener;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public B d() {
        return response.a().d();
    }

    @Override
    public h e() {
        // Each call wraps a fresh source, so its byte count restarts at zero.
        return r.a(new ProgressSource(this, response.a().e()));
    }
}
