/*
 * Routes push work to a pluggable vendor implementation and turns push types into bit masks and
 * message parsers. The implementation passed to setPtImplement supplies a map of supported
 * entities keyed by type value, stored in a static field that the static helpers read. That setter
 * must run before any lookup, parse or binary call, since they all go through that map. Parsing
 * picks the entity's pass-through or notification parser by message type. Starting the service
 * prepares the helper once and then asks the implementation to start each listed type.
 */
package com.iqiyi.pushservice;

import android.content.Context;

import com.iqiyi.pushcore.message.PushMessage;
import com.iqiyi.pushsdk.entity.PushTypeEntity;
import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.pushcore.protocol.PushProtocol;
import com.iqiyi.pushcore.helper.PushServiceHelper;

import java.util.HashMap;
import java.util.List;

/**
 * A single-constant enum gives one shared instance, but the entity map is static, so the latest
 * setter call wins for all callers.
 */
public enum PushTypeUtils {

    INSTANCE;

    private static final String TAG = "PushTypeUtils";

    /**
     * BIT_ values are bit positions and CHANNEL_ values are channel ids; the pairs differ, for
     * example the tigase bit 5 goes with IM channel 2.
     */
    public static final int BIT_MI_PUSH = 1;
    public static final int CHANNEL_MI_PUSH = 4;

    public static final int BIT_HW_PUSH = 2;
    public static final int CHANNEL_HW_PUSH = 5;

    public static final int BIT_TIGASE_PUSH = 5;
    public static final int CHANNEL_IM_PUSH = 2;

    public static final int BIT_FLYME_PUSH = 7;
    public static final int CHANNEL_FLYME_PUSH = 7;

    public static final int BIT_OPPO_PUSH = 9;
    public static final int CHANNEL_OPPO_PUSH = 8;

    public static final int BIT_VIVO_PUSH = 11;
    public static final int CHANNEL_VIVO_PUSH = 9;

    private PushTypeImplement ptImplement;
    private static HashMap<Integer, PushTypeEntity> supportEntities;
    private static final int DATA_ERROR = -1;


    /**
     * 设置真正厂商接入的实现类
      */
    public void setPtImplement(PushTypeImplement implement) {
        this.ptImplement = implement;
        // Snapshot of the implementation's supported entities, read by every static lookup below.
        supportEntities = ptImplement.getSupportEntities();
    }

    /**
     * 返回解析后的对象
     */
    public PushMessage parseMessage(String origin,
                                    PushType type,
                                    PushProtocol.MessageType messageType) {
        PushTypeEntity entity = getPushTypeEntity(type);
        //查看该实现类是否存在该厂商的实体
        if (entity != null) {
            // Any message type other than these two falls through to the empty-message return.
            if (messageType == PushProtocol.MessageType.MESSAGE_TYPE_PASS_THROUGH) {
                return entity.getPassThroughParser().parse(origin);
            } else if (messageType == PushProtocol.MessageType.MESSAGE_TYPE_NOTIFICATION) {
                return entity.getNotificationParser().parse(origin);
            }
        }
        //无该厂商信息或消息类型不匹配
        return new PushMessage("");
    }

    public void startPushService(Context context, List<PushType> types) {
        if (types != null && types.size() != 0 && this.ptImplement != null) {
            // Prepared once before the loop, not once per type.
            PushServiceHelper.prepare(context, false);
            for (PushType type : types) {
                this.ptImplement.startWork(context, type);
            }
        } else {
            PushLogger.log(TAG, "gStartWork error type empty");
        }
    }

    public void stopPushService(Context context) {
        if (this.ptImplement != null) {
            this.ptImplement.stopWork(context);
        }
    }

    /**
     * 获取所有开启的Push类型的二进制
     */
    public static int getAllTypesBinary(List<PushType> enableTypes) {
        // Types with no entity add no bit, so an empty or null list, or one with only unknown
        // types, yields 0.
        int binary = 0;
        if (enableTypes != null && enableTypes.size() != 0) {
            for (PushType type : enableTypes) {
                PushTypeEntity entity = getPushTypeEntity(type);
                if (entity != null) {
                    // Each entity sets its own bit: with bit indexes 1 and 2, binary becomes 2 | 4
                    // = 6.
                    binary |= (1 << entity.getBitIndex());
                }
            }
        }
        return binary;
    }

    /**
     * 获取该用户push类型的二进制
     */
    public static int getTypeBinary(PushType type) {
        PushTypeEntity entity = getPushTypeEntity(type);
        // Returns -1 for an unknown type, which has every bit set, so callers must check for it
        // before masking.
        return entity != null ? 1 << entity.getBitIndex() : -1;
    }

    public static PushTypeEntity getPushTypeEntity(PushType type) {
        // Looks up by the type's int value, not by the enum itself.
        return supportEntities.containsKey(type.value())
                ? supportEntities.get(type.value()) : null;
    }

    public interface PushTypeImplement {
        void startWork(Context context, PushType type);

        void stopWork(Context context);

        boolean isSupportedPushType(PushType type);

        HashMap<Integer, PushTypeEntity> getSupportEntities();
    }

}
