package com.iqiyi.pushcore;

import android.content.Context;

import com.iqiyi.hwpush.manager.HwPushServiceManager;
import com.iqiyi.mipush.manager.MiPushServiceManager;
import com.iqiyi.oppush.control.OpPushController;
import com.iqiyi.pushcore.parser.PushMessageParser;
import com.iqiyi.pushsdk.entity.PushTypeEntity;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.iqiyi.vivopush.manager.VivoPushServiceManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push core service's entry (a host SDK, not in this tree). init installs the
 * vendor channel table that PushTypeUtils parses with; starting a channel records it and hands it to
 * the app's manager of that vendor, which registers with the vendor's SDK.
 */
public enum PushSdk {
    INSTANCE;

    private final Set<PushType> started = new LinkedHashSet<>();
    private boolean initialized;

    public synchronized void init(Context context, Object config) {
        if (initialized) {
            return;
        }
        initialized = true;
        PushTypeUtils.INSTANCE.setPtImplement(new PushTypeUtils.PushTypeImplement() {
            @Override
            public void startWork(Context context, PushType type) {
                started.add(type);
                switch (type) {
                    case MI_PUSH:
                        MiPushServiceManager.startWork(context);
                        break;
                    case HW_PUSH:
                        HwPushServiceManager.startWork(context);
                        break;
                    case OP_PUSH:
                        OpPushController.startWork(context);
                        break;
                    case VIVO_PUSH:
                        VivoPushServiceManager.startWork(context);
                        break;
                }
            }

            @Override
            public void stopWork(Context context) {
                started.clear();
                MiPushServiceManager.stopWork(context);
                HwPushServiceManager.stopWork(context);
                OpPushController.stopWork();
                VivoPushServiceManager.stopWork(context);
            }

            @Override
            public boolean isSupportedPushType(PushType type) {
                return true;
            }

            @Override
            public HashMap<Integer, PushTypeEntity> getSupportEntities() {
                HashMap<Integer, PushTypeEntity> entities = new HashMap<>();
                PushMessageParser parser = new PushMessageParser();
                entities.put(PushType.MI_PUSH.value(), new PushTypeEntity(PushTypeUtils.BIT_MI_PUSH, parser, parser));
                entities.put(PushType.HW_PUSH.value(), new PushTypeEntity(PushTypeUtils.BIT_HW_PUSH, parser, parser));
                entities.put(PushType.OP_PUSH.value(), new PushTypeEntity(PushTypeUtils.BIT_OPPO_PUSH, parser, parser));
                entities.put(PushType.VIVO_PUSH.value(), new PushTypeEntity(PushTypeUtils.BIT_VIVO_PUSH, parser, parser));
                return entities;
            }
        });
    }

    /** The channels started since init, in start order. */
    public synchronized Set<PushType> getStartedTypes() {
        return new LinkedHashSet<>(started);
    }
}
