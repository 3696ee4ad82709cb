/*
 * Parses a server-sent player-core configuration into a kernel id, a timestamp and a list of
 * LibraryItem download entries. The top-level "kernel" value is read as text and parsed a second
 * time as a nested JSON object holding "use_kernel_id", "timeStamp" and a "zip" array. Each zip
 * entry becomes a LibraryItem tagged with that kernel id. isValidate then decides whether the
 * parsed result is usable. Malformed or missing JSON never throws out of the constructors; the
 * fields just keep their defaults (null or 0).
 */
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

public class PlayerCoreConfigFromServer {
    public String mKernelIdFromServer;
    public List<LibraryItem> mLibSoListFromServer;
    public long timeStamp;

    /**
     * Set when a zip entry has no download URL; parsing stops at that entry.
     */
    private boolean mHasEmptyUrl; //zip文件的下载地址可能为空

    public PlayerCoreConfigFromServer(JSONObject jObj) {
        init(jObj);
    }

    public PlayerCoreConfigFromServer(String configJson) {
        // A null or empty string leaves every field at its default. Parse errors are caught and
        // printed, so the object is still built.
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jObj = new JSONObject(configJson);
                init(jObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when no empty URL was seen, a kernel id was stored and the library list passes
     * StringUtils2.isEmpty. A "zip" of [] stores an empty list, which the list check is there to
     * reject.
     */
    boolean isValidate() {
        return !mHasEmptyUrl
                && !TextUtils.isEmpty(mKernelIdFromServer)
                && !StringUtils2.isEmpty(mLibSoListFromServer);
    }

    private void init(JSONObject jObj) {
        if (jObj.has("kernel")) {
            // optString also accepts a nested value stored as a JSON string, which is why the
            // result is parsed again below.
            String kernelStr = jObj.optString("kernel", "");
            DebugLog.i("kernelStr", kernelStr);
            if (!TextUtils.isEmpty(kernelStr)) {
                JSONObject kernelObj = null;
                try {
                    // On a parse failure kernelObj stays null and the whole block is skipped.
                    kernelObj = new JSONObject(kernelStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (kernelObj != null) {
                    String useId = kernelObj.optString("use_kernel_id", "");
                    // optLong gives 0 when "timeStamp" is absent.
                    timeStamp = kernelObj.optLong("timeStamp");

                    JSONArray zipArray = kernelObj.optJSONArray("zip");
                    if (zipArray != null) {
                        List<LibraryItem> libraryItems = new ArrayList<>();
                        for (int i = 0; i < zipArray.length(); i++) {
                            LibraryItem libraryItem = new LibraryItem();
                            JSONObject zipObj = zipArray.optJSONObject(i);
                            // Entries that are not objects are skipped. The LibraryItem made for
                            // them is dropped.
                            if (zipObj != null) {
                                libraryItem.kernelId = useId;
                                libraryItem.zipId = zipObj.optString("id", "");
                                libraryItem.downloadUrl = zipObj.optString("download", "");
                                if (!TextUtils.isEmpty(libraryItem.downloadUrl)) {
                                    libraryItem.crcValue = zipObj.optString("crc", "");
                                    libraryItem.fileSize = zipObj.optInt("size", 0);
                                    libraryItem.version = zipObj.optString("version", "");

                                    libraryItems.add(libraryItem);
                                } else {
                                    // Returning here skips the assignments below. The kernel id
                                    // and list stay null, items already parsed are discarded, and
                                    // isValidate fails.
                                    mHasEmptyUrl = true;
                                    return;
                                }
                            }
                        }
                        // These are stored only after the whole array is read. If "zip" is
                        // missing, both stay null even when "use_kernel_id" is present.
                        mKernelIdFromServer = useId;
                        mLibSoListFromServer = libraryItems;
                    }

                }
            }
        }
    }
}
