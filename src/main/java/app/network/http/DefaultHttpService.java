/*
 * Performs JSON requests and resumable downloads over OkHttp. request enqueues a call whose body
 * JsonResponseCallback parses. download asks only for the bytes past the target file's current
 * length and routes the response through ProgressInterceptor so that reads report progress.
 * DownloadCallback then passes the response to writeBody, which writes from that offset. Results
 * reach the caller only through the callback or listener it supplied.
 */
package app.network.http;

import app.network.DownloadListener;
import app.network.HttpMethod;
import app.network.HttpService;
import app.network.ResponseCallback;

import app.util.StringUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DefaultHttpService implements HttpService {
    @Override
    public <T> void request(String url, HttpMethod method, Class<T> clazz, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (method == HttpMethod.GET) requestBuilder.get();
        client.newCall(requestBuilder.build()).enqueue(new JsonResponseCallback(this, callback, clazz));
    }

    @Override
    public void download(String url, final String downloadPath, final DownloadListener listener) {
        // An empty path or url is rejected before any network work and reported as error code -1.
        if (StringUtils.isEmpty(downloadPath) || StringUtils.isEmpty(url)) {
            if (listener != null)listener.onError(-1, "downloadPath or url can not be null");
            return;
        }
        final File file = new File(downloadPath);
        long offset = 0;
        // A missing file starts at 0; a 5000-byte partial file gives offset 5000 and the header
        // bytes=5000-.
        if (file.exists()) offset = file.length();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url)
                .header("RANGE", "bytes=" + offset + "-"); //添加断点下载
        Request request = requestBuilder.build();
        // The interceptor and the callback get the same offset, so the progress figures and the
        // write position agree.
        ProgressInterceptor interceptor = new ProgressInterceptor(this, offset, listener);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(interceptor);
        // If SSL setup throws, the error is only printed and the client is built with OkHttp's
        // default SSL settings.
        try {
            configureSsl(clientBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClient client = clientBuilder.build();
        client.newCall(request).enqueue(new DownloadCallback(this, listener, offset, file));
    }

    public static void saveDownload(DefaultHttpService service
            , Response response, long offset, File file, final DownloadListener listener) {
        service.writeBody(response, offset, file, listener);
    }
    /**
     * Writes the response body into file starting at offset and reports the total length, then
     * completion or failure, to listener.
     */
    public final void writeBody(Response response, long offset, File file, DownloadListener listener) {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            if (listener != null) listener.onFailure("error body null");
            return;
        }
        long contentLength = responseBody.contentLength();
        // An empty body completes at once with the file's path, and the file is not opened.
        if (contentLength == 0) {
            if (listener != null) listener.onComplete(file.getAbsolutePath());
            return;
        }
        // The reported length covers the whole file and not just this response: offset 5000 plus a
        // 3000-byte body gives 8000.
        if (listener != null) listener.onContentLength(offset + contentLength);
        int len;
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) parentFile.mkdirs();
            inputStream = responseBody.byteStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            randomAccessFile = new RandomAccessFile(file, "rw");
            // Mode rw creates a missing file, and seeking to offset makes the new bytes follow
            // those already on disk.
            randomAccessFile.seek(offset);
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, len);
            }
            // Completion is reported only after the stream returns -1; any exception instead
            // yields onFailure with its message.
            if (listener != null) listener.onComplete(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onFailure(e.getMessage());
        } finally {
            try {
                // The file first, so a failed close of the network stream can't leave it open.
                if (randomAccessFile != null) randomAccessFile.close();
                if (inputStream != null) inputStream.close();
                if (bufferedInputStream != null) bufferedInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public final void configureSsl(OkHttpClient.Builder builder) {
        builder.sslSocketFactory(SslUtils.createSslSocketFactory());
        builder.hostnameVerifier(SslUtils.createHostnameVerifier());
    }
}
