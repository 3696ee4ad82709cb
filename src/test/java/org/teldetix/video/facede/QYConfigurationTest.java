/*
 * Checks that QYConfiguration's builder writes straight through to global player settings: the
 * skip-titles flag that a freshly built QYPlayerControlConfig reads, and the prompt implementation
 * that QYPromptTools uses for dialogs. After each test the prompt is reset so later tests get the
 * default.
 */
package org.teldetix.video.facede;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.util.IPrompt;
import com.iqiyi.video.qyplayersdk.util.QYPromptParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.QYPromptTools;

@RunWith(RobolectricTestRunner.class)
public class QYConfigurationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreDefaultPrompt() {
        // The prompt is static, so the one set by a test would otherwise leak into later tests;
        // null brings back the default.
        QYPromptTools.setPrompt(null);
    }

    @Test
    public void theSkipSettingReachesThePlayerConfigAndPromptsGoThroughTheGivenImplementation() {
        PlayerGlobalStatus.playerGlobalContext = app;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        final QYPromptParams[] shown = new QYPromptParams[1];

        // The builder calls take effect at once, with no build step: the next
        // QYPlayerControlConfig built sees the value.
        QYConfiguration.builder(app).setEnableSkipTitles(false).setPromptImpl(new IPrompt() {
            @Override
            public void toast(Context context, String text) {
            }

            @Override
            public AlertDialog showDialogForPrompt(Activity context, QYPromptParams params) {
                // Records the params so the test can check what alertDialog passed on.
                shown[0] = params;
                return dialog;
            }

            @Override
            public AlertDialog showDialogForLoading(Activity context, QYPromptParams params) {
                return dialog;
            }
        });
        assertFalse(new QYPlayerControlConfig.Builder().build().isAutoSkipTitleAndTrailer());
        // Setting the flag back is seen by the next config built, so the value is read at build
        // time.
        QYConfiguration.builder(app).setEnableSkipTitles(true);
        assertTrue(new QYPlayerControlConfig.Builder().build().isAutoSkipTitleAndTrailer());

        // alertDialog returns exactly the dialog that the given implementation returned.
        assertSame(dialog, QYPromptTools.alertDialog(activity, "content", "ok", "cancel", null, null));
        // assertSame on the string shows the content object is passed through unchanged.
        assertSame("content", shown[0].content);
        // The dialog is non-cancelable after alertDialog returns it, though the implementation
        // created it with default settings.
        assertFalse(shadowOf(dialog).isCancelable());
        activity.finish();
        // For a finished activity alertDialog returns null, and the implementation's dialog is not
        // handed back.
        assertNull(QYPromptTools.alertDialog(activity, "content", "ok", "cancel", null, null));
    }
}
