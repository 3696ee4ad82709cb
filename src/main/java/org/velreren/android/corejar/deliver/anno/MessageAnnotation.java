package org.velreren.android.corejar.deliver.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A statistics bean that DeliverHelper turns into a pingback URL: its kind, address and encoding. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageAnnotation {
    String name() default "";

    String requestUrl() default "";

    boolean isEncode() default true;
}
