/*
 * Robolectric tests of SSDownloadTask against a local PatchServer that serves a 64 KiB file. Each
 * test makes a task rooted in a temporary folder, whose receiver records reports as "status
 * downloaded/total". It runs the task with execute and get, then idles the main looper before
 * asserting. Some tests swap the static OkHttp client for one with an interceptor, and tearDown
 * restores a plain client so later tests are unaffected.
 */
package kr.co.sysavan.ssgamelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.sysavan.SSGamePatcher;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSDownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 64 * 1024 = 65536 bytes, the total that appears in every report.
     */
    private final byte[] content = new byte[64 * 1024];
    private final List<String> statuses = new ArrayList<String>();
    private PatchServer server;

    @Before
    public void setUp() throws Exception {
        // i * 31 cast to a byte gives varying bytes, so data resumed at a wrong offset changes the
        // file and its checksum.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31);
        server = new PatchServer();
        server.files.put("/data.bin", content);
    }

    @After
    public void tearDown() {
        server.stop();
        SSDownloadTask.mHttpClient = new OkHttpClient();
    }

    private SSDownloadTask task(String url, String checksum) {
        SSDownloadTask task = new SSDownloadTask("key", url, "data.bin", checksum);
        task.setRootPath(folder.getRoot().getPath() + "/");
        // A report of status Done with 65536 of 65536 bytes is stored as "Done 65536/65536".
        task.setDownloadTaskReceiver((t, key, status, downloaded, total) -> statuses.add(status + " " + downloaded + "/" + total));
        return task;
    }

    private SSDownloadTask.DownloadResult run(SSDownloadTask task) throws Exception {
        // get blocks until the background result is ready; idling the main looper afterwards lets
        // anything posted there run before statuses is read.
        task.execute();
        SSDownloadTask.DownloadResult result = task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }


    private static String md5Of(byte[] bytes) {
        try {
            // The BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32
            // lowercase hex digits.
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadsIntoTheFolderAndReportsStatusAndProgress() throws Exception {
        // The first report gives the size before any download (0 of 65536), and the last two show
        // full progress and then Done.
        SSDownloadTask task = task(server.url("/data.bin"), md5Of(content));
        assertEquals(SSDownloadTask.DownloadResult.Ok, run(task));
        assertTrue(task.validateCheckSum(true));
        assertArrayEquals(content, Files.readAllBytes(new File(folder.getRoot(), "data.bin").toPath()));
        assertEquals("Done_GetfileSize 0/65536", statuses.get(0));
        assertEquals("DownloadingNow 65536/65536", statuses.get(statuses.size() - 2));
        assertEquals("Done 65536/65536", statuses.get(statuses.size() - 1));
    }

    @Test
    public void partialFileResumesWithARangeAndReportsTheWholeSize() throws Exception {
        // A 5000-byte prefix on disk makes the request carry "bytes=5000-", while the first report
        // still gives the whole size, 65536.
        Files.write(new File(folder.getRoot(), "data.bin").toPath(), Arrays.copyOf(content, 5000));
        SSDownloadTask task = task(server.url("/data.bin"), md5Of(content));
        assertEquals(SSDownloadTask.DownloadResult.Ok, run(task));
        assertEquals("/data.bin bytes=5000-", server.requests.get(0));
        assertEquals("Done_GetfileSize 5000/65536", statuses.get(0));
        assertTrue(task.validateCheckSum(true));

        // The interceptor strips Range, so the server sends the full file with 200. The result
        // must still be exactly the content, not the full file written after the 5000-byte prefix.
        SSDownloadTask.mHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().removeHeader("Range").build())).build();
        Files.write(new File(folder.getRoot(), "data.bin").toPath(), Arrays.copyOf(content, 5000));
        assertEquals(SSDownloadTask.DownloadResult.Ok, run(task(server.url("/data.bin"), md5Of(content))));
        assertArrayEquals(content, Files.readAllBytes(new File(folder.getRoot(), "data.bin").toPath()));
    }

    @Test
    public void checksumIgnoresHexCaseNeverMatchesEmptyAndAMismatchDeletes() throws Exception {
        // An uppercase checksum still validates, but an empty checksum does not, even though the
        // file is present.
        SSDownloadTask upper = task(server.url("/data.bin"), md5Of(content).toUpperCase());
        run(upper);
        assertTrue(upper.checkValidFile());
        assertFalse(task(server.url("/data.bin"), "").checkValidFile());

        // Deleted so the next task downloads afresh instead of finding a complete file.
        new File(folder.getRoot(), "data.bin").delete();
        // The expected checksum is for a single zero byte. The download itself succeeds, but
        // validation fails and the file is deleted.
        SSDownloadTask wrong = task(server.url("/data.bin"), md5Of(new byte[1]));
        assertEquals(SSDownloadTask.DownloadResult.Ok, run(wrong));
        assertFalse(wrong.validateCheckSum(true));
        assertFalse(wrong.isFileExist());
    }

    @Test
    public void refusedConnectionGivesConnectionFailed() throws Exception {
        int port;
        // Binding then closing a port leaves one with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals(SSDownloadTask.DownloadResult.ConnectionFailed, run(task("http://127.0.0.1:" + port + "/data.bin", "")));
    }

    @Test
    public void cancelledTaskGivesCanceled() throws Exception {
        // Cancelled before execute: the result is Canceled and the server never receives a
        // request.
        SSDownloadTask task = task(server.url("/data.bin"), "");
        task.cancel(true);
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SSDownloadTask.DownloadResult.Canceled, task.getDownloadResult());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void shortTransferGivesUnknownFailed() throws Exception {
        SSDownloadTask.mHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            // The declared length is 10 bytes more than the body has, so the stream ends early and
            // the task reports UnknownFailed.
            return response.newBuilder().body(ResponseBody.create(null, body.contentLength() + 10, body.source())).build();
        }).build();
        assertEquals(SSDownloadTask.DownloadResult.UnknownFailed, run(task(server.url("/data.bin"), "")));
    }

    @Test
    public void progressIsScaledToTheProgressMax() throws Exception {
        SSDownloadTask task = task(server.url("/data.bin"), "");
        // With a progress max of 2, only 1 to 3 progress reports are expected instead of one per
        // chunk.
        task.setProgressMax(2);
        run(task);
        long downloading = statuses.stream().filter(s -> s.startsWith("DownloadingNow")).count();
        assertTrue(downloading >= 1 && downloading <= 3);
    }
}
