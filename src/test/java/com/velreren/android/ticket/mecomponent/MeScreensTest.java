/*
 * Opens the me tab's screens and fragment in Robolectric against TicketServer, whose data is reset
 * before and after every test. Screens are opened with open and polled with waitFor until the
 * texts listed by shown or found by withText appear; clicks are then checked through the intents
 * they start, the toasts and dialogs they show, or data read back from the server. Orders come
 * from order and reviews from post. Tests that need a user call signIn against a loopback
 * AccountServer and undo it in finally with signOut, which waits for the queued database writes.
 * The other chat test reuses signIn, awaitStored and waitFor.
 */
package com.velreren.android.ticket.mecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.binding.WaitCommentItemBinding;
import com.velreren.android.ticket.mecomponent.ui.AboutActivity;
import com.velreren.android.ticket.mecomponent.ui.AccountManagerActivity;
import com.velreren.android.ticket.mecomponent.ui.MeFragment;
import com.velreren.android.ticket.mecomponent.ui.MyAddressEditActivity;
import com.velreren.android.ticket.mecomponent.ui.MessageActivity;
import com.velreren.android.ticket.mecomponent.ui.MessageListActivity;
import com.velreren.android.ticket.mecomponent.ui.MyAddressListActivity;
import com.velreren.android.ticket.mecomponent.ui.MyCommentsActivity;
import com.velreren.android.ticket.mecomponent.ui.MyOrdersStatusActivity;
import com.velreren.android.ticket.mecomponent.ui.MyScoreDetailListActivity;
import com.velreren.android.ticket.mecomponent.ui.MyValidCouponsActivity;
import com.velreren.android.ticket.mecomponent.ui.OrderDetailActivity;
import com.velreren.android.ticket.mecomponent.ui.OrderPayActivity;
import com.velreren.android.ticket.mecomponent.ui.SecretActivity;
import com.velreren.android.ticket.mecomponent.ui.SettingsActivity;
import com.velreren.android.ticket.mecomponent.ui.ShowContactActivity;
import com.velreren.android.ticket.mecomponent.ui.SignInActivity;
import com.velreren.android.ticket.moviecomponent.ui.CinemaDetailSessionActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieCommentPublishActivity;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.server.TicketServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import loopback.AccountServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecore.db.DbOperationWrapper;
import org.velreren.net.toolbox.HostSetting;

