/*
 * Static registry of HomeEventListener objects that fans out foreground and background events to
 * each one, in registration order. A CopyOnWriteArrayList means dispatch walks a snapshot of the
 * list.
 */
package org.velreren.basecore.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class HomeEventDispatcher {
    /**
     * Copy-on-write lets a listener register or unregister during dispatch without a
     * ConcurrentModificationException; the loop that is already running keeps its snapshot.
     */
    private static CopyOnWriteArrayList<HomeEventListener> mHomeEventList = new CopyOnWriteArrayList<HomeEventListener>();

    public static void registerHomeEventListener(HomeEventListener listeners) {
        // The contains check, which uses equals, stops the same listener from being added twice.
        if (null != mHomeEventList && false == mHomeEventList.contains(listeners)) {
            mHomeEventList.add(listeners);
        }
    }

    public static void unregiterHomeEventListener(HomeEventListener listeners) {
        if (null != mHomeEventList && true == mHomeEventList.contains(listeners)) {
            mHomeEventList.remove(listeners);
        }
    }

    public static void clearHomeEventListener() {
        if (null != mHomeEventList
                && mHomeEventList.size() > 0) {
            mHomeEventList.clear();
        }
    }

    public static void dispatchHomeEventOnForeground() {
        if (null != mHomeEventList
                && mHomeEventList.size() > 0) {
            // Each listener gets the event in the order it was registered. An exception from one
            // listener stops the loop, so the listeners after it are not called.
            for (HomeEventListener item : mHomeEventList) {
                item.onForeground();
            }
        }
    }

    public static void dispatchHomeEventOnBackground() {
        if (null != mHomeEventList
                && mHomeEventList.size() > 0) {
            for (HomeEventListener item : mHomeEventList) {
                item.onbackground();
            }
        }
    }

}
