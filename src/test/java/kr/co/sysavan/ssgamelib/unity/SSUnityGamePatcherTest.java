/*
 * Robolectric tests of the shared SSUnityGamePatcher against a PatchServer. The server holds two
 * files and a JSON list giving each file's url and md5. Static SSGamePatcher fields point the
 * patcher at that list and at the temporary folder, and every message sent to the callback handler
 * is added to messages. Downloads finish off the test thread, so awaitResults polls until enough
 * result messages have arrived.
 */
package kr.co.sysavan.ssgamelib.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.SSGamePatcher;
import kr.co.sysavan.ssgamelib.PatchServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSUnityGamePatcherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> messages = new ArrayList<String>();
    private PatchServer server;
    private SSUnityGamePatcher patcher;
    private String list;

    @Before
    public void setUp() throws Exception {
        server = new PatchServer();
        server.files.put("/a.txt", "first file".getBytes(StandardCharsets.UTF_8));
        server.files.put("/b.txt", "second file, version two".getBytes(StandardCharsets.UTF_8));
        // The list maps each file name under "files" to its url on this server and the MD5 of its
        // expected text.
        list = new JSONObject().put("files", new JSONObject()
                .put("a.txt", entry("/a.txt", "first file"))
                .put("b.txt", entry("/b.txt", "second file, version two"))).toString();
        server.files.put("/list", list.getBytes(StandardCharsets.UTF_8));
        SSGamePatcher.patchServerUrl = server.url("/list");
        SSGamePatcher.patchFolder = folder.getRoot().getPath();
        // The instance is shared between tests, so the server, the folder and the handler are set
        // again in each setUp.
        patcher = SSUnityGamePatcher.sharedInstance();
        patcher.setUnityCBHandler(messages::add);
    }

    private JSONObject entry(String path, String text) throws Exception {
        return new JSONObject().put("url", server.url(path)).put("md5", SSGamePatcher.calcMD5(text));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitResults(int count) throws Exception {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and then returns even if
        // fewer results arrived, leaving the assertions to fail.
        for (int i = 0; i < 500 && messages.stream().filter(m -> m.contains("\"result\"")).count() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Each poll idles the main looper and calls showEvents, so queued events can reach the
            // handler.
            patcher.showEvents();
        }
    }

    @Test
    public void unityCallsBringTheMissingAndChangedFiles() throws Exception {
        // b.txt holds older text with a different MD5, so it counts as changed, and a.txt is
        // missing.
        Files.write(new File(folder.getRoot(), "b.txt").toPath(), "second file, v1".getBytes(StandardCharsets.UTF_8));
        patcher.initPatcher("{\"appId\": \"app\", \"cmsId\": \"cms\"}");
        // The list request carries appId and cmsId as query parameters, and the list config
        // returned is the served text unchanged.
        assertEquals("/list?appId=app&cmsId=cms", server.requests.get(0));
        assertEquals(list, patcher.getListConfig());
        assertFalse(patcher.isPatchFileExist("a.txt"));

        patcher.resumeCheckToBeUpdatedFile("a.txt");
        patcher.resumeCheckToBeUpdatedFile("b.txt");
        awaitResults(2);

        assertTrue(messages.stream().anyMatch(m -> m.contains("\"result\"") && m.contains("a.txt") && m.contains("\"Ok\"")));
        assertTrue(messages.stream().anyMatch(m -> m.contains("\"result\"") && m.contains("b.txt") && m.contains("\"Ok\"")));
        assertTrue(patcher.isPatchFileExist("a.txt"));
        assertEquals("second file, version two",
                new String(Files.readAllBytes(new File(patcher.getPatchFilePath("b.txt")).toPath()), StandardCharsets.UTF_8));

        messages.clear();
        // a.txt is now current, so a single Ok message comes right after showEvents, without
        // waiting.
        patcher.resumeCheckToBeUpdatedFile("a.txt");
        patcher.showEvents();
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).contains("\"Ok\""));
    }

    @Test
    public void helpersAnswerAndMalformedJsonChangesNothing() {
        patcher.initPatcher("{\"appId\": \"app\", \"cmsId\": \"cms\"}");
        String config = patcher.getListConfig();
        // Malformed JSON leaves the list config as it was and sends no second list request.
        patcher.initPatcher("{not json");
        assertEquals(config, patcher.getListConfig());
        assertEquals(1, server.requests.size());

        // The MD5 comes back as lowercase hex. A missing path answers 404, and the expected text
        // for it is empty.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", patcher.calcMD5("abc"));
        assertEquals("first file", patcher.getTextDataFromUrl(server.url("/a.txt")));
        assertEquals("", patcher.getTextDataFromUrl(server.url("/missing")));
    }
}
