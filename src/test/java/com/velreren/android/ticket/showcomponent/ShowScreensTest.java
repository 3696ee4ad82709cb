/*
 * Opens the show screens under Robolectric against the ticket server and a local account server,
 * signed in before each test and signed out after. The tests check what the screens show and where
 * taps lead: type lists, session pricing, ordering through to the order list and cancelling,
 * detail, countdown timers, search, and the main screen's show tab. Screens are read by a
 * depth-first walk of the decor view that collects shown texts, and taps go to the nearest
 * clickable ancestor of a given text. Asynchronous loads are awaited by polling with waitFor,
 * which drains the main looper without moving its clock forward.
 */
package com.velreren.android.ticket.showcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.mecomponent.ui.MyOrdersActivity;
import com.velreren.android.ticket.server.TicketServer;
import com.velreren.android.ticket.showcomponent.ui.ShowDetailActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowOrderConfirmationActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowOrderDetailActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowSessionSelectionActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowTypeListActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.net.toolbox.HostSetting;

/**
 * The show screens as the app opens them (the main screen's show tab, detail, search), on the app's start against the
 * ticket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreensTest {

    /**
     * Runs up to 3000 rounds of a 10 ms sleep followed by a main looper drain, about 30 s in all.
     * idle runs only the tasks already due, so looper time never jumps ahead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setClass makes the given intent target the screen, so callers pass only extras. setup
        // runs the lifecycle through to resumed.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The texts shown under a view, in layout order. */
    private static List<String> texts(View view) {
        // The walk is depth first, so texts come in child order. A TextView that is not shown adds
        // nothing, and children of a hidden group are not shown either.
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
        // Returns the first EditText in depth-first order, or null when there is none.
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

    private loopback.AccountServer account;

    /** Each test starts signed in, as buying a show asks, on the stand-ins' data files. */
    @Before
    public void signIn() throws Exception {
        // The ticket server is reset before and after each test so that orders and reminders made
        // by one test do not show in the next.
        TicketServer.reset();
        account = new loopback.AccountServer();
        // The app's hosts are pointed at the account server before signing in, since signIn goes
        // through that setting.
        System.setProperty(HostSetting.PROPERTY, account.hostsSetting());
        MeScreensTest.signIn("13800007788");
    }

    @After
    public void signOut() throws Exception {
        // Signing out runs while the account server is still up and mapped; only then is the
        // setting cleared and the server stopped.
        MeScreensTest.signOut();
        System.clearProperty(HostSetting.PROPERTY);
        account.stop();
        TicketServer.reset();
    }

    private static TextView withText(View view, String text) {
        // contentEquals compares the characters as they are, so styled text still matches. Only
        // shown views count.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text, as a finger on it would (the nearest clickable view holding it). */
    private static void tap(Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        // Walks up the parents until one is clickable. The text must be shown and have a clickable
        // ancestor, or the lookup or the walk throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aShowTypeListsItsShows() throws Exception {
        Activity screen = open(ShowTypeListActivity.class, new Intent().putExtra("show_type_first_selected_id", 1));
        waitFor(() -> shown(screen).contains("Spring Concert"));
        // a full rebind of the list runs its tip page's bindings as well, so none is left pending
        ViewDataBinding list = DataBindingUtil.findBinding(screen.findViewById(R.id.recycler_view));
        // invalidateAll followed by executePendingBindings forces a full rebind.
        // hasPendingBindings also covers child bindings such as the tip page's, so false means
        // none is left waiting.
        list.invalidateAll();
        list.executePendingBindings();
        assertFalse(list.hasPendingBindings());
    }

    @Test
    public void theSessionPriceAndCountGiveTheTotal() throws Exception {
        Activity screen = open(ShowSessionSelectionActivity.class, new Intent().putExtra("showProductId", "3001"));
        TextView total = screen.findViewById(R.id.show_session_selection_total_price);
        waitFor(() -> total.isShown() && total.getText().length() > 0);
        // The default ticket at a count of one totals 380. One plus makes two, so 2 × 380 = 760.
        assertEquals("Total ¥380", total.getText().toString());
        screen.findViewById(R.id.show_session_selection_btn_plus).performClick();
        assertEquals("Total ¥760", total.getText().toString());
        // the balcony has two seats left: one more than that is refused
        tap(screen, "Balcony");
        // Tapping Balcony switches the ticket kind and brings the count back to one, priced at 80.
        assertEquals("Total ¥80", total.getText().toString());
        screen.findViewById(R.id.show_session_selection_btn_plus).performClick();
        screen.findViewById(R.id.show_session_selection_btn_plus).performClick();
        // The first plus gives 2 × 80 = 160. The second would make three, past what is left, so
        // the total stays at 160 and the expected toast appears.
        assertEquals("Total ¥160", total.getText().toString());
        assertEquals("库存不足，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmedShowOrderGoesToTheCashierAndIsListedUnderShowOrders() throws Exception {
        Activity screen = open(ShowOrderConfirmationActivity.class, new Intent().putExtra("showProductId", "3001")
                .putExtra("showProductSessionId", "30011").putExtra("showProductSessionTicketId", "300112").putExtra("count", 2));
        waitFor(() -> shown(screen).contains("Spring Concert"));
        screen.findViewById(R.id.show_order_confirmation_bottom_pay_ok_rela).performClick();
        // Pay with no pick-up name is stopped by the form check, which shows the expected toast.
        assertEquals("请填写取票人姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.show_order_confirmation_distribution_getbymyself_name_et)).setText("Li Lei");
        ((TextView) screen.findViewById(R.id.show_order_confirmation_distribution_getbymyself_phone_et)).setText("13800007788");
        screen.findViewById(R.id.show_order_confirmation_bottom_pay_ok_rela).performClick();
        // The cashier opens only after the order call answers, so the test polls for the started
        // intent before taking it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("com.iqiyi.commoncashier.activity.QYCommonPayActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The order list opened with PAGE_TYPE 1 must list the new show order.
        Activity orders = open(MyOrdersActivity.class, new Intent().putExtra("PAGE_TYPE", 1));
        waitFor(() -> shown(orders).contains("Spring Concert"));

        // the row opens the show order's detail: the pick-up person the preview took; cancelled there, the list's row
        // says so, its total labelled
        tap(orders, "Spring Concert");
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShowOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started detail intent is built into the real screen, which must show the pick-up
        // name entered on the preview, Li Lei.
        Activity page = Robolectric.buildActivity(ShowOrderDetailActivity.class, detail).setup().get();
        waitFor(() -> shown(page).contains("Li Lei"));
        tap(page, "Cancel order");
        // Cancel asks for confirmation in a dialog. Confirming it is what leads the page to
        // finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_confirm).performClick();
        waitFor(page::isFinishing);
        Activity after = open(MyOrdersActivity.class, new Intent().putExtra("PAGE_TYPE", 1));
        waitFor(() -> shown(after).contains("已取消"));
        // Besides the cancelled status, the row must still show its labelled total.
        assertTrue(shown(after).contains("Total ¥"));
    }

    @Test
    public void detailShowsTheShowAndItsVenueAndLeadsToItsSessions() throws Exception {
        Activity screen = open(ShowDetailActivity.class, new Intent().putExtra("showProductId", "3001"));
        waitFor(() -> shown(screen).contains("Spring Concert") && shown(screen).toString().contains("City Hall"));
        // the back button, a drawee, draws its icon (given as its placeholder)
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) screen.findViewById(R.id.show_title_back)).getHierarchy().hasPlaceholderImage());
        // on sale: the buy button leads a signed-in user to the show's sessions
        screen.findViewById(R.id.showdetailbutton).performClick();
        Intent sessions = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowSessionSelectionActivity.class.getName(), sessions.getComponent().getClassName());
        assertEquals("3001", sessions.getStringExtra("showProductId"));
    }

    @Test
    public void aShowAboutToGoOnSaleLeavesNoCountdownThreadRunningOnceRefreshedAndClosed() throws Exception {
        // A snapshot of the live threads, so that only threads started during this test are
        // checked afterwards.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ActivityController<ShowDetailActivity> detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("showProductId", "3003")).setup();
        // Waits until show 3003 has loaded and the tip page is hidden before the refresh is
        // posted.
        waitFor(() -> shown(detail.get()).contains("Jazz Night") && !detail.get().findViewById(R.id.tk_tip_page_content).isShown());
        // A refresh event on the default EventBus reloads the detail, and the tip page must be
        // hidden again before the screen is closed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.velreren.android.ticket.eventbean.ShowDetailRefreshBean());
        waitFor(() -> !detail.get().findViewById(R.id.tk_tip_page_content).isShown());
        detail.pause().stop().destroy();
        // the countdown's timer threads end with the screen, not at some later garbage collection
        for (Thread timer : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer- followed by a number. Each new one gets two
            // seconds to end after the screen is destroyed.
            if (!before.contains(timer) && timer.getName().startsWith("Timer-")) {
                timer.join(2000);
                assertFalse(timer.isAlive());
            }
        }
    }

    @Test
    public void searchListsTheShowsMatchingTheKeyword() throws Exception {
        Activity screen = open(ShowSearchActivity.class, new Intent());
        // Setting the text alone must trigger the search, with no submit tap.
        field(screen.getWindow().getDecorView()).setText("Puppet");
        waitFor(() -> shown(screen).contains("Puppet Theatre"));
        assertTrue(!shown(screen).contains("Spring Concert"));
    }

    @Test
    public void aKeywordTypedOnWhileTheFirstSearchLoadsIsTheOneSearched() throws Exception {
        Activity screen = open(ShowSearchActivity.class, new Intent());
        // Two keywords are set back to back, and the results must be for the second one even if
        // the first search's answer comes in later.
        field(screen.getWindow().getDecorView()).setText("Spring");
        field(screen.getWindow().getDecorView()).setText("Puppet");
        waitFor(() -> shown(screen).contains("Puppet Theatre"));
        assertTrue(!shown(screen).contains("Spring Concert"));
    }

    @Test
    public void showTabListsTheRecommendedShows() throws Exception {
        Activity main = open(TicketMainActivity.class, new Intent());
        main.findViewById(R.id.activity_main_show_linear).performClick();
        waitFor(() -> {
            // The lists are scrolled on every poll because rows arrive as the tab loads and the
            // banner header keeps them off screen otherwise.
            scrollToEnd(main.getWindow().getDecorView());
            return shown(main).contains("Spring Concert");
        });
    }

    /** Scrolls the lists shown to their last row (the tab's banner header fills the screen). */
    private static void scrollToEnd(View view) {
        // Only shown lists that have an adapter are scrolled, to the last position, count − 1.
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()
                && ((android.support.v7.widget.RecyclerView) view).getAdapter() != null) {
            ((android.support.v7.widget.RecyclerView) view).scrollToPosition(((android.support.v7.widget.RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        // Recurses into every child, the lists' own children included, so nested lists scroll too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
    }
}
