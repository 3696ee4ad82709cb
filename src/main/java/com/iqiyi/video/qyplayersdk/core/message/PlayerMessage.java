package com.iqiyi.video.qyplayersdk.core.message;

/**
 * Base of the messages that drive the player core on its message thread.
 */
public abstract class PlayerMessage implements IMessage {
}
