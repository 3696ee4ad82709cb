/*
 * Holds the data for a popup that offers a way back to another app, and launches that app. Callers
 * fill it through the setters, which ignore empty strings for content, action, source id and
 * package. shouldShow and hasAction then decide whether the popup and its button apply, and
 * goBackThirdParty turns mAction into an Intent and starts it. All six string fields and the three
 * close/display flags pass through a Parcel, and close clears what is displayed.
 */
package org.velreren.context.back;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.ui.DimenUtils;
import com.velreren.baselib.util.StringUtils2;

import java.net.URISyntaxException;

import org.velreren.context.QyContext;

public class BackPopupInfo implements Parcelable {
    public boolean mShouldShow = false;
    public String mContent = "";//内容描述
    public String mAction = "";//动作
    public String mSourceId = "";
    public String mFsid = "";
    public String mPackageName = "";//目标应用包名
    public Drawable mBackgroundDrawable = null;//弹窗背景样式
    public Drawable mLogoDrawable = null;//logo图
    public String mLogoUrl = "";//logo图URL
    public boolean mShowClose = true;
    public boolean mShowSlideClose = true;
    public boolean mDisplayAll = false;
    public int mOffsetX;
    /**
     * -9999 marks "not yet computed", and getOffsetY replaces it on first read.
     */
    private int mOffsetY = -9999;

    public static final Parcelable.Creator<BackPopupInfo> CREATOR = new Parcelable.Creator<BackPopupInfo>() {
        @Override
        public BackPopupInfo createFromParcel(Parcel source) {
            return new BackPopupInfo(source);
        }

        @Override
        public BackPopupInfo[] newArray(int size) {
            return new BackPopupInfo[size];
        }
    };

    public BackPopupInfo() {

    }

    /**
     * The default is computed on first read and then cached. For example, if dip2px(73) gives 219
     * and the status bar is 72 px, 291 is stored and returned from then on. Passing -9999 to
     * setOffsetY makes the next call compute it again.
     */
    public int getOffsetY() {
        if (mOffsetY == -9999) {
            mOffsetY = DimenUtils.dip2px(73.0f) + ActivityUtils.getStatusBarHeight(QyContext.sAppContext);
        }
        return mOffsetY;
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later field. Drawables, mShouldShow and the offsets are not carried,
     * so an unparcelled copy keeps their defaults.
     */
    BackPopupInfo(Parcel src) {
        mSourceId = src.readString();
        mFsid = src.readString();
        mPackageName = src.readString();
        mAction = src.readString();
        mContent = src.readString();
        mLogoUrl = src.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        mShowClose = src.readByte() > 0;
        mShowSlideClose = src.readByte() > 0;
        mDisplayAll = src.readByte() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSourceId);
        dest.writeString(mFsid);
        dest.writeString(mPackageName);
        dest.writeString(mAction);
        dest.writeString(mContent);
        dest.writeString(mLogoUrl);
        dest.writeByte(mShowClose ? (byte) 1 : 0);
        dest.writeByte(mShowSlideClose ? (byte) 1 : 0);
        dest.writeByte(mDisplayAll ? (byte) 1 : 0);
    }

    /**
     * Both parts matter: setContent turns mShouldShow on, while close turns it off and also
     * empties the content.
     */
    public boolean shouldShow() {
        return mShouldShow && !StringUtils2.isEmpty(mContent);
    }

    /**
     * True when there is an action plus a source id or a package. An action with only a package
     * still counts, because setPackage also copies the package into an empty source id.
     */
    public boolean hasAction() {
        return ((!StringUtils2.isEmpty(mSourceId) || !StringUtils2.isEmpty(mPackageName)) && !StringUtils2.isEmpty(mAction));
    }

    /**
     * Content that StringUtils2 treats as empty is ignored and leaves mShouldShow unchanged. Any
     * other value makes the popup eligible to show.
     */
    public void setContent(String content) {
        if (!StringUtils2.isEmpty(content)) {
            mContent = content;
            mShouldShow = true;
        }
    }

    public void setAction(String action) {
        if (!StringUtils2.isEmpty(action)) {
            mAction = action;
        }
    }

    public void setSourceId(String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            mSourceId = sourceId;
        }
    }

    /**
     * The package also becomes the source id when none was set, so a package alone satisfies
     * hasAction. A later non-empty setSourceId overrides it.
     */
    public void setPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            mPackageName = packageName;
            if (TextUtils.isEmpty(mSourceId)) {
                mSourceId = packageName;
            }
        }
    }

    public void setFsid(String fsid) {
        mFsid = fsid;
    }

    public void setLogo(Drawable drawable) {
        mLogoDrawable = drawable;
    }

    public void setLogo(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public void setBackground(Drawable drawable) {
        mBackgroundDrawable = drawable;
    }

    /**
     * Returns true only when mAction is non-empty and some activity resolves for the built Intent,
     * right after starting it. Otherwise nothing is launched.
     */
    public boolean goBackThirdParty(Context context) {
        if (!StringUtils2.isEmpty(mAction)) {
            Intent intent = null;
            try {
                // Parses mAction as an intent: URI, and on API 22 and later also accepts an
                // android-app: URI. Text that fails to parse becomes the data of a plain
                // ACTION_VIEW intent.
                int parseUriFlag = Intent.URI_INTENT_SCHEME;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    parseUriFlag |= Intent.URI_ANDROID_APP_SCHEME;
                }
                intent = Intent.parseUri(mAction, parseUriFlag);
            } catch (URISyntaxException e) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mAction));
            }

            // Clearing the explicit component and selector leaves only the package restriction and
            // the action and data to choose the target.
            intent.setComponent(null);
            intent.setSelector(null);
            if (!TextUtils.isEmpty(mPackageName)) {
                intent.setPackage(mPackageName);
            }
            // Lets startActivity work from a context that is not an Activity. setFlags also
            // replaces any flags parsed from the URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Resets what the popup displays and launches. Source id, fsid, logo URL, the flags and the
     * offsets are kept, so the setters can fill the same object again.
     */
    public void close() {
        mShouldShow = false;
        mPackageName = "";
        mAction = "";
        mContent = "";
        mBackgroundDrawable = null;
        mLogoDrawable = null;
    }

    @Override
    public String toString() {
        return "BackPopupInfo = mShouldShow:" + mShouldShow + "; mAction:" + mAction + "; mContent:"
                + mContent + "; mPackageName: " + mPackageName + "; mShowClose: " + mShowClose;
    }


}
