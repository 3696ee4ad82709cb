package com.norvabex.player.nativemediaplayer;

import java.nio.ByteBuffer;

/**
 * One decoded PCM chunk that AudioMediaCodec keeps for the native core: the decoder's output
 * buffer and the number of bytes of it that hold audio.
 */
public class PCMData {
    public ByteBuffer buffer;
    public int length;

    public PCMData(ByteBuffer buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }
}
