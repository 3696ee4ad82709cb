package com.velreren.android.ticket.chatcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.TestMainApplication;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.TicketApi;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.network.bean.chat.QitanCommentsData;
import com.velreren.android.ticket.network.bean.chat.QitanShare;
import com.velreren.android.ticket.server.TicketServer;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat tab's calls as its presenters make them (the app's TicketApi after its start, decoded into
 * the qitan beans), against the ticket server's stand-in: cards, comments, likes and the user's topics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class QitanCallsTest {
    private TicketApi api;

    @Before
    public void pointAtTicketServer() throws Exception {
        for (int i = 0; i < 3000 && !SdkInitializer.isSdkReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SdkInitializer.isSdkReady());
        String url = TicketServer.start();
        AppConfig.serverUrl = url;
        RxHttp.getInstance().setBaseUrl(url);
        api = RxHttp.getInstance().getApiService();
    }

    @Test
    public void cardsComeAsPictureAndVideoTopics() {
        QitanCard cards = api.getQitanCards(20).blockingFirst();
        assertEquals(1, cards.getData().get(0).getType());
        assertEquals(640, cards.getData().get(0).getPicture().get(0).getWidth());
        assertTrue(cards.getData().get(1).getVideo().isHorizontal());
    }

    @Test
    public void savedCommentIsListedFirstAndCountedThenDeleted() {
        QitanShare saved = api.saveQitanComment("q1", "Nice").blockingFirst();
        assertEquals(2, saved.getData().getCurrentCount());
        QitanCommentsData comments = api.getQitanComments("q1", 10, new HashMap<>()).blockingFirst();
        assertEquals(saved.getData().getCommentId(), comments.getData().getCommentList().get(0).getCommentId());
        assertEquals(1, api.getUserCommentQitans(1, 20).blockingFirst().getData().size());

        QitanShare deleted = api.deleteQitanComment("q1", saved.getData().getCommentId()).blockingFirst();
        assertEquals(1, deleted.getData().getCurrentCount());
        // another user's comment stays
        assertEquals("E00003", api.deleteQitanComment("q1", comments.getData().getCommentList().get(1).getCommentId()).blockingFirst().getCode());
    }

    @Test
    public void likedTopicIsInMyLikesUntilUnliked_secondLikeRefused() {
        assertEquals(TicketServer.OK, api.likeQitan("q1").blockingFirst().getCode());
        assertEquals(TicketServer.BAD_INPUT, api.likeQitan("q1").blockingFirst().getCode());
        MyQitanData likes = api.getUserLikeQitans(1, 20).blockingFirst();
        assertEquals(2, likes.getData().size());
        assertEquals(TicketServer.OK, api.unlikeQitan("q1").blockingFirst().getCode());
        assertEquals(1, api.getUserLikeQitans(1, 20).blockingFirst().getData().size());
    }
}
