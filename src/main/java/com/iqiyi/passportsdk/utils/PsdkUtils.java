/*
 * Static helpers shared across the passport SDK, with no fields of their own. They cover text
 * checks (empty, email, phone), URL encoding, package and device queries, guarded Intent extra
 * reads, dip conversion, link text, screenshots and a simple dialog. Many of them catch failures
 * and return a default (null, "", 0, false or black), so callers get a value instead of an
 * exception.
 */
package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIController;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers of the passport SDK.
 */
public class PsdkUtils {

    public static boolean isEmpty(String text) {
        // The literal text "null" in any case also counts as empty, so "NULL" gives true.
        // Whitespace is not trimmed, so " " gives false.
        return text == null || text.length() == 0 || "null".equalsIgnoreCase(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * name@host.domain, nothing else.
     */
    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * The object's text, or defVal for null.
     */
    public static String toStr(Object value, String defVal) {
        return value == null ? defVal : String.valueOf(value);
    }

    /**
     * URL-encoded in UTF-8; "" for null.
     */
    public static String encoding(String text) {
        if (text == null) {
            return "";
        }
        try {
            // This is form encoding, so spaces become "+": "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data; a missing package or any runtime failure
            // yields "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /**
     * True for the sister app's package, whose pages differ.
     */
    public static boolean isPpsPackage(Context context) {
        // A null context gives false instead of throwing.
        return context != null && context.getPackageName().startsWith("tv.pps");
    }

    public static boolean isHuaweiEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True on a rooted device (an su binary on the usual paths).
     */
    public static boolean isJailBreak() {
        // The loop stops at the first path that exists. File.exists gives false when a path can't
        // be checked, so such a path counts as absent.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dip at
        // density 2.75 is 27.5 + 0.5 = 28px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dip) {
        // Uses the system resources' density, for callers that have no Context.
        return (int) (dip * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The file's text in UTF-8, or null when it can't be read.
     */
    public static String file2String(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized once, from the file length at this moment.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A single read can return fewer bytes than asked for, so the loop keeps filling the
            // rest of the buffer.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // A negative count means end of stream, e.g. the file shrank after it was
                // measured; only the bytes read so far are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // try-with-resources closes the stream on both the success and the failure path.
            return null;
        }
    }

    /**
     * A malformed extras bundle can throw while it is unparcelled. Here and in the sibling getters
     * below, that failure and a null intent both give the default.
     */
    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException badParcel) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defVal) {
        try {
            return intent == null ? defVal : intent.getIntExtra(key, defVal);
        } catch (RuntimeException badParcel) {
            return defVal;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defVal) {
        try {
            return intent == null ? defVal : intent.getBooleanExtra(key, defVal);
        } catch (RuntimeException badParcel) {
            return defVal;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getBundleExtra(key);
        } catch (RuntimeException badParcel) {
            return null;
        }
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getParcelableExtra(key);
        } catch (RuntimeException badParcel) {
            return null;
        }
    }

    /**
     * The colour of a "#RRGGBB" or "#AARRGGBB" text; black for text that is none.
     */
    public static int parseColor(String color) {
        try {
            // Also accepts named colours such as "red". Null or unknown text throws and falls back
            // to black.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /**
     * True for text that is not a phone number (digits only, 6 to 15 of them).
     */
    public static boolean isNotPhoneNum(String phone) {
        // The pattern must match the whole string, so "+8612345" or a number with spaces counts as
        // not a phone number.
        return phone == null || !phone.matches("\\d{6,15}");
    }

    /**
     * A mainland number (area 86 or none) has 11 digits; other areas 6 to 15.
     */
    public static boolean isPhoneLengthValid(String areaCode, String phone) {
        if (phone == null) {
            return false;
        }
        // An empty area code (including "null") or "86" needs exactly 11 characters; any other
        // area needs 6 to 15. For example, area "1" with "1234567" (7 characters) passes. Only
        // length is checked here, not whether the characters are digits.
        return isEmpty(areaCode) || "86".equals(areaCode) ? phone.length() == 11 : phone.length() >= 6 && phone.length() <= 15;
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Reaching this line means the lookup found the package; NameNotFoundException means
            // it is not installed.
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * When this app version was installed (ms); 0 when unknown.
     */
    public static long getAppUpdateTime(Context context) {
        try {
            // lastUpdateTime is in epoch milliseconds, from the latest install or update.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is reported but not available is treated the same as no network.
        return info != null && info.isAvailable() ? info : null;
    }

    /**
     * The package of the app that started this activity for a result; null otherwise.
     */
    public static String getCallingPackageName(Activity activity) {
        return activity.getCallingPackage();
    }

    public static void buildLinkText(TextView textView, String text) {
        // The link colour is parsed from the UI controller's protocolTextColor text.
        buildLinkText(textView, text, Color.parseColor(PsdkUIController.getInstance().getUIBean().protocolTextColor));
    }

    /**
     * Shows text whose links (HTML anchors) are drawn in linkColor and open in the app's web page.
     */
    public static void buildLinkText(TextView textView, String text, int linkColor) {
        Spanned html = Html.fromHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        // Each anchor's URLSpan is swapped for a colour span plus a click span over the same
        // range. Taps then go to the host's web page action instead of the platform's default view
        // intent.
        for (final URLSpan link : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(link);
            int end = builder.getSpanEnd(link);
            // The URLSpan is removed first, so a tap fires only the new click span and not the
            // span's own handler as well.
            builder.removeSpan(link);
            builder.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle action = new Bundle();
                    action.putString("action", "webview");
                    // link is final so the listener can still read its URL when the tap arrives
                    // later.
                    action.putString("url", link.getURL());
                    Passport.client().clientAction(action);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // Without LinkMovementMethod the click spans never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The activity's window as a bitmap (without the status bar when cutStatusBar); null when it
     * has not been laid out.
     */
    public static Bitmap screenShot(Activity activity, boolean cutStatusBar) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so a window that has not been laid out
        // yields null.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (!cutStatusBar) {
            return bitmap;
        }
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // frame.top is where the visible area starts below the status bar. It is clamped to
        // between 0 and height minus 1 so at least one row remains: top 72 on a 2400px window
        // gives a crop 2328px tall.
        int top = Math.max(0, Math.min(frame.top, bitmap.getHeight() - 1));
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
    }

    public static class UI {
        /**
         * A plain message dialog with one confirm button.
         */
        public static void showDialog(Activity activity, String message, DialogInterface.OnClickListener onConfirm) {
            // No dialog is attempted for a missing or finishing activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, onConfirm).show();
        }
    }
}
