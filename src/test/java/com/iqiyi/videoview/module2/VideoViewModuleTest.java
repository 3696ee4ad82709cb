/*
 * Runs the player set-up that the app performs, then asks the player module held by ModuleManager
 * for data with a PlayerExBean obtained from 204. The expected answer is the string 4.
 */
package com.iqiyi.videoview.module2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.base.app.SdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.HostService;
import org.velreren.video.module.player.exbean.PlayerExBean;

@RunWith(RobolectricTestRunner.class)
public class VideoViewModuleTest {

    @Test
    public void thePlayerModuleThePlayerSetUpRegistersAnswersTheCurrentKernelType() {
        Application app = RuntimeEnvironment.getApplication();
        // Module calls bind to HostService; the shadow hands back the service's own binder, so the
        // bind gets a real binder in the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HostService.class),
                Robolectric.buildService(HostService.class).get().onBind(new Intent()));
        // Both context holders are set before SdkInitializer.initPlayer, which registers the
        // player module that is read below.
        BaseApplication.sApplicationContext = app;
        QyContext.sAppContext = app;
        SdkInitializer.initPlayer();

        Object kernelType = ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(204));

        assertEquals("4", kernelType);
    }
}
