/*
 * Describes how QYWebContainer shows a page, and travels as a Parcelable. The defaults give
 * navigationType 1, a white 16f title on a black bar, and a green progress bar. The parcel
 * constructor and writeToParcel handle the same 17 fields in the same order. WebViewConfig appends
 * its own fields after these, so a new field must go at the same spot in both methods and still
 * come before any subclass data.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How QYWebContainer shows a page (extra "_$$_navigation"): the url, the title bar kind
 * (navigationType 1 to 5) and its colours, the progress bar, and the delegate and bridger classes
 * by registry key or class name.
 */
public class NavigationConfig implements Parcelable {
    public String loadUrl = "";
    public String title = "";
    public boolean lockTitle;
    /**
     * Defaults to 1; the values used range from 1 to 5.
     */
    public int navigationType = 1;
    /**
     * Colours are packed ARGB ints, and Color.rgb gives opaque ones: Color.rgb(176, 176, 176) is
     * 0xFFB0B0B0.
     */
    public int titleColor = Color.WHITE;
    public float titleTextSize = 16f;
    public int titleBarBackgroundColor = Color.BLACK;
    public int finishButtonColor = Color.rgb(176, 176, 176);
    public int finishButtonPressedColor = Color.rgb(100, 100, 100);
    public int closeButtonColor = Color.rgb(176, 176, 176);
    public boolean showProgress = true;
    public int progressStartColor = Color.rgb(0, 200, 0);
    public int progressEndColor = Color.rgb(0, 160, 0);
    /**
     * The key form is what ComponentRegistry.getDelegateClass looks up, and bridgerClassKey is
     * what BridgerClassRegistry.getBridgerClass looks up.
     */
    public String delegateKey = "";
    public String delegateClassName = "";
    public String bridgerClassKey = "";
    public String bridgerClassName = "";

    public NavigationConfig() {
    }

    protected NavigationConfig(Parcel in) {
        loadUrl = in.readString();
        title = in.readString();
        // Booleans are written as 1 or 0, and any nonzero int reads back as true.
        lockTitle = in.readInt() != 0;
        navigationType = in.readInt();
        titleColor = in.readInt();
        // This is the only float, and it must be read with readFloat at this spot, or every later
        // field is misread.
        titleTextSize = in.readFloat();
        titleBarBackgroundColor = in.readInt();
        finishButtonColor = in.readInt();
        finishButtonPressedColor = in.readInt();
        closeButtonColor = in.readInt();
        showProgress = in.readInt() != 0;
        progressStartColor = in.readInt();
        progressEndColor = in.readInt();
        delegateKey = in.readString();
        delegateClassName = in.readString();
        bridgerClassKey = in.readString();
        bridgerClassName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loadUrl);
        dest.writeString(title);
        dest.writeInt(lockTitle ? 1 : 0);
        dest.writeInt(navigationType);
        dest.writeInt(titleColor);
        dest.writeFloat(titleTextSize);
        dest.writeInt(titleBarBackgroundColor);
        dest.writeInt(finishButtonColor);
        dest.writeInt(finishButtonPressedColor);
        dest.writeInt(closeButtonColor);
        dest.writeInt(showProgress ? 1 : 0);
        dest.writeInt(progressStartColor);
        dest.writeInt(progressEndColor);
        dest.writeString(delegateKey);
        dest.writeString(delegateClassName);
        dest.writeString(bridgerClassKey);
        dest.writeString(bridgerClassName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<NavigationConfig> CREATOR = new Creator<NavigationConfig>() {
        @Override
        public NavigationConfig createFromParcel(Parcel in) {
            return new NavigationConfig(in);
        }

        @Override
        public NavigationConfig[] newArray(int size) {
            return new NavigationConfig[size];
        }
    };
}
