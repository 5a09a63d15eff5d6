package app.network.http;

import app.network.DownloadListener;
import app.network.HttpMethod;
import app.network.HttpService;
import app.network.ResponseCallback;

import app.util.StringUtils;

import d.D;
import d.G;
import d.J;
import d.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DefaultHttpService implements HttpService {
    @Override
    public <T> void request(String url, HttpMethod method, Class<T> clazz, ResponseCallback callback) {
        // A new client per call; the SSL setup done in download() is not applied here.
        D client = new D();
        G.a_2 requestBuilder = new G.a_2();
        requestBuilder.b(url);
        if (method == HttpMethod.GET) requestBuilder.b();
        client.a(requestBuilder.a()).a(new JsonResponseCallback(this, callback, clazz));
    }

    @Override
    public void download(String url, final String downloadPath, final DownloadListener listener) {
        // An empty url or path is reported as error -1, and nothing is requested.
        if (StringUtils.isEmpty(downloadPath) || StringUtils.isEmpty(url)) {
            if (listener != null)listener.onError(-1, "downloadPath or url can not be null");
            return;
        }
        final File file = new File(downloadPath);
        long offset = 0;
        // Resume point: the existing file length, or 0 for a new file.
        if (file.exists()) offset = file.length();
        G.a_2 requestBuilder = new G.a_2();
        // An open-ended range asks for everything from offset on, e.g. bytes=5000-.
        requestBuilder.b(url)
                .b("RANGE", "bytes=" + offset + "-"); //添加断点下载
        G request = requestBuilder.a();
        ProgressInterceptor interceptor = new ProgressInterceptor(this, offset, listener);
        D.a_2 clientBuilder = new D.a_2();
        clientBuilder.a(interceptor);
        // SSL setup failure is only logged; the download goes on with the builder's defaults.
        try {
            configureSsl(clientBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        D client = clientBuilder.a();
        client.a(request).a(new DownloadCallback(this, listener, offset, file));
    }

    /**
     * Static bridge that lets DownloadCallback reach writeBody.
     */
    public static void saveDownload(DefaultHttpService service
            , J response, long offset, File file, final DownloadListener listener) {
        service.writeBody(response, offset, file, listener);
    }
    public final void writeBody(J response, long offset, File file, DownloadListener listener) {
        L responseBody = response.a();
        if (responseBody == null) {
            if (listener != null) listener.onFailure("error body null");
            return;
        }
        long contentLength = responseBody.c();
        // A zero-length body is reported as complete without opening the file.
        if (contentLength == 0) {
            if (listener != null) listener.onComplete(file.getAbsolutePath());
            return;
        }
        // Reports the full size, e.g. 5000 bytes on disk plus 3000 remaining gives 8000.
        if (listener != null) listener.onContentLength(offset + contentLength);
        int len;
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) parentFile.mkdirs();
            inputStream = responseBody.a();
            bufferedInputStream = new BufferedInputStream(inputStream);
            // "rw" keeps existing bytes, and seeking to offset writes the new range after them.
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.seek(offset);
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, len);
            }
            if (listener != null) listener.onComplete(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onFailure(e.getMessage());
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (bufferedInputStream != null) bufferedInputStream.close();
                if (randomAccessFile != null) randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Installs the socket factory and hostname verifier from SslUtils.
     */
    public final void configureSsl(D.a_2 builder) {
        builder.a(SslUtils.createSslSocketFactory());
        builder.a(SslUtils.createHostnameVerifier());
    }
}
