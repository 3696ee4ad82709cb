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
 *     [-Dstart.click=id,id,id=text] [-Dstart.png=FILE]   (id=text types the text into that view)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    private static final List<Activity> opened = new java.util.ArrayList<>();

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
        String clicks = System.getProperty("start.click", "");
        for (String step : clicks.split(",")) {
            if (step.trim().isEmpty() || activity == null) continue;
            String name = step.split("=", 2)[0].trim();
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View v = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
            System.out.println("click: " + step + (v == null ? " (not on screen)" : ""));
            if (v != null) {
                if (step.contains("=")) ((TextView) v).setText(step.split("=", 2)[1]);
                else v.performClick();
                idle();
                // the screen that any open screen starts next, else the one below a screen that closed
                Intent next = null;
                for (Activity a : opened) {
                    Intent started = shadowOf(a).getNextStartedActivity();
                    if (started != null) next = started;
                }
                for (int k = opened.size() - 1; k >= 0 && activity.isFinishing(); k--) activity = opened.get(k);
                if (next != null) activity = launch(next);
            }
        }
        if (activity == null) return;
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        String png = System.getProperty("start.png", "target/screen.png");
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        opened.add(activity);
        idle();
        return activity;
    }

    /** Lets 10 s of the screen's time pass, and 2 s of real time for the answers of the stand-ins. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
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
