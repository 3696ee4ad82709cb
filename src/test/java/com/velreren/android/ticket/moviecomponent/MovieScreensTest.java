/*
 * Opens the movie screens under Robolectric through the launcher and service routes the app uses,
 * and checks what each shows once TicketServer has answered. A host activity made before every
 * test fires the launcher intents, and next builds the screen named by the latest one. The static
 * waitUntil, waitForText and hasText helpers, which the city and seats tests reuse, advance the
 * main looper in 20 ms steps while real threads answer, and search the view tree for shown text.
 * Tests that need an account point the host property at an account server and sign in; signOut
 * undoes all of it.
 */
package com.velreren.android.ticket.moviecomponent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.moviecomponent.ui.MovieCommentShareActivity;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.server.TicketServer;
import com.velreren.android.ticket.movietest.TestMovieActivity;
import com.velreren.android.ticket.service.movie.MovieService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The movie screens as the app opens them (MovieIntentLauncher), each showing what the ticket
 * server stand-in (where the app's start points it) answers for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest {
    /**
     * Rebuilt for each test by openHost; next reads the intents it started in the order they were
     * fired.
     */
    private Activity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void movie_and_cinema_tabs_list_hot_movies_and_the_citys_cinemas() throws Exception {
        // The service is taken from the router by its path; its fragments are hosted in a plain
        // test activity.
        MovieService movies = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
        FragmentActivity tabs = Robolectric.buildActivity(TestMovieActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the waits that follow.
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, movies.getMovieFragment(false)).commitNow();
        waitForText(tabs, "Paper Lanterns");
        waitForText(tabs, "演出");
        // the banner's tap opens its link
        android.support.v4.view.ViewPager banner = tabs.findViewById(R.id.top_resource_viewpager);
        // Waits until the banner's pager has created at least one page to click.
        waitUntil(() -> banner != null && banner.getChildCount() > 0);
        // the quick-entry strip, pulled up over the banner, draws its top on its own white
        View strip = (View) tabs.findViewById(R.id.movie_common_kingkong_linear1).getParent(), bar = tabs.findViewById(R.id.movie_app_bar);
        // A negative top means the strip is laid out overlapping the view above it.
        waitUntil(() -> strip.getTop() < 0);
        // Drawing the app bar into an ARGB bitmap yields real pixels only under the NATIVE
        // graphics mode set on this test.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(drawn));
        // At pixel x 1, one row below the strip's top edge (its parent's top plus the strip's
        // negative top), the drawn bar must be white.
        org.junit.Assert.assertEquals(android.graphics.Color.WHITE, drawn.getPixel(1, ((View) strip.getParent()).getTop() + strip.getTop() + 1));
        banner.getChildAt(0).performClick();
        // The page's click fires an intent whose data string is the banner's link.
        org.junit.Assert.assertEquals("qyticket://giftpackets", shadowOf(tabs).getNextStartedActivity().getDataString());
        // The cinema fragment is added over the same content container of the same activity, and
        // Lake View shows once its list loads.
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, movies.getFragment()).commitNow();
        waitForText(tabs, "Lake View Cinema");
    }

    @Test
    public void movie_detail_shows_the_movie_its_score_actors_clips_stills_reviews_and_a_buy_button() throws Exception {
        MovieIntentLauncher.openMovieDetail(host, "1001", 0);
        Activity detail = next();
        // Each string is waited for in turn, and the buy button must be shown, not merely present.
        for (String shown : new String[]{"The Long Voyage", "8.6", "Lin Bo", "Trailer", "剧照", "Beautiful and long."}) waitForText(detail, shown);
        org.junit.Assert.assertTrue(detail.findViewById(R.id.movie_detail_buy_btn).isShown());
    }

    @Test
    public void a_movies_cinemas_are_listed_for_its_first_day() throws Exception {
        // North Star is expected on the movie's first listed day without any date being picked.
        MovieIntentLauncher.openCinemaMovies(host, "The Long Voyage", "1001");
        waitForText(next(), "North Star Cinema");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void a_cinemas_schedule_lists_the_movies_sessions() throws Exception {
        MovieIntentLauncher.openCinemaSessions(host, "101", "1001", "North Star Cinema", "1 Main Road", true, "");
        Activity schedule = next();
        waitForText(schedule, "Paper Lanterns");
        // the first date tab is tomorrow's, named so, and each session tells when it ends
        waitForText(schedule, "明天");
        RecyclerView list = schedule.findViewById(R.id.movie_cinema_session_recycleview);
        // Scrolling to the last row makes the list bind the later sessions, so their times exist
        // as views to find.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(schedule, "19:30");
        // hasText matches substrings, so the end time is found inside its longer label.
        waitForText(schedule, "21:38散场");
        // The gallery picture loads asynchronously; showsPicture is true only once the image view
        // holds an image.
        waitUntil(() -> showsPicture(schedule, R.id.phone_cinema_detail_movie_gallery_img));
        org.junit.Assert.assertTrue(showsPicture(schedule, R.id.phone_cinema_detail_movie_gallery_img));
    }

    @Test
    public void movie_comments_are_listed() throws Exception {
        MovieIntentLauncher.openMovieComments(host, "1001", "The Long Voyage", true, 0);
        Activity comments = next();
        waitForText(comments, "Beautiful and long.");
        // the review's score beside its stars; the tabs above the list
        waitForText(comments, "9.0");
        // getLocationOnScreen fills x then y, so index 1 compares the tabs' top with the list's
        // top.
        int[] tabs = new int[2], list = new int[2];
        comments.findViewById(R.id.movie_comment_topbar_all_tv).getLocationOnScreen(tabs);
        comments.findViewById(R.id.movie_comment_frame).getLocationOnScreen(list);
        org.junit.Assert.assertTrue(tabs[1] < list[1]);
    }

    @Test
    public void search_finds_cinemas_and_movies_by_name_as_it_is_typed() throws Exception {
        MovieIntentLauncher.openSearchAll(host, "", 0);
        Activity search = next();
        ((TextView) search.findViewById(R.id.search_all_edit_text)).setText("Lake");
        waitForText(search, "Lake View Cinema");
        ((TextView) search.findViewById(R.id.search_all_edit_text)).setText("Voyage");
        waitForText(search, "购票");
    }

    @Test
    public void an_artists_page_shows_the_artist_and_their_movies() throws Exception {
        MovieIntentLauncher.openArtistDetail(host, 2001L);
        Activity artist = next();
        waitForText(artist, "The Long Voyage");
        for (String shown : new String[]{"Dalian, China", "1988-04-21"}) waitForText(artist, shown);
        // the title bar shows the name once the list has scrolled past the header
        TextView title = artist.findViewById(R.id.title_view);
        // Before any scroll the title is fully transparent; alpha is compared with zero tolerance.
        org.junit.Assert.assertEquals(0f, title.getAlpha(), 0f);
        ((RecyclerView) artist.findViewById(R.id.tk_artist_detail_artist_listview)).scrollBy(0, 200);
        // RecyclerView.scrollBy runs its scroll listeners at once, so a 200 px scroll makes the
        // title fully opaque without idling.
        org.junit.Assert.assertEquals(1f, title.getAlpha(), 0f);
        org.junit.Assert.assertEquals("Lin Bo", title.getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void movie_stills_are_listed() throws Exception {
        MovieIntentLauncher.openMovieStills(host, "1001", "The Long Voyage");
        Activity stills = next();
        RecyclerView grid = stills.findViewById(R.id.movie_still_recycler_view);
        // Waits for at least two items, then asserts exactly two, so an extra item fails instead
        // of passing the wait.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        org.junit.Assert.assertEquals(2, grid.getAdapter().getItemCount());
        // the cells show their pictures
        waitUntil(() -> grid.getChildCount() > 0 && ((SimpleDraweeView) grid.getChildAt(0)).getHierarchy().hasImage());
        // Child 0 is cast straight to SimpleDraweeView, so each cell is itself the image view.
        org.junit.Assert.assertTrue(((SimpleDraweeView) grid.getChildAt(0)).getHierarchy().hasImage());
    }

    @Test
    public void movie_stills_that_fail_to_load_show_the_error_page_and_its_retry() throws Exception {
        // Movie id 9999 fails to load, so the screen falls back to its error page with a reload
        // text.
        MovieIntentLauncher.openMovieStills(host, "9999", "Unknown");
        Activity stills = next();
        waitForText(stills, stills.getString(R.string.tk_error_page_tip_load_fail));
        waitForText(stills, stills.getString(R.string.tk_error_page_tip_reload));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void movie_clips_list_the_movies_trailers() throws Exception {
        MovieIntentLauncher.openMovieClips(host, "1001", 0, 0);
        Activity clips = next();
        waitForText(clips, "Making of");
        // The clip's picture loads asynchronously, so it is polled before being asserted.
        waitUntil(() -> showsPicture(clips, R.id.movie_clip_item_picture));
        org.junit.Assert.assertTrue(showsPicture(clips, R.id.movie_clip_item_picture));
    }

    @Test
    public void seat_selection_shows_the_sessions_time() throws Exception {
        MovieIntentLauncher.openSeatSelection(host, "101", "1001", "5001", "North Star Cinema", "", -1);
        waitForText(next(), "19:30");
    }

    @Test
    public void quick_buy_offers_the_first_hot_movie_at_a_cinema_that_shows_it_and_orders_seats_of_the_chosen_day() throws Exception {
        // Resets orders, points sign-in at a fresh account server and signs in before quick-buy
        // opens; signOut undoes this whatever the outcome.
        TicketServer.reset();
        loopback.AccountServer account = new loopback.AccountServer();
        System.setProperty(org.velreren.net.toolbox.HostSetting.PROPERTY, account.hostsSetting());
        try {
            MeScreensTest.signIn("13800001234");
            ((MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation()).openMovieList(host);
            // openMovieList fires its intent from host, so next builds the quick-buy screen.
            Activity quickBuy = next();
            waitForText(quickBuy, "North Star Cinema");
            waitForText(quickBuy, "The Long Voyage");
            // two seats of the first day's session (35 each), then of the next day's (30 each)
            waitForText(quickBuy, "总价 ¥70");
            // The indicator's first child holds the day tabs; child 1 is the second day.
            ViewGroup days = (ViewGroup) ((ViewGroup) quickBuy.findViewById(R.id.movie_schedule_indicator)).getChildAt(0);
            days.getChildAt(1).performClick();
            waitForText(quickBuy, "总价 ¥60");
            quickBuy.findViewById(R.id.confirm_btn).performClick();
            // peek leaves the intent in the queue for getNextStartedActivity below.
            waitUntil(() -> shadowOf(quickBuy).peekNextStartedActivity() != null);
            Intent cashier = shadowOf(quickBuy).getNextStartedActivity();
            org.junit.Assert.assertEquals("com.iqiyi.commoncashier.activity.QYCommonPayActivity", cashier.getComponent().getClassName());
            // The order number comes from the cashier intent's partner_order_no query parameter
            // and is read back from the ticket server.
            com.velreren.android.ticket.network.bean.me.OrderDetailData.DataBean order = RxHttp.getInstance().getApiService()
                    .getOrderDetail(cashier.getData().getQueryParameter("partner_order_no")).blockingFirst().getData();
            // The order holds 2 seats with status 1, for the 16:00 session picked on the second
            // day.
            org.junit.Assert.assertEquals(2, order.getCount());
            org.junit.Assert.assertEquals(1, order.getOrderStatus());
            org.junit.Assert.assertTrue(order.getMovieShowTime().endsWith("16:00"));
        } finally {
            signOut(account);
        }
    }

    @Test
    public void quick_buy_switches_to_a_cinema_picked_from_those_that_show_the_movie() throws Exception {
        ((MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation()).openMovieList(host);
        Activity quickBuy = next();
        waitForText(quickBuy, "The Long Voyage");
        // The button fires the picker's intent, and the picker screen is then built by hand from
        // it.
        quickBuy.findViewById(R.id.switch_cimema_btn).performClick();
        Intent pick = shadowOf(quickBuy).getNextStartedActivity();
        Activity cinemas = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        // the stand-in answers every cinema that shows the movie when no city is sent
        waitForText(cinemas, "Riverside Cinema");
        ((RecyclerView) cinemas.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // Activities built apart don't pass results to each other, so receiveResult hands the
        // picker's result code and intent back to quick-buy.
        shadowOf(quickBuy).receiveResult(pick, shadowOf(cinemas).getResultCode(), shadowOf(cinemas).getResultIntent());
        waitForText(quickBuy, "Riverside Cinema");
    }

    @Test
    public void a_cinema_whose_payload_has_null_tags_is_listed_without_tags() {
        // Binds one item outside any screen: JSON with null tags is parsed by the app's Gson and
        // wrapped in the app's list adapter.
        com.velreren.android.ticket.moviecomponent.item.CinemaItem item = new com.velreren.android.ticket.moviecomponent.item.CinemaItem();
        item.setCinema(com.velreren.android.ticket.network.gson.GsonFactory.create().fromJson("{\"cinemaName\":\"Lake View Cinema\",\"tags\":null}", com.velreren.android.ticket.network.bean.CinemasEntity.class));
        com.velreren.android.ticket.base.adapter.ListTicketAdapter<?> adapter = new com.velreren.android.ticket.base.adapter.ListTicketAdapter<>(java.util.Collections.singletonList(item));
        // The FrameLayout only serves as the parent for inflating; the view type comes from the
        // item.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(host), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        org.junit.Assert.assertEquals("Lake View Cinema", ((TextView) row.itemView.findViewById(R.id.cinena_name)).getText().toString());
        // Null tags must leave the tag row hidden rather than break the bind.
        org.junit.Assert.assertEquals(View.GONE, row.itemView.findViewById(R.id.tag_layout).getVisibility());
    }

    @Test
    public void a_review_is_written_after_the_sign_in_it_asks_for_refused_empty_and_its_share_page_opens() throws Exception {
        TicketServer.reset();
        loopback.AccountServer account = new loopback.AccountServer();
        System.setProperty(org.velreren.net.toolbox.HostSetting.PROPERTY, account.hostsSetting());
        try {
            // Opened before any sign-in, so the publish screen starts another screen at once,
            // which the next check takes off the queue.
            MovieIntentLauncher.openCommentPublish(host, "1002", "Paper Lanterns", "");
            Activity publish = next();
            org.junit.Assert.assertNotNull(shadowOf(publish).getNextStartedActivity());
            MeScreensTest.signIn("13800001234");
            // once the user's review has loaded, an empty one is refused
            String refused = publish.getString(R.string.movie_comment_exception_desc);
            // Presses submit at each step until the refusal toast shows, because the refusal comes
            // only after the user's review has loaded.
            waitUntil(() -> {
                if (refused.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) return true;
                publish.findViewById(R.id.tv_tk_title_right).performClick();
                return false;
            });
            org.junit.Assert.assertEquals(refused, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            org.junit.Assert.assertFalse(publish.isFinishing());
            // The refusal starts no screen; the earlier sign-in intent was already taken off the
            // queue.
            org.junit.Assert.assertNull(shadowOf(publish).getNextStartedActivity());
            input(publish.getWindow().getDecorView()).setText("Quiet, warm and funny.");
            // the back key asks before the draft is dropped
            publish.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            publish.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            org.junit.Assert.assertFalse(publish.isFinishing());
            org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            // A second press, now with text, submits; the share screen starts once the server
            // accepts.
            publish.findViewById(R.id.tv_tk_title_right).performClick();
            waitUntil(() -> shadowOf(publish).peekNextStartedActivity() != null);
            Intent share = shadowOf(publish).getNextStartedActivity();
            org.junit.Assert.assertEquals(MovieCommentShareActivity.class.getName(), share.getComponent().getClassName());
            waitForText(Robolectric.buildActivity(MovieCommentShareActivity.class, share).setup().get(), "Quiet, warm and funny.");
            // The server holds the review for movie 1002 under the signed-in user.
            org.junit.Assert.assertEquals("Quiet, warm and funny.",
                    RxHttp.getInstance().getApiService().getUserMovieComment("1002").blockingFirst().getData().getContent());
            // the movie's reviews list it under the day it was posted
            MovieIntentLauncher.openMovieComments(host, "1002", "Paper Lanterns", true, 0);
            // LocalDate.toString gives yyyy-MM-dd, matched as a substring of the shown date label.
            waitForText(next(), java.time.LocalDate.now().toString());
        } finally {
            signOut(account);
        }
    }

    /** Signs the test's user out and puts the servers back as the next test finds them. */
    private static void signOut(loopback.AccountServer account) throws java.io.IOException {
        // Order: server state, the signed-in session, the host property, then the account server
        // itself.
        TicketServer.reset();
        com.iqiyi.passportsdk.Passport.logout(false);
        System.clearProperty(org.velreren.net.toolbox.HostSetting.PROPERTY);
        account.stop();
    }

    /**
     * Takes and removes the next intent host started; with none left it is null and getComponent
     * fails.
     */
    private Activity next() throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // asSubclass throws if the named class isn't an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void waitForText(Activity activity, String text) throws InterruptedException {
        waitUntil(() -> hasText(activity.getWindow().getDecorView(), text));
        // waitUntil returns quietly on timeout, so the text is checked once more before failing
        // with every shown text on the screen.
        if (hasText(activity.getWindow().getDecorView(), text)) return;
        StringBuilder shown = new StringBuilder();
        texts(activity.getWindow().getDecorView(), shown);
        fail("\"" + text + "\" is not shown on " + activity.getClass().getSimpleName() + ":" + shown);
    }

    /**
     * Lets the screen's time run, 20 ms a step, until the condition holds (the stand-ins answer on
     * their own threads), for up to a minute of real time, as a slow, loaded machine may need.
     */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline runs on real nanoTime, not looper time; the condition is checked before
        // each step, so one that already holds costs no idling.
        for (long end = System.nanoTime() + 60_000_000_000L; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Whether the first view with that id on the screen shows the picture loaded for it. */
    private static boolean showsPicture(Activity screen, int id) {
        // findViewById returns the first match in tree order; a view of any other type counts as
        // showing no picture.
        View view = screen.findViewById(id);
        return view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getHierarchy().hasImage();
    }

    /**
     * Depth-first search for the first EditText under view; null when there is none.
     */
    private static android.widget.EditText input(View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        // Lists only shown text views, each as " [text]", the same set hasText can match.
        if (view instanceof TextView && view.isShown()) out.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static boolean hasText(View view, String text) {
        // Substring match on shown views only, so hidden or GONE text never counts; the search is
        // depth first and stops at the first match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
