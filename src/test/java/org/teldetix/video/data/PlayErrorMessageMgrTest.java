/*
 * Checks where PlayErrorMessageMgr takes its error texts from: the table packed with the app at
 * first, then a table downloaded once updateErrorMsgVersion announces a newer version. The global
 * contexts and HttpManager are set up first because the download goes through them. The download
 * finishes off the test thread, so the test polls while idling the main looper.
 */
package org.teldetix.video.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.context.QyContext;
import org.velreren.net.HttpManager;

import loopback.FileServer;

@RunWith(RobolectricTestRunner.class)
public class PlayErrorMessageMgrTest {

    @Test
    public void errorTextsComeFromTheBundledTableUntilTheServerAnnouncesANewerOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both static contexts point at the test application, because the manager and the network
        // code read them.
        QyContext.sAppContext = PlayerGlobalStatus.playerGlobalContext = context;
        HttpManager.getInstance().initHttpEnvironment(context,
                new HttpManager.Builder().cacheDir(context.getDir("http_cache", Context.MODE_PRIVATE)));
        PlayErrorMessageMgr errors = PlayErrorMessageMgr.getInstance();
        // Before any download, the bundled table gives the generic text with the full code in
        // brackets.
        assertEquals("播放失败，请稍后重试 [1-2-01]", errors.getErrorMsgByV2ErrCode("1-2-01"));

        FileServer server = FileServer.start();
        try {
            VPlayResponse.ErrorMsgInfo info = new VPlayResponse.ErrorMsgInfo();
            // Version 7 is announced here and also stated inside the served JSON; the URL comes
            // from the loopback server.
            info.errorMsgVerson = 7;
            info.errorMsgUrl = server.put("/errmsg", ("{\"version\":\"7\",\"data\":{"
                    + "\"1-2\":{\"show_code\":0,\"msg\":\"网络不给力\",\"jump\":\"\"},"
                    + "\"3\":{\"show_code\":1,\"msg\":\"版权受限\",\"jump\":\"buy\"}}}").getBytes(StandardCharsets.UTF_8));
            errors.updateErrorMsgVersion(info);
            // Polls up to 300 times, 20 ms apart (about six seconds), until the text for 1-2-01 is
            // no longer the bundled generic one.
            for (int i = 0; i < 300 && errors.getErrorMsgByV2ErrCode("1-2-01").startsWith("播放失败"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }

        // the narrowest known key answers; its show_code decides whether the code is shown
        assertEquals("网络不给力", errors.getErrorMsgByV2ErrCode("1-2-01"));
        // "3-9-11" has no "3-9" entry, so "3" answers; its show_code of 1 appends that key, "[3]",
        // rather than the full code.
        assertEquals("版权受限 [3]", errors.getErrorMsgByV2ErrCode("3-9-11"));
        // The jump value comes from the same narrowest matching entry.
        assertEquals("buy", errors.getJumpValueByV4ErrorCode("3-9-11"));
        // Code 5 has no entry in the downloaded table, so the generic text with the full code
        // comes back.
        assertEquals("播放失败，请稍后重试 [5-1-1]", errors.getErrorMsgByV2ErrCode("5-1-1"));

        // the system switched to traditional Chinese: none of the simplified texts stay
        Locale before = Locale.getDefault();
        // Only the default locale is switched; the finally block restores it so other tests keep
        // theirs.
        Locale.setDefault(Locale.TAIWAN);
        try {
            // Even the downloaded text for 1-2 is passed over: the generic traditional text with
            // the full code is returned.
            assertEquals("播放失敗，請稍後重試 [1-2-01]", errors.getErrorMsgByV2ErrCode("1-2-01"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
