/*
 * Starts DLController in its debug mode and runs loadLib with no core downloaded, then opens
 * DebugInfoActivity and reads the text of its debug_text view. The second test first records an
 * offered kernel for id "1" and checks that the library sections still appear beside it.
 */
package org.teldetix.video;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {

    @Test
    public void theDebugPageShowsTheChosenCoreAndTheLibrariesItTriedToLoad() {
        // init and loadLib must run before the activity is built, because the page shows what the
        // controller chose and tried to load.
        DLController.getInstance().init(RuntimeEnvironment.getApplication(), true);
        DLController.getInstance().loadLib();

        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.debug_text)).getText().toString();

        // With no downloaded core the page opens by naming the system core with id 4.
        assertTrue(text, text.startsWith("当前内核 : 系统内核   id : 4"));
        // The loaded-library heading is followed by one name per line; cupid is among them.
        assertTrue(text, text.contains("当前加载的so : \n") && text.contains("\ncupid\n"));
    }

    @Test
    public void aKernelTheServerOfferedButNotYetDownloadedKeepsTheLibrarySections() {
        Context context = RuntimeEnvironment.getApplication();
        DLController.getInstance().init(context, true);
        DLController.getInstance().loadLib();
        // Describes a kernel the server offered (kernel "1", zip "1002"); no zip for it is put on
        // the device.
        LibraryItem item = new LibraryItem();
        item.kernelId = "1";
        item.zipId = "1002";
        DLController.getInstance().getLibVerManager().replaceUpdatableKernelConfig(context, "1",
                Collections.singletonList(item), false, null, false, 1L);

        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.debug_text)).getText().toString();

        // The item's toString appears on its own line, and the library list is still shown.
        assertTrue(text, text.contains("\ncupid\n") && text.contains(item + "\n"));
    }
}
