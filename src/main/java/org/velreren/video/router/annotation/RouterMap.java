package org.velreren.video.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an Activity as a route target: value holds its schemes, registry its "bizId_subId" keys.
 * The RouterTableInitializer* classes list what these annotations declare.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterMap {
    String[] value() default {};

    String[] registry() default {};
}
