/*
 * Annotation for types only, recorded in class files but not readable by reflection at runtime,
 * and inherited by subclasses of an annotated class; url is its one element without a default.
 */
package org.velreren.android.pingback.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
@Inherited
public @interface PingbackContract {
    String name() default "";
    String url();
    boolean noSetters() default false;
    Class<?> defaultParamClazz() default Object.class;
    boolean supportPost() default true;
    boolean allowExtendedParams() default true;
    boolean disableAutoParams() default false;
    /**
     * With these defaults a pingback gets no retries and no delay unless a value is set.
     */
    int retry() default 0;
    long delayInMillis() default 0;
    boolean useObjectPool() default true;
    boolean supportBatch() default true;
}
