package com.iqiyi.passportsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.IHttpProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import loopback.AccountServer;

import org.json.JSONObject;
import org.velreren.net.toolbox.HostSetting;

/**
 * The host side a test hands to Passport.init in place of the app's login package: requests
 * are carried out at once over HTTP to the loopback stand-in, key-values go to preferences, and
 * every other host hook answers its type's default.
 */
public final class PassportTestHost {

    public static AccountServer start(Context context) throws Exception {
        AccountServer server = new AccountServer();
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting());
        PassportConfig config = new PassportConfig.Builder()
                .setGetter(defaults(IContext.class))
                .setHttpProxy(new IHttpProxy() {
                    @Override
                    public <T> void request(HttpRequest request) {
                        execute(request);
                    }
                })
                .setClient(defaults(IClient.class))
                .setBaseCore(baseCore(context.getSharedPreferences("passport_test", Context.MODE_PRIVATE)))
                .build();
        Passport.init(context, config);
        return server;
    }

    @SuppressWarnings("unchecked")
    private static void execute(HttpRequest request) {
        try {
            StringBuilder form = new StringBuilder();
            if (request.getParams() != null) {
                for (Map.Entry<String, String> p : ((Map<String, String>) request.getParams()).entrySet()) {
                    form.append(form.length() == 0 ? "" : "&").append(p.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
                }
            }
            boolean post = request.getMethod() == HttpRequest.Method.POST;
            String url = HostSetting.map(request.getUrl());
            if (!post && form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (post) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            Object entity = request.getParser().parse(new JSONObject(body.toString("UTF-8")));
            if (request.getCallback() != null) {
                if (entity != null) {
                    request.getCallback().onSuccess(entity);
                } else {
                    request.getCallback().onFailed(null);
                }
            }
        } catch (Exception e) {
            if (request.getCallback() != null) {
                request.getCallback().onFailed(e);
            }
        }
    }

    private static IBaseCore baseCore(final SharedPreferences prefs) {
        return (IBaseCore) Proxy.newProxyInstance(IBaseCore.class.getClassLoader(), new Class[]{IBaseCore.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "saveKeyValue":
                            Object value = args[1];
                            SharedPreferences.Editor editor = prefs.edit();
                            if (value instanceof Integer) {
                                editor.putInt((String) args[0], (Integer) value);
                            } else if (value instanceof Boolean) {
                                editor.putBoolean((String) args[0], (Boolean) value);
                            } else if (value instanceof Long) {
                                editor.putLong((String) args[0], (Long) value);
                            } else {
                                editor.putString((String) args[0], (String) value);
                            }
                            editor.commit();
                            return null;
                        case "getValue":
                            Object stored = prefs.getAll().get(args[0]);
                            return stored != null ? stored : args[1];
                        case "asyncPost":
                            ((Runnable) args[0]).run();
                            return null;
                        default:
                            return defaultValue(method.getReturnType());
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static <T> T defaults(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> method.getReturnType() == String.class ? "" : defaultValue(method.getReturnType()));
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class) {
            return type == int.class ? (Object) 0 : (Object) 0L;
        }
        return null;
    }
}
