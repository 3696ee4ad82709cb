/*
 * Passes each request through unchanged and, once the response arrives, records two values in the
 * TK_SHARE_DATA preferences. Set-Cookie headers are merged into the COOKIE string set, and the
 * Date header is parsed into epoch milliseconds under DATE. The response is returned as received,
 * and both writes use apply, so they are not written out synchronously.
 */
package com.velreren.android.ticket.network.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;

import com.velreren.android.ticket.network.RxNetwork;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieDateInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        //获取cookie
        if (!response.headers("Set-Cookie").isEmpty()) {
            // Set-Cookie values are merged into the previously stored set, replacing any stored
            // cookie with the same name.
            SharedPreferences sharedPreferences = RxNetwork.getContext().getSharedPreferences("TK_SHARE_DATA", Context.MODE_PRIVATE);
            // Copies the stored set before editing, because Android does not allow the instance
            // returned by getStringSet to be modified.
            HashSet cookies = new HashSet(sharedPreferences.getStringSet("COOKIE", new HashSet<String>()));

            for (String header : response.headers("Set-Cookie")) {
                String name = cookieName(header);
                Iterator it = cookies.iterator();
                while (it.hasNext()) {
                    // Example: with {"SID=old; Path=/"} stored, a header "SID=new" leaves
                    // {"SID=new"}.
                    if (cookieName((String) it.next()).equals(name)) {
                        it.remove();
                    }
                }
                cookies.add(header);
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet("COOKIE", cookies).apply();
        }

        //获取服务器时间
        if (response.header("Date") != null && !response.header("Date").isEmpty()) {
            String currentDate = response.header("Date");
            long aMill = parseHttpDate(currentDate);
            SharedPreferences sharedPreferences = RxNetwork.getContext().getSharedPreferences("TK_SHARE_DATA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("DATE", aMill).apply();
        }

        return response;
    }

    /**
     * Takes the text before the first '=' and trims it, so "SID=abc; Path=/" gives "SID"; a header
     * with no '=' serves whole as its own name.
     */
    private static String cookieName(String header) {
        int eq = header.indexOf('=');
        return (eq < 0 ? header : header.substring(0, eq)).trim();
    }

    /**
     * Parses with the deprecated Date(String) constructor, which throws IllegalArgumentException
     * on text it cannot read; the Calendar step returns that same instant in milliseconds.
     */
    public static long parseHttpDate(String dateString) throws ParseException {
        //noinspection deprecation
        Date date = new Date(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }
}
