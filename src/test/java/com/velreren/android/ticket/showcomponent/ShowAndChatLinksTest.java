package com.velreren.android.ticket.showcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velreren.android.ticket.chatcomponent.ui.MyChatActivity;
import com.velreren.android.ticket.chatcomponent.ui.MyChatDetailsActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowDetailActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowOrderConfirmationActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowSessionSelectionActivity;
import com.velreren.android.ticket.utils.SchemaRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The show and chat screens that qyticket:// links open, through the deep-link router and the show and
 * chat facades it fetches by route, with the ids each screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAndChatLinksTest {

    /**
     * Returns the router's started intent without launching it. If the router starts nothing, this
     * is null and the assertions that follow throw.
     */
    private Intent open(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.handleUri(host, Uri.parse(link));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showLinksOpenDetailSessionsAndOrderPreview() {
        Intent detail = open("qyticket://showdetail?showid=3001");
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        // showid in the link becomes the showProductId extra.
        assertEquals("3001", detail.getStringExtra("showProductId"));

        Intent sessions = open("qyticket://showticketselection?productid=3002");
        assertEquals(ShowSessionSelectionActivity.class.getName(), sessions.getComponent().getClassName());
        // Here productid, not showid, fills the same showProductId extra.
        assertEquals("3002", sessions.getStringExtra("showProductId"));

        Intent preview = open("qyticket://showorderpreview?productid=3001&showid=30011&ticketid=300112&ticketcount=2");
        assertEquals(ShowOrderConfirmationActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("300112", preview.getStringExtra("showProductSessionTicketId"));
        // ticketcount arrives in the link as text but is read back as an int extra, so the router
        // converts it. The 0 is only the default for a missing extra.
        assertEquals(2, preview.getIntExtra("count", 0));
    }

    @Test
    public void topicLinksOpenTheTopicAndMyTopics() {
        Intent topic = open("qyticket://topicdetail?topicid=q1");
        assertEquals(MyChatDetailsActivity.class.getName(), topic.getComponent().getClassName());
        // topicid is carried as chatqitanId.
        assertEquals("q1", topic.getStringExtra("chatqitanId"));

        // mytopiclist takes no parameters, so only the target screen is checked.
        assertEquals(MyChatActivity.class.getName(), open("qyticket://mytopiclist").getComponent().getClassName());
    }
}
