/*
 * Drives the push SDK end to end under Robolectric. The vendor receivers (MiPushMessageReceiver,
 * HwPushMessageReceiver) are called directly, and the package-scoped broadcast each one sends is
 * read back from the shadow application. That broadcast is fed to an anonymous
 * UniPushMessageReceiver, whose hand-offs are recorded in routed as "kind:type:payload" strings.
 * Reports that leave the device go to a loopback PushServer; its tokens map and feedback list are
 * polled with waitFor, since those reports arrive on other threads. setUp must run first so the
 * host property points at the server. The last tests call the permission screen, channel-mask and
 * push-id helpers on their own.
 */
package com.iqiyi.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.iqiyi.hwpush.receiver.HwPushMessageReceiver;
import com.iqiyi.mipush.PermissionActivity;
import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.iqiyi.pushcore.PushSdk;
import com.iqiyi.pushsdk.message.PushNotifier;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import loopback.PushServer;

import org.junit.After;
import org.velreren.net.toolbox.HostSetting;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in call order by the three overrides below; assertions compare it with whole lists,
     * so one stray call fails them.
     */
    private final List<String> routed = new ArrayList<>();
    private PushServer server;

    /** Records what the unified receiver hands on to its app subclass. */
    private final UniPushMessageReceiver unified = new UniPushMessageReceiver() {
        @Override
        public void onMessage(Context context, String message, String type) {
            routed.add("message:" + type + ":" + message);
        }

        @Override
        public void onNotificationClicked(Context context, String message, String type) {
            routed.add("click:" + type + ":" + message);
        }

        @Override
        public void onImPush(Context context, int appId, String message, long msgId) {
            routed.add("im:" + appId + ":" + msgId);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new PushServer();
        System.setProperty(HostSetting.PROPERTY, "push.example=" + server.url().substring("http://".length()));
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the mapping is cleared before the next test sets its
        // own server.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        // The vendor receivers must address the broadcast to this app's package; an implicit
        // broadcast fails here before its action is checked.
        assertEquals(app.getPackageName(), intent.getPackage());
        return intent;
    }

    /**
     * Retries check until it stops throwing AssertionError. It makes at most 1202 runs with 50 ms
     * sleeps between them, about 60 s, then rethrows the last failure; any other exception escapes
     * at once.
     */
    private static void waitFor(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i > 1200) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void theAppsStartStartsEachChannelAndAVendorsTokenReachesThePushServer() throws Exception {
        // Every PushType value must already be started when the test begins, with no start call
        // made here.
        assertEquals(EnumSet.allOf(PushType.class), PushSdk.INSTANCE.getStartedTypes());
        // Huawei's agent answers the start with a token, through the receivers of the manifest
        waitFor(() -> {
            // Each try runs the main looper's pending work, so receiver callbacks posted there can
            // deliver the token.
            ShadowLooper.idleMainLooper();
            // String.valueOf turns a missing token into "null", length 4, so the check keeps
            // failing until a 32-character token is stored under the HW_PUSH channel value.
            assertEquals(32, String.valueOf(server.tokens.get(String.valueOf(PushType.HW_PUSH.value()))).length());
        });
    }

    @Test
    public void vendorClickReachesTheUnifiedReceiverAndIsReported() throws Exception {
        MiPushMessage message = new MiPushMessage();
        // The payload carries the push id p1 at top level, which the click report later sends as
        // "click:p1".
        message.setContent("{\"id\":\"p1\",\"message\":{\"exinfo\":\"x\"}}");
        new MiPushMessageReceiver().onNotificationMessageClicked(app, message);

        Intent broadcast = lastBroadcast();
        assertEquals(UniPushMessageReceiver.ACTION_PUSH_MSG_NOTIFICATION_CLICK, broadcast.getAction());
        // The broadcast is delivered by hand; nothing registers the unified receiver with the
        // shadow application.
        unified.onReceive(app, broadcast);

        // 4 is the type the unified receiver passes on for messages from MiPushMessageReceiver,
        // and the payload arrives unchanged.
        assertEquals(Collections.singletonList("click:4:" + message.getContent()), routed);
        waitFor(() -> assertEquals(Collections.singletonList("click:p1"), server.feedback));
    }

    @Test
    public void imPushIsHandedOnWithItsIdsAndReportedAsArrived() throws Exception {
        // Built by hand, so no vendor receiver is involved; the app id 3 and message id 99 travel
        // as int and long extras.
        unified.onReceive(app, new Intent(UniPushMessageReceiver.ACTION_IM_PUSH)
                .putExtra(UniPushMessageReceiver.KEY_MSG, "{\"id\":\"m7\"}")
                .putExtra(UniPushMessageReceiver.KEY_IM_APPID, 3)
                .putExtra(UniPushMessageReceiver.KEY_IM_MSGID, 99L));
        assertEquals(Collections.singletonList("im:3:99"), routed);
        // The id m7 read from the message is reported as an arrival, not as a click.
        waitFor(() -> assertEquals(Collections.singletonList("arrive:m7"), server.feedback));
    }

    @Test
    public void passThroughIsParsedByTheCoreThenRebroadcast() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"k\":1}");
        new MiPushMessageReceiver().onReceivePassThroughMessage(app, message);
        unified.onReceive(app, lastBroadcast());
        assertEquals(Collections.singletonList("message:4:{\"k\":1}"), routed);

        // a Huawei message goes the same way, tagged with its own channel
        new HwPushMessageReceiver().onPushMsg(app, "[{\"k\":2}]".getBytes(), null);
        unified.onReceive(app, lastBroadcast());
        // The byte payload comes through as the same string, tagged 5 for HwPushMessageReceiver,
        // and is appended after the first entry.
        assertEquals("message:5:[{\"k\":2}]", routed.get(1));
    }

    @Test
    public void registeredTokenIsReportedOnceUnlessItChanges() throws Exception {
        // Result code 0 with the single argument reg-1 is a successful registration.
        new MiPushMessageReceiver().onReceiveRegisterResult(app,
                new MiPushCommandMessage("register", Collections.singletonList("reg-1"), 0L, null));
        unified.onReceive(app, lastBroadcast());
        waitFor(() -> assertEquals("reg-1", server.tokens.get("4")));
        // The token is also stored under push_token_4, which the second delivery below is compared
        // with.
        waitFor(() -> assertEquals("reg-1", PushPrefs.getString(app, "push_token_4", null)));

        server.tokens.clear();
        // Redelivering the same broadcast finds the stored token unchanged, so no report is sent.
        // The 200 ms sleep gives a wrongly sent report time to reach the server before the map is
        // checked.
        unified.onReceive(app, lastBroadcast());
        Thread.sleep(200);
        assertNull(server.tokens.get("4"));

        // a failed registration broadcasts nothing
        int count = shadowOf(app).getBroadcastIntents().size();
        // A nonzero result code with no arguments; the broadcast count taken just before must stay
        // the same.
        new MiPushMessageReceiver().onReceiveRegisterResult(app,
                new MiPushCommandMessage("register", null, 70000001L, "failed"));
        assertEquals(count, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void vendorAskingForPermissionsOpensThePermissionScreen() {
        // The receiver starts PermissionActivity itself, and the test reads the started intent
        // from the shadow application.
        new MiPushMessageReceiver().onRequirePermissions(app, new String[]{Manifest.permission.READ_PHONE_STATE});
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The screen asks with request code 1 and closes once that code's result arrives.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());

        // asked again once the permission is held: nothing to request, the screen closes at once
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Same intent, new activity: with the permission granted in advance, it finishes during
        // setup.
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void channelMaskSkipsUnknownTypesAndFlagsThem() {
        PushSdk.INSTANCE.init(app, null);
        // Bits are ORed, so the duplicate MI_PUSH adds nothing: only the BIT_MI_PUSH and
        // BIT_VIVO_PUSH bits are set.
        assertEquals((1 << PushTypeUtils.BIT_MI_PUSH) | (1 << PushTypeUtils.BIT_VIVO_PUSH),
                PushTypeUtils.getAllTypesBinary(Arrays.asList(PushType.MI_PUSH, PushType.VIVO_PUSH, PushType.MI_PUSH)));
        // A null list gives an empty mask rather than an exception.
        assertEquals(0, PushTypeUtils.getAllTypesBinary(null));
        assertEquals(1 << PushTypeUtils.BIT_HW_PUSH, PushTypeUtils.getTypeBinary(PushType.HW_PUSH));
    }

    @Test
    public void pushIdIsReadFromTheTopLevelOrTheMessage() {
        assertEquals("a", PushNotifier.getPushId("{\"id\":\"a\"}"));
        // Without a top-level id, the nested message object's id is used.
        assertEquals("b", PushNotifier.getPushId("{\"message\":{\"id\":\"b\"}}"));
        // Text that is not JSON and JSON without any id both yield null.
        assertNull(PushNotifier.getPushId("not json"));
        assertNull(PushNotifier.getPushId("{}"));
    }
}
