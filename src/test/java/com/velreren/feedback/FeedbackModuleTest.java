/*
 * Tests FeedbackModule as other code reaches it, through ModuleManager lookups under the name
 * qyfeedback. send() starts a Collector that answers with a given JSON body, maps service.example
 * to it, calls sendFeedback and polls until a callback reports. Each test therefore sees both the
 * outcome and the request the collector received. The other tests read the collected log text from
 * getAllFeedbackLog, from the module-bus interface with its request int set by reflection, and
 * from getLogForTypes.
 */
package com.velreren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.context.QyContext;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.video.module.api.feedback.IFeedbackApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class FeedbackModuleTest {

    private Collector collector;

    @After
    public void tearDown() {
        // Only the tests that go through send() start a collector, so it can still be null here.
        if (collector != null) {
            collector.stop();
        }
        System.clearProperty(HostSetting.PROPERTY);
    }

    /** sends one form the way the RN problem-feedback bridge does; returns "success" or "fail" */
    private String send(String answer, ArrayList<String> images) throws Exception {
        collector = Collector.start(answer);
        // Maps the host to the collector's host:port, with the scheme cut from its url.
        System.setProperty(HostSetting.PROPERTY, "service.example=" + collector.url().substring("http://".length()));
        // Registering on every call keeps the module available however the tests are ordered.
        ModuleManager.registerModule("qyfeedback", FeedbackModule.getInstance());
        final AtomicReference<String> outcome = new AtomicReference<>();
        Context context = RuntimeEnvironment.getApplication();
        // Of the string arguments, the third, "12", is the one the posted form carries as its
        // type, and images may be null.
        ModuleManager.getModule("qyfeedback", IFeedbackApi.class).sendFeedback(context, "7", "1.0", "12", "",
                null, "", "me@example.com", "the seat map stays empty", images, "log text", new Callback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        outcome.set("success");
                    }

                    @Override
                    public void onFail(Object error) {
                        outcome.set("fail");
                    }
                });
        // The callback fires after a network round trip, so the loop sleeps 10 ms and drains the
        // main looper up to 3000 times. The result is null if neither callback ran.
        for (int i = 0; i < 3000 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    @Test
    public void sendFeedbackPostsTheFormWithItsImages() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileWriter out = new FileWriter(image)) {
            out.write("png-bytes");
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(image.getPath());

        // The answer code 20001 counts as success. The body is multipart, so field names and the
        // image's file name appear as form-data headers.
        assertEquals("success", send("{\"code\":\"20001\"}", images));
        assertEquals(1, collector.received().size());
        Collector.Received post = collector.received().get(0);
        assertEquals("POST", post.method);
        assertEquals("/feedbacks", post.path);
        assertTrue(post.body.contains("name=\"entranceId\""));
        assertTrue(post.body.contains("[{\"type\":\"12\"}]"));
        assertTrue(post.body.contains("the seat map stays empty"));
        assertTrue(post.body.contains("filename=\"shot.png\""));
        assertTrue(post.body.contains("png-bytes"));
        // the e-mail goes encrypted
        assertTrue(!post.body.contains("me@example.com"));
    }

    @Test
    public void anotherAnswerCodeIsAFailure() throws Exception {
        // Any other answer code, here A00000, is reported through onFail, yet exactly one request
        // was still sent.
        assertEquals("fail", send("{\"code\":\"A00000\"}", null));
        assertEquals(1, collector.received().size());
    }

    @Test
    public void allFeedbackLogCarriesTheDeviceAndThePlayLog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The text written to this play-log file under the files dir must show up in the collected
        // log.
        File playLog = new File(context.getFilesDir(), "app/player/mobileplay/mobilePlay.txt");
        playLog.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(playLog)) {
            out.write("stalled at 00:42");
        }
        // as BaseApplication.initPassportConfig does before it registers the module
        QyContext.sAppContext = context;
        ModuleManager.registerModule("qyfeedback", FeedbackModule.getInstance());
        String log = ModuleManager.getModule("qyfeedback", IFeedbackApi.class).getAllFeedbackLog();
        assertTrue(log.contains("stalled at 00:42"));
        // The device part is JSON and carries the OS version under the key "os".
        assertTrue(log.contains("\"os\":\"" + android.os.Build.VERSION.RELEASE + "\""));
        assertTrue(log.contains(">>>>>>>>>>>feedback log>>>>>>>>>>>>>"));
    }

    /** a module-bus request: module bits and action in one int, as the module's callers send it */
    private static org.velreren.video.module.icommunication.ModuleBean bean(int moduleAndAction) {
        org.velreren.video.module.icommunication.ModuleBean bean = new org.velreren.video.module.icommunication.ModuleBean() {
        };
        bean.setModuleName("qyfeedback");
        // mAction is written by reflection, and a missing field is turned into an AssertionError
        // that fails the test.
        try {
            java.lang.reflect.Field action = org.velreren.video.module.icommunication.ModuleBean.class.getDeclaredField("mAction");
            action.setAccessible(true);
            action.setInt(bean, moduleAndAction);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return bean;
    }

    @Test
    public void moduleBusAnswersOnlyFeedbackRequests() {
        Context context = RuntimeEnvironment.getApplication();
        QyContext.sAppContext = context;
        // registerModules puts qyfeedback on the icommunication ModuleManager, which the next line
        // looks up by name.
        org.velreren.video.module.ModuleRegisterqyfeedback.registerModules(context);
        org.velreren.video.module.icommunication.ICommunication<org.velreren.video.module.icommunication.ModuleBean> module =
                org.velreren.video.module.icommunication.ModuleManager.getInstance().getModule("qyfeedback", false);
        // The combined value 0x8000000 | 900 is the request that returns the whole feedback log.
        String log = module.getDataFromModule(bean(0x8000000 | 900));
        assertTrue(log.contains(">>>>>>>>>>>feedback log>>>>>>>>>>>>>"));
        // another module's request, or an unknown action, gets nothing
        assertEquals(null, module.getDataFromModule(bean(0x400000 | 900)));
        // Changing only the module bits (0x400000) or only the action (902) yields null in both
        // cases.
        assertEquals(null, module.getDataFromModule(bean(0x8000000 | 902)));
    }

    @Test
    public void logForTypesCollectsOneLogPerKnownTypeAndNothingForBadInput() {
        QyContext.sAppContext = RuntimeEnvironment.getApplication();
        ModuleManager.registerModule("qyfeedback", FeedbackModule.getInstance());
        IFeedbackApi api = ModuleManager.getModule("qyfeedback", IFeedbackApi.class);
        // type 11 is the short-video feedback (id 21), which carries the short-video logs
        assertTrue(api.getLogForTypes("[0, 11]").contains("shortVideo_log_begin"));
        // The list "[1]" collects a log, but not the short-video one.
        assertTrue(!api.getLogForTypes("[1]").contains("shortVideo_log_begin"));
        // "[0]" alone gives an empty string, and text that is not a JSON array also gives an empty
        // string rather than an exception.
        assertEquals("", api.getLogForTypes("[0]"));
        assertEquals("", api.getLogForTypes("not json"));
    }
}
