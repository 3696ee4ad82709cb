package com.velreren.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.soloader.SoLoader;
import com.velreren.android.ticket.R;
import com.velreren.baselib.util.res.ResourcesTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.context.QyContext;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.video.router.router.ActivityRouter;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class PhoneFeedbackActivityTest {

    private Collector collector;

    @After
    public void tearDown() {
        if (collector != null) {
            collector.stop();
        }
        System.clearProperty(HostSetting.PROPERTY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackRouteListsTheTypesAndTheDetailPostsTheForm() throws Exception {
        collector = Collector.start("{\"code\":\"20001\"}");
        System.setProperty(HostSetting.PROPERTY, "feedback-api.example=" + collector.url().substring("http://".length()));
        // as the app's start does (base application, player init)
        QyContext.sAppContext = RuntimeEnvironment.getApplication();
        ResourcesTool.init(RuntimeEnvironment.getApplication());
        // a phone has a native library folder for Fresco's loader; this host has none
        SoLoader.setInTestMode();
        ImageLoader.init(new ImageLoaderConfig.ImageLoaderConfigBuilder(RuntimeEnvironment.getApplication()).build());
        ActivityRouter.getInstance().init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().start(from, "iqiyi://router/feedback");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PhoneFeedbackActivity.class.getName(), intent.getComponent().getClassName());

        PhoneFeedbackActivity page = Robolectric.buildActivity(PhoneFeedbackActivity.class, intent).setup().get();
        idle();
        ListView types = page.findViewById(R.id.feedback_list);
        // the header and the three types of the bundled feedback.json
        assertEquals(4, types.getAdapter().getCount());
        types.performItemClick(types.getChildAt(1), 1, 1);
        idle();
        assertEquals(2, page.getSupportFragmentManager().getBackStackEntryCount());

        RecyclerView faqs = page.findViewById(R.id.feedback_detail_list);
        faqs.measure(0, 0);
        faqs.layout(0, 0, 1080, 1920);
        faqs.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) page.findViewById(R.id.edittext_feedback_detail_advice)).setText("the payment page never opens");
        ((EditText) page.findViewById(R.id.edittext_feedback_detail_contact)).setText("13800000000");
        ((Button) page.findViewById(R.id.feedback_detail_send)).performClick();
        for (int i = 0; i < 3000 && collector.received().isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, collector.received().size());
        assertEquals("/feedbacks", collector.received().get(0).path);
        assertTrue(collector.received().get(0).body, collector.received().get(0).body.contains("the payment page never opens"));
    }
}
