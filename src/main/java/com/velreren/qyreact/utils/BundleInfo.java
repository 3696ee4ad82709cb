package com.velreren.qyreact.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * The header of a JS bundle: its first line is a comment holding a JSON object, e.g.
 * {@code // {"version":7,"splited":1}}; "splited" 1 means the bundle needs the base bundle loaded
 * first.
 */
public class BundleInfo implements Parcelable {
    private int version;
    private int splited;

    /**
     * Reads the header of an "assets://" or "file://" bundle (a bare path is a file); null when the
     * bundle can't be read or has no header.
     */
    public static BundleInfo parseBundle(Context context, String bundlePath) {
        if (bundlePath == null) {
            return null;
        }
        try (InputStream in = bundlePath.startsWith("assets://")
                ? context.getAssets().open(bundlePath.substring("assets://".length()))
                : new FileInputStream(bundlePath.startsWith("file://") ? bundlePath.substring("file://".length()) : bundlePath)) {
            String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
            if (line == null || !line.startsWith("//")) {
                return null;
            }
            JSONObject header = new JSONObject(line.substring(2).trim());
            BundleInfo info = new BundleInfo();
            info.version = header.getInt("version");
            info.splited = header.optInt("splited", 0);
            return info;
        } catch (Exception e) {
            QYReactLog.e("parseBundle fail:", bundlePath, e.getMessage());
            return null;
        }
    }

    public int getVersion() {
        return version;
    }

    public int getSplited() {
        return splited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(splited);
    }

    public static final Creator<BundleInfo> CREATOR = new Creator<BundleInfo>() {
        @Override
        public BundleInfo createFromParcel(Parcel source) {
            BundleInfo info = new BundleInfo();
            info.version = source.readInt();
            info.splited = source.readInt();
            return info;
        }

        @Override
        public BundleInfo[] newArray(int size) {
            return new BundleInfo[size];
        }
    };
}
