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

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app under Robolectric as a phone would (the Application from
 * the manifest, then the launcher activity and each screen it goes on to), prints the screen shown and
 * saves a PNG of it. Not part of the test run (surefire leaves it out); run it by name:
 * mvn -B -q test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.extras=k=v,k=v] [-Dstart.link=URI]
 *     [-Dstart.click=id,id] [-Dstart.png=FILE]
 * A click step is a view id, the text a view shows, or id=text to type into it ({sms}: the code the
 * account stand-in sent last; a date picker takes year-month-day); "@CLASS;key=value" opens an activity; "~N" waits N seconds.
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
        startProviders();
        Activity activity = steps(open(firstIntent()), System.getProperty("start.click", ""));
        if (activity == null) return;
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        String png = System.getProperty("start.png", "target/screen.png");
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View window : windows(activity)) {
            // a dialog or pop-up on top: printed after the screen and drawn over it where its gravity puts it
            System.out.println("window:");
            print(window, 1);
            int gravity = window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).gravity : 0;
            int y = (gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM
                    ? h - window.getHeight() : (gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.TOP
                    ? 0 : (h - window.getHeight()) / 2;
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((w - window.getWidth()) / 2f, y);
            window.draw(canvas);
            canvas.restore();
        }
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toastsBefore) {
            // a toast of the last step, drawn near the bottom as Android shows it
            String toast = toast();
            System.out.println("toast: " + toast);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(h / 50f);
            float tw = paint.measureText(String.valueOf(toast));
            paint.setColor(0xdd333333);
            canvas.drawRoundRect(new android.graphics.RectF((w - tw) / 2 - 30, h * 0.85f - paint.getTextSize() - 20,
                    (w + tw) / 2 + 30, h * 0.85f + 25), 20, 20, paint);
            paint.setColor(0xffffffff);
            canvas.drawText(String.valueOf(toast), (w - tw) / 2, h * 0.85f, paint);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
    }

    /** Launches the intent and each screen it goes on to; gives the last. */
    public static Activity open(Intent intent) throws Exception {
        CONTROLLERS.clear();
        ASKED.clear();
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            System.out.println("start: " + intent);
            activity = launch(intent);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return activity;
    }

    private static int toastsBefore;

    /**
     * Takes the steps (comma separated) on the screen as a user would, following the screens they
     * open and finish; gives the screen reached. The tests of the account jobs take them too.
     */
    public static Activity steps(Activity activity, String clicks) throws Exception {
        java.util.Deque<Activity> below = new java.util.ArrayDeque<>();
        toastsBefore = 0;
        for (String step : clicks.split(",")) {
            if (step.trim().isEmpty() || activity == null) continue;
            toastsBefore = org.robolectric.shadows.ShadowToast.shownToastCount();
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
            if (step.trim().startsWith("@")) {
                // "@CLASS;key=value;..." opens that activity with those extras over the screen, as a
                // link or shortcut would while the app runs
                String[] parts = step.trim().substring(1).split(";");
                Intent open = new Intent().setComponent(new ComponentName(activity.getPackageName(), parts[0]));
                for (int i = 1; i < parts.length; i++) {
                    int at = parts[i].indexOf('=');
                    if (at > 0) open.putExtra(parts[i].substring(0, at), parts[i].substring(at + 1));
                }
                System.out.println("open: " + open);
                below.push(activity);
                CONTROLLERS.get(activity).pause().stop();
                activity = launch(open);
                continue;
            }
            // "id" clicks the view, "id=text" types the text into it as a keyboard would
            // ({sms} stands for the code the account stand-in last sent)
            int eq = step.indexOf('=');
            String name = (eq > 0 ? step.substring(0, eq) : step).trim();
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            // a name that is no id clicks the view showing that text (a button made in code has no id)
            View v = id == 0 ? withText(activity, name) : find(activity, id);
            System.out.println((eq > 0 ? "type: " : "click: ") + step.trim() + (v == null ? " (not on screen)" : ""));
            if (v == null) continue;
            if (eq > 0) {
                String text = step.substring(eq + 1).replace("{sms}", String.valueOf(loopback.AccountServer.lastSmsCode()));
                v.requestFocus();
                if (v instanceof android.widget.DatePicker) {
                    // a date picker's wheels are turned to the year-month-day given
                    String[] ymd = text.split("-");
                    ((android.widget.DatePicker) v).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                    text = "";
                }
                for (char c : text.toCharArray()) {
                    View focus = v.getRootView().findFocus();
                    ((TextView) (focus instanceof TextView ? focus : v)).append(String.valueOf(c));
                }
            } else {
                v.performClick();
            }
            idle();
            for (int hop = 0; hop < 8; hop++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    // the screen below goes to the background while the next one is in front
                    org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
                    below.push(activity);
                    if (!activity.isFinishing()) CONTROLLERS.get(activity).pause().stop();
                    activity = launch(next);
                    if (asked != null) ASKED.put(activity, asked.intent);
                } else if (activity.isFinishing() && !below.isEmpty()) {
                    // back to the screen below, with the result it asked the finished one for
                    Activity finished = activity;
                    activity = below.pop();
                    Intent asked = ASKED.remove(finished);
                    if (asked != null) {
                        shadowOf(activity).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                    }
                    if (!activity.isFinishing()) CONTROLLERS.get(activity).restart().resume();
                    idle();
                } else {
                    break;
                }
            }
        }
        return activity;
    }

    /** The text of the latest toast, a toast with a view of its own too; null without one. */
    public static String toast() {
        if (org.robolectric.shadows.ShadowToast.getLatestToast() == null) return null;
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        View custom = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        for (int i = 0; toast == null && custom instanceof ViewGroup && i < ((ViewGroup) custom).getChildCount(); i++) {
            View child = ((ViewGroup) custom).getChildAt(i);
            if (child instanceof TextView) toast = ((TextView) child).getText().toString();
        }
        return toast == null && custom instanceof TextView ? ((TextView) custom).getText().toString() : toast;
    }

    /** The dialogs and the pop-up shown over the activity, lowest first. */
    private static List<View> windows(Activity activity) {
        List<View> shown = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == activity) {
                shown.add(dialog.getWindow().getDecorView());
            }
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            shown.add(popup.getContentView().getRootView());
        }
        return shown;
    }

    /** The shown text view with that text in the topmost window that has one. */
    private static View withText(Activity activity, String text) {
        List<View> roots = windows(activity);
        roots.add(0, activity.getWindow().getDecorView());
        for (int i = roots.size() - 1; i >= 0; i--) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            roots.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                    // a tap on a label lands on the row or button that holds it
                    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    return v;
                }
            }
        }
        return null;
    }

    /** The shown view with that id in the topmost window that has one (a page below may hold the same id). */
    public static View find(Activity activity, int id) {
        List<View> roots = windows(activity);
        roots.add(0, activity.getWindow().getDecorView());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = shownWithId(roots.get(i), id);
            if (v != null) return v;
        }
        return null;
    }

    private static View shownWithId(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownWithId(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The stand-ins of stubs/ for every server the app names, on loopback, and the settings that point
     * the app at them (the net.hosts setting, the ticket server's base URLs, the crash report URL).
     */
    private static void startServers() throws Exception {
        loopback.Collector collector = loopback.Collector.start();
        org.velreren.stubs.SwitchDnsServer switches = new org.velreren.stubs.SwitchDnsServer();
        loopback.AccountServer account = new loopback.AccountServer();
        loopback.PayServer pay = loopback.PayServer.start();
        loopback.PushServer push = new loopback.PushServer();
        loopback.RouteServer routes = new loopback.RouteServer();
        String ticket = com.velreren.android.ticket.server.TicketServer.start();
        System.setProperty("net.hosts", "passport.iqiyi.com=" + account.address() + ",api.example="
                + sharedHost(routes.address(), account.address(), "/fusion/3.0/hotfix/common", "/router/schemes")
                + "," + pay.hostsSetting());
        org.velreren.stubs.SwitchDnsServer.point(collector.url(), "collector.example", "msg.qy.net",
                "pingback.example", "msg.pingback.example", "msg.example", "msg.stats.example", "crash.example");
        org.velreren.stubs.SwitchDnsServer.point(switches.address(), "iface.example");
        org.velreren.stubs.SwitchDnsServer.point(push.url(), "push.example");
        com.velreren.android.ticket.AppConfig.serverUrl = ticket;
        com.velreren.android.ticket.AppConfig.ycApiUrl = ticket;
        com.qualafen.crashreporter.utils.ReportUtils.reportUrl = collector.url() + "/crash";
        System.out.println("servers: ticket " + ticket + ", net.hosts " + System.getProperty("net.hosts"));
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
            String target = second;
            for (String p : firstPaths) {
                if (path.startsWith(p)) target = first;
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
        String link = System.getProperty("start.link", "");
        String cls = System.getProperty("start.activity", "");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no activity answers " + link);
            intent.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name));
        } else if (!cls.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName(pkg, cls));
        } else {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) throw new IllegalStateException("the manifest has no launcher activity");
        }
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
        }
        return intent;
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS = new java.util.HashMap<>();
    private static final java.util.Map<Activity, Intent> ASKED = new java.util.HashMap<>();

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Activity activity = controller.setup().get();
        CONTROLLERS.put(activity, controller);
        idle();
        return activity;
    }

    /** Lets 10 s of the screen's time pass, and 1 s of real time for the answers of the stand-ins. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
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
