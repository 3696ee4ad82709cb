/*
 * Parcelable message bean that carries an action id, a package name, a Bundle payload and an
 * optional binder callback between modules. The constructors add module bits to the action when it
 * has none, and the two-argument form also fills in a default package name and a success result.
 * writeToParcel and the Parcel constructor must keep the same field order: superclass fields, then
 * package name, bundle and binder. setResult writes its outcome into the same Bundle that carries
 * the payload.
 */
package org.velreren.video.module.plugin.exbean;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginExBean extends ModuleBean implements Parcelable {

    public static final String RESULT_KEY = "RESULT_KEY";
    public static final String REASON_KEY = "REASON_KEY";
    private Bundle mBundle;
    private String mPackageName;
    private IBinder mCallBack;

    /**
     * If no bits above the low 22 are set, the action is ORed with 0x3c00000, so action 5 becomes
     * 0x3c00005; a negative action fails the "> 0" test and is ORed as well.
     */
    public PluginExBean(int action) {
        mBundle = new Bundle(getClass().getClassLoader());
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // add the plugin module id
            mAction = action | 0x3c00000;
        }
    }

    public PluginExBean(int action, String packageName) {
        mBundle = new Bundle(getClass().getClassLoader());
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // add the plugin module id
            mAction = action | 0x3c00000;
        }
        // An empty or null name falls back to "PluginReceiver", and the bean starts with
        // RESULT_KEY set to true; the reason passed here is never stored.
        mPackageName = TextUtils.isEmpty(packageName) ? "PluginReceiver" : packageName;
        setResult(true, "default_value");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to either side must
     * be made to both.
     */
    protected PluginExBean(Parcel in) {
        super(in);
        mPackageName = in.readString();
        mBundle = in.readBundle(getClass().getClassLoader());
        mCallBack = in.readStrongBinder();
    }

    public static final Creator<PluginExBean> CREATOR = new Creator<PluginExBean>() {
        @Override
        public PluginExBean createFromParcel(Parcel in) {
            return new PluginExBean(in);
        }

        @Override
        public PluginExBean[] newArray(int size) {
            return new PluginExBean[size];
        }
    };

    public Bundle getBundle() {
        return mBundle;
    }

    public String getPackageName() {
        return mPackageName;
    }


    /**
     * A null argument is ignored and the current bundle is kept, so this setter never leaves
     * mBundle null.
     */
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            mBundle = bundle;
        }
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setCallBack(IBinder callback) {
        mCallBack = callback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPackageName);
        dest.writeBundle(mBundle);
        dest.writeStrongBinder(mCallBack);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Parts are joined with no separators, for example "pkgactionId:5data:Bundle[...]".
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(mPackageName) ? "" : mPackageName);
        builder.append("actionId:").append(getAction()).append("data:").append(mBundle.toString());
        return builder.toString();
    }

    /**
     * True only when some bit at position 22 or above is set and the masked value is positive.
     */
    private static boolean checkHasModule(int action) {
        //看是否包含了相应的模块ID
        return (action & ~0x3fffff) > 0;
    }

    /**
     * On failure the reason is stored, with "unknow_error!" used when it is empty; on success only
     * the flag is written, so a REASON_KEY from an earlier failure stays in the bundle.
     */
    public void setResult(boolean success, String reason) {
        mBundle.putBoolean(RESULT_KEY, success);
        if (!success) {
            String errorMsg = TextUtils.isEmpty(reason) ? "unknow_error!" : reason;
            mBundle.putString(REASON_KEY, errorMsg);
            return;
        }
    }
}
