/*
 * Holds the parameters used to set up a React host for one business: ids, bundle path or inline
 * JS, debug flag, component name, launch options, bundle metadata, bundle URL and version.
 * Instances come from the create factories, which fill a few fields directly, or from the Builder,
 * whose build copies every builder field. The JSON create method parses a parameter string and
 * goes through the Builder. parseInitParams turns a flat JSON object into the Bundle used as
 * launch options, and writeToParcel flattens the fields into an Android Parcel.
 */
package com.velreren.qyreact.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部传参进来的参数
 */
public class HostParamsParcel implements Parcelable {
    private String bizId;
    private String bundlePath;
    private String jsString;
    private boolean debugMode;
    private String componentName;
    private Bundle launchOptions;
    private BundleInfo bundleInfo;//当前加载的bundle的信息
    private String bundleUrl;
    /**
     * Stays 0 unless set through the Builder, for example by the JSON create when bundleVersion
     * parses as an int.
     */
    private int bundleVersion;

    private HostParamsParcel() {
    }

    /**
     * Copies every Builder field. Some copies go through the public setters, which only assign.
     */
    private HostParamsParcel(Builder builder) {
        bizId = builder.bizId;
        bundlePath = builder.bundlePath;
        setDebugMode(builder.debugMode);
        jsString = builder.jsString;
        setLaunchOptions(builder.launchOptions);
        setComponentName(builder.componentName);
        setBundleInfo(builder.bundleInfo);
        this.bundleUrl = builder.bundleUrl;
        this.bundleVersion = builder.bundleVersion;
    }

    private HostParamsParcel(Parcel in) {
    }

    /**
     * Fills only bizId, bundlePath and debugMode. The other fields stay null, and bundleVersion
     * stays 0.
     */
    public static HostParamsParcel create(String bizId, String bundlePath, boolean debugMode) {
        HostParamsParcel info = new HostParamsParcel();
        info.bizId = bizId;
        info.bundlePath = bundlePath;
        info.debugMode = debugMode;
        return info;
    }

    /**
     * Same as the three-argument create, with bundleInfo added.
     */
    public static HostParamsParcel create(String bizId, String bundlePath, boolean debugMode, BundleInfo bundleInfo) {
        HostParamsParcel info = HostParamsParcel.create(bizId, bundlePath, debugMode);
        info.bundleInfo = bundleInfo;
        return info;
    }

    /**
     * Same as the three-argument create, with inline JS text added in jsString.
     */
    public static HostParamsParcel create(String bizId, String bundlePath, boolean debugMode, String jsString) {
        HostParamsParcel info = HostParamsParcel.create(bizId, bundlePath, debugMode);
        info.jsString = jsString;
        return info;
    }

    /**
     * Returns null when the string cannot be parsed or lacks a required key, so callers must check
     * the result. Example: {"bizId":"a","componentName":"Main","bundleVersion":"12","debug":1}
     * gives bizId a, version 12, debug on, bundleUrl "" and a null bundlePath.
     */
    public static HostParamsParcel create(String pramsJson) {
        HostParamsParcel hostParamsParcel = null;
        try {
            // Malformed JSON, or a missing bizId or componentName (getString throws on both),
            // jumps to the catch and leaves the result null.
            JSONObject jsonObject = new JSONObject(pramsJson);
            String bizId = jsonObject.getString("bizId");
            String componentName = jsonObject.getString("componentName");
            // The null default keeps an absent initParams as null, which parseInitParams turns
            // into null launch options.
            String initParams = jsonObject.optString("initParams", null);
            Bundle params = parseInitParams(initParams);
            Builder builder = new HostParamsParcel.Builder()
                    .bizId(bizId)
                    .componentName(componentName)
                    .launchOptions(params);
            // Only the value 1 enables debug mode. An absent debug key, or any other number,
            // leaves it off.
            int debug = jsonObject.optInt("debug", 0);

            // bundleVersion arrives as a string. "12" becomes 12, while a non-numeric value such
            // as "1.2" is only logged and leaves the version at 0 without failing the whole parse.
            String bundleVersionStr = jsonObject.optString("bundleVersion");
            try {
                if (!TextUtils.isEmpty(bundleVersionStr))
                    builder.bundleVersion(Integer.parseInt(bundleVersionStr));
            } catch (NumberFormatException e) {
                QYReactLog.e("bundleVersion parse error");
            }
            // optString without a default gives "" for a missing key, so bundleUrl is never null
            // on this path.
            String bundleUrl = jsonObject.optString("bundleUrl");
            builder.bundleUrl(bundleUrl);
            builder.debugMode(debug == 1);
            // Neither bundlePath nor bundleInfo is read from the JSON, so both stay null in the
            // result.
            hostParamsParcel = builder.build();
        } catch (JSONException e) {
            QYReactLog.e("HostParamsParcel create fail", e);
        }
        return hostParamsParcel;
    }

