package com.velreren.android.ticket.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Each call goes to the default EventBus instance and is gated on the result of b.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().b(subscriber)) {
            EventBus.getDefault().a(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().b(subscriber)) {
            EventBus.getDefault().c(subscriber);
        }
    }
}
