/*
 * Exposes the native frame-animation view to React Native: the package offers one view manager,
 * registered under "ReactGifView", and no native modules. React sets the frameNames and duration
 * props one at a time during an update. Only after the whole update is applied does
 * onAfterUpdateTransaction refresh the view and start it playing, so both props are in place
 * before playback begins.
 */
package com.velreren.qyreact.view.gif;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;

/**
 * Registers the frame-animation view (ReactGifView): frame names and duration from JS; the frames
 * are rebuilt and played once the props of an update are set.
 */
public class ReactGifViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new GifViewManager());
    }

    static class GifViewManager extends SimpleViewManager<ReactGifView> {

        @Override
        public String getName() {
            return "ReactGifView";
        }

        @Override
        protected ReactGifView createViewInstance(ThemedReactContext context) {
            return new ReactGifView(context);
        }

        @ReactProp(name = "frameNames")
        public void setFrameNames(ReactGifView view, ReadableArray names) {
            // A null prop gives an empty array rather than keeping the old frames. Three names
            // give a three-element array in the same order.
            String[] frames = new String[names == null ? 0 : names.size()];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = names.getString(i);
            }
            view.setFrameNameArray(frames);
        }

        @ReactProp(name = "duration")
        public void setDuration(ReactGifView view, float duration) {
            view.setAnimationDuration(duration);
        }

        /**
         * Runs once per update batch, after every changed prop setter has run. The view is
         * refreshed with the new props before playback is started.
         */
        @Override
        protected void onAfterUpdateTransaction(ReactGifView view) {
            super.onAfterUpdateTransaction(view);
            view.maybeUpdateView();
            view.startPlay();
        }
    }
}
