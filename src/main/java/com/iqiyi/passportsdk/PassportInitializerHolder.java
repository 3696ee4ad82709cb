package com.iqiyi.passportsdk;

/**
 * The app's passport initializer, set at start and run once by PassportLazyInitializer.
 */
public class PassportInitializerHolder {
    public static volatile PassportInitializer initializer;
}
