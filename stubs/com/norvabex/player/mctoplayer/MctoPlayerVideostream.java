package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's video stream (rate and HDR type) (see PumaPlayer).
 */
public class MctoPlayerVideostream {
    public int bitstream;
    public int hdr_type;
    public String extend_info;

    public MctoPlayerVideostream(int bitstream, int hdr_type, String extend_info) {
        this.bitstream = bitstream;
        this.hdr_type = hdr_type;
        this.extend_info = extend_info;
    }
}
