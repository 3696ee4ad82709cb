package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for GrowingIO's marker (analytics auto-tracking, not served) on the methods its build
 * plugin gave a VdsAgent hook.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
