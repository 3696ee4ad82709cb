/*
 * Wraps an object so its fields can be read by name, including non-public and inherited ones.
 * getFieldValue finds the field, makes it accessible, reads it from the wrapped target and unwraps
 * the value with an unchecked cast. A wrong expected type therefore fails at the caller's
 * assignment with ClassCastException. Any failure while finding or reading a field is rethrown as
 * the unchecked ReflectionException.
 */
package com.iqiyi.dynamic.component.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public class Reflector {
  @SuppressWarnings("unchecked")
  public static Reflector of(Object target) {
    return new Reflector(target);
  }

  private static <T extends AccessibleObject> T makeAccessible(T o) {
    // setAccessible(true) lets private fields be read; it is called only when access is not
    // already granted.
    if (!o.isAccessible()) {
      o.setAccessible(true);
    }
    if (o instanceof Member) {
      Member m = (Member) o;
      if (Modifier.isPublic(m.getModifiers())
          && Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
      }
    }
    return o;
  }

  private final Object target;
  private final Class<?> targetClass;
  private final boolean targetIsClass;

  private Reflector(Object target) {
    this.target = target;
    this.targetClass = target != null ? target.getClass() : null;
    this.targetIsClass = false;
  }

  public <T> T get2() {
    return (T) target;
  }

  @SuppressWarnings("unchecked")
  public <T> T getFieldValue(String name) throws ReflectionException {
    return (T) wrapField(name).get2();
  }

  private Reflector wrapField(String name) throws ReflectionException {
    try {
      Field field = findField(name);
      return Reflector.of(field.get(target));
    } catch (Exception e) {
      throw new ReflectionException(e);
    }
  }

  /**
   * Returns an accessible field with the specified {@code name} or throws.
   */
  private Field findField(String name) throws ReflectionException {
    Class<?> current = resolveClass();
    try {
      // getField covers public fields, including inherited ones. Other fields are found by walking
      // getDeclaredField up through each superclass.
      return makeAccessible(current.getField(name));
    } catch (NoSuchFieldException firstError) {
      // not public: walk up the hierarchy looking at declared fields
      do {
        try {
          return makeAccessible(current.getDeclaredField(name));
        } catch (NoSuchFieldException e) {
          current = current.getSuperclass();
        }
      } while (current != null);

      // If no class in the chain declares the name, the error from the first public lookup is the
      // one reported.
      throw new ReflectionException(firstError);
    }
  }

  /**
   * Identity methods delegate to the wrapped object, so two wrappers of equal targets are equal.
   */
  @Override public int hashCode() {
    return target.hashCode();
  }

  @Override public boolean equals(Object obj) {
    return obj instanceof Reflector && target.equals(((Reflector) obj).get2());
  }

  @Override public String toString() {
    return target.toString();
  }

  private Class<?> resolveClass() {
    return targetClass != null ? targetClass : targetIsClass ? (Class<?>) target : target.getClass();
  }

  public static class ReflectionException extends RuntimeException {
    public ReflectionException() {
      super();
    }

    public ReflectionException(Throwable throwable) {
      super(throwable);
    }
  }
}
