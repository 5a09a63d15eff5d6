/*
 * Forwarding source that counts the bytes read and, after every read, tells the listener the
 * offset plus that count in kilobytes.
 */
package app.network.http;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

public class ProgressSource extends ForwardingSource {

    public final ProgressResponseBody listener;
    public long bytesRead = 0;

    public ProgressSource(ProgressResponseBody body, Source delegate) {
        super(delegate);
        listener = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long size = super.read(sink, byteCount);
        // End of stream returns -1, which adds nothing but still triggers a report; for example
        // offset 2048 plus 3072 bytes read reports 5.
        bytesRead += (size == -1 ? 0 : size);
        if (listener.getListener() != null) {
            // progress in KB, counting the bytes already on disk
            long progress = listener.getContentLength() + bytesRead;
            listener.getListener().onProgress((int) (progress / 1024));
        }
        return size;
    }

}
