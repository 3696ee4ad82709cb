/*
 * Plain data holder for the result of sending a prop: ids, counts, scores and ranks, display texts
 * and links, send limits, and a second set of rank and score fields with the Jk prefix. Every
 * field has a getter and a setter, and nothing is computed here, so the values are only what
 * whoever fills the entity puts in. The Parcel constructor and writeToParcel handle all thirty
 * fields in one fixed order that differs from the declaration order, so the two lists must always
 * be edited together.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PPSendPropEntity implements Parcelable {
    /**
     * Both are long and must travel with writeLong and readLong; handling either as an int would
     * shift every later field in the parcel.
     */
    private long mPropId, mUserCountributeScore;
    private String mPropName;
    /**
     * These five ints start at 0 in a new instance; in the parcel, mDiffScore and mRank sit near
     * the middle rather than next to the other scores.
     */
    private int mPropCnt, mPropScore, mOldTotalScore, mDiffScore, mRank;
    /**
     * Starts at 1, not 0, for an instance built with the no-arg constructor; the Parcel
     * constructor replaces it with whatever value was written.
     */
    private int mEffectStage = 1;
    /**
     * Public, unlike the other fields, and starts as an empty string instead of null; a parcel
     * round trip keeps a null if one was set through setIconUrl.
     */
    public String mIconUrl = "";
    private String mPropGuideImage;
    private String mStarName;
    /**
     * mHighLightText is accessed through getmHighLightText and setmHighLightText, and it is
     * written near the end of the parcel, far from mHitTopText.
     */
    private String mHitTopText, mHighLightText;
    private String mWeekContriH5Url;
    private long mQipuCircleId;
    private int mType;
    private long mCurrentTimeStamp;
    /**
     * mHasNewRule and, further down, mAppHasMoreProps are stored as int rather than boolean, so
     * any int value passes through the parcel unchanged.
     */
    private int mHasNewRule;
    private int mSendStatus;
    private int mRemainCount;
    private int mSendCount;
    private int mAppHasMoreProps;

    private String morePropRuleUrl;
    private String morePropRuleDetailText;

    /**
     * These two flags are the only booleans; each goes into the parcel as a single byte.
     */
    private boolean mIsJkCircle;
    private boolean mIsJk100;
    private int mJkRank;
    private long mJkDiffScore;
    private String mAppDownloadLink;

    /**
     * Returns the empty string when no URL was ever set, since that is the field's starting value.
     */
    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    public int getOldTotalScore() {
        return mOldTotalScore;
    }

    public void setOldTotalScore(int oldTotalScore) {
        this.mOldTotalScore = oldTotalScore;
    }

    public int getEffectStage() {
        return mEffectStage;
    }

    public void setEffectStage(int effectStage) {
        this.mEffectStage = effectStage;
    }

    public int getPropScore() {
        return mPropScore;
    }

    public void setPropScore(int propScore) {
        this.mPropScore = propScore;
    }

    public int getPropCnt() {
        return mPropCnt;
    }

    public void setPropCnt(int propCnt) {
        this.mPropCnt = propCnt;
    }

    public long getPropId() {
        return mPropId;
    }

    public void setPropId(long propId) {
        this.mPropId = propId;
    }

    public long getUserCountributeScore() {
        return mUserCountributeScore;
    }

    public void setUserCountributeScore(long userCountributeScore) {
        this.mUserCountributeScore = userCountributeScore;
    }

    public String getPropGuideImage() {
        return mPropGuideImage;
    }

    public void setPropGuideImage(String propGuideImage) {
        this.mPropGuideImage = propGuideImage;
    }

    public String getStarName() {
        return mStarName;
    }

    public void setStarName(String starName) {
        this.mStarName = starName;
    }

    public void setHitTopText(String hitTopText) {
        mHitTopText = hitTopText;
    }

    public String getHitTopText() {
        return mHitTopText;
    }

    public long getQipuCircleId() {
        return mQipuCircleId;
    }

    public void setQipuCircleId(long circleId) {
        mQipuCircleId = circleId;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setCurrentTimeStamp(long timeStamp) {
        mCurrentTimeStamp = timeStamp;
    }

    public long getCurrentTimeStamp() {
        return mCurrentTimeStamp;
    }

    public int getType() {
        return mType;
    }

    public int getHasNewRule() {
        return mHasNewRule;
    }

    public void setHasNewRule(int hasNewRule) {
        mHasNewRule = hasNewRule;
    }

    public int getSendStatus() {
        return mSendStatus;
    }

    public void setSendStatus(int sendStatus) {
        mSendStatus = sendStatus;
    }

    public int getRemainCount() {
        return mRemainCount;
    }

    public void setRemainCount(int remainCount) {
        mRemainCount = remainCount;
    }

    public int getSendCount() {
        return mSendCount;
    }

    public void setSendCount(int sendCount) {
        mSendCount = sendCount;
    }

    public String getWeekContriH5Url() {
        return mWeekContriH5Url;
    }

    public void setWeekContriH5Url(String weekContriH5Url) {
        mWeekContriH5Url = weekContriH5Url;
    }

    public int getDiffScore() {
        return mDiffScore;
    }

    public void setDiffScore(int diffScore) {
        this.mDiffScore = diffScore;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public void setMorePropRuleUrl(String url) {
        morePropRuleUrl = url;
    }

    public String getMorePropRuleUrl() {
        return morePropRuleUrl;
    }

    public void setMorePropRuleDetailText(String ruleDetail) {
        morePropRuleDetailText = ruleDetail;
    }

    public String getMorePropRuleDetailText() {
        return morePropRuleDetailText;
    }

    public boolean isJkCircle() {
        return mIsJkCircle;
    }

    public void setJkCircle(boolean jkCircle) {
        this.mIsJkCircle = jkCircle;
    }

    public boolean isJk100() {
        return mIsJk100;
    }

    public void setJk100(boolean jk100) {
        this.mIsJk100 = jk100;
    }

    public int getJkRank() {
        return mJkRank;
    }

    public void setJkRank(int jkRank) {
        this.mJkRank = jkRank;
    }

    public long getJkDiffScore() {
        return mJkDiffScore;
    }

    public void setJkDiffScore(long jkDiffScore) {
        this.mJkDiffScore = jkDiffScore;
    }

    public String getPropName() {
        return mPropName;
    }

    public void setPropName(String propName) {
        this.mPropName = propName;
    }

    public String getmHighLightText() {
        return mHighLightText;
    }

    public void setmHighLightText(String highLightText) {
        this.mHighLightText = highLightText;
    }

    public int getmAppHasMoreProps() {
        return mAppHasMoreProps;
    }

    public void setmAppHasMoreProps(int appHasMoreProps) {
        this.mAppHasMoreProps = appHasMoreProps;
    }

    public String getmAppDownloadLink() {
        return mAppDownloadLink;
    }

    public void setmAppDownloadLink(String appDownloadLink) {
        this.mAppDownloadLink = appDownloadLink;
    }

    /**
     * Leaves every field at its default of 0, false or null, except mEffectStage at 1 and mIconUrl
     * as an empty string.
     */
    public PPSendPropEntity() {
    }

    /**
     * Rebuilds an entity by reading the thirty values in exactly the order writeToParcel wrote
     * them. Each read must match the type of its write (int, long, String or byte), or every later
     * field is read from the wrong bytes.
     */
    protected PPSendPropEntity(Parcel in) {
        this.mPropId = in.readLong();
        this.mPropCnt = in.readInt();
        this.mPropScore = in.readInt();
        // The name is read after mPropScore, following the write order rather than the field
        // declaration order.
        this.mPropName = in.readString();
        this.mEffectStage = in.readInt();
        this.mOldTotalScore = in.readInt();
        this.mUserCountributeScore = in.readLong();
        this.mIconUrl = in.readString();
        this.mPropGuideImage = in.readString();
        this.mStarName = in.readString();
        this.mHitTopText = in.readString();
        this.mQipuCircleId = in.readLong();
        this.mType = in.readInt();
        this.mCurrentTimeStamp = in.readLong();
        this.mHasNewRule = in.readInt();
        this.mSendStatus = in.readInt();
        this.mRemainCount = in.readInt();
        this.mSendCount = in.readInt();
        this.mWeekContriH5Url = in.readString();
        this.mDiffScore = in.readInt();
        this.mRank = in.readInt();
        this.morePropRuleUrl = in.readString();
        this.morePropRuleDetailText = in.readString();
        // Each flag is one byte, with non-zero meaning true, mirroring the 1 or 0 written by
        // writeToParcel.
        this.mIsJkCircle = in.readByte() != 0;
        this.mIsJk100 = in.readByte() != 0;
        this.mJkRank = in.readInt();
        this.mJkDiffScore = in.readLong();
        this.mHighLightText = in.readString();
        this.mAppHasMoreProps = in.readInt();
        // Last value in the stream; a new field must be appended after it here and after
        // mAppDownloadLink in writeToParcel.
        this.mAppDownloadLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same thirty values in the same order the Parcel constructor reads them, so a
     * value added here needs a read at the same place there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mPropId);
        dest.writeInt(this.mPropCnt);
        dest.writeInt(this.mPropScore);
        dest.writeString(this.mPropName);
        // Written as stored, so an entity that never had setEffectStage called sends 1.
        dest.writeInt(this.mEffectStage);
        dest.writeInt(this.mOldTotalScore);
        dest.writeLong(this.mUserCountributeScore);
        // writeString accepts null, so an entity whose icon URL was set to null arrives with null
        // rather than the empty-string default.
        dest.writeString(this.mIconUrl);
        dest.writeString(this.mPropGuideImage);
        dest.writeString(this.mStarName);
        dest.writeString(this.mHitTopText);
        dest.writeLong(this.mQipuCircleId);
        dest.writeInt(this.mType);
        dest.writeLong(this.mCurrentTimeStamp);
        dest.writeInt(this.mHasNewRule);
        dest.writeInt(this.mSendStatus);
        dest.writeInt(this.mRemainCount);
        dest.writeInt(this.mSendCount);
        dest.writeString(this.mWeekContriH5Url);
        dest.writeInt(this.mDiffScore);
        dest.writeInt(this.mRank);
        dest.writeString(this.morePropRuleUrl);
        dest.writeString(this.morePropRuleDetailText);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (this.mIsJkCircle ? 1 : 0));
        dest.writeByte((byte) (this.mIsJk100 ? 1 : 0));
        dest.writeInt(this.mJkRank);
        dest.writeLong(this.mJkDiffScore);
        dest.writeString(this.mHighLightText);
        dest.writeInt(this.mAppHasMoreProps);
        dest.writeString(this.mAppDownloadLink);
    }

    /**
     * CREATOR lets Parcel.readParcelable, as PPPropResult uses it, rebuild this class through the
     * protected constructor.
     */
    public static final Creator<PPSendPropEntity> CREATOR = new Creator<PPSendPropEntity>() {
        @Override
        public PPSendPropEntity createFromParcel(Parcel source) {
            return new PPSendPropEntity(source);
        }

        @Override
        public PPSendPropEntity[] newArray(int size) {
            return new PPSendPropEntity[size];
        }
    };
}
