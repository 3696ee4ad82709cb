/*
 * Turns a packed mask into a readable debug string. describe picks a branch from the top four type
 * bits: 0 means portrait, 0x8 means landscape, and any other value gives a fixed unknown-type
 * text. Each branch appends one entry for every set component bit it knows, then ";len=", the
 * builder length and a closing brace.
 */
package com.iqiyi.videoview.componentmask;

/**
 * mask详细描述
 */
public final class MaskDescriber {

    public static boolean hasBits(long mask, long flag) {
        // Returns true only if every bit in flag is set; for a flag with several bits, such as
        // 49152, one of its bits alone is not enough.
        return (mask & flag) == flag;
    }

    public static String describe(long mask) {
        long typeBits = BitMasks.getTypeBits(mask);
        String typeName = null;
        if (typeBits == 0) {
            typeName = describePortrait(mask);
        } else if (typeBits == 0x8000000000000000L) {
            typeName = describeLandscape(mask);
        } else {
            typeName = "unkowntypeComponent.";
        }

        return typeName;
    }



    private static String describePortrait(long mask) {
        StringBuilder sb = new StringBuilder(110);
        sb.append("portraitComponents={");
        if (MaskDescriber.hasBits(mask, 1L)) {
            sb.append("back=true,");
        }

        if (MaskDescriber.hasBits(mask, 2L)) {
            sb.append("pause=ture,");
        }
        if (MaskDescriber.hasBits(mask, 4L)) {
            sb.append("title=ture,");
        }

        if (MaskDescriber.hasBits(mask, 16384L)) {
            sb.append("currentPosition=true,");
        }

        if (MaskDescriber.hasBits(mask, 8L)) {
            sb.append("seekBar=true,");
        }

        if (MaskDescriber.hasBits(mask, 32768L)) {
            sb.append("duration=true,");
        }

        if (MaskDescriber.hasBits(mask, 65536L)) {
            sb.append("toLandscape=true");
        }
        // sb.length() is read after ";len=" has been appended, so it counts the prefix too: a mask
        // with only bit 1 gives portraitComponents={back=true,;len=34}.
        sb.append(";len=").append(sb.length()).append("}");

        return sb.toString();
    }

    private static String describeLandscape(long mask) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("landscapeComponents={");
        if (MaskDescriber.hasBits(mask, 1L)) {
            sb.append("back=true,");
        }

        if (MaskDescriber.hasBits(mask, 2L)) {
            sb.append("pause=ture,");
        }
        if (MaskDescriber.hasBits(mask, 4L)) {
            sb.append("title=ture,");
        }

        if (MaskDescriber.hasBits(mask, 8L)) {
            sb.append("seekBar=true,");
        }

        // Bit 8388608 is the value PortraitComponents.setSpeedPlay toggles; describePortrait does
        // not check it.
        if (MaskDescriber.hasBits(mask, 8388608L)) {
            sb.append("speedPlay=true");
        }

        sb.append(";len=").append(sb.length()).append("}");

        return sb.toString();
    }
}
