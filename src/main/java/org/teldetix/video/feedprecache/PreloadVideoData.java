/*
 * A serializable value object that describes one video to preload, keyed by cid, aid and tvid,
 * with a bitstream, a type, a start position, a language and origin tags. The two public
 * constructors look up the play record from PlayerRecordUtils.getRc for the same cid/aid/tvid and
 * take start_time from it. The Builder path copies whatever values were set and does no record
 * lookup. The ids, bitstream and type are final, fromType and fromSubType can still be changed
 * through setters, and language and extend_info can only be given through the Builder.
 */
package org.teldetix.video.feedprecache;

import java.io.Serializable;

import org.velreren.android.coreplayer.utils.PlayerRecordUtils;
import org.velreren.video.module.playrecord.exbean.RC;

public class PreloadVideoData implements Serializable
{
    /**
     * Pinned at 1 so serialized instances keep deserializing after compatible field additions; a
     * change that breaks the stored form needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Start position taken from the play record or the Builder; it stays 0 when no record exists,
     * when saveW7Time is false, or when the Builder never set it.
     */
    private long start_time;
    private final int bitstream;
    /**
     * Only the Builder sets this, so objects from the public constructors always carry 0.
     */
    private int language;

    private final int type;
    private final int cid;
    private final String aid;
    private final String tvid;
    private int fromType;
    private int fromSubType;
    private String extend_info;

    /**
     * The lookup in the delegated constructor always runs, and its result is then discarded when
     * saveW7Time is false, so for example a record time of 120000 becomes 0.
     */
    public PreloadVideoData(int cid, String aid, String tvid, int bitStream, int type, boolean saveW7Time)
    {
        this(cid, aid, tvid, bitStream, type);
        if (!saveW7Time) {
            this.start_time = 0;
        }
    }

    /**
     * language, fromType, fromSubType and extend_info keep their defaults (0 or null) here,
     * although fromType and fromSubType can be set afterwards.
     */
    public PreloadVideoData(int cid, String aid, String tvid, int bitstream, int type)
    {
        this.tvid = tvid;
        this.bitstream = bitstream;
        this.cid = cid;
        this.aid = aid;
        this.type = type;
        // getRc is allowed to return null when there is no stored record, and start_time then
        // keeps its default of 0.
        RC rc = PlayerRecordUtils.getRc(cid, aid, tvid);
        if (rc != null) {
            start_time = rc.videoPlayTime;
        }
    }

    /**
     * Copies all ten Builder fields one to one with no record lookup, so start_time is exactly the
     * value passed to withStart_time, or 0.
     */
    private PreloadVideoData(Builder builder)
    {
        this.tvid = builder.tvid;
        this.start_time = builder.start_time;
        this.bitstream = builder.bitstream;
        this.language = builder.language;
        this.type = builder.type;
        this.fromType = builder.fromType;
        this.fromSubType = builder.fromSubType;
        this.cid = builder.cid;
        this.aid = builder.aid;
        this.extend_info = builder.extend_info;
    }

    public long getStart_time()
    {
        return this.start_time;
    }

    public int getBitstream()
    {
        return this.bitstream;
    }

    public int getLanguage()
    {
        return this.language;
    }

    public int getType()
    {
        return this.type;
    }

    public int getCid()
    {
        return this.cid;
    }

    public String getAid()
    {
        return this.aid;
    }

    /**
     * Returns the same bitstream field as getBitstream, so both getters always agree.
     */
    public int getRate()
    {
        return this.bitstream;
    }

    public String getTvid()
    {
        return this.tvid;
    }

    public String getExtend_info()
    {
        return this.extend_info;
    }

    public int getFromType()
    {
        return this.fromType;
    }

    public int getFromSubType()
    {
        return this.fromSubType;
    }

    public void setFromType(int fromType)
    {
        this.fromType = fromType;
    }

    public void setFromSubType(int fromSubType)
    {
        this.fromSubType = fromSubType;
    }

    /**
     * Each with* method stores one value and returns this for chaining, and any field that is
     * never set keeps its Java default of 0 or null. build can be called more than once, and each
     * call creates a new PreloadVideoData from the current values.
     */
    public static final class Builder
    {
        private int cid;
        private String aid;
        private long start_time;
        private int bitstream;
        private String tvid;
        private int language;
        private int type;
        private int fromType;
        private int fromSubType;
        private String extend_info;

        public PreloadVideoData.Builder withExtend_info(String extend_info)
        {
            this.extend_info = extend_info;
            return this;
        }

        public PreloadVideoData.Builder withAid(String aid)
        {
            this.aid = aid;
            return this;
        }

        public PreloadVideoData.Builder withCid(int cid)
        {
            this.cid = cid;
            return this;
        }

        public PreloadVideoData.Builder withFromSubType(int fromSubType)
        {
            this.fromSubType = fromSubType;
            return this;
        }

        public PreloadVideoData.Builder withFromType(int fromType)
        {
            this.fromType = fromType;
            return this;
        }

        public PreloadVideoData.Builder withType(int type)
        {
            this.type = type;
            return this;
        }

        public PreloadVideoData.Builder withLanguage(int language)
        {
            this.language = language;
            return this;
        }

        public PreloadVideoData.Builder withBitstream(int bitstream)
        {
            this.bitstream = bitstream;
            return this;
        }

        public PreloadVideoData.Builder withStart_time(long start_time)
        {
            this.start_time = start_time;
            return this;
        }

        public PreloadVideoData.Builder withTvid(String tvid)
        {
            this.tvid = tvid;
            return this;
        }

        public PreloadVideoData build()
        {
            return new PreloadVideoData(this);
        }

    }


}
