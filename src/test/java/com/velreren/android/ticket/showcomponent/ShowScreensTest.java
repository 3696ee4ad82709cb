package com.velreren.android.ticket.showcomponent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowDetailActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The show screens as the app opens them (the main screen's show tab, detail, search), on the app's start against the
 * ticket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreensTest {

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

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheShowAndItsVenue() throws Exception {
        Activity screen = open(ShowDetailActivity.class, new Intent().putExtra("showProductId", "3001"));
        waitFor(() -> shown(screen).contains("Spring Concert") && shown(screen).toString().contains("City Hall"));
    }

    @Test
    public void searchListsTheShowsMatchingTheKeyword() throws Exception {
        Activity screen = open(ShowSearchActivity.class, new Intent());
        field(screen.getWindow().getDecorView()).setText("Puppet");
        waitFor(() -> shown(screen).contains("Puppet Theatre"));
        assertTrue(!shown(screen).contains("Spring Concert"));
    }

    @Test
    public void showTabListsTheRecommendedShows() throws Exception {
        Activity main = open(TicketMainActivity.class, new Intent());
        main.findViewById(R.id.activity_main_show_linear).performClick();
        waitFor(() -> {
            scrollToEnd(main.getWindow().getDecorView());
            return shown(main).contains("Spring Concert");
        });
    }

    /** Scrolls the lists shown to their last row (the tab's banner header fills the screen). */
    private static void scrollToEnd(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()
                && ((android.support.v7.widget.RecyclerView) view).getAdapter() != null) {
            ((android.support.v7.widget.RecyclerView) view).scrollToPosition(((android.support.v7.widget.RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
    }
}
