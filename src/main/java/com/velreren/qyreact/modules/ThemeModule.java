/*
 * Exposes the current theme to JavaScript as a constant read when the module is set up. It also
 * lets a page ask its native host to enable the skinned status bar by sending an event through
 * ReactEventManager.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventManager;

import java.util.HashMap;
import java.util.Map;

public class ThemeModule extends ReactContextBaseJavaModule {
    public static final String THEME_ACTION = "themeAction";
    public static final String ACTION_ENABLE_SKIN_STATUS_BAR = "enableSkinStatusBar";

    public ThemeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QYRNThemeModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("themeInfo", getCurrentTheme());
        return constants;
    }

    /**
     * The request is an event of type 1 addressed by uuid, with the payload {themeAction:
     * "enableSkinStatusBar"}.
     */
    @ReactMethod
    public void enableSkinStatusBar(String uuid) {
        ReactEvent reactEvent = new ReactEvent(1);
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString(THEME_ACTION, ACTION_ENABLE_SKIN_STATUS_BAR);
        reactEvent.setUniqueID(uuid);
        reactEvent.setReadableMap(writableMap);
        ReactEventManager.getInstance().emitEvent(reactEvent);
    }

    /**
     * Static so QYEventModule can attach the theme to skin-change events without holding an
     * instance.
     */
    public static WritableMap getCurrentTheme() {
        return BaseLineService.getCurrentTheme();
    }
}
