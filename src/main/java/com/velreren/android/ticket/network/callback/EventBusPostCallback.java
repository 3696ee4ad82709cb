/*
 * Posts every body to EventBus without checking its return code; errors still post the blank
 * entity through the parent.
 */
package com.velreren.android.ticket.network.callback;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * EventBusPostCallback: 不检查返回码，直接将数据放入EventBus总线
 *
 */

public class EventBusPostCallback<T> extends EventBusCallback<T> {
    public EventBusPostCallback(Class<T> classType, boolean sticky) {
        super(classType, sticky);
    }

    /**
     * Sticky or not comes from the constructor.
     */
    @Override
    public void onNext(T data) {
        if (sticky) {
            EventBus.getDefault().postSticky(data);
        } else {
            EventBus.getDefault().post(data);
        }
    }
}
