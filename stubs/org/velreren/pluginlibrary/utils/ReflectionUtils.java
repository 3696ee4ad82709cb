/*
 * Stand-in for the maker's plugin framework (org.velreren.pluginlibrary), which is not served:
 * only what the plugin centre (org.velreren.video.module.plugin*) calls.
 */
package org.velreren.pluginlibrary.utils;

import java.lang.reflect.Constructor;

/**
 * Small reflection helper: ReflectionUtils.on(className).create(args...).get() builds an instance
 * with the first constructor whose parameters accept the arguments.
 */
public class ReflectionUtils {
    private final Object mObject;

    private ReflectionUtils(Object object) {
        mObject = object;
    }

    public static ReflectionUtils on(String className) throws ClassNotFoundException {
        return new ReflectionUtils(Class.forName(className));
    }

    public ReflectionUtils create(Object... args) throws ReflectiveOperationException {
        for (Constructor<?> constructor : ((Class<?>) mObject).getDeclaredConstructors()) {
            if (accepts(constructor.getParameterTypes(), args)) {
                constructor.setAccessible(true);
                return new ReflectionUtils(constructor.newInstance(args));
            }
        }
        throw new NoSuchMethodException("no constructor of " + mObject + " for " + args.length + " arguments");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) mObject;
    }
}
