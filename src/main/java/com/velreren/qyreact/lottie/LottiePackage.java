/*
 * Contributes one React Native view manager, which creates ReactLottieView instances and passes
 * the JS "url" prop to the view; the package has no native modules.
 */
package com.velreren.qyreact.lottie;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;

/**
 * Registers the Lottie view (ReactLottieView) with the animation url JS gives it.
 */
public class LottiePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A single new manager is made each time React asks this package for its view managers.
        return Collections.<ViewManager>singletonList(new LottieViewManager());
    }

    static class LottieViewManager extends SimpleViewManager<ReactLottieView> {

        @Override
        public String getName() {
            // JS looks up the native component by this exact name, so changing it breaks every JS
            // use.
            return "LottieAnimationView";
        }

        @Override
        protected ReactLottieView createViewInstance(ThemedReactContext context) {
            return new ReactLottieView(context);
        }

        /**
         * React calls this whenever JS sets or changes the url prop, and the value goes straight
         * to the view.
         */
        @ReactProp(name = "url")
        public void setUrl(ReactLottieView view, String url) {
            view.setUrl(url);
        }
    }
}