    /**
     * Converts a flat JSON object into a Bundle, keeping only String, Integer and Double values.
     * Null or empty input, and input that is not valid JSON, both give null rather than an empty
     * Bundle.
     */
    public static Bundle parseInitParams(String initParams) {
        Bundle params = null;
        if (!TextUtils.isEmpty(initParams)) {
            try {
                JSONObject initParamsObj = new JSONObject(initParams);
                params = new Bundle();
                Iterator<String> it = initParamsObj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object obj = initParamsObj.get(key);
                    // Example: {"a":"x","n":3,"f":1.5,"b":true} yields a="x", n=3 and f=1.5, while
                    // b is dropped. Nested objects, arrays, booleans, and whole numbers beyond int
                    // range (which org.json returns as Long) are also dropped.
                    if (obj instanceof String) {
                        params.putString(key, (String) obj);
                    } else if (obj instanceof Integer) {
                        params.putInt(key, (Integer) obj);
                    } else if (obj instanceof Double) {
                        params.putDouble(key, (Double) obj);
                    }
                }
            } catch (JSONException e) {
                QYReactLog.e("parseInitParams error", e);
            }
        }
        return params;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public void setBundleInfo(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    /**
     * getDebugMode and isDebugMode both read the same field.
     */
    public boolean getDebugMode() {
        return debugMode;
    }

    public String getJsString() {
        return jsString;
    }

    public BundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public int getBundleVersion() {
        return bundleVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order: bizId, bundlePath, debugMode as int 1 or 0, jsString,
     * launchOptions, componentName, bundleUrl, bundleVersion, and finally bundleInfo through its
     * own Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizId);
        dest.writeString(bundlePath);
        dest.writeInt(debugMode ? 1 : 0);
        dest.writeString(jsString);
        dest.writeBundle(launchOptions);
        dest.writeString(componentName);
        dest.writeString(bundleUrl);
        dest.writeInt(bundleVersion);
        dest.writeParcelable(bundleInfo, flags);
    }

    public static final Creator<HostParamsParcel> CREATOR = new Creator<HostParamsParcel>() {
        @Override
        public HostParamsParcel createFromParcel(Parcel in) {
            return new HostParamsParcel(in);
        }

        @Override
        public HostParamsParcel[] newArray(int size) {
            return new HostParamsParcel[size];
        }
    };

    /**
     * A mutable collector: each setter returns the builder for chaining. build creates a new
     * HostParamsParcel from the current values, so one builder can produce several instances.
     */
    public static final class Builder {
        private String bizId;
        private String bundlePath;
        private boolean debugMode;
        private String jsString;
        private Bundle launchOptions;
        private String componentName;
        private BundleInfo bundleInfo;
        private String bundleUrl;
        private int bundleVersion;

        public Builder() {

        }

        public Builder bizId(String val) {
            bizId = val;
            return this;
        }

        public Builder bundlePath(String val) {
            bundlePath = val;
            return this;
        }

        public Builder debugMode(boolean val) {
            debugMode = val;
            return this;
        }

        public Builder jsString(String val) {
            jsString = val;
            return this;
        }

        public Builder launchOptions(Bundle val) {
            launchOptions = val;
            return this;
        }

        public Builder componentName(String val) {
            componentName = val;
            return this;
        }

        public Builder bundleInfo(BundleInfo val) {
            bundleInfo = val;
            return this;
        }

        public Builder bundleUrl(String val) {
            bundleUrl = val;
            return this;
        }

        public Builder bundleVersion(int val) {
            bundleVersion = val;
            return this;
        }

        public HostParamsParcel build() {
            return new HostParamsParcel(this);
        }
    }
}
