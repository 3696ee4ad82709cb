package com.velreren.qyreact.core;

/**
 * Names of the base (framework) bundle: its id and its file in the assets.
 */
public class QYReactConstants {
    public static final String KEY_BASE = BizId.base.name();
    public static final String BUNDLE_BASE = KEY_BASE + ".bundle";
}
