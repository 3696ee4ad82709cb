package org.velreren.video.module.eventindex;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * EventBus index of the passport UI module. The module declares no @Subscribe methods, so the
 * index knows no subscriber class and EventBus falls back to its own lookup.
 */
public class Index_QYPassportUI implements SubscriberInfoIndex {

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return null;
    }
}
