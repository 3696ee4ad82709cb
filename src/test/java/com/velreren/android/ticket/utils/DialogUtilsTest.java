/*
 * Checks the pop-up queue of DialogUtils. Requests enqueued while another is showing wait their
 * turn, and each dismiss brings up the next one. A request built from an activity and an Intent is
 * started as a page rather than shown as a dialog.
 */
package com.velreren.android.ticket.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void queued_pop_ups_show_one_after_another_as_each_closes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftDialog first = new GiftDialog(activity);
        GiftDialog second = new GiftDialog(activity);
        Intent page = new Intent("com.velreren.android.ticket.test.POP");

        // enqueue hands back a request whose tag findByTag resolves to an equal request. Only the
        // head of the queue shows, so first is visible while second waits.
        DialogUtils.DialogRequest firstRequest = DialogUtils.enqueue(new DialogUtils.DialogRequest(first));
        DialogUtils.enqueue(new DialogUtils.DialogRequest(second));
        DialogUtils.enqueue(new DialogUtils.DialogRequest(activity, page));
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
        assertEquals(firstRequest, DialogUtils.findByTag(firstRequest.tag));

        first.dismiss();
        assertTrue(second.isShowing());
        assertNull(DialogUtils.findByTag("no such tag"));
        // While the second dialog is still up, the page request has not been reached, so no
        // activity has been started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        second.dismiss();
        // Dismissing the second dialog moves the queue on to the page request, which starts its
        // Intent from the activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // the page learns its queue tag, by which it dequeues itself when it closes
        DialogUtils.DialogRequest pageRequest = DialogUtils.findByTag(started.getStringExtra("DIALOG_FLAG"));
        assertNotNull(pageRequest);
        // After dequeue, the page's tag resolves to nothing, so the request has left the queue.
        DialogUtils.dequeue(pageRequest);
        assertNull(DialogUtils.findByTag(pageRequest.tag));
    }

    @Test
    public void new_user_gift_names_the_gift_and_closes_by_its_button() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // showNewUserGift returns nothing, so the dialog is fetched through ShadowDialog as the
        // latest one shown.
        DialogUtils.showNewUserGift(activity, "Two tickets");
        GiftDialog dialog = (GiftDialog) ShadowDialog.getLatestDialog();
        assertEquals("Two tickets", ((TextView) dialog.findViewById(R.id.dialog_new_user_gift_name)).getText().toString());
        // A click on the close image is enough to dismiss the dialog.
        dialog.findViewById(R.id.dialog_new_user_gift_close_img).performClick();
        assertFalse(dialog.isShowing());
    }
}
