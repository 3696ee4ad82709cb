/*
 * Runs real downloads through FileDownloadAgent against a loopback FileServer and checks what
 * reaches the callbacks and the disk. Before each test, free space is faked for the files
 * directory, and bindService is wired to the binder of a QiyiDownloadCoreService built in-process.
 * The download helper then builds a FileDownloadObject, queues it and idles the main looper until
 * a terminal event arrives. The tests cover a verified download, a signature mismatch, a missing
 * file, a task deleted before its delay ends, priority among waiting tasks and resuming a partly
 * written file.
 */
package com.iqiyi.video.download.filedownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import loopback.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The download SDK as the app uses it: FileDownloadAgent binds QiyiDownloadCoreService, which
 * fetches the file from a loopback server and calls back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadAgentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FileServer server;

    /** Every event the callback heard, as "event errorCode". */
    static class Recorder implements FileDownloadCallback {
        /**
         * A thread-safe list, since events may be added while the test is reading last().
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onStart(FileDownloadObject file) {
            events.add("start");
        }

        @Override
        public void onDownloading(FileDownloadObject file) {
            events.add("downloading");
        }

        @Override
        public void onComplete(FileDownloadObject file) {
            events.add("complete");
        }

        @Override
        public void onError(FileDownloadObject file) {
            events.add("error " + file.getErrorCode());
        }

        @Override
        public void onAbort(FileDownloadObject file) {
            events.add("abort");
        }

        String last() {
            // Returns an empty string when nothing has arrived yet, so the terminal-event regex in
            // download() simply fails to match.
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }
    }

    @Before
    public void bindTheServiceAndStartTheServer() throws Exception {
        // Registers 8192 total, free and available blocks for the files directory, so space checks
        // there see it as entirely free.
        ShadowStatFs.registerStats(app.getFilesDir(), 8192, 8192, 8192);
        // bindService for the core service's component returns the onBind result of a service
        // created here, so the agent talks to it in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QiyiDownloadCoreService.class),
                Robolectric.buildService(QiyiDownloadCoreService.class).create().get().onBind(new Intent()));
        server = FileServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Recorder download(String url, File target, String sign) throws Exception {
        return download(url, target, sign, 0);
    }

    private Recorder download(String url, File target, String sign, long delay) throws Exception {
        FileDownloadObject file = new FileDownloadObject(url, target.getName(), target.getPath());
        // A null sign turns verification off; otherwise verifyWay 1 is paired with the lowercase
        // MD5 hex string from md5().
        file.mDownloadConfig.needVerify = sign != null;
        file.mDownloadConfig.verifyWay = 1;
        file.mDownloadConfig.verifySign = sign;
        file.mDownloadConfig.setDelayInMills(delay);
        Recorder recorder = new Recorder();
        FileDownloadAgent.addFileDownloadTask(app, file, recorder);
        // With a delay, the task is deleted by URL right after it is queued, so it is removed
        // while it is still waiting out that delay.
        if (delay > 0) {
            FileDownloadAgent.deleteFileDownloadTaskWithUrl(url);
        }
        // Polls at most 500 times, idling the main looper and sleeping 10 ms, about 5 s in all. It
        // stops once the last event is complete, error with any code, or abort. On timeout the
        // recorder is returned as it is, and the test's assertions fail.
        for (int i = 0; i < 500 && !recorder.last().matches("complete|error.*|abort"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    private static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, so the result is always 32
        // characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void downloadsTheFileChecksItAndReportsStartProgressAndCompletion() throws Exception {
        byte[] content = new byte[100 * 1024];
        for (int i = 0; i < content.length; i++) {
            // Bytes cycle through i*31 truncated to 8 bits, so a misplaced chunk anywhere in the
            // 102400 bytes changes the comparison.
            content[i] = (byte) (i * 31);
        }
        File target = new File(app.getFilesDir(), "rn/1044.zip");

        // server.put serves the content at that path and returns its URL; the expected digest is
        // that of the same bytes.
        Recorder recorder = download(server.put("/patch/1044.zip", content), target, md5(content));

        assertTrue(recorder.events.contains("start"));
        assertTrue(recorder.events.contains("downloading"));
        assertEquals("complete", recorder.last());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aFileThatFailsItsSignatureCheckIsRemovedAndReportedAsAnError() throws Exception {
        File target = new File(app.getFilesDir(), "bundle.zip");

        // The MD5 of a single byte 1 does not match the digest of "tampered", so verification
        // fails.
        Recorder recorder = download(server.put("/bundle.zip", "tampered".getBytes("UTF-8")), target, md5(new byte[]{1}));

        assertEquals("error 10023", recorder.last());
        assertFalse(target.exists());
    }

    @Test
    public void aMissingFileIsReportedWithTheServersAnswer() throws Exception {
        // Nothing was put at /none.zip, so the server answers 404, which ends the expected error
        // code.
        Recorder recorder = download(server.url() + "/none.zip", new File(app.getFilesDir(), "none.zip"), null);

        assertEquals("error 10016-404", recorder.last());
    }

    @Test
    public void aTaskDeletedByItsUrlBeforeItRunsIsAbortedAndNeverFetched() throws Exception {
        File target = new File(app.getFilesDir(), "late.zip");

        // download() deletes this task at once, 500 ms before it would start.
        Recorder recorder = download(server.put("/late.zip", new byte[]{1, 2, 3}), target, null, 500);
        // Waits past the 500 ms delay, then idles, so any callback posted meanwhile is delivered
        // before the check.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("abort", recorder.last());
        assertFalse(target.exists());
    }

    @Test
    public void whileTheSlotsAreTakenAWaitingFileOfHigherPriorityStartsFirst() throws Exception {
        final List<String> starts = new CopyOnWriteArrayList<>();
        final List<String> ends = new CopyOnWriteArrayList<>();
        String[] names = {"first", "low", "high"};
        int[] priorities = {0, 0, 10};
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            FileDownloadObject file = new FileDownloadObject(server.put("/" + name, new byte[]{(byte) i}), name,
                    new File(app.getFilesDir(), name).getPath());
            file.mDownloadConfig.priority = priorities[i];
            // Only "first" gets a delay, of 300 ms. The expected order has it start first, then
            // "high" (priority 10) ahead of "low", which was queued earlier.
            file.mDownloadConfig.setDelayInMills(i == 0 ? 300 : 0);
            FileDownloadAgent.addFileDownloadTask(app, file, new Recorder() {
                @Override
                public void onStart(FileDownloadObject f) {
                    starts.add(name);
                }

                @Override
                public void onComplete(FileDownloadObject f) {
                    ends.add(name);
                }
            });
        }
        // Waits for all three completions, not just one, with the same cap of about 5 s as
        // download().
        for (int i = 0; i < 500 && ends.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(java.util.Arrays.asList("first", "high", "low"), starts);
    }

    @Test
    public void aFileBegunBeforeIsFetchedFromWhereItStopped() throws Exception {
        byte[] content = "the whole bundle, of which half was fetched before".getBytes("UTF-8");
        File target = new File(app.getFilesDir(), "half.zip");
        // The first 20 bytes are already on disk; the final file must equal the full content
        // exactly, with those bytes not repeated and the MD5 matching.
        Files.write(target.toPath(), java.util.Arrays.copyOf(content, 20));

        Recorder recorder = download(server.put("/half.zip", content), target, md5(content));

        assertEquals("complete", recorder.last());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
