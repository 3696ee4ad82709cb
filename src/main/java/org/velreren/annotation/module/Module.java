package org.velreren.annotation.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module implementation with the name it registers under (see the ModuleRegister*
 * classes), its API interface and whether it also registers with MM v2.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Module {
    String value();

    Class<?> api() default Object.class;

    boolean v2() default false;
}
