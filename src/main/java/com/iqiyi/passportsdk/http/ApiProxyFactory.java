/*
 * Builds API interface implementations at runtime through a JDK dynamic proxy. Each call reads the
 * method's @Url and @Method and its @Param arguments into a sorted map, adds the common device
 * parameters, and returns a configured HttpRequest. The request is only built, not sent: callers
 * attach a callback and pass it to the host IHttpProxy, as InterflowApi does.
 */
package com.iqiyi.passportsdk.http;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * Implements an API interface (IMdeviceApi, IPassportLogoutApi...): each call builds an
 * HttpRequest from the method's @Url and @Method and its @Param arguments, plus the common
 * passport parameters. Null arguments are left out.
 */
public class ApiProxyFactory {

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> clazz) {
        InvocationHandler handler = (proxy, method, args) -> {
            // Object methods are answered locally so the proxy can sit in collections: equals and
            // hashCode use identity, and toString or any other method returns the interface name.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return clazz.getName();
                }
            }
            Url url = method.getAnnotation(Url.class);
            Method httpMethod = method.getAnnotation(Method.class);
            TreeMap<String, String> params = new TreeMap<>();
            Annotation[][] annotations = method.getParameterAnnotations();
            // args is null for a method with no parameters, so the loop is skipped and only the
            // common parameters are sent.
            for (int i = 0; args != null && i < args.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    // Null arguments are left out entirely. Other values go through
                    // String.valueOf, so an int type of 1 is sent as "1".
                    if (annotation instanceof Param && args[i] != null) {
                        params.put(((Param) annotation).value(), String.valueOf(args[i]));
                    }
                }
            }
            // A method without @Method falls back to GET; a method without @Url gets an empty
            // address.
            int type = httpMethod == null ? HttpRequest.Method.GET : httpMethod.value();
            String address = url == null ? "" : url.value();
            // Runs after the @Param values are in, so a method's own value for a common key such
            // as lang is kept.
            CommonParams.appendForPost(params);
            return HttpRequest.create(entityType(method.getGenericReturnType()))
                    .url(address).method(type).params(params);
        };
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
    }

    /**
     * Takes the first type argument of the return type, so HttpRequest<JSONObject> yields
     * JSONObject.class. A raw, wildcard or nested generic return falls back to Object.class.
     */
    private static Class entityType(Type returnType) {
        if (returnType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class) arg;
            }
        }
        return Object.class;
    }
}