/**
 * The me tab's screens as the app opens them (title bar base, bindings through the app's mapper,
 * lists of bound rows), on the app's start against the ticket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /** Each test starts from the stand-in's data file and leaves it so for the next. */
    @Before
    @After
    public void freshServer() throws Exception {
        // Runs both before and after each test.
        TicketServer.reset();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 3000 rounds of 10 ms, about 30 seconds. Package-visible so signIn and other tests in the
        // package can use it.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The texts shown on a screen, in layout order. */
    private static List<String> texts(View view) {
        // Only views that are shown count, so texts in hidden rows or collapsed panels are left
        // out.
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

    private static TextView withText(View view, String text) {
        // Unlike texts, this ignores visibility and needs the whole text to match. contentEquals
        // compares the characters of any CharSequence, spanned text included. Returns the first
        // match in depth-first order, or null when there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A movie order locked on the server; paid at the cashier when paid is true. */
    private static String order(String seatId, boolean paid) throws Exception {
        Map<String, String> seat = new HashMap<>();
        // The session is the seat id's first four characters; for 5002-4-4 that is 5002.
        seat.put("sessionId", seatId.substring(0, 4));
        seat.put("seatId", seatId);
        String orderId = RxHttp.getInstance().getApiService().lockMovieOrder(seat).blockingFirst().data.orderId;
        if (paid) {
            // Paid orders are confirmed on the server's front-pay path; unpaid ones stay locked.
            post("/app/v2/order/confirmFrontPay", "orderId=" + orderId + "&result=1");
        }
        return orderId;
    }

    private static void post(String path, String form) throws Exception {
        // Always a POST. The response is closed unread, so a failed status does not stop the test
        // here; it shows up later, when the expected data does not appear.
        new OkHttpClient().newCall(new Request.Builder().url(TicketServer.start() + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute().close();
    }

    @Test
    public void couponsScreenListsTheBoundCoupons() throws Exception {
        Activity screen = open(MyValidCouponsActivity.class, new Intent());
        // Coupon rows are bound after the list reply arrives, so the test waits for one coupon's
        // title.
        waitFor(() -> shown(screen).contains("5 off any ticket"));
    }

    @Test
    public void signInScreen_signsInOnceAndAddsThePointsToTheBalance() throws Exception {
        Activity screen = open(SignInActivity.class, new Intent());
        // The sign-in button is found by its exact label once the screen has loaded.
        waitFor(() -> withText(screen.getWindow().getDecorView(), "签到") != null);
        // The balance is the first text shown on the screen. parseInt fails the test if anything
        // else comes first.
        int balance = Integer.parseInt(shown(screen).get(0));
        TextView button = withText(screen.getWindow().getDecorView(), "签到");
        button.performClick();
        waitFor(() -> button.getText().toString().startsWith("已签到"));
        // One sign-in adds 5 points. A balance of 120, for instance, must read 125 afterwards,
        // shown in the same first position.
        assertEquals(String.valueOf(balance + 5), shown(screen).get(0));
    }

    @Test
    public void ordersToUseTabShowsAPaidOrder() throws Exception {
        order("5002-4-4", true);
        // PAGE_TYPE 0 opens the tab whose list should hold the order just paid. The test waits for
        // the seat text of seat 5002-4-4.
        Activity screen = open(MyOrdersStatusActivity.class, new Intent().putExtra("PAGE_TYPE", 0));
        waitFor(() -> shown(screen).contains("4排4座"));
    }

    @Test
    public void ordersToPayTab_thePayButtonOpensTheOrder_theCinemaItsSessions() throws Exception {
        String orderId = order("5002-4-5", false);
        // PAGE_TYPE 1 opens the tab for orders still locked and unpaid.
        Activity screen = open(MyOrdersStatusActivity.class, new Intent().putExtra("PAGE_TYPE", 1));
        waitFor(() -> shown(screen).contains("4排5座"));
        screen.findViewById(R.id.order_movie_item_wait_paying_tv_pay).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("orderId"));
        TextView cinema = screen.findViewById(R.id.order_movie_item_wait_paying_tv_cinema);
        cinema.performClick();
        Intent sessions = shadowOf(screen).getNextStartedActivity();
        assertEquals(CinemaDetailSessionActivity.class.getName(), sessions.getComponent().getClassName());
        // The cinema's name travels to the sessions screen in the INTENT_KEY_CINEMA_NAME extra.
        assertEquals(cinema.getText().toString(), sessions.getStringExtra("INTENT_KEY_CINEMA_NAME"));
        // The started intent is opened for real, to check that the cinema's schedule loads.
        Activity schedule = open(CinemaDetailSessionActivity.class, sessions);
        waitFor(() -> shown(schedule).contains("21:00"));
    }

    @Test
    public void orderToReviewRow_theReviewButtonOpensTheReviewPage_theCinemaItsSessions() throws Exception {
        // the stand-in's sessions all lie ahead, so no order waits for a review there: the row is bound as the list binds it
        OrderItemData.DataBeanX.DataBean order = new Gson().fromJson("{orderId: 77, status: 3, movieTicket: {movieId: 1002,"
                + " movieName: 'Paper Lanterns', cinemaId: 101, cinemaName: 'Lake View Cinema', count: 2}}", OrderItemData.DataBeanX.DataBean.class);
        MeJobsTest.Host host = Robolectric.buildActivity(MeJobsTest.Host.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);
        // Inflated with attachToParent false and then added by hand, so the row sits in the host's
        // window and host.findViewById can reach its views.
        WaitCommentItemBinding row = DataBindingUtil.inflate(host.getLayoutInflater(), R.layout.order_movie_item_wait_comment, list, false);
        list.addView(row.getRoot());
        ((BindingItem) MeUtils.createOrderItem(host, order)).bind(row, 0);
        // Applies the bound values at once, before the clicks below.
        row.executePendingBindings();
        host.findViewById(R.id.order_movie_item_wait_comment_tv_comment).performClick();
        Intent review = shadowOf(host).getNextStartedActivity();
        assertEquals(MovieCommentPublishActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("77", review.getStringExtra("orderId"));
        host.findViewById(R.id.order_movie_item_wait_comment_tv_cinema).performClick();
        assertEquals("Lake View Cinema", shadowOf(host).getNextStartedActivity().getStringExtra("INTENT_KEY_CINEMA_NAME"));
    }

    @Test
    public void orderPayScreen_paysTheRestAtTheCashier() throws Exception {
        String orderId = order("5002-3-3", false);
        // The from extra gives the page that opened the pay screen, here the seat map.
        Activity screen = open(OrderPayActivity.class, new Intent().putExtra("orderId", orderId).putExtra("from", "app:seatmap"));
        waitFor(() -> shown(screen).contains("3排3座"));
        // the offer row before anything is picked: named for the row as a whole, its tip telling none is used
        assertTrue(shown(screen).contains("Offers and coupons") && shown(screen).contains("no coupon used"));
        // the arrow by the total, a drawee, draws its icon (given as its placeholder)
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) screen.findViewById(R.id.order_pay_activity_iv_order_detail)).getHierarchy().hasPlaceholderImage());
        // the coupon picked in the coupons pop takes its 5 off the seat's 32
        screen.findViewById(R.id.order_pay_activity_layout_activity_and_conpous).performClick();
        // The popup is taken from the application's shadow, which records the last PopupWindow the
        // app showed.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> withText(pop, "5 off any ticket") != null);
        pop.findViewById(R.id.order_pay_coupons_coupons_valid_layout_content).performClick();
        // After the coupon row, the pop's no-coupon view is tapped. The total settling at ¥27,
        // that is 32 − 5, shows the picked coupon still applies.
        pop.findViewById(R.id.order_pay_coupons_tv_not_use_coupons).performClick();
        TextView total = screen.findViewById(R.id.order_pay_activity_tv_total_price);
        waitFor(() -> "¥27".contentEquals(total.getText()));
        screen.findViewById(R.id.order_pay_activity_tv_pay).performClick();
        // peek leaves the intent in place so that the next line can take it and check its class.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(QYCommonPayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myReviewsListsTheReviewsTheUserPublished() throws Exception {
        // Publishes a review straight to the server: movie 1002, score 8. The list screen should
        // then show its content.
        post("/app/v2/comment/publishComment", "movieId=1002&score=8&content=Moving%20story");
        Activity screen = open(MyCommentsActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("Moving story"));
    }

    @Test
    public void myReviewsShowAnOddScoreWithAHalfStar() throws Exception {
        post("/app/v2/comment/publishComment", "movieId=1002&score=7&content=Moving%20story");
        Activity screen = open(MyCommentsActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("Moving story"));
        // 7 of 10: three full stars, a half one, a normal one
        assertEquals(R.drawable.mine_comment_list_star_half, shadowOf(screen.findViewById(R.id.my_comment_item_iv_star4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.mine_comment_list_star_normal, shadowOf(screen.findViewById(R.id.my_comment_item_iv_star5).getBackground()).getCreatedFromResId());
    }

    @Test
    public void beansHistoryShowsTheBalanceAndTheSignInRecord() throws Exception {
        // Signs in once through the API so that the history holds at least one sign-in record.
        RxHttp.getInstance().getApiService().doSign().blockingFirst();
        Activity screen = open(MyScoreDetailListActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("sign in"));
        // The expected balance is read back from the API, not fixed. The cast to int drops any
        // fraction, so 25.0 is compared as "25" with the text that follows the balance label.
        assertEquals(String.valueOf((int) RxHttp.getInstance().getApiService().getScoreDetailList(1, 20).blockingFirst().getData().balanceCount),
                shown(screen).get(shown(screen).indexOf("Beans left") + 1));
    }

    @Test
    public void addressListShowsTheSavedAddress() throws Exception {
        Activity screen = open(MyAddressListActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("Test User"));
    }

    @Test
    public void messageListOpensAMessageWithoutALinkInItsDetailScreen() throws Exception {
        Activity screen = open(MessageListActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("Welcome"));
        View row = withText(screen.getWindow().getDecorView(), "Welcome");
        // Climbs from the text to the row container that carries the click listener.
        while (row.getId() != R.id.message_list_item_layout_total) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void meTabSignedOut_showsTheSignInPromptInItsHeader() throws Exception {
        MeJobsTest.Host host = Robolectric.buildActivity(MeJobsTest.Host.class).setup().get();
        FrameLayout tab = new FrameLayout(host);
        // The container gets the id rl so that the fragment transaction can add MeFragment into
        // it.
        tab.setId(R.id.rl);
        host.setContentView(tab);
        // commitNow adds the fragment right away, so its views exist before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(R.id.rl, new MeFragment()).commitNow();
        waitFor(() -> shown(host).contains("Login"));
    }

    /** Signs in by SMS on the account server stand-in, as the app's login screen does. */
    public static void signIn(String phone) throws InterruptedException {
        // with the code the account stand-in keeps for the phone
        com.iqiyi.passportsdk.register.RegisterManager.getInstance().getSmsCode(1, phone, "86", new com.iqiyi.passportsdk.register.GetSmsCodeCallback() {
            // The SMS-code callbacks do nothing; the code is read from AccountServer instead.
            public void onSuccess() { }
            public void onFailed(String code, String msg) { }
            public void onNetworkError() { }
            public void onNeedVcode(String token) { }
            public void onVerifyUpSMS() { }
            public void onSlideVerification() { }
        });
        // Waits until the account server holds a code for this phone before logging in with it.
        waitFor(() -> AccountServer.smsCode(phone) != null);
        LoginManager.getInstance().verifyLogin("86", phone, AccountServer.smsCode(phone), "", new ICallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse result) {
                // A successful verify signs in with the returned auth cookie. A failure calls the
                // empty onFailed and only shows up as the timeout below.
                Passport.loginByAuth(result.cookie_qencry, null);
            }

            @Override
            public void onFailed(Object error) {
            }
        });
        // Passport::isLogin is polled so that the caller starts only once the login has finished.
        waitFor(Passport::isLogin);
    }

    /** Waits for the database writes queued so far (one thread runs them in turn). */
    public static void awaitStored() throws InterruptedException {
        CountDownLatch stored = new CountDownLatch(1);
        // The task is queued behind every write already queued, so its countdown runs only after
        // those writes have run.
        DbOperationWrapper.addDBTask(new AbstractTask(null) {
            @Override
            protected void doInBackground() {
                stored.countDown();
            }
        });
        // Fails the test if the queue has not reached the task within 60 seconds.
        assertTrue(stored.await(60, TimeUnit.SECONDS));
    }

    /** Logs out, the stored user too, so that no write of this test lands in the next one's database. */
    public static void signOut() throws InterruptedException {
        // logout(false), then a wait for the database writes it queued.
        Passport.logout(false);
        awaitStored();
    }

    @Test
    public void meTabSignedIn_showsTheAccountAndItsCouponCount() throws Exception {
        AccountServer account = new AccountServer();
        System.setProperty(HostSetting.PROPERTY, account.hostsSetting());
        try {
            signIn("13800005678");
            String paid = order("5002-4-6", true);
            MeJobsTest.Host host = Robolectric.buildActivity(MeJobsTest.Host.class).setup().get();
            FrameLayout tab = new FrameLayout(host);
            tab.setId(R.id.rl);
            host.setContentView(tab);
            host.getSupportFragmentManager().beginTransaction().add(R.id.rl, new MeFragment()).commitNow();
            // Expects the user name as user plus the phone's last four digits, here user5678; the
            // chat comment test finds user4455 the same way.
            waitFor(() -> shown(host).contains("user5678"));
            TextView coupons = host.findViewById(R.id.me_fragment_main_tv_coupon_count);
            // One coupon counted, and the count view must also be shown.
            waitFor(() -> coupons.isShown() && coupons.getText().toString().equals("1"));
            // the paid order's board: the time until it starts, its ticket code
            waitFor(() -> shown(host).contains("T" + paid) && shown(host).stream().anyMatch(text -> text.startsWith("Starts in")));
            tab.removeAllViews();
        } finally {
            // Signs out, clears the host setting and stops the account server even when an
            // assertion fails.
            signOut();
            System.clearProperty(HostSetting.PROPERTY);
            account.stop();
        }
    }

    /** The text of the toast shown last (the app's toasts show their text in their own view). */
    private static String toast() {
        // The toast's own view is searched for toast_tv, where the app's toasts put their text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** Taps a view in the dialog in front. */
    private static void tapInDialog(int id) {
        // Looks the view up in the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String started(Activity screen) {
        // Takes the next started intent, so each call consumes one start.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsSignedIn_eachEntryOpensItsPage_theCacheIsCleared_andTheUserLogsOut() throws Exception {
        AccountServer account = new AccountServer();
        System.setProperty(HostSetting.PROPERTY, account.hostsSetting());
        try {
            signIn("13800002468");
            MeJobsTest.Host host = Robolectric.buildActivity(MeJobsTest.Host.class).setup().get();
            FrameLayout tab = new FrameLayout(host);
            tab.setId(R.id.rl);
            host.setContentView(tab);
            host.getSupportFragmentManager().beginTransaction().add(R.id.rl, new MeFragment()).commitNow();
            // Drains the main looper so the fragment's pending work runs before the settings icon
            // is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            host.findViewById(R.id.me_fragment_main_iv_settings).performClick();
            assertEquals(SettingsActivity.class.getName(), started(host));

            // The intent started above is not run; the settings screen is opened on its own
            // instead.
            Activity settings = open(SettingsActivity.class, new Intent());
            shadowOf(Looper.getMainLooper()).idle();
            // The rows and pages arrays are parallel: row i must start page i, and the two arrays
            // must stay the same length.
            int[] rows = {R.id.settings_activity_layout_account_manager, R.id.settings_activity_layout_address_manager,
                    R.id.settings_activity_layout_real_person_info, R.id.settings_activity_layout_secret, R.id.settings_activity_layout_about_us};
            Class<?>[] pages = {AccountManagerActivity.class, MyAddressListActivity.class, ShowContactActivity.class,
                    SecretActivity.class, AboutActivity.class};
            for (int i = 0; i < rows.length; i++) {
                settings.findViewById(rows[i]).performClick();
                assertEquals(pages[i].getName(), started(settings));
            }
            // the privacy page: a row opens the app's settings, the picture tip its own policy page
            Activity privacy = open(SecretActivity.class, new Intent());
            privacy.findViewById(R.id.setting_secret_activity_layout_camera_title).performClick();
            // The camera row opens the system's app-details settings, so the check is on the
            // intent's action, not a class.
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(privacy).getNextStartedActivity().getAction());
            TextView pictureTip = privacy.findViewById(R.id.setting_secret_activity_tv_picture_tip);
            assertEquals(privacy.getString(R.string.settings_secret_picture_tip), pictureTip.getText().toString());
            pictureTip.performClick();
            // The picture tip opens a web page, checked by the end of its extra_url.
            assertTrue(shadowOf(privacy).getNextStartedActivity().getStringExtra("extra_url").endsWith("xiangcexinxi.html"));
            TextView size = settings.findViewById(R.id.settings_activity_layout_clear_cache_tv_size);
            String before = size.getText().toString();
            // Takes a snapshot of the threads running before the cache is cleared, so that only
            // threads started afterwards are joined.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            settings.findViewById(R.id.settings_activity_layout_clear_cache).performClick();
            tapInDialog(R.id.dialog_single_confirm);
            // Glide's disk cache is cleared (and Glide first set up) on a thread of its own: it ends before the test
            // does, or a set-up cut short leaves Glide refusing every later test's pictures
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Each new thread named Thread- is joined for up to 60 seconds.
                if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(60000);
                }
            }
            assertEquals("0B", size.getText().toString());
            // The toast names the size shown before clearing, and the size view now reads 0B.
            assertEquals("Cache cleared: " + before, toast());

            settings.findViewById(R.id.settings_activity_layout_logout).performClick();
            tapInDialog(R.id.dialog_single_confirm);
            waitFor(() -> !Passport.isLogin());
            // After logout the settings screen finishes itself.
            assertTrue(settings.isFinishing());
        } finally {
            signOut();
            System.clearProperty(HostSetting.PROPERTY);
            account.stop();
        }
    }

    @Test
    public void couponExchange_bindsAValidCode_refusesAWrongOne() throws Exception {
        Activity screen = open(MyValidCouponsActivity.class, new Intent());
        waitFor(() -> shown(screen).contains("5 off any ticket"));
        // The title bar's right-hand view opens the dialog for entering a coupon code.
        screen.findViewById(R.id.tv_tk_title_right).performClick();
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext);
        code.setText("NOSUCHCODE");
        tapInDialog(R.id.dialog_edit_confirm);
        // The toast is checked only once one exists, since toast() would fail on a null toast.
        waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("coupon code not valid"));
        code.setText("WEEKEND10");
        tapInDialog(R.id.dialog_edit_confirm);
        // A valid code binds its coupon, which then appears in the list.
        waitFor(() -> shown(screen).contains("10 off weekend"));
    }

    @Test
    public void addressIsAdded_edited_andDeleted_anEmptyFieldRefused() throws Exception {
        Activity editor = open(MyAddressEditActivity.class, new Intent());
        editor.findViewById(R.id.tv_tk_title_right).performClick();
        // Saving with nothing typed is refused, and the toast's text is checked exactly.
        assertEquals("收货人姓名不少于2个字符", toast());
        ((TextView) editor.findViewById(R.id.me_address_edit_page_et_name)).setText("Han Meimei");
        ((TextView) editor.findViewById(R.id.me_address_edit_page_et_phone)).setText("13900001111");
        ((TextView) editor.findViewById(R.id.me_address_edit_page_et_address)).setText("8 River Lane");
        editor.findViewById(R.id.me_address_edit_page_region).performClick();
        // button1 is the dialog's positive button. It accepts the region picker's current choice,
        // whose text is compared with spaces removed.
        tapInDialog(android.R.id.button1);
        assertEquals("北京市北京市东城区", ((TextView) editor.findViewById(R.id.me_address_edit_page_region)).getText().toString().replace(" ", ""));
        editor.findViewById(R.id.tv_tk_title_right).performClick();
        waitFor(editor::isFinishing);

        Activity list = open(MyAddressListActivity.class, new Intent());
        waitFor(() -> shown(list).contains("Han Meimei"));
        View edit = withText(list.getWindow().getDecorView(), "Han Meimei");
        while (edit.getId() != R.id.me_address_item_layout) {
            edit = (View) edit.getParent();
        }
        edit.findViewById(R.id.me_address_item_edit).performClick();
        // The intent the edit button started is opened as the editor, carrying the address to
        // change.
        Activity change = open(MyAddressEditActivity.class, shadowOf(list).getNextStartedActivity());
        ((TextView) change.findViewById(R.id.me_address_edit_page_et_name)).setText("Han Mei");
        change.findViewById(R.id.tv_tk_title_right).performClick();
        waitFor(change::isFinishing);
        // List.contains matches whole texts, so "Han Mei" does not count as found inside "Han
        // Meimei"; the wait ends only once the old name is gone.
        waitFor(() -> shown(list).contains("Han Mei") && !shown(list).contains("Han Meimei"));

        View row = withText(list.getWindow().getDecorView(), "Han Mei");
        while (row.getId() != R.id.me_address_item_layout) {
            row = (View) row.getParent();
        }
        // Deleting goes through a long press on the row and then the confirm in the dialog.
        row.performLongClick();
        tapInDialog(R.id.dialog_single_confirm);
        waitFor(() -> !shown(list).contains("Han Mei"));
        // The address the data already held is left in place.
        assertTrue(shown(list).contains("Test User"));
    }

    @Test
    public void aboutUpdate_asksForStorage_thenSaysTheAppIsUpToDate() throws Exception {
        Activity about = open(AboutActivity.class, new Intent());
        about.findViewById(R.id.me_activity_about_update_rela).performClick();
        // Robolectric records the permission request instead of showing the system prompt, so the
        // test reads it back here.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The permission is granted on the application's shadow, then the result is delivered by
        // hand; 0 is PERMISSION_GRANTED.
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // This toast keeps its text in the view with id message, not in toast_tv.
        assertEquals("已经是最新版本", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.update_flag).getVisibility());
        // a second later the check may run again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
