package org.velreren.android.coreplayer.bigcore;

import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;

/**
 * Parses the server config whose "kernel" field holds JSON text into a kernel id and the list of
 * zip libraries to download.
 */
public class PlayerCoreConfigFromServer {
    public String mKernelIdFromServer;
    public List<LibraryItem> mLibSoListFromServer;
    public long timeStamp;

    private boolean mHasEmptyUrl; //zip文件的下载地址可能为空

    public PlayerCoreConfigFromServer(JSONObject jObj) {
        init(jObj);
    }

    /**
     * An empty or unparsable string leaves every field unset, so isValidate() returns false.
     */
    public PlayerCoreConfigFromServer(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jObj = new JSONObject(str);
                init(jObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Valid only when every zip entry had a download URL, the kernel id is non-empty and at least
     * one library was parsed; an empty "zip" array fails here.
     */
    boolean isValidate() {
        return !mHasEmptyUrl
                && !TextUtils.isEmpty(mKernelIdFromServer)
                && !StringUtils2.isEmpty(mLibSoListFromServer);
    }

    private void init(JSONObject jObj) {
        if (jObj.has("kernel")) {
            // Whether "kernel" is a string or a nested object, optString yields JSON text, which
            // is parsed again below.
            String kernelStr = jObj.optString("kernel", "");
            DebugLog.i("kernelStr", kernelStr);
            if (!TextUtils.isEmpty(kernelStr)) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(kernelStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    String useId = obj.optString("use_kernel_id", "");
                    // optLong without a fallback gives 0 when "timeStamp" is missing.
                    timeStamp = obj.optLong("timeStamp");

                    JSONArray jSONArray = obj.optJSONArray("zip");
                    if (jSONArray != null) {
                        List<LibraryItem> libraryItems = new ArrayList<>();
                        // Entries that are not JSON objects are skipped without marking the config
                        // invalid.
                        for (int i = 0; i < jSONArray.length(); i++) {
                            LibraryItem libraryItem = new LibraryItem();
                            JSONObject obj2 = jSONArray.optJSONObject(i);
                            if (obj2 != null) {
                                libraryItem.kernelId = useId;
                                libraryItem.zipId = obj2.optString("id", "");
                                libraryItem.downloadUrl = obj2.optString("download", "");
                                if (!TextUtils.isEmpty(libraryItem.downloadUrl)) {
                                    libraryItem.crcValue = obj2.optString("crc", "");
                                    libraryItem.fileSize = obj2.optInt("size", 0);
                                    libraryItem.version = obj2.optString("version", "");

                                    libraryItems.add(libraryItem);
                                } else {
                                    // One entry without a URL aborts the whole parse, so the
                                    // kernel id and list are never assigned.
                                    mHasEmptyUrl = true;
                                    return;
                                }
                            }
                        }
                        // Assigned only after the whole array is read, so a partial list is never
                        // exposed.
                        mKernelIdFromServer = useId;
                        mLibSoListFromServer = libraryItems;
                    }

                }
            }
        }
    }
}
