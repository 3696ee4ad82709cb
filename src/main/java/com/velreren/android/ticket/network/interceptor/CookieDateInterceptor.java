package com.velreren.android.ticket.network.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;

import com.velreren.android.ticket.network.RxNetwork;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieDateInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // This runs after proceed and only inspects response headers. The response is returned
        // unchanged.
        Response response = chain.proceed(request);

        //获取cookie
        if (!response.headers("Set-Cookie").isEmpty()) {
            // All Set-Cookie values replace the previously stored set whenever a response sends
            // any cookies.
            HashSet cookies = new HashSet();

            for (String header : response.headers("Set-Cookie")) {
                cookies.add(header);
            }

            SharedPreferences sharedPreferences = RxNetwork.getContext().getSharedPreferences("TK_SHARE_DATA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet("COOKIE", cookies).apply();
        }

        //获取服务器时间
        if (response.header("Date") != null && !response.header("Date").isEmpty()) {
            String currentDate = response.header("Date");
            // The server's Date header is stored as epoch millis, giving the app server time.
            long aMill = parseHttpDate(currentDate);
            SharedPreferences sharedPreferences = RxNetwork.getContext().getSharedPreferences("TK_SHARE_DATA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("DATE", aMill).apply();
        }

        return response;
    }

    public static long parseHttpDate(String dateString) throws ParseException {
        //noinspection deprecation
        Date date = new Date(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }
}
