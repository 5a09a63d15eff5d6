/*
 * Contract for JSON-style requests and file downloads whose outcome goes to a callback or
 * listener.
 */
package app.network;

public interface HttpService {

    <T> void request(String url, HttpMethod method, Class<T> clazz, ResponseCallback callback);
    void download(String url, String downloadPath, DownloadListener listener);
}
