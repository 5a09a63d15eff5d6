/*
 * Callbacks a download reports through: failure text, error code with message, progress, total
 * length and the saved file path.
 */
package app.network;

public interface DownloadListener {
    void onFailure(String reason);
    void onError(int code, String message);
    /**
     * In the shown code progress arrives in kilobytes and includes the bytes already on disk.
     */
    void onProgress(final int progress);
    void onContentLength(long contentLength);
    void onComplete(String path);
}
