package com.velreren.android.ticket.chatcomponent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.chatcomponent.ui.ChatCommentActivity;
import com.velreren.android.ticket.chatcomponent.ui.MyChatActivity;
import com.velreren.android.ticket.chatcomponent.ui.MyChatDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat screens as the app opens them (the main screen's chat tab, topic detail, comments, my
 * topics), on the app's start against the ticket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The texts shown under a view, in layout order. */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void topicDetailShowsTheTopic() throws Exception {
        Activity screen = open(MyChatDetailsActivity.class, new Intent().putExtra("chatqitanId", "q1"));
        waitFor(() -> shown(screen).toString().contains("Best scene of the year?"));
    }

    @Test
    public void commentsListTheTopicsComments() throws Exception {
        Activity screen = open(ChatCommentActivity.class, new Intent().putExtra("chatqitanId", "q1"));
        waitFor(() -> shown(screen).contains("The harbour scene."));
    }

    @Test
    public void chatTabPagesTheTopicCards() throws Exception {
        Activity main = open(TicketMainActivity.class, new Intent());
        main.findViewById(R.id.activity_main_chat_rela).performClick();
        waitFor(() -> shown(main).contains("Best scene of the year?"));
    }

    @Test
    public void myTopicsListTheLikedTopics() throws Exception {
        Activity screen = open(MyChatActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("The main theme, live."));
    }
}
