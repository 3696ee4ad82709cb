/*
 * Opens PhoneFeedbackActivity the way the app does, through the router's feedback route, with
 * feedback-api.example mapped to a Collector that answers code 20001. The helpers pick a feedback
 * type from the list and then tick a FAQ in the detail RecyclerView, which has to be measured and
 * laid out by hand before its rows exist. The tests cover sending, refusing an empty report, a
 * cancelled loading dialog, deleting in the contact field and recreating the activity. Each test
 * gets a fresh collector from the @Before method, and tearDown stops it and clears the property.
 */
package com.velreren.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velreren.android.ticket.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.video.router.router.ActivityRouter;

import loopback.Collector;

/** The feedback screens as the app's start leaves them (resources, router, image loader set up). */
@RunWith(RobolectricTestRunner.class)
public class PhoneFeedbackActivityTest {

    private Collector collector;
    private ActivityController<PhoneFeedbackActivity> controller;
    private PhoneFeedbackActivity page;

    @Before
    public void openTheFeedbackRoute() throws Exception {
        collector = Collector.start("{\"code\":\"20001\"}");
        System.setProperty(HostSetting.PROPERTY, "feedback-api.example=" + collector.url().substring("http://".length()));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router turns the route into an Intent started from a plain activity, and that
        // Intent, with any extras the route adds, is what opens the page.
        ActivityRouter.getInstance().start(from, "iqiyi://router/feedback");
        Intent intent = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(PhoneFeedbackActivity.class, intent).setup();
        page = controller.get();
        // Idling lets work the page queued while starting finish before a test touches its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        collector.stop();
        System.clearProperty(HostSetting.PROPERTY);
    }

    /** the detail list's row, laid out */
    private TextView faq(int row) {
        RecyclerView faqs = page.findViewById(R.id.feedback_detail_list);
        // A RecyclerView creates no view holders until it is laid out, so it is measured and laid
        // out at 1080 by 1920 first. Otherwise findViewHolderForAdapterPosition would return null.
        faqs.measure(0, 0);
        faqs.layout(0, 0, 1080, 1920);
        return faqs.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.feedback_detail_list_item_title);
    }

    /** opens the type in the list's row, then ticks the FAQ in the detail list's row */
    private Button pick(int typeRow, int faqRow) {
        ListView types = page.findViewById(R.id.feedback_list);
        // performItemClick goes through the ListView's item click listener, the same path a tap on
        // the row takes.
        types.performItemClick(types.getChildAt(typeRow), typeRow, typeRow);
        shadowOf(Looper.getMainLooper()).idle();
        Button send = page.findViewById(R.id.feedback_detail_send);
        assertFalse("nothing to send before a FAQ is ticked", send.isEnabled());
        ((View) faq(faqRow).getParent().getParent()).performClick();
        return send;
    }

    @Test
    public void aTickedFaqIsSentWithTheTextToTheFeedbackServer() throws Exception {
        // the header and the four types of the bundled feedback.json
        assertEquals(5, ((ListView) page.findViewById(R.id.feedback_list)).getAdapter().getCount());
        // Type row 1 with FAQ row 1: the FAQ title checked next is the one the posted form must
        // contain.
        Button send = pick(1, 1);
        assertEquals("支付失败", faq(1).getText().toString());
        ((EditText) page.findViewById(R.id.edittext_feedback_detail_advice)).setText("the payment page never opens");
        // With a FAQ ticked and text entered, the send button becomes enabled.
        assertTrue(send.isEnabled());
        send.performClick();
        // The loop waits for the request to reach the collector, up to about 30 seconds, not for
        // the page to react.
        for (int i = 0; i < 3000 && collector.received().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/feedbacks", collector.received().get(0).path);
        String form = collector.received().get(0).body;
        assertTrue(form, form.contains("the payment page never opens") && form.contains("支付失败"));
    }

    @Test
    public void otherWithNoTextIsRefused() throws Exception {
        // Row 3 with FAQ row 2 is the choice this test sends without text. The page must show the
        // toast and post nothing, and the 200 ms sleep gives any started request time to arrive.
        Button send = pick(3, 2);
        send.performClick();
        assertEquals("请填写问题描述", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        Thread.sleep(200);
        assertTrue(collector.received().isEmpty());
    }

    @Test
    public void aResponseAfterTheLoadingIsCancelledLeavesTheListOpen() throws Exception {
        Button send = pick(1, 1);
        ((EditText) page.findViewById(R.id.edittext_feedback_detail_advice)).setText("the payment page never opens");
        send.performClick();
        // The loading dialog is cancelled before the answer comes. The page must then stay on the
        // list and not act on the later response.
        ShadowDialog.getLatestDialog().cancel();
        for (int i = 0; i < 3000 && collector.received().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        // The sleep and a two-second idle give the late response time to arrive and run its
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("the cancel already went back to the list", page.isFinishing());
        // One back-stack entry means the detail was popped and only the list's entry remains.
        assertEquals(1, page.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theFirstDeleteInATypedContactRemovesOneCharacter() {
        pick(1, 1);
        EditText contact = page.findViewById(R.id.edittext_feedback_detail_contact);
        contact.setText("13800");
        // The cursor sits after the fifth character, so a single delete key takes off the last
        // digit, leaving 1380.
        contact.setSelection(5);
        contact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("1380", contact.getText().toString());
    }

    @Test
    public void aRotatedDetailKeepsItsOneScreenAboveTheList() {
        pick(1, 1);
        // recreate() runs the activity through a configuration change. The check is that the back
        // stack still holds two entries afterwards, with no extra screen added.
        page = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.getSupportFragmentManager().getBackStackEntryCount());
    }
}
