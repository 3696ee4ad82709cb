/*
 * Wraps one Buffer state object under the buffer type code, with a getter to read it back.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.player.state.Buffer;

public class OnBufferStatisticsEvent implements IStatisticsEvent {

    private Buffer mBuffer;

    public OnBufferStatisticsEvent(Buffer buffer) {
        this.mBuffer = buffer;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_BUFFER;
    }

    public Buffer getBuffer() {
        return mBuffer;
    }

    @Override
    public String toString() {
        // The concatenation calls the Buffer's own toString, and prints "null" when no buffer was
        // given.
        return "OnBufferStatisticsEvent{" +
                "mBuffer=" + mBuffer +
                '}';
    }
}
