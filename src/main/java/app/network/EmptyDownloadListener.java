/*
 * Base listener that ignores progress and length updates, so subclasses only handle failure, error
 * and completion.
 */
package app.network;

public abstract class EmptyDownloadListener implements DownloadListener {
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onContentLength(long contentLength) {
    }
}
