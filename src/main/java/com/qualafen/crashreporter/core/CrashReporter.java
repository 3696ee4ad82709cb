/*
 * Captures Java and native crashes through the xCrash library, turns each crash log into a JSON
 * report with app data and disk figures, and uploads it as a form-encoded POST. init configures
 * XCrash with two callbacks that both end in reportCrash. reportCrash uploads at once when it can;
 * otherwise it leaves the log on disk with extra sections appended, for a later sendPendingCrashes
 * pass to parse and send. Daily upload counts and launch-crash counts live in the
 * shared-preferences file "crash_reporter" and gate both paths against maxDailyCrashes. init must
 * run first, because context, config and crashDir are only assigned there.
 */
package com.qualafen.crashreporter.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.qualafen.crashreporter.ReporterInfo;
import com.qualafen.crashreporter.bean.NativeCrashStatistics;
import com.qualafen.crashreporter.config.AppDataProvider;
import com.qualafen.crashreporter.config.ReporterConfig;
import com.qualafen.crashreporter.utils.FileUtils;
import com.qualafen.crashreporter.utils.NetworkUtils;
import com.qualafen.crashreporter.utils.ReportUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public final class CrashReporter {
    /**
     * Eagerly created singleton; it holds no usable state until init has run.
     */
    private static final CrashReporter INSTANCE = new CrashReporter();
    /**
     * Maps header names found in parsed crash logs to the JSON key, value conversion and target
     * object used by putField; it is filled by the static block at the end of the class.
     */
    private static final Map<String, FieldSpec> CRASH_KEYS;
    /**
     * Day string used by the daily counters to decide whether a stored count belongs to today;
     * Locale.US keeps the digits and format the same on every device locale.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final String logTag = "xcrash.wrapper";
    private Context context;
    private String packageName;
    /**
     * Limit applied separately to the Java counter and the native counter, both at crash time and
     * when pending logs are sent.
     */
    private int maxDailyCrashes;
    /**
     * Baseline for the launch windows in reportCrash: 10 s for launch-crash counting and 15 s for
     * forcing an immediate upload.
     */
    private long startTime;
    private ReporterConfig config;
    private AppDataProvider dataProvider;
    /**
     * Checked only by startSendingPendingCrashes and sendPendingCrashes; the crash callbacks
     * cannot fire before XCrash.init anyway.
     */
    private boolean initialized = false;
    private String crashDir;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Must be called once before any other public method; it sets all shared state, then registers
     * the crash callbacks with XCrash.
     */
    public void init(Context context, int max_daily_crashes, int javaLogcatSize, ReporterConfig config) {
        this.context = context;
        this.maxDailyCrashes = max_daily_crashes;
        this.config = config;
        // The configured process name is later compared with the app package name, so launch-crash
        // counts are only recorded when the two match.
        this.packageName = config.getProcessName();
        this.dataProvider = config.getAppDataProvider();

        Date now = new Date();
        this.startTime = now.getTime();

        // One directory serves as the xCrash log directory, the home of the java_crash_last and
        // native_crash_last copies, and the target of deleteDumpFiles.
        this.crashDir = context.getFilesDir() + "/app/crash";

        // The single-letter builder calls receive crashDir, the app version, the daily limit,
        // javaLogcatSize and the thread-dump settings from config, and register two callbacks: the
        // first forwards to handleJavaCrash, the second to handleNativeCrash.
        XCrash.InitParameters builder = new XCrash.InitParameters()
                .b(crashDir)
                .a(config.getAppVersion())
                .a(max_daily_crashes)
                .b(50)
                .c(50)
                .d(javaLogcatSize)
                .a().a(new ICrashCallback() {
                    @Override
                    public void onCrash(String logPath, String emergency) {
                        CrashReporter.this.handleJavaCrash(logPath, emergency);
                    }
                }).e(max_daily_crashes).f(50).g(50).h(javaLogcatSize)
                .b().c().i(config.getMaxDumpThreads()).a(config.getDumpThreadsWhiteList()).b(new ICrashCallback() {
                    @Override
                    public void onCrash(String logPath, String emergency) {
                        CrashReporter.this.handleNativeCrash(logPath, emergency);
                    }
                });

        if (config.isAnrEnabled()) {
            builder.d();
        } else {
            builder.e();
        }

        // initialized is set only after XCrash.init returns, so the pending-send methods stay
        // inert if init throws.
        XCrash.init(context, builder);

        initialized = true;
    }

    /**
     * synchronized covers only the checks and the thread start; the actual sending runs on the new
     * thread after this method returns.
     */
    public synchronized void startSendingPendingCrashes() {
        if (!initialized) return;

        // With no network nothing starts, and pending logs stay on disk for a later call.
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        Thread collectorThread = new Thread(new Runnable() {
            public void run() {
                sendPendingCrashes();
            }
        }, "CrashReporter Thread");
        collectorThread.start();
    }

    /**
     * Removes every file in crashDir ending in .dmp, .xc or .xca; the *_crash_last copies have no
     * such suffix and survive. Any exception is printed and swallowed.
     */
    private void deleteDumpFiles() {
        try {
            File dir = new File(crashDir);
            if (dir.exists()) {
                File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return (name.endsWith(".dmp") || name.endsWith(".xc") || name.endsWith(".xca"));
                    }
                });
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the pending logs, drops those over the limits or outside the time rules, uploads the
     * rest, and finally clears what remains. It blocks on network I/O, so it is meant to run off
     * the main thread, as startSendingPendingCrashes arranges.
     */
    public void sendPendingCrashes() {
        if (!initialized) return;

        // An empty array returns before any counting, preference writes or deletion.
        File[] allDumpFiles = TombstoneManager.c();
        if (allDumpFiles.length == 0) return;

        Date now = new Date();
        long nowInMillis = now.getTime();

        // Counts are read once, then raised locally after each successful upload so later files in
        // the same loop see the new total; uploadAndClear raises the stored counters as well.
        int javaCount = getJavaCrashCount();
        int nativeCount = getNativeCrashCount();
        // Starting at 0 means the first file's gap is measured from the epoch, so the spacing rule
        // only affects the second and later files.
        long prevMod = 0;

        Log.d(logTag, "sending log: javaCrashCount = " + javaCount + ", nativeCrashCount = " + nativeCount);

        for (File dumpFile : allDumpFiles) {
            try {
                // The boolean from TombstoneManager.a picks which counter and which type code
                // apply to this file.
                boolean isJavaCrash = TombstoneManager.a(dumpFile);
                long modification = dumpFile.lastModified();

                // A file is dropped when its kind has reached maxDailyCrashes, when it was
                // modified within 15000 ms (15 s) of the previous file, or when it is more than
                // 172800000 ms (48 h) old. Example: files modified at t=100000 and t=108000 differ
                // by 8000 ms, so the second is deleted. prevMod is updated in both branches, so
                // the gap is always measured against the file just before, whatever happened to
                // it.
                if ((isJavaCrash && javaCount >= maxDailyCrashes) || (!isJavaCrash && nativeCount >= maxDailyCrashes) || Math.abs(modification - prevMod) < 15000L || Math.abs(nowInMillis - modification) > 172800000L) {
                    //If the crash frequency is too fast or the daily upload limit has been reached,
                    // this log will not be uploaded and can be directly deleted
                    prevMod = modification;
                    dumpFile.delete();
                } else {
                    prevMod = modification;

                    Map<String, String> values = TombstoneParser.parse(dumpFile);
                    JSONObject messageJsonObj = buildReport(values, isJavaCrash);

                    // getJSONObject throws when "AppData" is missing; the empty catch then leaves
                    // appDataJsonObj null and skips the merge below.
                    JSONObject appDataJsonObj = null;
                    try {
                        appDataJsonObj = messageJsonObj.getJSONObject("AppData");
                    } catch (Exception e) {
                    }

                    // The process name recorded in the log is passed to the provider, falling back
                    // to an empty string.
                    String appendProcessName = values.get("pname");
                    if (appendProcessName == null) appendProcessName = "";
                    if (dataProvider != null && appDataJsonObj != null) {
                        JSONObject extraData = null;
                        try {
                            // Same type codes as reportCrash (3 for Java, 1 for native), but the
                            // second argument is false here where reportCrash passes true.
                            extraData = dataProvider.getAppData(appendProcessName, false, isJavaCrash ? 3 : 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (extraData != null) {
                            try {
                                Iterator<String> iterator = extraData.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // Keys already taken from the log win over provider data, so
                                    // values captured at crash time are not overwritten by current
                                    // ones.
                                    if (!appDataJsonObj.has(key)) {
                                        appDataJsonObj.put(key, extraData.getString(key));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    try {
                        // reportCrash appends url__ sections to the log, so the values from crash
                        // time are preferred, then the current config, then the fallback; for
                        // example, a missing url__crpo with an empty config value yields "0".
                        String crpi = getValueOrDefault(values, "App version", config.getAppVersion(), "");
                        String pchv = getValueOrDefault(values, "url__pchv", ReporterInfo.getInstance().getPatchVersion(), "");
                        String crpo = getValueOrDefault(values, "url__crpo", config.getCrpo(), "0");
                        String crplg = getValueOrDefault(values, "url__crplg", "", "");
                        String crplgv = getValueOrDefault(values, "url__crplgv", "", "");
                        // Builds the upload URL from log-derived values; it differs from
                        // buildStatistics only in where the values come from and in the second
                        // constructor argument.
                        String statisticsMessage = buildNativeStatistics(crpi, crpo, pchv, crplg, crplgv, isJavaCrash);
                        // Only a successful upload bumps the local count; on failure the file
                        // stays until deleteDumpFiles runs after the loop.
                        if (uploadAndClear(statisticsMessage, messageJsonObj.toString(), dumpFile.getAbsolutePath(), isJavaCrash)) {
                            if (isJavaCrash) javaCount++; else nativeCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also removes files whose upload failed in the loop, so those crashes are not retried on
        // a later call.
        deleteDumpFiles();
    }

    private void handleJavaCrash(String logPath, String emergency) {
        reportCrash(logPath, emergency, true);
    }

    private void handleNativeCrash(String logPath, String emergency) {
        reportCrash(logPath, emergency, false);
    }

    /**
     * Runs inside the xCrash callback for both crash kinds. It counts launch crashes, enforces the
     * daily limit, uploads immediately when the rules allow, and appends crash-time context to the
     * log so a later pending upload can rebuild the same report.
     */
    private void reportCrash(final String global_logPath, String emergency, final boolean isJavaCrash) {
        Date now;
        long nowMillis;

        Log.d(logTag, (isJavaCrash ? "java" : "native") + "crash, logPath: " + (global_logPath != null ? global_logPath : "(null)") + ", emergency: " + (emergency != null ? emergency : "(null)"));

        now = new Date();
        nowMillis = now.getTime();

        // A crash within 10000 ms of init counts as a launch crash. Example: startTime 1000 and a
        // crash at 9000 gives 8000 ms, which is counted. The >= check keeps a clock that moved
        // backwards from counting. This runs before the limit check, so launch crashes are counted
        // even when over the daily limit.
        if (nowMillis >= startTime && (nowMillis - startTime) < 10000L) {
            if (isJavaCrash) {
                incrementJavaLaunchCount();
            } else {
                incrementNativeLaunchCount();
            }
        }

        //if exceeding the maximum number of daily reports
        if (((isJavaCrash) ? (getJavaCrashCount()) : (getNativeCrashCount())) >= maxDailyCrashes) {
            // Over the limit, the log is deleted so neither the immediate path nor
            // sendPendingCrashes ever sends it.
            if (!TextUtils.isEmpty(global_logPath)) {
                File dumpFile = new File(global_logPath);
                if (dumpFile.exists()) {
                    dumpFile.delete();
                }
            }
            return;
        }

        // Immediate upload needs a network and either an emergency message, a Java crash, or a
        // crash within 15000 ms of init. A native crash without an emergency message 20 s after
        // init is therefore deferred.
        final boolean rightnow = (NetworkUtils.isNetworkAvailable(context) && (null != emergency || isJavaCrash || (nowMillis >= startTime && (nowMillis - startTime) < 15000L)));

        Log.d(logTag, "send immediately = " + (rightnow ? "true" : "false"));

        final String messageStr;
        JSONObject messageJsonObj = null;
        // Disk figures are gathered in every case because they feed both the immediate payload and
        // the sections appended to the log.
        DiskStats diskStats = getDiskStats();
        String crpi = null;
        JSONObject appDataJsonObj = null;

        // The log is parsed when sending now or when a provider exists; otherwise messageJsonObj
        // stays null, which is safe only because every later use is under rightnow.
        if (rightnow || dataProvider != null) {
            Map<String, String> values = TombstoneParser.parse(global_logPath, emergency);
            messageJsonObj = buildReport(values, isJavaCrash);
            if (values.containsKey("App version")) {
                crpi = values.get("App version");
            }
            if (dataProvider != null) {
                try {
                    // Lets the provider add its own fields to the report before anything is merged
                    // or sent; provider failures are printed and ignored.
                    dataProvider.appendCrashInfo(messageJsonObj, isJavaCrash ? 3 : 1, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    appDataJsonObj = dataProvider.getAppData(packageName, true, isJavaCrash ? 3 : 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (rightnow) {
            try {
                // Disk figures are byte counts held as decimal strings; a JSON failure skips the
                // rest of this block silently.
                messageJsonObj.put("TotalDisk", diskStats.totalDisk);
                messageJsonObj.put("UsedDisk", diskStats.usedDisk);
                messageJsonObj.put("TotalSdcard", diskStats.totalSdcard);
                messageJsonObj.put("UsedSdcard", diskStats.usedSdcard);
            } catch (Exception e) {
            }

            if (null != appDataJsonObj) {
                try {
                    JSONObject jsonobj = messageJsonObj.getJSONObject("AppData");
                    if (null != jsonobj) {
                        Iterator<String> iterator = appDataJsonObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // As in sendPendingCrashes, keys already parsed from the log take
                            // priority over provider data.
                            if (!jsonobj.has(key)) {
                                jsonobj.put(key, appDataJsonObj.getString(key));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        if (rightnow) {
            // Uses the current config directly, since at crash time it matches the running app.
            messageStr = buildStatistics(crpi, isJavaCrash);
        } else {
            messageStr = null;
        }

        if (rightnow) {
            // An effectively final copy is needed so the anonymous Runnable can capture the
            // report.
            final JSONObject messageJsonObjCopy = messageJsonObj;
            // Android forbids network I/O on the main thread, so the upload runs on a helper
            // thread; join makes the callback wait until it finishes, so the report is sent before
            // the callback returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread sendthread = new Thread(new Runnable() {
                    public void run() {
                        uploadAndClear(messageStr, messageJsonObjCopy.toString(), global_logPath, isJavaCrash);
                    }
                }, "CrashReporter tmp sender");
                sendthread.start();
                try {
                    sendthread.join();
                    Log.d(logTag, "join return");
                } catch (Exception e) {
                }
            } else {
                uploadAndClear(messageStr, messageJsonObjCopy.toString(), global_logPath, isJavaCrash);
            }
        }

        // The log still exists if it was not uploaded or the upload failed, since uploadAndClear
        // deletes it on success. Opening with append=true adds sections after the xCrash content
        // without rewriting it.
        if (!TextUtils.isEmpty(global_logPath) && new File(global_logPath).exists()) {
            BufferedWriter bfw = null;
            try {
                bfw = new BufferedWriter(new FileWriter(global_logPath, true));

                // These keys match those read back later: url__ values through getValueOrDefault,
                // section__ and appdata__ entries through buildReport.
                writeSection(bfw, "url__pchv", ReporterInfo.getInstance().getPatchVersion());
                writeSection(bfw, "url__crpo", config.getCrpo());
                writeSection(bfw, "url__crplg", config.getCrplg());
                writeSection(bfw, "url__crplgv", config.getCrplgv());
                writeSection(bfw, "section__BuildTime", config.getBuildTime());
                writeSection(bfw, "section__TotalDisk", diskStats.totalDisk);
                writeSection(bfw, "section__UsedDisk", diskStats.usedDisk);
                writeSection(bfw, "section__TotalSdcard", diskStats.totalSdcard);
                writeSection(bfw, "section__UsedSdcard", diskStats.usedSdcard);

                if (null != appDataJsonObj) {
                    Iterator<String> iterator = appDataJsonObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = appDataJsonObj.getString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            // buildReport strips the 9-character "appdata__" prefix and files
                            // these under AppData; entries with an empty key or value are skipped
                            // because buildReport would drop them anyway.
                            key = "appdata__" + key;
                            writeSection(bfw, key, value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != bfw) {
                    try {
                        bfw.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Only a 200 response counts as success. It then keeps a copy as java_crash_last or
     * native_crash_last (read by getLastCrashLogPath), deletes the original and raises the
     * persistent daily counter. On failure nothing on disk or in preferences changes.
     */
    private boolean uploadAndClear(String messageStr, String messageJsonObjStr, String filePath, boolean isJava) {
        if (postMessage(messageStr, messageJsonObjStr)) {
            if (!TextUtils.isEmpty(filePath)) {
                File src = new File(filePath);
                File dst = new File(crashDir + "/" + (isJava
                        ? "java_crash_last" : "native_crash_last"));
                FileUtils.copyFile(src, dst);
                src.delete();
            }
            if (isJava) {
                incrementJavaCrashCount();
            } else {
                incrementNativeCrashCount();
            }
            return true;
        } else {
            return false;
        }
    }

    private int getJavaCrashCount() {
        return getDailyCount("jcount", "jdate");
    }

    private int getNativeCrashCount() {
        return getDailyCount("ncount", "ndate");
    }

    /**
     * The stored count is valid only when the stored date equals today; otherwise the date is
     * re-stamped and the count reset to 0 with a synchronous commit, and 0 is returned.
     */
    private int getDailyCount(String crashCountKey, String crashDateKey) {
        int count = 0;

        // Every counter method in this class uses this same preferences file and mode.
        SharedPreferences settings = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        String today = dateFormat.format(new Date());
        String pre_date = settings.getString(crashDateKey, "");
        if (today.equals(pre_date)) {
            count = settings.getInt(crashCountKey, 0);
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(crashDateKey, today);
            editor.putInt(crashCountKey, 0);
            editor.commit();
        }
        return count;
    }

    private int incrementJavaCrashCount() {
        return incrementDailyCount("jcount", "jdate");
    }

    private int incrementNativeCrashCount() {
        return incrementDailyCount("ncount", "ndate");
    }

    /**
     * key holds the count and key2 the date. On the same day the count rises by one (stored 2
     * becomes 3); on a new day it restarts at 1 and today is stamped. The returned value is
     * ignored by both callers.
     */
    private int incrementDailyCount(String key, String key2) {
        SharedPreferences settings = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        String today = dateFormat.format(new Date());
        String pre_date = settings.getString(key2, "");
        int count = settings.getInt(key, 0);
        int newCount;

        SharedPreferences.Editor editor = settings.edit();
        if (today.equals(pre_date)) {
            newCount = count + 1;
            editor.putInt(key, newCount);
        } else {
            newCount = 1;
            editor.putString(key2, today);
            editor.putInt(key, 1);
        }
        editor.commit();

        return newCount;
    }

    private void incrementJavaLaunchCount() {
        incrementLaunchCount("jlcount");
    }

    private void incrementNativeLaunchCount() {
        incrementLaunchCount("nlcount");
    }

    /**
     * Launch counts carry no date; they grow until resetLaunchCrashCounts clears them, and they
     * change only when the configured process name equals the app package name.
     */
    private void incrementLaunchCount(String key) {
        if (packageName.equals(context.getPackageName())) {
            SharedPreferences settings = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
            int count = settings.getInt(key, 0);
            count += 1;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, count);
            editor.commit();
        }
    }

    /**
     * Uses apply, which writes asynchronously, unlike the commit calls used by the counters above.
     */
    public void resetLaunchCrashCounts() {
        SharedPreferences settings = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("jlcount", 0);
        editor.putInt("nlcount", 0);

        editor.apply();
    }

    public LaunchCounts getLaunchCrashCounts() {
        SharedPreferences settings = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);

        LaunchCounts launchCounts = new LaunchCounts();
        launchCounts.javaLaunchCrashCount = settings.getInt("jlcount", 0);
        launchCounts.nativeLaunchCrashCount = settings.getInt("nlcount", 0);
        return launchCounts;
    }

    /**
     * Flattens the parsed map into a report with a nested "AppData" object. Keys are trimmed and
     * entries with an empty key or value are skipped. For Java crashes, "java stacktrace" becomes
     * CrashMsg. Prefixed keys are routed directly, and everything else goes through putField.
     */
    private JSONObject buildReport(Map<String, String> values, boolean isJavaCrash) {
        JSONObject report = new JSONObject();
        JSONObject appData = new JSONObject();
        try {
            report.put("AppData", appData);
        } catch (Exception e) {
            // If the nested object cannot be attached, appData becomes null, so section__ and
            // appdata__ entries are dropped and putField skips fields meant for AppData.
            appData = null;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = entry.getKey().trim();
            String value = entry.getValue();
            if ((TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) continue;

            if (isJavaCrash && key.equals("java stacktrace")) {
                try {
                    report.put("CrashMsg", entry.getValue());
                } catch (Exception e) {
                }
                continue;
            }

            // "section__" is 9 characters, so length > 9 requires a non-empty name:
            // "section__TotalDisk" becomes top-level "TotalDisk". A plain put overwrites, unlike
            // putField, which keeps the first value.
            if (key.startsWith("section__") && key.length() > 9) {
                if (null != appData) {
                    try {
                        report.put(key.substring(9), value.trim());
                    } catch (Exception e) {
                    }
                }
                continue;
            }

            if (key.startsWith("appdata__") && key.length() > 9) {
                if (null != appData) {
                    try {
                        appData.put(key.substring(9), value.trim());
                    } catch (Exception e) {
                    }
                }
                continue;
            }

            putField(report, appData, key, value);
        }
        return report;
    }

    /**
     * Keys missing from CRASH_KEYS are ignored, and a JSON key that is already present keeps its
     * first value. Any conversion error is printed and only that field is lost.
     */
    private static void putField(JSONObject json, JSONObject appData, String key, String value) {
        try {
            FieldSpec fieldSpec = CRASH_KEYS.get(key);
            if (null != fieldSpec) {
                JSONObject dst = (fieldSpec.inAppData ? appData : json);
                if (null != dst) {
                    if (!dst.has(fieldSpec.jsonKey)) {
                        switch (fieldSpec.valueType) {
                            case STR:
                                dst.put(fieldSpec.jsonKey, value);
                                break;
                            case INT:
                                // Example: "1234" is stored as the number 1234; a non-numeric
                                // value throws and the field is left out.
                                dst.put(fieldSpec.jsonKey, Integer.parseInt(value));
                                break;
                            case STR_KB: {
                                // Example: "2048 kB" becomes "2097152" (2048 * 1024). A value
                                // without the " kB" suffix is stored unchanged, and the result
                                // stays a string either way.
                                if (value.endsWith(" kB"))
                                    value = "" + (Long.parseLong(value.split(" ")[0]) * 1024);
                                dst.put(fieldSpec.jsonKey, value);
                            }
                            break;
                            case STR_URL_ENC:
                                // The one-argument URLEncoder.encode uses the platform default
                                // encoding.
                                dst.put(fieldSpec.jsonKey, URLEncoder.encode(value));
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precedence is the trimmed map value, then the trimmed value, then the trimmed default.
     * Example: "App version" mapped to "  " trims to empty, so the config version is used. value
     * and defaultValue must not be null, since trim is called on them.
     */
    private String getValueOrDefault(Map<String, String> values, String key, String value, String defaultValue) {
        String result = null;
        if (values.containsKey(key)) {
            result = values.get(key);
            if (null != result) {
                result = result.trim();
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = value.trim();
        }
        if (TextUtils.isEmpty(result)) {
            result = defaultValue.trim();
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Total is block size times block count, and used is block size times (block count minus
     * available blocks), for the data partition and external storage.
     */
    private DiskStats getDiskStats() {
        String dirDataDisk = Environment.getDataDirectory().getPath();
        StatFs statFsDataDisk = new StatFs(dirDataDisk);
        String dirSdcard = Environment.getExternalStorageDirectory().getPath();
        StatFs statFsSdcard = new StatFs(dirSdcard);

        // The cast to long happens before multiplying: 4096-byte blocks times 1,000,000 blocks
        // gives 4,096,000,000, which would overflow int.
        DiskStats diskStats = new DiskStats(
                Long.toString(((long) statFsDataDisk.getBlockSize() * statFsDataDisk.getBlockCount())),
                Long.toString(((long) statFsDataDisk.getBlockSize() * (statFsDataDisk.getBlockCount() - statFsDataDisk.getAvailableBlocks()))),
                Long.toString((long) statFsSdcard.getBlockSize() * statFsSdcard.getBlockCount()),
                Long.toString(((long) statFsSdcard.getBlockSize() * (statFsSdcard.getBlockCount() - statFsSdcard.getAvailableBlocks())))
        );

        return diskStats;
    }

    /**
     * Each section is written as a blank line, a "key:" line, the value and blank lines; a null
     * value leaves only the header. Flushing after each section keeps earlier sections on disk if
     * a later write throws.
     */
    private void writeSection(BufferedWriter bfw, String key, String value) throws IOException {
        bfw.write("\n\n" + key + ":\n");
        if (null != value) {
            bfw.write(value);
        }
        bfw.write("\n\n");
        bfw.flush();
    }

    /**
     * The returned string is used as the full request URL by postMessage.
     */
    private String buildNativeStatistics(String crpi, String crpo, String pchv, String crplg, String crplgv, boolean isJavaCrash) {
        NativeCrashStatistics statistics = new NativeCrashStatistics("5", "2", crpo, isJavaCrash ? "0" : "1", crplg, "", crplgv, pchv);
        return ReportUtils.buildStatisticsUrl(context, statistics, crpi);
    }

    private String buildStatistics(String crpi, boolean isJavaCrash) {
        NativeCrashStatistics statistics = new NativeCrashStatistics("5", "0", config.getCrpo(), isJavaCrash ? "0" : "1", config.getCrplg(), "", config.getCrplgv(), ReporterInfo.getInstance().getPatchVersion());
        return ReportUtils.buildStatisticsUrl(context, statistics, crpi);
    }

    /**
     * params is the full URL, and the body is "msg=" followed by the encoded message. Only HTTP
     * 200 returns true; any exception, including a bad URL, is printed and returns false. The
     * stream and connection are always released.
     */
    private boolean postMessage(String params, String message) {
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(params);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            os = connection.getOutputStream();
            // getBytes without a charset uses the platform default.
            os.write("msg=".getBytes());
            os.write(ReportUtils.encodeMessage(message).getBytes());
            os.flush();
            int code = connection.getResponseCode();
            return (code == 200 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != os) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * Prefers the copy saved by uploadAndClear; otherwise it returns the last element of the
     * TombstoneManager array for that kind, or null when that array is empty.
     */
    public String getLastCrashLogPath(boolean isJava) {
        String pathname = crashDir + "/" + (isJava ? "java_crash_last" : "native_crash_last");
        File file = new File(pathname);
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        File[] files = (isJava ? TombstoneManager.a() : TombstoneManager.b());
        if (files.length > 0) {
            return files[files.length - 1].getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Conversion applied by putField before storing a value.
     */
    enum ValueType {
        INT, STR, STR_KB, STR_URL_ENC,
    }

    /**
     * The one-argument constructor stores the raw string at the top level of the report.
     */
    private static class FieldSpec {
        String jsonKey;
        ValueType valueType;
        boolean inAppData;

        FieldSpec(String jsonKey) {
            this.jsonKey = jsonKey;
            valueType = ValueType.STR;
            inAppData = false;
        }

        FieldSpec(String jsonKey, ValueType valueType, boolean inAppData) {
            this.jsonKey = jsonKey;
            this.valueType = valueType;
            this.inAppData = inAppData;
        }
    }

    /**
     * Byte counts held as decimal strings, as produced by getDiskStats.
     */
    private class DiskStats {
        String totalDisk;
        String usedDisk;
        String totalSdcard;
        String usedSdcard;

        DiskStats(String totalDisk, String usedDisk, String totalSdcard, String usedSdcard) {
            this.totalDisk = totalDisk;
            this.usedDisk = usedDisk;
            this.totalSdcard = totalSdcard;
            this.usedSdcard = usedSdcard;
        }
    }

    static {
        // Entries marked true go into the nested AppData object, and the rest go at the top level.
        // The map is wrapped unmodifiable, so it cannot change after class load.
        Map<String, FieldSpec> fields = new HashMap<>();
        // crash log headers
        fields.put("Tombstone maker", new FieldSpec("XcrashVer"));
        fields.put("Start time", new FieldSpec("StartTime"));
        fields.put("Crash time", new FieldSpec("CrashTime"));
        fields.put("CPU loadavg", new FieldSpec("CpuLoadavg"));
        fields.put("CPU online", new FieldSpec("CpuOnline"));
        fields.put("CPU offline", new FieldSpec("CpuOffline"));
        fields.put("System memory total", new FieldSpec("TotalMemory", ValueType.STR_KB, false));
        fields.put("System memory used", new FieldSpec("UsedMemory", ValueType.STR_KB, false));
        fields.put("Number of threads", new FieldSpec("NumOfThreads", ValueType.STR, true));
        fields.put("Rooted", new FieldSpec("Rooted", ValueType.STR, true));
        fields.put("API level", new FieldSpec("ApiLevel"));
        fields.put("ABI list", new FieldSpec("AbiList", ValueType.STR, true));
        fields.put("Build fingerprint", new FieldSpec("Fingerprint"));

        fields.put("pid", new FieldSpec("Pid", ValueType.INT, false));
        fields.put("tid", new FieldSpec("Tid", ValueType.INT, false));
        fields.put("pname", new FieldSpec("Pname"));
        fields.put("tname", new FieldSpec("Tname"));
        fields.put("signal", new FieldSpec("Signal"));
        fields.put("code", new FieldSpec("SignalCode"));
        fields.put("fault addr", new FieldSpec("FaultAddr"));
        fields.put("registers", new FieldSpec("Registers"));
        fields.put("backtrace", new FieldSpec("Backtrace"));
        fields.put("build id", new FieldSpec("BuildId", ValueType.STR, true));
        fields.put("stack", new FieldSpec("Stack"));
        fields.put("memory near", new FieldSpec("MemoryAndCode"));
        fields.put("memory map", new FieldSpec("MemoryMap", ValueType.STR, true));
        fields.put("logcat", new FieldSpec("Logcat", ValueType.STR_URL_ENC, false));
        fields.put("open files", new FieldSpec("OpenFiles", ValueType.STR, true));
        fields.put("memory info", new FieldSpec("MemInfo", ValueType.STR, true));
        fields.put("other threads", new FieldSpec("OtherThreads", ValueType.STR, true));
        // Reached only for native crashes, since buildReport diverts this key to CrashMsg for Java
        // crashes.
        fields.put("java stacktrace", new FieldSpec("JavaBacktrace"));
        fields.put("xcrash error", new FieldSpec("BacktraceDebug"));
        fields.put("xcrash error debug", new FieldSpec("xCrashDebug", ValueType.STR, true));

        CRASH_KEYS = Collections.unmodifiableMap(fields);
    }
}
