/*
 * Wraps a single greenrobot EventBus behind a process-wide singleton. Subscriber indexes are
 * collected into one EventBusBuilder, and the bus itself is built from that builder on the first
 * getEventBus call. post, postSticky, register, unregister and isRegistered all go through that
 * call. Exceptions from the bus are caught and printed rather than passed on to callers.
 */
package org.velreren.basecore.eventbus;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class MessageEventBusManager {

    private EventBusBuilder mBuilder;
    private EventBus mEventBus;

    private Set<String> mIndexNameSet;

    private static volatile MessageEventBusManager sInstance;

    /**
     * Double-checked locking: the volatile field keeps another thread from seeing a half-built
     * instance, and the second null check inside the lock stops two threads from each creating
     * one.
     */
    public static MessageEventBusManager getInstance() {
        if (MessageEventBusManager.sInstance == null) {
            synchronized (MessageEventBusManager.class) {

                if (MessageEventBusManager.sInstance == null) {
                    sInstance = new MessageEventBusManager();
                }

            }
        }
        return sInstance;
    }

    private MessageEventBusManager() {
        mBuilder = EventBus.builder().ignoreGeneratedIndex(false);
    }

    /**
     * Synchronized so that two threads racing on first use build only one bus. addIndex only feeds
     * the builder used here.
     */
    public synchronized EventBus getEventBus() {
        if (mEventBus == null) {
            mEventBus = mBuilder.build();
        }
        return mEventBus;
    }

    public void addIndex(SubscriberInfoIndex eventIndex) {
        addIndex(eventIndex, eventIndex.getClass().getName());
    }

    /**
     * Indexes are deduplicated by name, which defaults to the index's class name, so adding the
     * same index twice registers it once. A null index, or a null or empty name, is ignored.
     */
    public void addIndex(SubscriberInfoIndex eventIndex, String eventIndexName) {
        if (mIndexNameSet == null) {
            mIndexNameSet = new HashSet<>();
        }
        if (mBuilder != null && eventIndex != null && eventIndexName != null && !eventIndexName.isEmpty()
                && !mIndexNameSet.contains(eventIndexName)) {
            mIndexNameSet.add(eventIndexName);
            mBuilder.addIndex(eventIndex);
        }
    }

    public void post(Object event) {
        try {
            getEventBus().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postSticky(Object event) {
        try {
            getEventBus().postSticky(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRegistered(Object subscriber) {
        // Starts as true, so a null subscriber or a failing lookup reports registered. register
        // then skips the subscriber, and unregister tries to remove it.
        boolean res = true;
        if (subscriber != null) {
            try {
                res = getEventBus().isRegistered(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !isRegistered(subscriber)) {
            try {
                getEventBus().register(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && isRegistered(subscriber)) {
            try {
                getEventBus().unregister(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
