/*
 * Holds the display settings for one WebView page and carries them between Android components as a
 * Parcelable. Callers fill a Builder, whose fields start from fixed defaults, and build() passes
 * every value by position to the long public constructor. writeToParcel flattens the fields in a
 * fixed order: 15 booleans as ints, 16 strings, 8 colour and drawable ints, the title bar
 * visibility int, then the Bundle. The Parcel constructor, reached through CREATOR, reads them
 * back in exactly that order. All fields are public and mutable, so the receiving side reads them
 * directly.
 */
package org.velreren.basecore.widget.commonwebview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 该类供外部创建web时传入，作为当前WebView的展示配置参数。
 */
public class WebViewConfiguration implements Parcelable {

    /**
     * Title bar visibility, tagged with the Builder.Visibility annotation; it defaults to 0 and is
     * written to the parcel as the single int after the eight colour and drawable ints.
     */
    public int mTitleBarVisibility; 
    public boolean mUseOldJavaScriptOrScheme; // 使用旧版的Java交互或协议
    public boolean mDisableAutoAddParams;// 禁用自动添加版本号，屏高，屏宽，单位 dp等等信息 
    public boolean mSupportZoom; // 是否允许缩放，默认关闭
    public boolean mDisableHardwareAcceleration; // 禁用硬件加速
    public boolean mAllowFileAccess;// 本地文件访问
    public boolean mHaveMoreOperationView; // 是否加一个更多页，把收藏和今日的菜单单独弹出页展示，而不是单独的
    public boolean mFilterToNativePlayer;// H5页过滤是否要直达视频播放页
    public boolean mShouldLoadPageInBg;// 是否让页面处于后台加载
    public boolean mFinishToMainActivity;// 在WebView页点击退出键是否退出到MainActivity
    public boolean mShowOrigin;// 是否展示origin
    public boolean mTextSelectable;// WebView中文字是否可以选择
    public boolean mIsImmersionMode;// WebView的界面是否为沉浸式的
    public boolean mIsShouldAddJs;// WebView是否添加js注入
    public boolean mIsOnlyInvokeVideo;//是否只响应H5里给的消息，如webview里的视频播放
    public boolean mIsCatchJSError;//是否捕捉js异常
    public String mTitle;// 页面标题
    public String mTipsTitle;// 出错提示信息
    public String mScreenOrientation;// 屏幕方向，如果指定时，为H5页面的屏幕方向设定
    public String mLoadUrl;// 加载的Url地址
    public String mPostData;// POST提交Url的参数
    public String mBackTVText;// 后退按钮的文本
    public String mTitleBarRightText; // 右边标题栏加载的文本
    public String mTitleBarRightAction; // 右边标题栏的动作逻辑
    public String mPlaySource; // 视频播放类型
    public String mADMonitorExtra; // 广告监视器Url
    public String mServerId; // 服务器ID
    public String mADAppName; // 广告应用名称
    public String mWndClassName;  // WebView监听器名称
    public String mWndClassPackageClassName; // WebView监听器的包名加类名
    public String mBridgerClassName; // WebView桥接器名称
    public String mBridgerClassPackageClassName; // WebView桥接器的类包名加类名
    /**
     * Colours are packed 32-bit ARGB ints, so the top byte is alpha; 0xFF191919 is fully opaque.
     */
    public int mTitleBarColor; // 标题的背景颜色
    public int mBackTVTextColor;// 后退按钮的文字颜色
    public int mTitleTextColor;// 标题字体颜色
    public int mCloseTVTextColor;// 关闭字体颜色
    /**
     * The four drawable fields default to -1 in both constructors and in the Builder.
     */
    public int mBackTVDrawableLeft;// 后退按钮正常情况下的背景图
    public int mTitleBarBackgroundDrawable;// 标题的背景图
    public int mCloseTVDrawableLeft;// 关闭按钮正常情况下的背景图
    public int mShareButtonDrawable;// 分享按钮背景图
    /**
     * Holds whatever Bundle instance the caller supplied, not a copy, so later changes to that
     * Bundle show through until the object is parcelled; null is allowed and is written as null.
     */
    public Bundle mActionParaMeters; // 动作参数集合

