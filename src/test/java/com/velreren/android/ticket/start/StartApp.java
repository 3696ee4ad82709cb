package com.velreren.android.ticket.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app under Robolectric as a phone would (the Application from
 * the manifest, then the launcher activity and each screen it goes on to), prints the screen shown and
 * saves a PNG of it. Not part of the test run (surefire leaves it out); run it by name:
 * mvn -B -q test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.extras=k=v,k=v] [-Dstart.link=URI]
 *     [-Dstart.click=id,id=text,id:n,text:Label,long:id,android:id,at:XxY,allow,back,open:CLASS@LINK] [-Dstart.step=SECONDS] [-Dstart.wait=SECONDS] [-Dstart.png=FILE]
 * A step may also be the text a view shows ("Password login"); in typed text {sms} stands for the code
 * the account stand-in sent last, and a date picker takes year-month-day; "@CLASS;key=value" opens an
 * activity, as a link would while the app runs; "~N" waits N seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** Before the Application starts, so that its start-up already reaches the stand-ins. */
    @BeforeClass
    public static void servers() throws Exception {
        startServers();
    }

    @Test
    public void start() throws Exception {
        Activity activity = steps(open(firstIntent()), System.getProperty("start.click", ""));
        for (int s = Integer.getInteger("start.wait", 0); s > 0; s -= 10) idle();
        if (activity == null) return;
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // a phone draws frames, the host none; a picture that came over the network fades in from the first frame drawn
        // after it came (Fresco's fade): one frame, then a second of screen time (none while start.step 0 holds the clock)
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        idle(Math.min(Long.getLong("start.step", 10), 1) * 1000);
        print(root, 0);
        String png = System.getProperty("start.png", "target/screen.png");
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a translucent screen (a cashier over the page that opened it) shows the screen under it
        Activity under = SHOWN.size() > 1 && activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false) ? (Activity) SHOWN.toArray()[1] : null;
        if (under != null) under.getWindow().getDecorView().draw(canvas);
        root.draw(canvas);
        for (View window : windows(activity)) {
            // a dialog or pop-up on top: printed after the screen and drawn over it where its gravity puts it
            System.out.println("dialog:");
            print(window, 1);
            int gravity = window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK : 0;
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((w - window.getWidth()) / 2f, gravity == android.view.Gravity.BOTTOM ? h - window.getHeight()
                    : gravity == android.view.Gravity.TOP ? 0 : (h - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        Toast toast = ShadowToast.getLatestToast();
        if (ShadowToast.shownToastCount() > toasts && toast.getView() == null) {
            // a toast of text alone, drawn near the bottom as Android shows it
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(h / 50f);
            float tw = paint.measureText(String.valueOf(ShadowToast.getTextOfLatestToast()));
            paint.setColor(0xdd333333);
            canvas.drawRoundRect(new android.graphics.RectF((w - tw) / 2 - 30, h * 0.85f - paint.getTextSize() - 20,
                    (w + tw) / 2 + 30, h * 0.85f + 25), 20, 20, paint);
            paint.setColor(0xffffffff);
            canvas.drawText(String.valueOf(ShadowToast.getTextOfLatestToast()), (w - tw) / 2, h * 0.85f, paint);
        } else if (ShadowToast.shownToastCount() > toasts) {
            // the toast the last click showed, over the screen where the phone shows it
            View view = toast.getView();
            System.out.println("toast:");
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            print(view, 1);
            canvas.translate((w - view.getWidth()) / 2f, h - view.getHeight() - toast.getYOffset());
            view.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
        trace();
    }

    private static final java.util.Deque<Activity> SHOWN = new java.util.ArrayDeque<>();
    private static int toasts;

    /** Starts the intent and each screen it goes on to at once; gives the last. */
    public static Activity open(Intent intent) throws Exception {
        startProviders();
        SHOWN.clear();
        return follow(intent, SHOWN);
    }

    /**
     * Takes the steps of start.click on the screen shown, following the screens they open and close;
     * gives the screen reached. The tests of the account jobs take them too.
     */
    public static Activity steps(Activity activity, String clicks) throws Exception {
        java.util.Deque<Activity> shown = SHOWN;
        toasts = ShadowToast.shownToastCount();
        for (String step : clicks.split(",")) {
            if (step.trim().matches("~\\d+")) {
                // "~N" waits N seconds, as a user does while a screen counts down
                System.out.println("wait: " + step.trim().substring(1) + " s");
                for (int i = Integer.parseInt(step.trim().substring(1)); i > 0; i--) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                }
                idle();
                continue;
            }
            if (step.trim().startsWith("@") && activity != null) {
                // "@CLASS;key=value;..." opens that activity with those extras over the screen
                String[] parts = step.trim().substring(1).split(";");
                Intent open = new Intent().setComponent(new android.content.ComponentName(activity.getPackageName(), parts[0]));
                for (int i = 1; i < parts.length; i++) {
                    int at = parts[i].indexOf('=');
                    if (at > 0) open.putExtra(parts[i].substring(0, at), parts[i].substring(at + 1));
                }
                activity = follow(open, shown);
                continue;
            }
            int eq = step.indexOf('=');
            String name = (eq < 0 ? step : step.substring(0, eq)).trim();
            if (name.isEmpty() || activity == null) continue;
            // "open:CLASS", "open:LINK" or "open:CLASS@LINK" opens it over the screen, as another app or a notification does
            if (name.startsWith("open:")) {
                String[] target = step.trim().substring(5).split("@", 2);
                boolean link = target.length == 1 && target[0].contains("://");
                activity = follow(intentFor(link ? "" : target[0], link ? target[0] : target.length > 1 ? target[1] : ""), shown);
                continue;
            }
            if (name.equals("allow")) {
                // the system's permission prompt, answered "Allow"
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked == answered) asked = null; // granted already, as each request is
                System.out.println("allow: " + (asked == null ? "(nothing asked)" : String.join(",", asked.requestedPermissions)));
                if (asked == null) continue;
                answered = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                idle();
                continue;
            }
            // "long:id" presses the view long; "android:id" names a platform id (a framework dialog's button)
            boolean longPress = name.startsWith("long:");
            name = longPress ? name.substring(5) : name;
            // "scroll:id" scrolls the screen until the view shows, as a finger's swipe does
            boolean scroll = name.startsWith("scroll:");
            name = scroll ? name.substring(7) : name;
            String idPackage = name.startsWith("android:") ? "android" : activity.getPackageName();
            name = name.startsWith("android:") ? name.substring(8) : name;
            // "id", or "id:n" for the n-th view with that id on the screen (a list's rows); a dialog shown over
            // the screen takes the tap first
            // "at:XxY" is a finger's tap at that point of the screen (not of a dialog), in the PNG's pixels: a place on a drawn map, a seat
            String[] at = name.matches("at:\\d+x\\d+") ? name.substring(3).split("x") : null;
            String[] idAndNth = name.startsWith("text:") || at != null ? new String[]{""} : name.split(":");
            int id = idAndNth[0].isEmpty() ? 0 : activity.getResources().getIdentifier(idAndNth[0], "id", idPackage);
            int nth = idAndNth.length > 1 ? Integer.parseInt(idAndNth[1]) : 1;
            // a dialog or pop-up over the screen takes it first; a name that is no id is the text a view shows
            List<View> roots = windows(activity);
            roots.add(0, activity.getWindow().getDecorView());
            View v = at != null ? roots.get(0) : null;
            for (int i = roots.size() - 1; v == null && i >= 0; i--) {
                v = id != 0 ? nth(roots.get(i), id, new int[]{nth}) : withText(roots.get(i), name.startsWith("text:") ? step.trim().substring(5) : name);
            }
            boolean backKey = name.equals("back");
            System.out.println(backKey ? "back key" : (eq < 0 ? "click: " : "type: ") + step + (v == null ? " (not on screen)" : v.isEnabled() ? "" : " (disabled)"));
            if (!backKey && (v == null || !v.isEnabled())) continue;
            toasts = ShadowToast.shownToastCount();
            int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
            if (backKey) {
                // the system's back key
                activity.onBackPressed();
            } else if (scroll) {
                v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            } else if (longPress) {
                v.performLongClick();
            } else if (at != null) {
                // the screen is drawn first, as a phone shows it before a finger taps what it shows
                v.draw(new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888)));
                touch(v, Float.parseFloat(at[0]), Float.parseFloat(at[1]));
            } else if (eq < 0) {
                if (!tap(v)) {
                    touch(v, v.getWidth() / 2f, v.getHeight() / 2f); // a view that takes no click (a seek bar, the player's video) takes a touch at its middle
                }
            } else {
                // typed into the field as a keyboard does (each key goes to the field that has the focus then),
                // then the keyboard's action key (search, done...) as the field asks for it
                String text = step.substring(eq + 1).replace("{sms}", String.valueOf(loopback.AccountServer.lastSmsCode()));
                if (v instanceof android.widget.DatePicker) {
                    String[] ymd = text.split("-");
                    ((android.widget.DatePicker) v).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                } else {
                    TextView field = (TextView) v;
                    field.setText(null);
                    field.requestFocus();
                    for (char c : text.toCharArray()) {
                        View focus = field.getRootView().findFocus();
                        ((TextView) (focus instanceof TextView ? focus : field)).append(String.valueOf(c));
                    }
                    field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                }
            }
            idle(Long.getLong("start.step", 10) * 1000);
            turnIfAsked(activity);
            answerPermissions(activity);
            // the dialogs the tap brought up (a message dialog may close on its own before the screen is drawn)
            List<android.app.Dialog> all = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = dialogs; i < all.size(); i++) print(all.get(i).getWindow().getDecorView(), 1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && next.getComponent() == null
                    && (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) || camera(activity, next))) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            // another system prompt is no screen of the app; a link the manifest resolves (the app's own scheme) opens its screen
            if (next != null && next.getComponent() == null && activity.getPackageManager().resolveActivity(next, 0) == null) System.out.println("asks: " + next.getAction());
            else if (next != null) activity = follow(next, shown);
            // a screen that closed hands its result back to the one under it, which shows again
            while (activity.isFinishing() && !shown.isEmpty()) {
                Activity closed = activity;
                shown.remove(closed);
                activity = shown.peek();
                if (activity == null) break;
                try {
                    shadowOf(activity).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                if (paused.remove(activity)) controllers.get(activity).resume();
                idle();
                System.out.println("back: " + activity.getClass().getName());
            }
            if (activity == null) activity = shown.isEmpty() ? null : shown.peek();
            // a screen under the one shown that closed meanwhile (a sign-in page, once signed in) is gone
            shown.removeIf(a -> a.isFinishing() && a != shown.peek());
        }
        return activity;
    }

    private static Object answered;

    /** The phone's permission dialog, which the user answers with yes. */
    private static void answerPermissions(Activity activity) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) return;
        answered = asked;
        System.out.println("permission granted: " + String.join(",", asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
    }

    /**
     * The phone's camera and its photo editor, which the app asks for by action: a picture, taken or
     * cropped, goes where the screen asked and the screen gets it back. False for another action.
     */
    private static boolean camera(Activity activity, Intent asked) throws Exception {
        if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())
                && !"com.android.camera.action.CROP".equals(asked.getAction())) {
            return false;
        }
        Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff4a90d9);
        java.io.File file = new java.io.File(out.getPath());
        if ("content".equals(out.getScheme())) { // the app's file provider names the file
            java.lang.reflect.Method paths = android.support.v4.content.FileProvider.class
                    .getDeclaredMethod("getPathStrategy", android.content.Context.class, String.class);
            paths.setAccessible(true);
            Object strategy = paths.invoke(null, activity, out.getAuthority());
            java.lang.reflect.Method fileFor = strategy.getClass().getMethod("getFileForUri", Uri.class);
            fileFor.setAccessible(true);
            file = (java.io.File) fileFor.invoke(strategy, out);
        }
        file.getParentFile().mkdirs();
        try (java.io.OutputStream o = new java.io.FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        System.out.println("camera: " + asked.getAction() + " into " + out);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(out));
        idle();
        answerPermissions(activity);
        return true;
    }

    /** The dialogs and the pop-up shown over the activity, lowest first. */
    private static List<View> windows(Activity activity) {
        List<View> shown = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // a dialog of that screen, or of none (the application's)
            if (dialog.isShowing() && (owner == activity || !(owner instanceof Activity))) shown.add(dialog.getWindow().getDecorView());
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            shown.add(popup.getContentView().getRootView());
        }
        return shown;
    }

    /** The shown view with that id in the topmost window that has one; null without one. */
    public static View find(Activity activity, int id) {
        List<View> roots = windows(activity);
        roots.add(0, activity.getWindow().getDecorView());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = nth(roots.get(i), id, new int[]{1});
            if (v != null) return v;
        }
        return null;
    }

    /** The text of the latest toast, a toast with a view of its own too; null without one. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        for (int i = 0; text == null && toast.getView() instanceof ViewGroup && i < ((ViewGroup) toast.getView()).getChildCount(); i++) {
            View child = ((ViewGroup) toast.getView()).getChildAt(i);
            if (child instanceof TextView) text = ((TextView) child).getText().toString();
        }
        return text == null && toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : text;
    }

    /** What the stand-ins of the jobs with no screen of their own received. */
    private static void trace() throws InterruptedException {
        Thread.sleep(500);
        System.out.println("push server tokens: " + pushServer.tokens);
        for (loopback.Collector c : new loopback.Collector[]{uploads, feedbacks}) {
            for (loopback.Collector.Received r : c.received()) {
                if (!r.path.startsWith("/v5/") && !r.path.startsWith("/act")) {
                    System.out.println("collector " + r.method + " " + r.path + (r.query == null ? "" : "?" + r.query)
                            + (r.body.isEmpty() ? "" : " body " + r.body.substring(0, Math.min(r.body.length(), 300))));
                }
            }
        }
        for (String line : files.served()) System.out.println("file server " + line);
        for (String report : files.reports) System.out.println("file server report " + java.net.URLDecoder.decode(report, java.nio.charset.StandardCharsets.UTF_8));
        listFiles(RuntimeEnvironment.getApplication().getFilesDir(), "app files: ");
    }

    private static void listFiles(java.io.File dir, String prefix) {
        java.io.File[] children = dir.listFiles();
        for (java.io.File f : children == null ? new java.io.File[0] : children) {
            if (f.isDirectory()) listFiles(f, prefix + f.getName() + "/");
            else System.out.println(prefix + f.getName() + " (" + f.length() + " bytes)");
        }
    }

    /** the n-th view (n counts down in the array) with the id, in drawing order */
    private static View nth(View v, int id, int[] n) {
        if (v.getId() == id && v.isShown() && --n[0] == 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = nth(((ViewGroup) v).getChildAt(i), id, n);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** the first view shown whose text is the one given ("text:Label", a row or tab that has no id) */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** a finger's tap on the view: the first clickable view from it up takes it, or the list whose row it is in; false when none does */
    private static boolean tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return true;
            }
            if (c.isClickable()) {
                c.performClick();
                return true;
            }
        }
        return false;
    }

    /** As Android does in the app's process: each service the app starts gets its intent. */
    private static void runStartedServices() {
        com.velreren.android.ticket.TestMainApplication app = (com.velreren.android.ticket.TestMainApplication) RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (app.boundWith(intent)) continue;
            System.out.println("service: " + intent);
            app.service(intent).startCommand(0, ++startId);
        }
    }

    private static int startId;
    /** each screen's controller, and the screens in the background (paused) under another */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    private static final java.util.Set<Activity> paused = new java.util.HashSet<>();

    /**
     * The stand-ins of stubs/ for every server the app names, on loopback, and the settings that point
     * the app at them (the net.hosts setting, the ticket server's base URLs, the crash report URL).
     */
    private static void startServers() throws Exception {
        loopback.Collector collector = loopback.Collector.start();
        org.velreren.stubs.SwitchDnsServer switches = new org.velreren.stubs.SwitchDnsServer();
        loopback.AccountServer account = new loopback.AccountServer();
        // the ticket server's user (its data's "user") has an account to sign in with
        account.addAccount("13800000000", "Test User");
        loopback.PayServer pay = loopback.PayServer.start();
        loopback.PushServer push = new loopback.PushServer();
        loopback.RouteServer routes = new loopback.RouteServer();
        String ticket = com.velreren.android.ticket.server.TicketServer.start();
        loopback.FileServer files = fileServer();
        loopback.Collector feedbacks = loopback.Collector.start("{\"code\":\"20001\"}");
        loopback.KernelServer kernel = loopback.KernelServer.start();
        System.setProperty("net.hosts", "passport.iqiyi.com=" + account.address() + ",api.example="
                + sharedHost(sharedHost(files.address(), routes.address(), "/fusion/3.0/hotfix/common?type=RN"),
                        account.address(), "/fusion/3.0/hotfix/common", "/router/schemes")
                + "," + pay.hostsSetting() + "," + kernel.hostsSetting());
        org.velreren.stubs.SwitchDnsServer.point(files.address(), "hotfix-api.example");
        org.velreren.stubs.SwitchDnsServer.point(feedbacks.url(), "feedback-api.example", "service.example");
        StartApp.uploads = collector;
        StartApp.feedbacks = feedbacks;
        StartApp.pushServer = push;
        StartApp.files = files;
        org.velreren.stubs.SwitchDnsServer.point(collector.url(), "collector.example", "msg.qy.net",
                "pingback.example", "msg.pingback.example", "msg.example", "msg.stats.example", "crash.example");
        org.velreren.stubs.SwitchDnsServer.point(switches.address(), "iface.example");
        org.velreren.stubs.SwitchDnsServer.point(push.url(), "push.example");
        PlayHost.start();
        org.velreren.stubs.SwitchDnsServer.point(collector.url(), "log.example");
        org.velreren.stubs.SwitchDnsServer.point(collector.url(), "stats.example", "msg.recommend.example");
        org.velreren.stubs.SwitchDnsServer.point(collector.url(), "tracker-sns.example");
        org.velreren.stubs.SwitchDnsServer.point(switches.address(), "httpdns.example");
        org.velreren.stubs.SwitchDnsServer.point(ticket, "images.example");
        com.velreren.android.ticket.AppConfig.serverUrl = ticket;
        com.velreren.android.ticket.AppConfig.ycApiUrl = ticket;
        pay.addPartnerServer(com.velreren.android.ticket.network.env.ApiParams.appId, ticket);
        System.out.println("servers: ticket " + ticket + ", net.hosts " + System.getProperty("net.hosts"));
    }

    private static loopback.Collector uploads;
    private static loopback.Collector feedbacks;
    private static loopback.PushServer pushServer;
    private static loopback.FileServer files;

    /**
     * The file server (CDN and patch server) with what the app asks it for: the bundle that the app's
     * RN pages load (RnLauncher.bizName, whose asset bundleUrl names) and a hot-fix patch of its
     * business (RnLauncher.bizId), each version 1.
     */
    private static loopback.FileServer fileServer() throws Exception {
        loopback.FileServer files = loopback.FileServer.start();
        String bundle = com.velreren.android.ticket.rn.RnLauncher.bizName;
        String bizId = com.velreren.android.ticket.rn.RnLauncher.bizId;
        files.addPatch("RN", bundle, 1, zip("index.android.js", "// RN bundle " + bundle + ", version 1\n"));
        files.addPatch("", "patch-" + bizId, 1, zip("patch.txt", "hot-fix patch 1 of business " + bizId + "\n"));
        return files;
    }

    private static byte[] zip(String name, String content) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            out.putNextEntry(new java.util.zip.ZipEntry(name));
            out.write(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * One loopback address for a host that two stand-ins serve (api.example: the route server and
     * the account server): requests whose path starts with one of the given paths go to the first,
     * the others to the second. Gives "127.0.0.1:port".
     */
    private static String sharedHost(String first, String second, String... firstPaths) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String query = "&" + exchange.getRequestURI().getRawQuery() + "&";
            String target = second;
            for (String p : firstPaths) {
                // "PATH?KEY=VALUE": the path, with that parameter in the query
                int q = p.indexOf('?');
                if (q < 0 ? path.startsWith(p) : path.startsWith(p.substring(0, q)) && query.contains("&" + p.substring(q + 1) + "&")) {
                    target = first;
                }
            }
            java.net.HttpURLConnection to = (java.net.HttpURLConnection) new java.net.URL(
                    "http://" + target + exchange.getRequestURI()).openConnection();
            to.setRequestMethod(exchange.getRequestMethod());
            exchange.getRequestHeaders().forEach((k, v) -> {
                if (k != null && !k.equalsIgnoreCase("Host") && !k.equalsIgnoreCase("Content-Length")) {
                    to.setRequestProperty(k, String.join(",", v));
                }
            });
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                to.setDoOutput(true);
                to.getOutputStream().write(body);
            }
            int code = to.getResponseCode();
            java.io.InputStream in = code >= 400 ? to.getErrorStream() : to.getInputStream();
            byte[] answer = in == null ? new byte[0] : in.readAllBytes();
            String type = to.getContentType();
            if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** as Android does when the app's process starts: creates each provider the manifest declares */
    @SuppressWarnings("unchecked")
    private static void startProviders() throws Exception {
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (android.content.pm.ProviderInfo provider : info.providers) {
            Class<? extends android.content.ContentProvider> cls =
                    (Class<? extends android.content.ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(cls).create(provider);
        }
    }

    private static Intent firstIntent() {
        Intent intent = intentFor(System.getProperty("start.activity", ""), System.getProperty("start.link", ""));
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
        }
        return intent;
    }

    /** the activity, else the activity the link resolves to, else the launcher; a link given with an activity is its data */
    private static Intent intentFor(String cls, String link) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (!link.isEmpty() && cls.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no activity answers " + link);
            intent.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name));
        } else if (!cls.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName(pkg, cls));
            // with a link too, the activity opens that link, as its caller hands it one
            if (!link.isEmpty()) intent.setData(Uri.parse(link));
        } else {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) throw new IllegalStateException("the manifest has no launcher activity");
        }
        return intent;
    }

    /** Starts the screen and each screen it goes on to at once (a link's trampoline, a start-up hop); gives the last. */
    private static Activity follow(Intent intent, java.util.Deque<Activity> shown) throws ClassNotFoundException, InterruptedException {
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            System.out.println("start: " + intent);
            // the screen that was shown goes to the background under the new one
            Activity under = shown.peek();
            if (under != null && !under.isFinishing() && paused.add(under)) controllers.get(under).pause();
            Activity task = shownSingleTask(intent, shown);
            if (task != null) {
                // a singleTask screen already shown takes the intent (onNewIntent), the screens above it closed, as the platform does
                while (shown.peek() != task) {
                    Activity above = shown.pop();
                    paused.remove(above);
                    above.finish();
                }
                controllers.get(task).newIntent(intent);
                if (paused.remove(task)) controllers.get(task).resume();
                idle();
                activity = task;
            } else {
                activity = launch(intent);
                if (!activity.isFinishing()) shown.push(activity);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return activity;
    }

    /** The shown screen that takes the intent, where the manifest declares its activity singleTask; else null. */
    private static Activity shownSingleTask(Intent intent, java.util.Deque<Activity> shown) {
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (found == null || found.activityInfo.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        for (Activity activity : shown) {
            if (!activity.isFinishing() && activity.getClass().getName().equals(found.activityInfo.name)) return activity;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
        if (intent.getComponent() == null) {
            // an implicit intent (a pay app's answer to the app's scheme) goes to the activity the manifest resolves it to
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent = new Intent(intent).setComponent(new ComponentName(found.activityInfo.packageName, found.activityInfo.name));
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(current.get(), current);
        idle();
        return current.get();
    }

    private static org.robolectric.android.controller.ActivityController<? extends Activity> current;

    /** As a phone does: the screen turns when the screen shown asks for the other orientation. */
    private static void turnIfAsked(Activity activity) throws InterruptedException {
        int asked = activity.getRequestedOrientation();
        boolean land = asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        boolean port = asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int now = activity.getResources().getConfiguration().orientation;
        if (current != null && current.get() == activity && ((land && now != 2) || (port && now != 1))) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            current.configurationChange(activity.getResources().getConfiguration());
            idle(Long.getLong("start.step", 10) * 1000);
        }
    }

    private static void touch(View v, float x, float y) {
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** Lets 10 s of the screen's time pass, and 2 s of real time for the answers of the stand-ins. */
    private static void idle() throws InterruptedException {
        idle(10000);
    }

    /** Lets the given screen's time pass, and 2 s of real time (start.real, ms) for the answers of the stand-ins. */
    private static void idle(long screenMillis) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(Long.getLong("start.real", 2000) / 20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(screenMillis / 20));
            runStartedServices();
        }
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
