/*
 * Stand-in for xCrash (the crash-capture library of the app's maker, not used here). Java-only: it
 * catches uncaught Java exceptions, writes a tombstone file in the log folder (header lines
 * "Key: 'value'" then "section:" blocks, the layout TombstoneParser reads) and hands its path to the
 * Java callback. Native crashes and ANRs can't be caught on the JVM. The builder keeps the method
 * names that the crash reporter calls.
 */
package xcrash;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class XCrash {
    static String logDir;
    private static String appVersion = "";
    private static String processName = "";
    private static Date startTime;

    private XCrash() {
    }

    public static int init(Context context, InitParameters params) {
        logDir = params.logDir != null ? params.logDir : context.getFilesDir() + "/tombstones";
        new File(logDir).mkdirs();
        appVersion = params.appVersion == null ? "" : params.appVersion;
        processName = context.getPackageName();
        startTime = new Date();
        if (params.javaEnabled) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            final ICrashCallback callback = params.javaCallback;
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    String path = writeJavaTombstone(thread, e);
                    if (callback != null && path != null) {
                        try {
                            callback.onCrash(path, null);
                        } catch (Exception ignored) {
                        }
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    }
                }
            });
        }
        return 0;
    }

    static String writeJavaTombstone(Thread thread, Throwable e) {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        File file = new File(logDir, String.format(Locale.US, "tombstone_%020d_%s__%s%s", now * 1000,
                appVersion, processName, TombstoneManager.JAVA_SUFFIX));
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        try (FileWriter w = new FileWriter(file)) {
            w.write("Tombstone maker: 'xCrash stand-in'\n");
            w.write("Crash type: 'java'\n");
            w.write("Start time: '" + format.format(startTime) + "'\n");
            w.write("Crash time: '" + format.format(new Date(now)) + "'\n");
            w.write("App version: '" + appVersion + "'\n");
            w.write("API level: '" + Build.VERSION.SDK_INT + "'\n");
            w.write("Build fingerprint: '" + Build.FINGERPRINT + "'\n");
            w.write("pid: " + Process.myPid() + ", tid: " + Process.myTid() + ", name: " + thread.getName()
                    + "  >>> " + processName + " <<<\n\n");
            w.write("java stacktrace:\n" + trace + "\n\n");
            return file.getAbsolutePath();
        } catch (Exception io) {
            return null;
        }
    }

    public static final class InitParameters {
        String logDir;
        String appVersion;
        boolean javaEnabled = true;
        ICrashCallback javaCallback;
        ICrashCallback nativeCallback;

        /** log folder */
        public InitParameters b(String dir) {
            logDir = dir;
            return this;
        }

        /** app version written in each tombstone */
        public InitParameters a(String version) {
            appVersion = version;
            return this;
        }

        /** Java crash callback */
        public InitParameters a(ICrashCallback callback) {
            javaCallback = callback;
            return this;
        }

        /** native crash callback (never called on the JVM) */
        public InitParameters b(ICrashCallback callback) {
            nativeCallback = callback;
            return this;
        }

        /** the counts, logcat line numbers and thread lists of the real library: kept, unused here */
        public InitParameters a(int value) {
            return this;
        }

        public InitParameters b(int value) {
            return this;
        }

        public InitParameters c(int value) {
            return this;
        }

        public InitParameters d(int value) {
            return this;
        }

        public InitParameters e(int value) {
            return this;
        }

        public InitParameters f(int value) {
            return this;
        }

        public InitParameters g(int value) {
            return this;
        }

        public InitParameters h(int value) {
            return this;
        }

        public InitParameters i(int value) {
            return this;
        }

        public InitParameters a(String[] threads) {
            return this;
        }

        /** switches of the real library (Java rethrow, native and ANR capture): no effect here */
        public InitParameters a() {
            return this;
        }

        public InitParameters b() {
            return this;
        }

        public InitParameters c() {
            return this;
        }

        public InitParameters d() {
            return this;
        }

        public InitParameters e() {
            return this;
        }
    }
}