    /**
     * Rebuilds an instance on the receiving side; CREATOR is its only caller here, and the reads
     * below must stay in the same order and use the same types as writeToParcel, or every later
     * field is read from the wrong slot.
     */
    protected WebViewConfiguration(Parcel in) {
        // The same default set as the public constructor and the Builder; each of these fields is
        // then assigned again from the parcel below, so the parcel values are the ones the object
        // keeps.
        mHaveMoreOperationView = true;
        mShouldLoadPageInBg = false;
        mFinishToMainActivity = false;
        mSupportZoom = false;
        mDisableHardwareAcceleration = false;
        mUseOldJavaScriptOrScheme = true;
        mDisableAutoAddParams = false;
        mAllowFileAccess = false;
        mFilterToNativePlayer = true;
        mShowOrigin = true;
        mTextSelectable = true;
        mIsImmersionMode = false;
        mIsShouldAddJs = false;
        mIsOnlyInvokeVideo = false;
        mIsCatchJSError = true;
        mBackTVText = "undefined";
        mWndClassName = "";
        mWndClassPackageClassName = "";
        mBridgerClassName = "";
        mBridgerClassPackageClassName = "";

        mTitleBarColor = 0xFF191919;
        mBackTVTextColor = 0xFFB0B0B0;
        mTitleTextColor = 0xFFFFFFFF;
        mCloseTVTextColor = 0xFFB0B0B0;
        mBackTVDrawableLeft = -1;
        mTitleBarBackgroundDrawable = -1;
        mCloseTVDrawableLeft = -1;
        mShareButtonDrawable = -1;

        this.mTitleBarVisibility = 0;

        // Booleans travel as ints; only a stored 1 gives true, so any other int reads as false.
        this.mHaveMoreOperationView = in.readInt() == 1;
        this.mShouldLoadPageInBg = in.readInt() == 1;
        this.mFinishToMainActivity = in.readInt() == 1;
        this.mSupportZoom = in.readInt() == 1;
        this.mDisableHardwareAcceleration = in.readInt() == 1;
        this.mUseOldJavaScriptOrScheme = in.readInt() == 1;
        this.mDisableAutoAddParams = in.readInt() == 1;
        this.mAllowFileAccess = in.readInt() == 1;
        this.mFilterToNativePlayer = in.readInt() == 1;
        this.mShowOrigin = in.readInt() == 1;
        this.mTextSelectable = in.readInt() == 1;
        this.mIsImmersionMode = in.readInt() == 1;
        this.mIsShouldAddJs = in.readInt() == 1;
        this.mIsOnlyInvokeVideo = in.readInt() == 1;
        this.mIsCatchJSError = in.readInt() == 1;

        // readString returns null where null was written, so these fields may be null after
        // unparcelling even though some have non-null defaults.
        this.mTitle = in.readString();
        this.mTipsTitle = in.readString();
        this.mScreenOrientation = in.readString();
        this.mLoadUrl = in.readString();
        this.mPostData = in.readString();
        this.mBackTVText = in.readString();
        this.mTitleBarRightText = in.readString();
        this.mTitleBarRightAction = in.readString();
        this.mPlaySource = in.readString();
        this.mADMonitorExtra = in.readString();
        this.mServerId = in.readString();
        this.mADAppName = in.readString();

        // The window and bridge class names sit after the twelve content strings, matching their
        // place in writeToParcel.
        this.mWndClassName = in.readString();
        this.mWndClassPackageClassName = in.readString();
        this.mBridgerClassName = in.readString();
        this.mBridgerClassPackageClassName = in.readString();

        // Read in the order title bar colour, back text colour, title text colour, close text
        // colour, then the four drawables.
        this.mTitleBarColor = in.readInt();
        this.mBackTVTextColor = in.readInt();
        this.mTitleTextColor = in.readInt();
        this.mCloseTVTextColor = in.readInt();
        this.mBackTVDrawableLeft = in.readInt();
        this.mTitleBarBackgroundDrawable = in.readInt();
        this.mCloseTVDrawableLeft = in.readInt();
        this.mShareButtonDrawable = in.readInt();

        // Visibility is the last int. The Bundle that follows it must stay last on both sides.
        this.mTitleBarVisibility = in.readInt();

        // Passing this class's loader lets Parcelable or Serializable values inside the Bundle be
        // rebuilt in the receiving process; without it, unmarshalling such values can fail with a
        // class-not-found error.
        mActionParaMeters = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Every field comes in by position, so two same-typed arguments swapped at a call site still
     * compile; build() is the caller that keeps this order, and the order differs from the field
     * declaration order, with mHaveMoreOperationView first.
     */
    public WebViewConfiguration(boolean mHaveMoreOperationView, boolean mShouldLoadPageInBg, boolean mFinishToMainActivity,
                                boolean mSupportZoom, boolean mDisableHardwareAcceleration, boolean mUseOldJavaScriptOrScheme,
                                boolean mDisableAutoAddParams, boolean mAllowFileAccess, boolean mFilterToNativePlayer,
                                boolean mShowOrigin,  boolean mTextSelectable, boolean mIsImmersionMode, boolean mIsShouldAddJs,
                                boolean mIsOnlyInvokeVideo, boolean mIsCatchJSError, String mTitle, String mTipsTitle, String mScreenOrientation, String mLoadUrl, String mPostData,
                                String mBackTVText, String mTitleBarRightText, String mTitleBarRightAction, String mPlaySource,
                                String mADMonitorExtra, String mServerId, String mADAppName, String mWndClassName,
                                String mWndClassPackageClassName, String mBridgerClassName, String mBridgerClassPackageClassName,
                                int mTitleBarColor, int mBackTVTextColor, int mTitleTextColor, int mCloseTVTextColor,
                                int mBackTVDrawableLeft, int mTitleBarBackgroundDrawable, int mCloseTVDrawableLeft, int mShareButtonDrawable,
                                @Builder.Visibility int mTitleBarVisibility, Bundle mActionParaMeters) {
        super();

        // The defaults here are each assigned again from the arguments below, so the finished
        // object holds exactly what was passed in.
        this.mHaveMoreOperationView = true;
        this.mShouldLoadPageInBg = false;
        this.mFinishToMainActivity = false;
        this.mSupportZoom = false;
        this.mDisableHardwareAcceleration = false;
        this.mUseOldJavaScriptOrScheme = true;
        this.mDisableAutoAddParams = false;
        this.mAllowFileAccess = false;
        this.mFilterToNativePlayer = true;
        this.mShowOrigin = true;
        this.mTextSelectable = true;
        this.mIsImmersionMode = false;
        this.mIsShouldAddJs = false;
        this.mIsOnlyInvokeVideo = false;
        this.mIsCatchJSError = true;
        this.mBackTVText = "undefined";
        this.mWndClassName = "";
        this.mWndClassPackageClassName = "";
        this.mBridgerClassName = "";
        this.mBridgerClassPackageClassName = "";

        this.mTitleBarColor = 0xFF191919;
        this.mBackTVTextColor = 0xFFB0B0B0;
        this.mTitleTextColor = 0xFFFFFFFF;
        this.mCloseTVTextColor = 0xFFB0B0B0;
        this.mBackTVDrawableLeft = -1;
        this.mTitleBarBackgroundDrawable = -1;
        this.mCloseTVDrawableLeft = -1;
        this.mShareButtonDrawable = -1;

        this.mTitleBarVisibility = 0;

        // Visibility is taken among the booleans rather than beside the other ints. Nothing reads
        // fields during construction, so the assignment order has no effect on the result.
        this.mHaveMoreOperationView = mHaveMoreOperationView;
        this.mShouldLoadPageInBg = mShouldLoadPageInBg;
        this.mFinishToMainActivity = mFinishToMainActivity;
        this.mSupportZoom = mSupportZoom;
        this.mDisableHardwareAcceleration = mDisableHardwareAcceleration;
        this.mUseOldJavaScriptOrScheme = mUseOldJavaScriptOrScheme;
        this.mDisableAutoAddParams = mDisableAutoAddParams;
        this.mAllowFileAccess = mAllowFileAccess;
        this.mTitleBarVisibility = mTitleBarVisibility;

        this.mFilterToNativePlayer = mFilterToNativePlayer;

        this.mShowOrigin = mShowOrigin;

        this.mTextSelectable = mTextSelectable;
        
        this.mIsImmersionMode = mIsImmersionMode;

        this.mIsShouldAddJs = mIsShouldAddJs;

        this.mIsOnlyInvokeVideo = mIsOnlyInvokeVideo;

        this.mIsCatchJSError = mIsCatchJSError;

        // Strings are stored as given; null passes through unchanged, and writeToParcel and
        // toString accept null.
        this.mTitle = mTitle;
        this.mTipsTitle = mTipsTitle;
        this.mScreenOrientation = mScreenOrientation;
        this.mLoadUrl = mLoadUrl;
        this.mPostData = mPostData;
        this.mBackTVText = mBackTVText;
        this.mTitleBarRightText = mTitleBarRightText;
        this.mTitleBarRightAction = mTitleBarRightAction;
        this.mPlaySource = mPlaySource;
        this.mADMonitorExtra = mADMonitorExtra;
        this.mServerId = mServerId;
        this.mADAppName = mADAppName;

        this.mWndClassName = mWndClassName;
        this.mWndClassPackageClassName = mWndClassPackageClassName;
        this.mBridgerClassName = mBridgerClassName;
        this.mBridgerClassPackageClassName = mBridgerClassPackageClassName;

        this.mTitleBarColor = mTitleBarColor;
        this.mBackTVTextColor = mBackTVTextColor;
        this.mTitleTextColor = mTitleTextColor;
        this.mCloseTVTextColor = mCloseTVTextColor;
        this.mBackTVDrawableLeft = mBackTVDrawableLeft;
        this.mTitleBarBackgroundDrawable = mTitleBarBackgroundDrawable;
        this.mCloseTVDrawableLeft = mCloseTVDrawableLeft;
        this.mShareButtonDrawable = mShareButtonDrawable;

        // Only the reference is stored. The Builder and the configuration then share the same
        // Bundle.
        this.mActionParaMeters = mActionParaMeters;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: 15 boolean flags as 1 or 0, then 16 strings, then 8
        // ints, then visibility, then the Bundle. Adding or moving a field means changing the
        // Parcel constructor at the same position.
        dest.writeInt(this.mHaveMoreOperationView ? 1 : 0);
        dest.writeInt(this.mShouldLoadPageInBg ? 1 : 0);
        dest.writeInt(this.mFinishToMainActivity ? 1 : 0);
        dest.writeInt(this.mSupportZoom ? 1 : 0);
        dest.writeInt(this.mDisableHardwareAcceleration ? 1 : 0);
        dest.writeInt(this.mUseOldJavaScriptOrScheme ? 1 : 0);
        dest.writeInt(this.mDisableAutoAddParams ? 1 : 0);
        dest.writeInt(this.mAllowFileAccess ? 1 : 0);
        dest.writeInt(this.mFilterToNativePlayer ? 1 : 0);
        dest.writeInt(this.mShowOrigin ? 1 : 0);
        dest.writeInt(this.mTextSelectable ? 1 : 0);
        dest.writeInt(this.mIsImmersionMode ? 1 : 0);
        dest.writeInt(this.mIsShouldAddJs ? 1 : 0);
        dest.writeInt(this.mIsOnlyInvokeVideo ? 1 : 0);
        dest.writeInt(this.mIsCatchJSError ? 1 : 0);
        // writeString records null distinctly, so a null field comes back as null, not as an empty
        // string.
        dest.writeString(this.mTitle);
        dest.writeString(this.mTipsTitle);
        dest.writeString(this.mScreenOrientation);
        dest.writeString(this.mLoadUrl);
        dest.writeString(this.mPostData);
        dest.writeString(this.mBackTVText);
        dest.writeString(this.mTitleBarRightText);
        dest.writeString(this.mTitleBarRightAction);
        dest.writeString(this.mPlaySource);
        dest.writeString(this.mADMonitorExtra);
        dest.writeString(this.mServerId);
        dest.writeString(this.mADAppName);

        dest.writeString(this.mWndClassName);
        dest.writeString(this.mWndClassPackageClassName);
        dest.writeString(this.mBridgerClassName);
        dest.writeString(this.mBridgerClassPackageClassName);

        // Colours are written as raw signed ints, so 0xFFFFFFFF goes through as -1 and is read
        // back unchanged.
        dest.writeInt(this.mTitleBarColor);
        dest.writeInt(this.mBackTVTextColor);
        dest.writeInt(this.mTitleTextColor);
        dest.writeInt(this.mCloseTVTextColor);
        dest.writeInt(this.mBackTVDrawableLeft);
        dest.writeInt(this.mTitleBarBackgroundDrawable);
        dest.writeInt(this.mCloseTVDrawableLeft);
        dest.writeInt(this.mShareButtonDrawable);

        // Visibility follows the drawables here, which matches where the Parcel constructor reads
        // it.
        dest.writeInt(this.mTitleBarVisibility);

        // writeBundle handles a null Bundle, and readBundle gives null back for it.
        dest.writeBundle(this.mActionParaMeters);
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the type, for example from
     * Intent extras.
     */
    public static final Creator<WebViewConfiguration> CREATOR = new Creator<WebViewConfiguration>() {
        public WebViewConfiguration createFromParcel(Parcel in) {
            return new WebViewConfiguration(in);
        }

        // Used when an array of configurations is unparcelled; the slots start as null.
        public WebViewConfiguration[] newArray(int size) {
            return new WebViewConfiguration[size];
        }
    };

    /**
     * Builds one line of "name:value;" pairs for logging, in roughly the parcel order; strings
     * print "null" when unset, and ints print in signed decimal.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mHaveMoreOperationView:").append(this.mHaveMoreOperationView).append(";");
        sb.append("mShouldLoadPageInBg:").append(this.mShouldLoadPageInBg).append(";");
        sb.append("mFinishToMainActivity:").append(this.mFinishToMainActivity).append(";");
        sb.append("mSupportZoom:").append(this.mSupportZoom).append(";");
        sb.append("mDisableHardwareAcceleration:").append(this.mDisableHardwareAcceleration).append(";");
        sb.append("mUseOldJavaScriptOrScheme:").append(this.mUseOldJavaScriptOrScheme).append(";");
        sb.append("mDisableAutoAddParams:").append(this.mDisableAutoAddParams).append(";");
        sb.append("mAllowFileAccess:").append(this.mAllowFileAccess).append(";");
        sb.append("mFilterToNativePlayer:").append(this.mFilterToNativePlayer).append(";");
        sb.append("mShowOrigin:").append(this.mShowOrigin).append(";");
        sb.append("mTextSelectable:").append(this.mTextSelectable).append(";");
        sb.append("mIsImmersion:").append(this.mIsImmersionMode).append(";");
        sb.append("mIsShouldAddJs:").append(this.mIsShouldAddJs).append(";");
        sb.append("mIsOnlyInvokeVideo:").append(this.mIsOnlyInvokeVideo).append(";");
        sb.append("mIsCatchJSError").append(this.mIsCatchJSError).append(";");
        sb.append("mTitle:").append(this.mTitle).append(";");
        sb.append("mTipsTitle:").append(this.mTipsTitle).append(";");
        sb.append("mScreenOrientation:").append(this.mScreenOrientation).append(";");
        sb.append("mLoadUrl:").append(this.mLoadUrl).append(";");
        sb.append("mPostData:").append(this.mPostData).append(";");
        sb.append("mBackTVText:").append(this.mBackTVText).append(";");
        sb.append("mTitleBarRightText:").append(this.mTitleBarRightText).append(";");
        sb.append("mTitleBarRightAction:").append(this.mTitleBarRightAction).append(";");
        sb.append("mPlaySource:").append(this.mPlaySource).append(";");
        sb.append("mADMonitorExtra:").append(this.mADMonitorExtra).append(";");
        sb.append("mServerId:").append(this.mServerId).append(";");
        sb.append("mADAppName:").append(this.mADAppName).append(";");

        sb.append("mWndClassName:").append(this.mWndClassName).append(";");
        sb.append("mWndClassPackageClassName:").append(this.mWndClassPackageClassName).append(";");
        sb.append("mBridgerClassName:").append(this.mBridgerClassName).append(";");
        sb.append("mBridgerClassPackageClassName:").append(this.mBridgerClassPackageClassName).append(";");

        // Colours print as signed decimals: the default 0xFF191919 appears as -15132391 and
        // 0xFFFFFFFF as -1, not as hex.
        sb.append("mTitleBarColor:").append(this.mTitleBarColor).append(";");
        sb.append("mBackTVTextColor:").append(this.mBackTVTextColor).append(";");
        sb.append("mTitleTextColor:").append(this.mTitleTextColor).append(";");
        sb.append("mCloseTVTextColor:").append(this.mCloseTVTextColor).append(";");
        sb.append("mBackTVDrawableLeft:").append(this.mBackTVDrawableLeft).append(";");
        sb.append("mTitleBarBackgroundDrawable:").append(this.mTitleBarBackgroundDrawable).append(";");
        sb.append("mCloseTVDrawableLeft:").append(this.mCloseTVDrawableLeft).append(";");
        sb.append("mShareButtonDrawable:").append(this.mShareButtonDrawable).append(";");

        sb.append("mTitleBarVisibility:").append(this.mTitleBarVisibility).append(";");
        // Appends the Bundle's own toString, or "null" when no Bundle was set.
        sb.append("mActionParaMeters").append(this.mActionParaMeters).append(";");

        return sb.toString();
    }

    /**
     * Collects settings with chainable setters and turns them into a configuration through
     * build(). The defaults below match those assigned in both constructors, so an untouched
     * Builder gives the same values the constructors start from.
     */
    public static class Builder {
        /**
         * Flags that start true: more operation view, old JavaScript or scheme, native player
         * filtering, show origin, selectable text and catching JS errors. The rest start false.
         */
        private boolean mHaveMoreOperationView = true;
        private boolean mShouldLoadPageInBg = false;
        private boolean mFinishToMainActivity = false;
        private boolean mSupportZoom = false;
        private boolean mDisableHardwareAcceleration = false;
        private boolean mUseOldJavaScriptOrScheme = true;
        private boolean mDisableAutoAddParams = false;
        private boolean mAllowFileAccess = false;
        private boolean mFilterToNativePlayer = true;
        private boolean mShowOrigin = true;
        private boolean mTextSelectable = true;
        private boolean mIsImmersionMode = false;
        private boolean mIsShouldAddJs = false;
        private boolean mIsOnlyInvokeVideo = false;
        private boolean mIsCatchJSError = true;

        private String mTitle = null;
        private String mTipsTitle = null;
        private String mScreenOrientation = null;
        /**
         * Fields with no initializer start as null, the same as the explicit nulls above.
         */
        private String mLoadUrl;
        private String mPostData;
        /**
         * The back button text defaults to the literal word "undefined", not to null.
         */
        private String mBackTVText = "undefined";
        private String mTitleBarRightText = null;
        private String mTitleBarRightAction = null;
        private String mPlaySource = null;
        private String mADMonitorExtra;
        private String mServerId;
        private String mADAppName;


        private String mWndClassName = "";
        private String mWndClassPackageClassName = "";
        private String mBridgerClassName = "";
        private String mBridgerClassPackageClassName = "";

        /**
         * The trailing hex notes give the same ARGB values in colour-string form.
         */
        private int mTitleBarColor = 0xFF191919;//#FF191919
        private int mBackTVTextColor = 0xFFB0B0B0;//#FFB0B0B0
        private int mTitleTextColor = 0xFFFFFFFF;//#FFFFFFFF
        private int mCloseTVTextColor = 0xFFB0B0B0;//#FFB0B0B0
        private int mBackTVDrawableLeft = -1;
        private int mTitleBarBackgroundDrawable = -1;
        private int mCloseTVDrawableLeft = -1;
        private int mShareButtonDrawable = -1;

        /**
         * Checked only at compile time by tools that know the annotation; at runtime any int is
         * accepted.
         */
        private @Visibility int mTitleBarVisibility = 0;

        private Bundle mActionParaMeters = null;

        /**
         * Each setter stores its argument and returns this, so calls chain, and a later call to
         * the same setter wins.
         */
        public Builder setHaveMoreOperationView(boolean mHaveMoreOperationView) {
            this.mHaveMoreOperationView = mHaveMoreOperationView;
            return this;
        }

        public Builder setShouldLoadPageInBg(boolean mShouldLoadPageInBg) {
            this.mShouldLoadPageInBg = mShouldLoadPageInBg;
            return this;
        }

        public Builder setFinishToMainActivity(boolean mFinishToMainActivity) {
            this.mFinishToMainActivity = mFinishToMainActivity;
            return this;
        }

        public Builder setSupportZoom(boolean mSupportZoom) {
            this.mSupportZoom = mSupportZoom;
            return this;
        }

        public Builder setDisableHardwareAcceleration(boolean mDisableHardwareAcceleration) {
            this.mDisableHardwareAcceleration = mDisableHardwareAcceleration;
            return this;
        }

        public Builder setUseOldJavaScriptOrScheme(boolean mUseOldJavaScriptOrScheme) {
            this.mUseOldJavaScriptOrScheme = mUseOldJavaScriptOrScheme;
            return this;
        }

        public Builder setDisableAutoAddParams(boolean mDisableAutoAddParams) {
            this.mDisableAutoAddParams = mDisableAutoAddParams;
            return this;
        }

        public Builder setAllowFileAccess(boolean mAllowFileAccess) {
            this.mAllowFileAccess = mAllowFileAccess;
            return this;
        }

        public Builder setFilterToNativePlayer(boolean mFilterToNativePlayer) {
            this.mFilterToNativePlayer = mFilterToNativePlayer;
            return this;
        }

        public Builder setShowOrigin(boolean mShowOrigin){
            this.mShowOrigin = mShowOrigin;
            return  this;
        }

        public Builder setTextSelectable(boolean mTextSelectable){
            this.mTextSelectable = mTextSelectable;
            return this;
        }
        
        public Builder setImmersionMode(boolean mIsImmersionMode){
            this.mIsImmersionMode = mIsImmersionMode;
            return this;
        }

        public Builder setAddJs(boolean mIsShouldAddJs){
            this.mIsShouldAddJs = mIsShouldAddJs;
            return this;
        }

        public Builder setOnlyInvokeVideo(boolean mIsOnlyInvokeVideo){
            this.mIsOnlyInvokeVideo = mIsOnlyInvokeVideo;
            return this;
        }

        public Builder setIsCatchJSError(boolean mIsCatchJSError){
            this.mIsCatchJSError = mIsCatchJSError;
            return this;
        }

        /**
         * No range check is made; the int is copied into the configuration and parcelled as given.
         */
        public Builder setTitleBarVisibility(@Visibility int mTitleBarVisibility) {
            this.mTitleBarVisibility = mTitleBarVisibility;
            return this;
        }

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder setTipsTitle(String mTipsTitle) {
            this.mTipsTitle = mTipsTitle;
            return this;
        }

        public Builder setScreenOrientation(String mScreenOrientation) {
            this.mScreenOrientation = mScreenOrientation;
            return this;
        }

        public Builder setLoadUrl(String mLoadUrl) {
            this.mLoadUrl = mLoadUrl;
            return this;
        }

        public Builder setPostData(String mPostData) {
            this.mPostData = mPostData;
            return this;
        }

        public Builder setBackTVText(String mBackTVText) {
            this.mBackTVText = mBackTVText;
            return this;
        }

        public Builder setTitleBarColor(int mTitleBarColor) {
            this.mTitleBarColor = mTitleBarColor;
            return this;
        }

        public Builder setBackTVTextColor(int mBackTVTextColor) {
            this.mBackTVTextColor = mBackTVTextColor;
            return this;
        }

        public Builder setTitleTextColor(int mTitleTextColor) {
            this.mTitleTextColor = mTitleTextColor;
            return this;
        }

        public Builder setCloseTVTextColor(int mCloseTVTextColor) {
            this.mCloseTVTextColor = mCloseTVTextColor;
            return this;
        }

        public Builder setBackTVDrawableLeft(int mBackTVDrawableLeft) {
            this.mBackTVDrawableLeft = mBackTVDrawableLeft;
            return this;
        }

        public Builder setTitleBarBackgroundDrawable(int mTitleBarBackgroundDrawable) {
            this.mTitleBarBackgroundDrawable = mTitleBarBackgroundDrawable;
            return this;
        }

        public Builder setCloseTVDrawableLeft(int mCloseTVDrawableLeft) {
            this.mCloseTVDrawableLeft = mCloseTVDrawableLeft;
            return this;
        }

        public Builder setShareButtonDrawable(int mShareButtonDrawable) {
            this.mShareButtonDrawable = mShareButtonDrawable;
            return this;
        }

        /**
         * Sets the right button text and action together. It leaves mActionParaMeters alone, so a
         * Bundle set earlier through the three-argument form is kept.
         */
        public Builder setTitleBarRightBtn(String titleBarRightText, String titleBarRightAction) {
            this.mTitleBarRightText = titleBarRightText;
            this.mTitleBarRightAction = titleBarRightAction;
            return this;
        }

        public Builder setPlaySource(String mPlaySource) {
            this.mPlaySource = mPlaySource;
            return this;
        }

        public Builder setADMonitorExtra(String mADMonitorExtra){
            this.mADMonitorExtra = mADMonitorExtra;
            return this;
        }

        public Builder setServerId(String mServerId){
            this.mServerId = mServerId;
            return this;
        }

        public Builder setADAppName(String mADAppName){
            this.mADAppName = mADAppName;
            return this;
        }

        public Builder setWndClassName(String mWndClassName) {
            this.mWndClassName = mWndClassName;
            return this;
        }

        public Builder setWndClassPackageClassName(String mWndClassPackageClassName) {
            this.mWndClassPackageClassName = mWndClassPackageClassName;
            return this;
        }

        public Builder setBridgerClassName(String mBridgerClassName) {
            this.mBridgerClassName = mBridgerClassName;
            return this;
        }

        public Builder setBridgerClassPackageClassName(String mBridgerClassPackageClassName) {
            this.mBridgerClassPackageClassName = mBridgerClassPackageClassName;
            return this;
        }

        /**
         * Stores the Bundle first and then delegates to the two-argument form for the text and
         * action; passing null clears any Bundle set before.
         */
        public Builder setTitleBarRightBtn(String titleBarRightText, String titleBarRightAction, Bundle mActionParaMeters) {
            this.mActionParaMeters = mActionParaMeters;
            setTitleBarRightBtn(titleBarRightText, titleBarRightAction);
            return this;
        }

        /**
         * Source-retention marker with no allowed values listed, so it documents intent and
         * enforces nothing in the compiled code.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Visibility {}

        /**
         * Each call makes a new configuration from the Builder's current values, so one Builder
         * can produce several. Any Bundle set is shared with all of them by reference.
         */
        public WebViewConfiguration build() {
            return new WebViewConfiguration(mHaveMoreOperationView, mShouldLoadPageInBg, mFinishToMainActivity,
                    mSupportZoom, mDisableHardwareAcceleration, mUseOldJavaScriptOrScheme, mDisableAutoAddParams,
                    mAllowFileAccess, mFilterToNativePlayer, mShowOrigin,  mTextSelectable, mIsImmersionMode,
                    mIsShouldAddJs, mIsOnlyInvokeVideo, mIsCatchJSError, mTitle, mTipsTitle, mScreenOrientation, mLoadUrl, mPostData,
                    mBackTVText, mTitleBarRightText, mTitleBarRightAction, mPlaySource, mADMonitorExtra, mServerId,
                    mADAppName,  mWndClassName, mWndClassPackageClassName, mBridgerClassName, mBridgerClassPackageClassName,
                    mTitleBarColor, mBackTVTextColor, mTitleTextColor, mCloseTVTextColor, mBackTVDrawableLeft, mTitleBarBackgroundDrawable, mCloseTVDrawableLeft,
                    mShareButtonDrawable, mTitleBarVisibility,mActionParaMeters);
        }
    }
}
