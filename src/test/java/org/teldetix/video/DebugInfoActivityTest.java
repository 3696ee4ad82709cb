package org.teldetix.video;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.coreplayer.bigcore.DLController;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {

    @Test
    public void theDebugPageShowsTheChosenCoreAndTheLibrariesItTriedToLoad() {
        DLController.getInstance().init(RuntimeEnvironment.getApplication(), true);
        DLController.getInstance().loadLib();

        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.debug_text)).getText().toString();

        assertTrue(text, text.startsWith("当前内核 : 系统内核   id : 4"));
        assertTrue(text, text.contains("当前加载的so : \n") && text.contains("\ncupid\n"));
    }
}
