package com.iqiyi.pushservice;

/**
 * The vendor push channels; value() is the channel code sent as the "type" extra of the
 * com.iqiyi.pushsdk broadcasts (PushTypeUtils.CHANNEL_*).
 */
public enum PushType {
    MI_PUSH(PushTypeUtils.CHANNEL_MI_PUSH),
    HW_PUSH(PushTypeUtils.CHANNEL_HW_PUSH),
    OP_PUSH(PushTypeUtils.CHANNEL_OPPO_PUSH),
    VIVO_PUSH(PushTypeUtils.CHANNEL_VIVO_PUSH);

    private final int value;

    PushType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
