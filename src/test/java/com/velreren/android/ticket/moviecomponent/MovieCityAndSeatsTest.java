/*
 * Runs the app's movie screens under Robolectric against TicketServer. Each test builds an
 * activity, uses open to build the screen named by the intent it fires, and polls with the shared
 * waitUntil and waitForText helpers until the server's answers show. The city test picks a city on
 * one screen, then checks that a main screen built afterwards lists that city's movies and
 * cinemas. The area test filters a movie's cinema list through a popup. The seat tests read
 * SeatView's private size, gap, padding and matrix fields by reflection, so taps and pinches land
 * on the seats as drawn at the map's current zoom and pan.
 */
package com.velreren.android.ticket.moviecomponent;

import static com.velreren.android.ticket.moviecomponent.MovieScreensTest.hasText;
import static com.velreren.android.ticket.moviecomponent.MovieScreensTest.waitForText;
import static com.velreren.android.ticket.moviecomponent.MovieScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.city.CityActivity;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.mecomponent.ui.OrderPayActivity;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.view.SeatView;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.server.TicketServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The movie jobs that hang on the city the app sends (main screen, cinema tab, a movie's cinemas
 * and their filters), the upcoming list, and the seat page from its map to the locked order.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieCityAndSeatsTest {

    @Test
    public void a_picked_city_lists_that_citys_movies_and_cinemas() throws Exception {
        // The city is clicked before TicketMainActivity is built, so the main screen reads the
        // choice when it is created.
        Activity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        waitForText(city, "Shanghai");
        city.findViewById(R.id.city_middle).performClick();
        Activity main = Robolectric.buildActivity(TicketMainActivity.class).setup().get();
        waitForText(main, "The Long Voyage");
        // The absence checks run only after a positive wait, so an empty, still-loading screen
        // cannot pass them; hasText only sees shown views.
        assertFalse(hasText(main.getWindow().getDecorView(), "Paper Lanterns"));
        // Switching to the cinema tab loads that city's cinemas in the same activity, hence the
        // second wait.
        main.findViewById(R.id.activity_main_cinema_linear).performClick();
        waitForText(main, "Riverside Cinema");
        assertFalse(hasText(main.getWindow().getDecorView(), "North Star Cinema"));
    }

    @Test
    public void the_upcoming_list_shows_the_most_wanted_and_the_coming_movies() throws Exception {
        Activity main = Robolectric.buildActivity(TicketMainActivity.class).setup().get();
        waitForText(main, "近期最受期待");
        waitForText(main, "Winter Garden");
    }

    @Test
    public void a_movies_cinemas_are_filtered_by_area() throws Exception {
        // Sets the city sent with the cinema query before the screen opens, so the list and its
        // areas are that city's.
        LocationUtils.setCityInfo("1", "Beijing");
        // A bare host activity only fires the launcher's intent; open builds the screen it names.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MovieIntentLauncher.openCinemaMovies(host, "Paper Lanterns", "1002");
        Activity cinemas = open(shadowOf(host).getNextStartedActivity());
        waitForText(cinemas, "North Star Cinema");
        waitForText(cinemas, "Lake View Cinema");
        // a cinema's "from" price: the lowest of its sessions of this movie on the day shown (North Star's others, of another movie, cost 35 and 30)
        waitForText(cinemas, "¥32.0起");
        // Tapping the area bar shows a popup window, which is fetched as the latest popup recorded
        // on the application's shadow.
        cinemas.findViewById(R.id.movie_cinema_area_layout).performClick();
        waitUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View areas = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content gets an exact 320 by 400 px size and a layout pass here, so its rows
        // exist before clickText walks it for the area name.
        areas.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        areas.layout(0, 0, 320, 400);
        clickText(areas, "Haidian");
        // waitUntil returns quietly on timeout, so the assert after it is what turns a filter that
        // never arrives into a failure.
        waitUntil(() -> !hasText(cinemas.getWindow().getDecorView(), "North Star Cinema"));
        assertFalse(hasText(cinemas.getWindow().getDecorView(), "North Star Cinema"));
        waitForText(cinemas, "Lake View Cinema");
    }

    @Test
    public void seats_are_chosen_on_the_map_within_the_limit_and_locked_into_an_order() throws Exception {
        // Reset so locks and orders from earlier tests don't change which seats are free; the
        // finally block resets it again.
        TicketServer.reset();
        loopback.AccountServer account = new loopback.AccountServer();
        // Points the app's host setting at the account server so the sign-in below goes to it;
        // cleared in finally.
        System.setProperty(org.velreren.net.toolbox.HostSetting.PROPERTY, account.hostsSetting());
        try {
            MeScreensTest.signIn("13800004444");
            // someone else holds the middle seat of row 3
            Map<String, String> taken = new HashMap<>();
            taken.put("sessionId", "5001");
            taken.put("seatId", "5001-3-4");
            // blockingFirst waits for the lock's answer before the seat page opens, so the map
            // loads with that seat already taken.
            RxHttp.getInstance().getApiService().lockMovieOrder(taken).blockingFirst();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Session 5001 is the one whose seat was just locked; waiting for 19:30 shows its data
            // has loaded before the map is read.
            MovieIntentLauncher.openSeatSelection(host, "101", "1001", "5001", "North Star Cinema", "", -1);
            Activity seats = open(shadowOf(host).getNextStartedActivity());
            waitForText(seats, "19:30");
            SeatView map = seats.findViewById(R.id.seatview);
            TextView confirm = seats.findViewById(R.id.movie_confirm_seats);

            // Row index 2, column index 3 is seat 5001-3-4, locked above, so the tap selects
            // nothing and the confirm button keeps its no-selection text.
            tap(map, 2, 3);
            assertEquals("请先选座", confirm.getText().toString());
            seats.findViewById(R.id.tk_seat_intelligent_select_four).performClick();
            // The four-seat shortcut picks the seats itself; the count is read from the bar's
            // visible slots once it updates.
            waitUntil(() -> selectedSeats(seats) == 4);
            assertEquals(4, selectedSeats(seats));
            // A fifth seat picked by hand (row index 4, column 0) is refused by the limit: a toast
            // appears and the four stay chosen.
            tap(map, 4, 0);
            assertEquals("每次最多选择4个座位", ShadowToast.getTextOfLatestToast());
            assertEquals(4, selectedSeats(seats));
            // The two-seat shortcut replaces the four rather than adding to them, which the wait
            // for exactly 2 checks.
            seats.findViewById(R.id.tk_seat_intelligent_select_two).performClick();
            waitUntil(() -> selectedSeats(seats) == 2);
            assertEquals(2, selectedSeats(seats));

            // Confirm locks the two seats into an order and starts the pay screen;
            // peekNextStartedActivity waits without taking the intent that the next line takes.
            confirm.performClick();
            waitUntil(() -> shadowOf(seats).peekNextStartedActivity() != null);
            Intent pay = shadowOf(seats).getNextStartedActivity();
            assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
            // The order id carried by the pay intent is read back from the server, and that order
            // must hold the 2 chosen seats.
            assertEquals(2, RxHttp.getInstance().getApiService().getOrderDetail(pay.getStringExtra("orderId"))
                    .blockingFirst().getData().getCount());
        } finally {
            // Runs even when an assertion fails: server state, the signed-in session, the host
            // property, then the account server itself.
            TicketServer.reset();
            com.iqiyi.passportsdk.Passport.logout(false);
            System.clearProperty(org.velreren.net.toolbox.HostSetting.PROPERTY);
            account.stop();
        }
    }

    @Test
    public void a_pinch_zooms_the_seat_map_about_the_fingers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Session 5003 at another cinema is opened only for its map; no one is signed in.
        MovieIntentLauncher.openSeatSelection(host, "201", "1001", "5003", "Riverside Cinema", "", -1);
        Activity seats = open(shadowOf(host).getNextStartedActivity());
        waitForText(seats, "14:00");
        SeatView map = seats.findViewById(R.id.seatview);
        // Thirty steps give 600 ms of main-looper time, so the map finishes its first layout
        // before its matrix is read.
        idle(30);
        float[] before = new float[9], after = new float[9];
        ((Matrix) field(map, "matrix", Object.class)).getValues(before);
        // two fingers on row 2 around the map's middle spread apart (the hall's 10 columns zoom)
        float x = map.getWidth() / 2f, y = before[Matrix.MTRANS_Y] + field(map, "topPadding") * 2 + field(map, "seatSize") * before[Matrix.MSCALE_Y];
        // Every event shares one start time. The first finger goes down alone 100 px left of the
        // middle; the second joins 100 px right, with ACTION_POINTER_DOWN carrying pointer index 1
        // in its shifted bits.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(fingers(now, now, MotionEvent.ACTION_DOWN, x - 100, y, 0));
        map.dispatchTouchEvent(fingers(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 100));
        // Eleven moves, 20 ms apart, widen each side by 4 px, so the fingers go from 200 px to 288
        // px apart, a 1.44 spread.
        for (int half = 104; half <= 144; half += 4) {
            map.dispatchTouchEvent(fingers(now, now += 20, MotionEvent.ACTION_MOVE, x, y, half));
        }
        ((Matrix) field(map, "matrix", Object.class)).getValues(after);
        // Only a rise in scale past 1.1 is required, not the full 1.44 spread ratio.
        assertTrue(after[Matrix.MSCALE_X] > 1.1f);
        // the seat that lay under the fingers' middle lies there still
        assertEquals(x, after[Matrix.MTRANS_X] + (x - before[Matrix.MTRANS_X]) / before[Matrix.MSCALE_X] * after[Matrix.MSCALE_X], 2);
        // The screen y is mapped back through the old offset and scale, then forward through the
        // new ones, and must land within 2 px. For example, transY 50 and scale 1 to 1.4 with y
        // 150 gives map y 100, so the new transY must be 150 - 140 = 10.
        assertEquals(y, after[Matrix.MTRANS_Y] + (y - before[Matrix.MTRANS_Y]) / before[Matrix.MSCALE_Y] * after[Matrix.MSCALE_Y], 2);
    }

    /**
     * Builds the activity an intent names and takes it through create, start and resume, handing
     * it that intent as startActivity would.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Each step sleeps 5 ms of real time so server threads can answer, then runs 20 ms of queued
     * main-looper work.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The seats listed in the bar above the confirm button (its two rows of four). */
    private static int selectedSeats(Activity seats) {
        ViewGroup bar = seats.findViewById(R.id.seat_selected_layout);
        int count = 0;
        // The isShown check in the loop condition gives 0 while the bar is hidden, without
        // touching its rows; at most two rows are counted.
        for (int row = 0; bar.isShown() && row < 2; row++) {
            ViewGroup line = (ViewGroup) bar.getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) count += line.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    /** A finger's tap on seat (row, column), both from 0, where the map draws it. */
    private static void tap(SeatView map, int row, int column) throws Exception {
        // Seat size, gap and topPadding come from SeatView's private fields; top is twice
        // topPadding and, unlike the seat grid, is not scaled.
        float size = field(map, "seatSize"), gap = field(map, "seatGap"), top = field(map, "topPadding") * 2;
        float[] m = new float[9];
        ((Matrix) field(map, "matrix", Object.class)).getValues(m);
        // Each column takes size + gap, and a seat ends at column + 1 of those; backing off half a
        // seat gives its centre. With size 40, gap 10, scale 1 and transX 0, column 3 lands at
        // 4·50 - 20 = 180.
        float x = m[Matrix.MTRANS_X] + (column + 1) * (size + gap) * m[Matrix.MSCALE_X] - size * m[Matrix.MSCALE_X] / 2;
        // Rows are 5/6 of a seat tall plus the gap, and a seat's centre sits 5/12 of a seat down
        // its row. With size 48, gap 10, scale 1, transY 0 and top 0, row 2 lands at 2·50 + 20 =
        // 120.
        float y = m[Matrix.MTRANS_Y] + top + (row * (size * 5 / 6 + gap) + size * 5 / 12) * m[Matrix.MSCALE_Y];
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart read as a tap, not a move; idle then lets the
        // selection reach the bar.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(30);
    }

    /** One finger at (x, y), or with half > 0 two fingers that far left and right of it. */
    private static MotionEvent fingers(long down, long time, int action, float x, float y, float half) {
        // A half of 0 or less gives a single pointer at x itself.
        int count = half > 0 ? 2 : 1;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 stay the same across the gesture, so the map can follow each
            // finger from event to event.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = count == 1 ? x : x + (i == 0 ? -half : half);
            at[i].y = y;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        // No meta or button state, precision 1 on both axes, and the touchscreen source, so the
        // map treats it as finger input.
        return MotionEvent.obtain(down, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Reads a numeric private field as a float, whatever number type it is declared as.
     */
    private static float field(SeatView map, String name) throws Exception {
        return ((Number) field(map, name, Number.class)).floatValue();
    }

    private static Object field(SeatView map, String name, Class<?> type) throws Exception {
        // getDeclaredField finds only fields declared on SeatView itself; setAccessible opens
        // private ones, and cast throws ClassCastException when the value is not of the given
        // type.
        java.lang.reflect.Field f = SeatView.class.getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(map));
    }

    private static void clickText(View view, String text) {
        // Needs the whole text to be equal, unlike hasText's substring match. The click goes to
        // the view itself or to its nearest ancestor that has a click listener.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    // This return ends only this match's branch; the parent's loop still visits
                    // siblings, so each matching view leads to one click.
                    return;
                }
            }
        }
        // Depth first over children; a view that isn't a group ends the recursion here.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
