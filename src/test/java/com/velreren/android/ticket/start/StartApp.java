package com.velreren.android.ticket.start;

import android.app.Activity;
import android.app.Dialog;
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
        Intent intent = firstIntent();
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            System.out.println("start: " + intent);
            activity = launch(intent);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // each entry clicks a view by id ("android:button1" for a platform id, "long:id" presses it long), or the
        // row that shows a text ("text:Label"), or with "id=text" types the text into it, or "allow" answers the
        // system's permission prompt; a dialog in front is looked in first; a screen that finishes goes back to the
        // one under it, with its result
        java.util.ArrayDeque<Activity> back = new java.util.ArrayDeque<>();
        String clicks = System.getProperty("start.click", "");
        for (String entry : clicks.split(",")) {
            String name = entry.split("=", 2)[0].trim();
            if (name.isEmpty() || activity == null) continue;
            boolean longClick = name.startsWith("long:");
            name = longClick ? name.substring(5) : name;
            if (name.equals("allow")) {
                // the system's permission prompt answered "Allow"
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                System.out.println("allow: " + (asked == null ? "(nothing asked)" : String.join(",", asked.requestedPermissions)));
                if (asked == null) continue;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                idle();
                continue;
            }
            Dialog dialog = shownDialog();
            View v;
            if (name.startsWith("text:")) {
                v = dialog == null ? null : withText(dialog.getWindow().getDecorView(), name.substring(5));
                if (v == null) v = withText(activity.getWindow().getDecorView(), name.substring(5));
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            } else {
                int id = name.startsWith("android:") ? activity.getResources().getIdentifier(name.substring(8), "id", "android")
                        : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                v = id == 0 || dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
                if (v == null && id != 0) v = activity.getWindow().getDecorView().findViewById(id);
            }
            System.out.println((entry.contains("=") ? "type: " : "click: ") + entry.trim() + (v == null ? " (not on screen)" : ""));
            if (v == null) continue;
            if (entry.contains("=")) {
                ((TextView) v).setText(entry.split("=", 2)[1]);
            } else if (longClick) {
                v.performLongClick();
            } else {
                v.performClick();
            }
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                back.push(activity);
                CONTROLLERS.get(activity).pause();
                System.out.println("start: " + next);
                activity = launch(next);
            }
            while (activity.isFinishing() && !back.isEmpty()) {
                Activity finished = activity;
                CONTROLLERS.get(finished).pause().stop().destroy();
                activity = back.pop();
                System.out.println("back: " + activity.getClass().getName());
                try {
                    // the finished screen's result, to the screen that started it for one
                    shadowOf(activity).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                CONTROLLERS.get(activity).resume();
                idle();
            }
        }
        if (activity == null) return;
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        String png = System.getProperty("start.png", "target/screen.png");
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // a dialog in front, and the last toast, drawn over the screen as a phone shows them
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("dialog:");
            print(top, 1);
            canvas.save();
            canvas.translate(Math.max(0, (w - top.getWidth()) / 2f), Math.max(0, (h - top.getHeight()) / 2f));
            top.draw(canvas);
            canvas.restore();
        }
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: \"" + toast + "\"");
            TextView text = new TextView(activity);
            text.setText(toast);
            text.setTextColor(0xFFFFFFFF);
            text.setBackgroundColor(0xCC333333);
            text.setPadding(24, 16, 24, 16);
            text.measure(View.MeasureSpec.makeMeasureSpec(w * 4 / 5, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
            canvas.save();
            canvas.translate((w - text.getWidth()) / 2f, h - text.getHeight() - h / 8f);
            text.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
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

    /** each screen started, to pause it under the next one and resume it when that one finishes */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS =
            new java.util.HashMap<>();

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Lets 10 s of the screen's time pass, and 2 s of real time for the answers of the stand-ins. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    /** The first view shown under root whose text is the given one. */
    private static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog shown last, while it is in front. */
    private static Dialog shownDialog() {
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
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
