/*
 * Opens each chat screen in Robolectric with open, then polls with waitFor until an expected text
 * appears in the flat list that shown builds from the window's views. Once the text is there, the
 * tests assert on view positions, started intents, adapter counts or the order of texts. The
 * comment test points HostSetting at a loopback AccountServer and signs in through
 * MeScreensTest.signIn. Its finally block then logs out, clears the property, stops the server and
 * resets TicketServer, so none of these reach the next test.
 */
package com.velreren.android.ticket.chatcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.chatcomponent.ui.ChatCommentActivity;
import com.velreren.android.ticket.chatcomponent.ui.ChatInputActivity;
import com.velreren.android.ticket.chatcomponent.ui.MyChatActivity;
import com.velreren.android.ticket.chatcomponent.ui.MyChatDetailsActivity;
import com.velreren.android.ticket.mecomponent.MeScreensTest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.net.toolbox.HostSetting;

/**
 * The chat screens as the app opens them (the main screen's chat tab, topic detail, comments, my
 * topics), on the app's start against the ticket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * Each of up to 6000 rounds sleeps 10 ms and then drains the main looper, which gives about a
     * minute for network replies to be posted back to the UI thread. The final assert fails the
     * test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setClass replaces any component already on the caller's intent. setup() takes the
        // activity through create, start, resume and visible, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The texts shown under a view, in layout order. */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        // A TextView is taken as a leaf, Buttons and EditTexts included. isShown also checks every
        // ancestor's visibility, so texts inside a hidden branch are walked but left out.
        if (view instanceof TextView && view.isShown()) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, which is what gives the layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    private static List<String> shown(Activity screen) {
        // Starting from the decor view takes in the title bar as well as the content.
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void topicDetailShowsTheTopic() throws Exception {
        Activity screen = open(MyChatDetailsActivity.class, new Intent().putExtra("chatqitanId", "q1"));
        // This matches against the list's toString, so the title may be part of a longer text.
        // List.contains, used in the other tests, needs the whole text to match.
        waitFor(() -> shown(screen).toString().contains("Best scene of the year?"));
        // the topic's card fills the screen under the top bar
        View frame = screen.findViewById(R.id.chat_my_details_frame);
        // getTop and getBottom are positions within each view's own parent. These two checks
        // therefore read as "directly below the top bar, down to the parent's bottom" only while
        // both views share that parent.
        assertEquals(screen.findViewById(R.id.chat_my_details_top_rela).getBottom(), frame.getTop());
        assertEquals(((View) frame.getParent()).getHeight(), frame.getBottom());
    }

    @Test
    public void commentsListTheTopicsComments() throws Exception {
        Activity screen = open(ChatCommentActivity.class, new Intent().putExtra("chatqitanId", "q1"));
        waitFor(() -> shown(screen).contains("The harbour scene."));
    }

    @Test
    public void aCommentWrittenFromTheCommentPageShowsUnderTheSignedInUser() throws Exception {
        loopback.AccountServer account = new loopback.AccountServer();
        // The system property is set before signing in so that the passport calls reach the
        // loopback account server.
        System.setProperty(HostSetting.PROPERTY, account.hostsSetting());
        try {
            MeScreensTest.signIn("13800004455");
            Activity screen = open(ChatCommentActivity.class, new Intent().putExtra("chatqitanId", "q1").putExtra("chatcancomment", true));
            waitFor(() -> shown(screen).contains("The harbour scene."));
            // Tapping the comment field starts ChatInputActivity for a result. The test does not
            // run that screen: receiveResult hands the screen a reply with the CONTENT and
            // SENDSTATUS extras, as if the input page had returned it.
            screen.findViewById(R.id.chat_comment_et).performClick();
            Intent input = shadowOf(screen).getNextStartedActivity();
            assertEquals(ChatInputActivity.class.getName(), input.getComponent().getClassName());
            shadowOf(screen).receiveResult(input, Activity.RESULT_OK,
                    new Intent().putExtra("CONTENT", "Loved the ending").putExtra("SENDSTATUS", "send"));
            // the new comment's row: the user's name over the comment
            waitFor(() -> shown(screen).contains("user4455"));
            List<String> texts = shown(screen);
            // In layout order the comment comes right after the name. indexOf finds the first
            // user4455, so an earlier row with the same name would be the one checked.
            assertEquals("Loved the ending", texts.get(texts.indexOf("user4455") + 1));
        } finally {
            // This runs even when an assertion fails. The TicketServer reset comes last, so the
            // comment saved here does not show up in later tests.
            com.iqiyi.passportsdk.Passport.logout(false);
            System.clearProperty(HostSetting.PROPERTY);
            account.stop();
            com.velreren.android.ticket.server.TicketServer.reset();
        }
    }

    @Test
    public void chatTabPagesTheTopicCards() throws Exception {
        Activity main = open(TicketMainActivity.class, new Intent());
        // Tapping the chat tab's view switches the main screen to the chat fragment that holds the
        // card pager.
        main.findViewById(R.id.activity_main_chat_rela).performClick();
        waitFor(() -> shown(main).contains("Best scene of the year?"));
    }

    @Test
    public void aLinkToTheChatTabWithoutATopicShowsTheCards() throws Exception {
        // what qyticket://mainpage?tabIndex=2 starts: the chat tab created for the link, no topic named
        Activity main = open(TicketMainActivity.class, new Intent().putExtra("main_tab_index", 2));
        waitFor(() -> shown(main).contains("Best scene of the year?"));
    }

    @Test
    public void theChatTabReopenedFromItsSavedCardsAddsNoCardTwice() throws Exception {
        SdkInitializer.initPlayer(); // the second card is a video
        Activity first = open(TicketMainActivity.class, new Intent());
        first.findViewById(R.id.activity_main_chat_rela).performClick();
        waitFor(() -> shown(first).contains("Best scene of the year?"));
        // A second main screen in the same process. Its chat tab is expected to start from the
        // cards the first one kept.
        Activity main = open(TicketMainActivity.class, new Intent());
        main.findViewById(R.id.activity_main_chat_rela).performClick();
        waitFor(() -> shown(main).contains("Best scene of the year?"));
        ViewPager cards = main.findViewById(R.id.chat_fragment_viewpager);
        // The two cards from the first load.
        assertEquals(2, cards.getAdapter().getCount());
        // the last card fetches more: the server's cards are the two already shown
        cards.setCurrentItem(1);
        // This waits a fixed 300 rounds (about three seconds) rather than using waitFor, because
        // the check is that nothing changes, so there is no condition to poll for.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still 2 after the load triggered by the last card, so cards the pager already holds are
        // not added a second time.
        assertEquals(2, cards.getAdapter().getCount());
    }

    @Test
    public void myTopicsListTheLikedTopics() throws Exception {
        Activity screen = open(MyChatActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("The main theme, live."));
        // signed out, the commented tab asks to sign in
        screen.findViewById(R.id.chat_my_chat_comment_tv).performClick();
        // The expected text comes from the app's string resource, so the check follows whatever
        // that resource holds.
        waitFor(() -> shown(screen).contains(screen.getString(R.string.chat_my_login)));
    }
}
