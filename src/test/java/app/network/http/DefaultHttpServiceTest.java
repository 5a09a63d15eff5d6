/*
 * Verifies that DefaultHttpService resumes a partly downloaded file. A MockWebServer serves the
 * missing half as a 206 response. The test then checks the Range header sent, the bytes on disk
 * and the length and progress reported to the listener. download returns before it finishes, so a
 * latch counted down in onComplete holds the assertions until the transfer ends.
 */
package app.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.network.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultHttpServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadResumesPartialFileWithProgress() throws Exception {
        byte[] whole = new byte[4096];
        // Zeros in the first half and 7s in the second, so a second half written at the wrong
        // offset would fail the byte comparison.
        Arrays.fill(whole, 2048, 4096, (byte) 7);
        File file = new File(folder.getRoot(), "dl/app.apk");
        file.getParentFile().mkdirs();
        // Only the first 2048 bytes are saved, standing as the partial download already on disk.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(whole, 0, 2048);
        }
        MockWebServer server = new MockWebServer();
        // 206 Partial Content carrying just bytes 2048 to 4095 of the whole.
        server.enqueue(new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(Arrays.copyOfRange(whole, 2048, 4096))));
        server.start();

        final CountDownLatch done = new CountDownLatch(1);
        // Index 0 holds the last progress value reported, index 1 the content length.
        final long[] seen = new long[2];
        new DefaultHttpService().download(server.url("/app.apk").toString(), file.getPath(), new DownloadListener() {
            public void onFailure(String reason) { }
            public void onError(int code, String message) { }
            public void onProgress(int progress) { seen[0] = progress; }
            public void onContentLength(long contentLength) { seen[1] = contentLength; }
            public void onComplete(String path) { done.countDown(); }
        });

        // await returns false after 10 s without onComplete, which fails the test.
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        // Only the missing range is asked for; it is written after the saved bytes.
        assertEquals("bytes=2048-", server.takeRequest().getHeader("Range"));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        // Length and progress (KB) count the bytes that were already on disk.
        assertEquals(4096, seen[1]);
        // 4096 bytes divided by 1024 gives 4 KB.
        assertEquals(4, seen[0]);
        server.shutdown();
    }
}
