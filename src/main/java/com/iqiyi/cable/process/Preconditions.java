/*
 * Argument checks that throw on bad input: a null check that returns its value, and a check that a
 * cross-process module pairs an interface with a class implementing it.
 */
package com.iqiyi.cable.process;

/**
 * 参数检查
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            // A null value raises IllegalStateException, not NullPointerException or
            // IllegalArgumentException.
            throw new IllegalStateException(message);
        }
        return value;
    }

    /**
     * 跨进程模块: 引用类型必须是接口, 实现类必须实现它
     */
    public static void checkModuleClasses(Class<?> refClass, Class<?> implClass) {
        checkNotNull(refClass, "refClass null");
        checkNotNull(implClass, "implClass null");
        if (!refClass.isInterface()) {
            throw new IllegalArgumentException(refClass.getName() + " is not an interface");
        }
        // isAssignableFrom also passes when implClass is the interface itself.
        if (!refClass.isAssignableFrom(implClass)) {
            throw new IllegalArgumentException(implClass.getName() + " does not implement " + refClass.getName());
        }
    }
}
