/*
 * Inflates tk_title_bar, wraps it in the generated TicketCardBinding and binds an
 * ObservableViewState to it as the card item. The test checks that each later setter call shows on
 * its view after executePendingBindings, which runs the queued binding work at once on the test
 * thread.
 */
package com.velreren.android.ticket.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.binding.ObservableViewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleBarBindingTest {

    @Test
    public void title_bar_follows_its_state_as_the_state_changes() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.tk_title_bar, null);
        // The null DataBindingComponent means only the binding adapters that need no component
        // instance can apply.
        TicketCardBinding titleBar = new TicketCardBinding(null, root);
        ObservableViewState state = new ObservableViewState();
        state.setEnabled(true);
        state.setVisible(true);
        state.setQuery("Orders");
        titleBar.setCardItem(state);
        // Without this call, the views would keep their inflated values until the binding's next
        // scheduled frame.
        titleBar.executePendingBindings();
        assertEquals("Orders", titleBar.cardTitleText.getText().toString());
        assertEquals(View.VISIBLE, titleBar.cardArrowImage.getVisibility());

        // each change reaches the view through its property id
        state.setQuery("Pay");
        state.setVisible(false);
        state.setText("Back");
        state.setHint("Help");
        titleBar.executePendingBindings();
        assertEquals("Pay", titleBar.cardTitleText.getText().toString());
        // Setting visible to false gives INVISIBLE, not GONE, so the arrow keeps its space in the
        // bar.
        assertEquals(View.INVISIBLE, titleBar.cardArrowImage.getVisibility());
        assertEquals("Back", titleBar.cardActionText.getText().toString());
        assertEquals("Help", titleBar.cardSubtitleText.getText().toString());
    }
}
