/*
 * Calls the qitan endpoints of the app's TicketApi directly and blocks on the first emission of
 * each, then checks the decoded beans: cards, comments, likes and the user's topic lists. Nothing
 * here resets TicketServer. The comment and like tests instead undo their own writes by deleting
 * or unliking what they added, returning the counts to where they started.
 */
package com.velreren.android.ticket.chatcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.TicketApi;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.network.bean.chat.QitanCommentsData;
import com.velreren.android.ticket.network.bean.chat.QitanShare;
import com.velreren.android.ticket.server.TicketServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat tab's calls as its presenters make them (the app's TicketApi, which its start points at the
 * ticket server's stand-in, decoded into the qitan beans): cards, comments, likes and the user's topics.
 */
@RunWith(RobolectricTestRunner.class)
public class QitanCallsTest {
    /**
     * JUnit builds a new instance for each test, so each test reads the service from the RxNetwork
     * singleton again.
     */
    private final TicketApi api = RxNetwork.getInstance().getApiService();

    @Test
    public void cardsComeAsPictureAndVideoTopics() {
        QitanCard cards = api.getQitanCards(20).blockingFirst();
        // The first card is type 1 with a 640-wide first picture. The second card carries a video
        // flagged horizontal.
        assertEquals(1, cards.getData().get(0).getType());
        assertEquals(640, cards.getData().get(0).getPicture().get(0).getWidth());
        assertTrue(cards.getData().get(1).getVideo().isHorizontal());
    }

    @Test
    public void savedCommentIsListedFirstAndCountedThenDeleted() {
        QitanShare saved = api.saveQitanComment("q1", "Nice").blockingFirst();
        // The count includes the other user's comment that sits at index 1 in the list below.
        // Saving raises the count to 2, and deleting the new comment brings it back to 1.
        assertEquals(2, saved.getData().getCurrentCount());
        QitanCommentsData comments = api.getQitanComments("q1", 10, new HashMap<>()).blockingFirst();
        assertEquals(saved.getData().getCommentId(), comments.getData().getCommentList().get(0).getCommentId());
        // The topic just commented on is the user's only commented topic.
        assertEquals(1, api.getUserCommentQitans(1, 20).blockingFirst().getData().size());

        QitanShare deleted = api.deleteQitanComment("q1", saved.getData().getCommentId()).blockingFirst();
        assertEquals(1, deleted.getData().getCurrentCount());
        // another user's comment stays
        assertEquals("E00003", api.deleteQitanComment("q1", comments.getData().getCommentList().get(1).getCommentId()).blockingFirst().getCode());
    }

    @Test
    public void likedTopicIsInMyLikesUntilUnliked_secondLikeRefused() {
        assertEquals(TicketServer.OK, api.likeQitan("q1").blockingFirst().getCode());
        // Liking the same topic twice is refused with BAD_INPUT rather than counted again.
        assertEquals(TicketServer.BAD_INPUT, api.likeQitan("q1").blockingFirst().getCode());
        MyQitanData likes = api.getUserLikeQitans(1, 20).blockingFirst();
        // Two liked topics: q1 and one the data already held. Unliking q1 leaves just that one.
        assertEquals(2, likes.getData().size());
        assertEquals(TicketServer.OK, api.unlikeQitan("q1").blockingFirst().getCode());
        assertEquals(1, api.getUserLikeQitans(1, 20).blockingFirst().getData().size());
    }
}
