/*
 * Drives app screens end to end under Robolectric: each test opens a screen from a bare host
 * activity through SchemaRouter.handleUri or MovieIntentLauncher, next builds the activity that
 * launch recorded, and waitForText polls that activity's views until a text appears. The gift test
 * alone starts an account server and sets a JVM-wide property, which signOut clears and stops so
 * later tests run without them.
 */
package com.velreren.android.ticket.moviecomponent;

import static com.velreren.android.ticket.moviecomponent.MovieScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.moviecomponent.ui.DiscountPackageResultActivity;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.server.TicketServer;
import com.velreren.android.ticket.utils.SchemaRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The short-video feed, gift packages, search history and the movie's cinema list link, as the app's
 * links and launchers open them, on the ticket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPackageSearchTest {
    /**
     * Plain activity rebuilt before each test; links and launchers start from it, and next reads
     * the intent it recorded.
     */
    private Activity host;
    /**
     * Set only by the gift test, so signOut stops it only when it is non-null.
     */
    private loopback.AccountServer account;

    @Before
    public void openHost() throws Exception {
        // Runs before the host is built, so each test starts after this reset.
        TicketServer.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        com.iqiyi.passportsdk.Passport.logout(false);
        // System properties live for the whole JVM, so the host setting from the gift test would
        // otherwise reach every later test.
        System.clearProperty(org.velreren.net.toolbox.HostSetting.PROPERTY);
        if (account != null) account.stop();
    }

    @Test
    public void the_feed_lists_its_videos_and_a_like_sticks() throws Exception {
        SchemaRouter.handleUri(host, Uri.parse("qyticket://videofeed"));
        Activity feed = next(host);
        waitForText(feed, "Making of The Long Voyage");
        TextView likes = feed.findViewById(R.id.movie_short_video_item_like_count_tv);
        // Read right after the click with no wait, so the count must change at once from 12 to 13.
        assertEquals("12", likes.getText().toString());
        feed.findViewById(R.id.movie_short_video_item_like_linear).performClick();
        assertEquals("13", likes.getText().toString());
        // the feed opened again shows the like the server kept
        SchemaRouter.handleUri(host, Uri.parse("qyticket://videofeed?videoId=v1"));
        Activity again = next(host);
        waitForText(again, "13");
        assertTrue(again.findViewById(R.id.movie_short_video_item_like_linear).isSelected());
    }

    @Test
    public void a_gift_package_is_ordered_at_its_price_paid_at_the_cashier_and_its_result_shown() throws Exception {
        account = new loopback.AccountServer();
        // Set before signIn so that the sign-in goes to the account server started on the line
        // before.
        System.setProperty(org.velreren.net.toolbox.HostSetting.PROPERTY, account.hostsSetting());
        MeScreensTest.signIn("13800001234");
        SchemaRouter.handleUri(host, Uri.parse("qyticket://giftpackets"));
        Activity gift = next(host);
        waitForText(gift, "¥19.9");
        gift.findViewById(R.id.ll_buy).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns the cashier
        // intent once it appears.
        waitUntil(() -> shadowOf(gift).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(gift).getNextStartedActivity();
        assertEquals("com.iqiyi.commoncashier.activity.QYCommonPayActivity", cashier.getComponent().getClassName());
        String orderId = cashier.getData().getQueryParameter("partner_order_no");
        // The order already exists on the server with status 1 before any pay result comes back.
        assertEquals(1, RxHttp.getInstance().getApiService().getDiscountPackageResult(Long.parseLong(orderId)).blockingFirst().data.status);
        // a cashier closed unpaid leads nowhere
        shadowOf(gift).receiveResult(cashier, Activity.RESULT_OK, new Intent().putExtra("PAY_RESULT_STATE", 630003));
        // The cashier intent was taken off the queue above, so any intent here would have been
        // started by the unpaid result.
        assertNull(shadowOf(gift).getNextStartedActivity());
        // the cashier answers paid (the test stands for a pay channel): the result page follows the order
        shadowOf(gift).receiveResult(cashier, Activity.RESULT_OK, new Intent().putExtra("PAY_RESULT_STATE", 610001));
        Intent result = shadowOf(gift).getNextStartedActivity();
        // The default of 0 means a result intent without the extra fails the comparison.
        assertEquals(Long.parseLong(orderId), result.getLongExtra("extra_data_id", 0));
        Activity page = Robolectric.buildActivity(DiscountPackageResultActivity.class, result).setup().get();
        waitForText(page, "购买成功");
        waitForText(page, "优惠券充入账户可能有延迟");
    }

    @Test
    public void a_search_keeps_its_keyword_in_the_history() throws Exception {
        // Opens search with an empty keyword, so the field starts blank.
        MovieIntentLauncher.openSearchAll(host, "", 0);
        Activity search = next(host);
        // the page brings the keyboard up for its field a moment after it opens
        android.view.inputmethod.InputMethodManager keyboard = search.getSystemService(android.view.inputmethod.InputMethodManager.class);
        waitUntil(() -> shadowOf(keyboard).isSoftInputVisible());
        // waitUntil can return without the condition holding, so this assertion is what fails the
        // test when the keyboard never shows.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        TextView keyword = search.findViewById(R.id.search_all_edit_text);
        keyword.setText("Lake");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "Lake View Cinema");
        // Clearing the field brings the history back, and the row must then hold exactly "Lake",
        // not just contain it.
        keyword.setText("");
        waitForText(search, "Lake");
        TextView row = search.findViewById(R.id.search_history_item_text);
        assertEquals("Lake", row.getText().toString());
        row.performClick();
        assertEquals("Lake", keyword.getText().toString());
    }

    @Test
    public void a_search_answered_under_another_success_code_offers_a_retry() throws Exception {
        // "0" passes the app's callback as success, but the search shows results under "A00000" alone
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // 12 is the byte length of the body {"code":"0"}, counted brace to brace.
            exchange.sendResponseHeaders(200, 12);
            exchange.getResponseBody().write("{\"code\":\"0\"}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            MovieIntentLauncher.openSearchAll(host, "", 0);
            Activity search = next(host);
            // Set only after the search page is open, so only the request made by the search
            // action goes to this local server.
            RxHttp.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            java.lang.reflect.Field api = RxHttp.class.getDeclaredField("apiService");
            api.setAccessible(true);
            // Field.set with a null target only works on a static field; apiService on RxHttp is
            // emptied after the base URL changes.
            api.set(null, null);
            TextView keyword = search.findViewById(R.id.search_all_edit_text);
            keyword.setText("Lake");
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitForText(search, "加载失败，请稍后重试");
        } finally {
            // Stopped in finally so the port is released even when the wait for the error text
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void a_movies_cinema_list_link_names_the_movie_and_prices_in_yuan() throws Exception {
        // The movie's name and a yuan price both have to appear on the list this link opens.
        SchemaRouter.handleUri(host, Uri.parse("qyticket://mcinemalist?movieid=1001"));
        Activity cinemas = next(host);
        waitForText(cinemas, "The Long Voyage");
        waitForText(cinemas, "¥35");
    }

    /**
     * Requires that from has started an activity: with none queued the intent is null and the call
     * fails, and each call consumes one queued intent.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitForText(Activity activity, String text) throws InterruptedException {
        waitUntil(() -> hasText(activity.getWindow().getDecorView(), text));
        // Checks again after waitUntil so a wait that ends without the text fails with a message
        // naming the text and the screen.
        if (!hasText(activity.getWindow().getDecorView(), text)) fail("\"" + text + "\" is not shown on " + activity.getClass().getSimpleName());
    }

    private static boolean hasText(View view, String text) {
        // Depth-first and by substring, so "¥19.9" also matches "¥19.90"; isShown skips a view
        // that is hidden or has a hidden ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        // The instanceof test sits in the loop condition, so a view that is not a group has no
        // children to visit and the method returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
