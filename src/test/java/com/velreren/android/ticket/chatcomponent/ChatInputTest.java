/*
 * Builds the input binding from the inflated layout, binds a presenter made for a plain activity,
 * and checks the result that the presenter leaves on that activity. The presenter reads the draft
 * from the activity's "CONTENT" extra and returns "SENDSTATUS" with "CONTENT" in the result
 * intent. Sending finishes the screen with RESULT_OK; a tap on the root answers "cancel" and still
 * returns the typed text.
 */
package com.velreren.android.ticket.chatcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.velreren.android.ticket.chatcomponent.databinding.ChatInputBinding;
import com.velreren.android.ticket.chatcomponent.presenter.ChatInputPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment input job: the input presenter, bound to its layout as its screen binds it, restores the
 * draft, keeps at most 200 characters, and hands the text back with the user's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {

    /**
     * The binding is built by hand from the inflated layout rather than set as the content view,
     * so it works with any activity.
     */
    private ChatInputBinding open(Activity screen) {
        ChatInputBinding binding = new ChatInputBinding(null,
                LayoutInflater.from(screen).inflate(ChatComponentIds.ChatLayout.chat_activity_input, null));
        new ChatInputPresenter(screen).bindView(binding);
        // Pending bindings are applied at once so the views hold their values before any assertion
        // reads them.
        binding.executePendingBindings();
        return binding;
    }

    @Test
    public void draftIsRestoredCutTo200AndSentBack() {
        Activity screen = Robolectric.buildActivity(Activity.class, new Intent().putExtra("CONTENT", "draft")).setup().get();
        ChatInputBinding binding = open(screen);
        assertEquals("draft", binding.inputEt.getText().toString());

        // 210 'a' characters go in, but the field keeps only the first 200, so the returned text
        // is also 200 long.
        binding.inputEt.setText(new String(new char[210]).replace('\0', 'a'));
        assertEquals(200, binding.inputEt.length());
        binding.sendImgv.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("send", shadowOf(screen).getResultIntent().getStringExtra("SENDSTATUS"));
        assertEquals(200, shadowOf(screen).getResultIntent().getStringExtra("CONTENT").length());
    }

    @Test
    public void tapOutsideCancelsButKeepsTheDraft() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ChatInputBinding binding = open(screen);
        binding.inputEt.setText("half");
        // A click on the root view stands for a tap outside the input.
        binding.root.performClick();
        assertEquals("cancel", shadowOf(screen).getResultIntent().getStringExtra("SENDSTATUS"));
        assertEquals("half", shadowOf(screen).getResultIntent().getStringExtra("CONTENT"));
    }
}
