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
 *     [-Dstart.click=id,text,id=typed text,open:CLASS@LINK] [-Dstart.png=FILE]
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

    /** the screens open, the one shown last, each with the intent that started it and whether for a result */
    private static final List<Activity> screens = new java.util.ArrayList<>();
    private static final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        startProviders();
        follow(firstIntent());
        String clicks = System.getProperty("start.click", "");
        for (String name : clicks.split(",")) {
            if (name.trim().isEmpty() || screens.isEmpty()) continue;
            // "open:CLASS", "open:LINK" or "open:CLASS@LINK" opens it over the screen, as another app or a notification does
            if (name.trim().startsWith("open:")) {
                String[] target = name.trim().substring(5).split("@", 2);
                boolean link = target.length == 1 && target[0].contains("://");
                follow(intentFor(link ? "" : target[0], link ? target[0] : target.length > 1 ? target[1] : ""));
                continue;
            }
            // "id" or a view's text clicks it, "id=text" types the text into it
            int eq = name.indexOf('=');
            View v = find(eq > 0 ? name.substring(0, eq).trim() : name.trim());
            System.out.println((eq > 0 ? "type: " : "click: ") + name + (v == null ? " (not on screen)" : ""));
            if (v == null) continue;
            org.robolectric.shadows.ShadowToast.reset();
            int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
            if (eq > 0) ((TextView) v).setText(name.substring(eq + 1).trim());
            else v.performClick();
            idle();
            follow(null);
            // what the step brought up: its dialogs (a message dialog may close on its own) and its toast
            List<android.app.Dialog> all = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = dialogs; i < all.size(); i++) print(all.get(i).getWindow().getDecorView(), 1);
            android.widget.Toast shown = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (shown != null && shown.getView() != null) print(shown.getView(), 1);
            else if (shown != null) System.out.println("  toast \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
        }
        if (screens.isEmpty()) return;
        Activity activity = screens.get(screens.size() - 1);
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        String png = System.getProperty("start.png", "target/screen.png");
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        // a translucent screen shows the screens under it
        int under = screens.size() - 1;
        while (under > 0 && screens.get(under).getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false)) under--;
        for (int i = under; i < screens.size(); i++) {
            screens.get(i).getWindow().getDecorView().draw(canvas);
            // the screen's dialogs over it
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing() || owner(dialog) != screens.get(i)) continue;
                View d = dialog.getWindow().getDecorView();
                System.out.println("dialog:");
                print(d, 1);
                boolean bottom = (dialog.getWindow().getAttributes().gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM;
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((w - d.getWidth()) / 2f, bottom ? h - d.getHeight() : (h - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
        }
        // the toast of the last step
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null) {
            View t = toast.getView();
            if (t == null) {
                t = new TextView(activity);
                ((TextView) t).setText(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                ((TextView) t).setTextColor(android.graphics.Color.WHITE);
                t.setBackgroundColor(0xCC333333);
                t.setPadding(24, 16, 24, 16);
            }
            t.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            t.layout(0, 0, t.getMeasuredWidth(), t.getMeasuredHeight());
            System.out.println("toast:");
            print(t, 1);
            canvas.save();
            canvas.translate((w - t.getWidth()) / 2f, h * 0.8f - t.getHeight());
            t.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
    }

    /**
     * Starts the intent, then goes on as Android does: on to each screen started (the one under it
     * paused), back from each that finished to the one under it (with its result, if it was started
     * for one, then resumed).
     */
    private static void follow(Intent intent) throws Exception {
        for (int hop = 0; hop < 12; hop++) {
            if (intent != null) {
                System.out.println("start: " + intent);
                Activity top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
                org.robolectric.shadows.ShadowActivity.IntentForResult asked = top == null ? null
                        : shadowOf(top).peekNextStartedActivityForResult();
                if (asked != null && asked.intent.filterEquals(intent)) shadowOf(top).getNextStartedActivityForResult();
                if (top != null) controllers.get(top).pause();
                Activity next = launch(intent);
                screens.add(next);
                if (asked != null && asked.intent.filterEquals(intent) && asked.requestCode >= 0) forResult.put(next, intent);
            }
            while (screens.size() > 1 && screens.get(screens.size() - 1).isFinishing()) {
                Activity done = screens.remove(screens.size() - 1);
                Activity back = screens.get(screens.size() - 1);
                System.out.println("back: " + back.getClass().getName());
                if (forResult.containsKey(done)) {
                    shadowOf(back).receiveResult(forResult.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                controllers.get(back).resume();
                idle();
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) return;
        }
    }

    /** the view of the given id, or else with a text that holds the given one, in the dialog shown last or else on the screen */
    private static View find(String name) {
        Activity top = screens.get(screens.size() - 1);
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        List<View> roots = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog) == top) roots.add(0, dialog.getWindow().getDecorView());
        }
        roots.add(top.getWindow().getDecorView());
        for (View root : roots) {
            View v = id == 0 ? withText(root, name) : root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** the screen a dialog is shown over: its activity, else the screen on top */
    private static Activity owner(android.app.Dialog dialog) {
        return dialog.getOwnerActivity() != null ? dialog.getOwnerActivity() : screens.get(screens.size() - 1);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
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
        pay.addPartnerServer(com.velreren.android.ticket.network.env.ApiParams.appId, ticket);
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

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
        if (intent.getComponent() == null) {
            // an implicit intent goes to the activity the manifest resolves it to
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent = new Intent(intent).setComponent(new ComponentName(found.activityInfo.packageName, found.activityInfo.name));
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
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
