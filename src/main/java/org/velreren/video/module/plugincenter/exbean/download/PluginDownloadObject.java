/*
 * Describes one plugin download: where it comes from and goes to, byte progress, status, error
 * details and the plugin it belongs to. It can be passed between components as a Parcelable,
 * stored through Serializable, and printed as JSON. Objects are usually assembled through Builder,
 * whose private constructor derives reason from errorCode when no reason was given. The parcel
 * constructor and writeToParcel must handle fields in the same order. Equality and hashing depend
 * on downloadUrl alone.
 */
package org.velreren.video.module.plugincenter.exbean.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class PluginDownloadObject implements Parcelable, Serializable {
    /**
     * The Parcelable contract requires this; the framework uses it to rebuild objects from a
     * parcel through the protected constructor.
     */
    public static final Parcelable.Creator<PluginDownloadObject> CREATOR = new Parcelable.Creator<PluginDownloadObject>() {
        @Override
        public PluginDownloadObject createFromParcel(Parcel in) {
            return new PluginDownloadObject(in);
        }

        @Override
        public PluginDownloadObject[] newArray(int size) {
            return new PluginDownloadObject[size];
        }
    };
    /**
     * Starts at -1 for objects made with the no-arg constructor, while Builder-made objects get 0
     * unless currentStatus is set.
     */
    public int currentStatus = -1;
    public long downloadedBytes = 0;
    public String downloadPath;
    public String downloadUrl;
    public String errorCode;
    public String fileName;
    public boolean isPatch;
    public TinyOnlineInstance onlineInstance;
    public String originalUrl;
    public PluginDownloadConfig pluginDownloadConfig;
    public int reason;
    /**
     * Filled by Builder but not written to the parcel or to the JSON output.
     */
    public String statistics;
    public long totalSizeBytes = 0;

    public PluginDownloadObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side only would misread every later value. onlineInstance is read with its own class's
     * loader so the nested type can be resolved.
     */
    protected PluginDownloadObject(Parcel in) {
        this.onlineInstance = (TinyOnlineInstance) in.readParcelable(TinyOnlineInstance.class.getClassLoader());
        this.originalUrl = in.readString();
        this.downloadUrl = in.readString();
        this.downloadPath = in.readString();
        this.fileName = in.readString();
        // The config travels as a Java-serialized value inside the parcel, since
        // PluginDownloadConfig is Serializable but not Parcelable.
        this.pluginDownloadConfig = (PluginDownloadConfig) in.readSerializable();
        this.totalSizeBytes = in.readLong();
        this.downloadedBytes = in.readLong();
        this.currentStatus = in.readInt();
        this.errorCode = in.readString();
        this.reason = in.readInt();
        // writeToParcel stores isPatch as 1 or 0, so any positive int reads back as true.
        this.isPatch = in.readInt() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag 0 requests no special write options; a null onlineInstance is written as null and
        // read back as null.
        dest.writeParcelable(this.onlineInstance, 0);
        dest.writeString(this.originalUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.downloadPath);
        dest.writeString(this.fileName);
        dest.writeSerializable(this.pluginDownloadConfig);
        dest.writeLong(this.totalSizeBytes);
        dest.writeLong(this.downloadedBytes);
        dest.writeInt(this.currentStatus);
        dest.writeString(this.errorCode);
        dest.writeInt(this.reason);
        dest.writeInt(this.isPatch ? 1 : 0);
    }

    /**
     * Holds only the id, package, version strings and total size of an OnLineInstance, which is
     * what gets parceled and serialized along with the download.
     */
    public static class TinyOnlineInstance implements Parcelable, Serializable {
        public static final Parcelable.Creator<TinyOnlineInstance> CREATOR = new Parcelable.Creator<TinyOnlineInstance>() {
            @Override
            public TinyOnlineInstance createFromParcel(Parcel in) {
                return new TinyOnlineInstance(in);
            }

            @Override
            public TinyOnlineInstance[] newArray(int size) {
                return new TinyOnlineInstance[size];
            }
        };
        public String pluginGrayVersion;
        public String pluginId;
        public String pluginPkg;
        public long pluginTotalSize;
        public String pluginVersion;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Copies five fields from the given instance, which must be non-null. Later reassignments
         * of that instance's fields do not reach this copy.
         */
        public TinyOnlineInstance(OnLineInstance instance) {
            this.pluginId = instance.id;
            this.pluginPkg = instance.packageName;
            this.pluginVersion = instance.plugin_ver;
            this.pluginGrayVersion = instance.plugin_gray_ver;
            this.pluginTotalSize = instance.pluginTotalSize;
        }

        /**
         * Must mirror writeToParcel's order: id, package, version, gray version, then size.
         */
        TinyOnlineInstance(Parcel in) {
            this.pluginId = in.readString();
            this.pluginPkg = in.readString();
            this.pluginVersion = in.readString();
            this.pluginGrayVersion = in.readString();
            this.pluginTotalSize = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pluginId);
            dest.writeString(this.pluginPkg);
            dest.writeString(this.pluginVersion);
            dest.writeString(this.pluginGrayVersion);
            dest.writeLong(this.pluginTotalSize);
        }

        public String toString() {
            return toJSON().toString();
        }

        /**
         * pluginTotalSize is left out of the JSON. If put throws JSONException, an empty object is
         * returned, so toString does not fail for that reason.
         */
        public JSONObject toJSON() {
            try {
                return new JSONObject().put("pluginId", this.pluginId).put("pluginPkg", this.pluginPkg).put("pluginVer", this.pluginVersion).put("pluginGrayVer", this.pluginGrayVersion);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    /**
     * Policy for one download. A new config starts with resume on, priority 0, maxRetryTimes -1
     * and queue-jumping off.
     */
    public static class PluginDownloadConfig implements Serializable {
        public boolean allowedInMobile;
        public boolean isManual;
        public boolean needVerify;
        public boolean needResume = true;
        public int priority = 0;
        public int maxRetryTimes = -1;
        public boolean supportJumpQueue = false;
        public String verifyKey;
        public int verifyWay;

        public String toString() {
            return toJSON().toString();
        }

        /**
         * Emits every field except verifyKey; a JSONException yields an empty object instead of
         * propagating.
         */
        public JSONObject toJSON() {
            try {
                return new JSONObject().put("priority", this.priority).put("maxRetryTimes", this.maxRetryTimes).put("needResume", this.needResume).put("allowedInMobile", this.allowedInMobile).put("supportJumpQueue", this.supportJumpQueue).put("isManual", this.isManual).put("needVerify", this.needVerify).put("verifyWay", this.verifyWay);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    /**
     * Copies the builder's fields one to one, except that savePath lands in downloadPath. The
     * config object is shared with the builder, not copied, so config setters called on the
     * builder after build also change the built object.
     */
    private PluginDownloadObject(Builder builder) {
        this.onlineInstance = builder.onlineInstance;
        this.originalUrl = builder.originalUrl;
        this.downloadUrl = builder.downloadUrl;
        this.downloadPath = builder.savePath;
        this.fileName = builder.fileName;
        this.pluginDownloadConfig = builder.pluginDownloadConfig;
        this.totalSizeBytes = builder.totalSizeBytes;
        this.downloadedBytes = builder.downloadedBytes;
        this.currentStatus = builder.currentStatus;
        this.errorCode = builder.errorCode;
        this.statistics = builder.statistics;
        this.reason = builder.reason;
        this.isPatch = builder.isPatch;
        // Without an explicit reason, derive it from the error code
        if (this.reason == 0) {
            // Example: errorCode "dl#3005" with no reason set gives reason 3005. With errorCode
            // empty, getErrorCode returns the current reason, so reason stays 0.
            this.reason = getErrorCode();
        }
    }

    /**
     * Each setter stores its value and returns the same builder, so calls can be chained before
     * build().
     */
    public static final class Builder {
        private int currentStatus;
        private String downloadUrl;
        private long downloadedBytes;
        private String errorCode;
        private String fileName;
        private boolean isPatch;
        private TinyOnlineInstance onlineInstance;
        private String originalUrl;
        private int reason;
        private String savePath;
        private String statistics;
        private long totalSizeBytes;
        /**
         * Created together with the builder, so the config setters below write into this instance
         * on top of its defaults. The null checks only skip the write if this field were null.
         */
        private PluginDownloadConfig pluginDownloadConfig = new PluginDownloadConfig();

        public Builder onLineInstance(TinyOnlineInstance onlineInstance) {
            this.onlineInstance = onlineInstance;
            return this;
        }

        public Builder originalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
            return this;
        }

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder totalSizeBytes(long totalSizeBytes) {
            this.totalSizeBytes = totalSizeBytes;
            return this;
        }

        public Builder downloadedBytes(long downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
            return this;
        }

        public Builder currentStatus(int currentStatus) {
            this.currentStatus = currentStatus;
            return this;
        }

        public Builder statistics(String statistics) {
            this.statistics = statistics;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder reason(int reason) {
            this.reason = reason;
            return this;
        }

        public Builder isPatch(boolean isPatch) {
            this.isPatch = isPatch;
            return this;
        }

        /**
         * This setter and those below write into pluginDownloadConfig rather than into the
         * object's own fields.
         */
        public Builder priority(int priority) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.priority = priority;
            }
            return this;
        }

        public Builder maxRetryTimes(int maxRetryTimes) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.maxRetryTimes = maxRetryTimes;
            }
            return this;
        }

        public Builder needResume(boolean needResume) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.needResume = needResume;
            }
            return this;
        }

        public Builder allowedInMobile(boolean allowedInMobile) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.allowedInMobile = allowedInMobile;
            }
            return this;
        }

        public Builder supportJumpQueue(boolean supportJumpQueue) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.supportJumpQueue = supportJumpQueue;
            }
            return this;
        }

        public Builder isManual(boolean isManual) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.isManual = isManual;
            }
            return this;
        }

        public Builder needVerify(boolean needVerify) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.needVerify = needVerify;
            }
            return this;
        }

        public Builder verifyWay(int verifyWay) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.verifyWay = verifyWay;
            }
            return this;
        }

        public Builder verifyKey(String verifyKey) {
            PluginDownloadConfig pluginDownloadConfig = this.pluginDownloadConfig;
            if (pluginDownloadConfig != null) {
                pluginDownloadConfig.verifyKey = verifyKey;
            }
            return this;
        }

        /**
         * Each call makes a new object, but all objects built from the same builder share one
         * PluginDownloadConfig.
         */
        public PluginDownloadObject build() {
            return new PluginDownloadObject(this);
        }
    }

    /**
     * Turns errorCode into an int. If it contains '#', or else '-', the second piece of the split
     * is parsed; otherwise the whole string is parsed. "net#1002" gives 1002, and "-404" splits
     * into "" and "404" and gives 404. "abc" fails to parse and falls back to reason, as does
     * "a#b#7", whose second piece is "b". An empty or null errorCode returns reason directly.
     */
    public int getErrorCode() {
        String[] array;
        int ec;
        if (TextUtils.isEmpty(this.errorCode)) {
            return this.reason;
        }
        String ecString = this.errorCode;
        try {
            if (this.errorCode.contains("#")) {
                array = this.errorCode.split("#");
                if (array.length >= 2) {
                    ecString = array[1];
                } else {
                    // Reached when the split leaves one piece. For example, "500#" splits to
                    // ["500"] because trailing empty strings are dropped, so 500 is parsed.
                    ecString = array[0];
                }
            } else if (this.errorCode.contains("-")) {
                array = this.errorCode.split("-");
                if (array.length >= 2) {
                    ecString = array[1];
                } else {
                    ecString = array[0];
                }
            }
            ec = Integer.parseInt(ecString);
        } catch (NumberFormatException e) {
            ec = this.reason;
        }
        return ec;
    }

    /**
     * Prefers the raw errorCode text. Only when it is empty or null does it fall back to reason as
     * a decimal string, such as "0".
     */
    public String getErrorReason() {
        return TextUtils.isEmpty(this.errorCode) ? String.valueOf(this.reason) : this.errorCode;
    }

    public String toString() {
        return toJSON().toString();
    }

    /**
     * Nested objects are added only when non-null. Any JSONException discards the partial result
     * and returns an empty object.
     */
    public JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();
            TinyOnlineInstance tinyOnlineInstance = this.onlineInstance;
            if (tinyOnlineInstance != null) {
                json.put("tinyOnLineInstance", tinyOnlineInstance.toJSON());
            }
            // JSONObject.put with a null value removes the key, so unset strings such as a null
            // downloadUrl are absent from the output.
            json.put("originalUrl", this.originalUrl).put("downloadUrl", this.downloadUrl).put("downloadPath", this.downloadPath).put("fileName", this.fileName);
            PluginDownloadConfig pluginDownloadConfig2 = this.pluginDownloadConfig;
            if (pluginDownloadConfig2 != null) {
                json.put("pluginDownloadConfig", pluginDownloadConfig2.toJSON());
            }
            json.put("totalSizeBytes", this.totalSizeBytes).put("downloadedBytes", this.downloadedBytes).put("currentStatus", this.currentStatus).put("errorCode", this.errorCode).put("reason", this.reason).put("isPatch", this.isPatch);
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Two records are equal when their downloadUrl strings are equal or both null. Every other
     * field, including status and progress, is ignored, so sets and maps treat such records as one
     * download.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PluginDownloadObject object = (PluginDownloadObject) o;
        String url = this.downloadUrl;
        if (url != null) {
            return url.equals(object.downloadUrl);
        }
        if (object.downloadUrl != null) {
            return false;
        }
        return true;
    }

    /**
     * Matches equals: it hashes downloadUrl only and uses 0 when downloadUrl is null.
     */
    public int hashCode() {
        String url = this.downloadUrl;
        if (url != null) {
            return url.hashCode();
        }
        return 0;
    }
}
