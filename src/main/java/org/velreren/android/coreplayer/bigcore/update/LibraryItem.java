/*
 * Describes one library zip as passed to the downloader and verifier, with value equality over its
 * identifying fields.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

public class LibraryItem {
    public String kernelId = "";
    public String zipId = "";
    public String version = "";
    public String crcValue = "";
    public String downloadUrl = "";
    /**
     * Expected zip size in bytes; downloadStart treats a file of at least this length as complete
     * and skips the request.
     */
    public long fileSize;
    
    public boolean isValidate() {
    	// downloadUrl, kernelId and version are not required; e.g. a fileSize of 0 makes the item
    	// invalid.
    	return !TextUtils.isEmpty(zipId) && !TextUtils.isEmpty(crcValue) && (fileSize >= 1);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LibraryItem [ ");
        builder.append("kernelId:").append(StringUtils2.toStr(kernelId, ""));
        builder.append(", zipId: ").append(StringUtils2.toStr(zipId, ""));
        builder.append(", version: ").append(StringUtils2.toStr(version, ""));
        builder.append(", crcValue: ").append(StringUtils2.toStr(crcValue, ""));
        builder.append(", downloadUrl: ").append(StringUtils2.toStr(downloadUrl, ""));
        builder.append(", fileSize:").append(StringUtils2.toStr(fileSize, ""));
        builder.append(" ]");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Uses four string fields but not fileSize or downloadUrl; equal items still share a hash,
        // because equals compares these four as well. It calls hashCode on each field, so none of
        // the four may be null.
        return (kernelId.hashCode() + zipId.hashCode() + version.hashCode() + crcValue.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (null != o) {
            if (o instanceof LibraryItem) {
                LibraryItem lib = (LibraryItem) o;
                // downloadUrl is not compared, so two items that differ only in their URL are
                // equal.
                if (TextUtils.equals(kernelId, lib.kernelId) &&
                        TextUtils.equals(zipId, lib.zipId) &&
                        TextUtils.equals(version, lib.version) &&
                        TextUtils.equals(crcValue, lib.crcValue) &&
                        (fileSize == lib.fileSize)) {
                    isEquals = true;
                }
            }
        }
        return isEquals;
    }
    
    public String generateUniqueKey()
    {
    	// Delegates to LibraryPersistenceOperator.getZipFileNamePreFix, so the key changes
    	// whenever that prefix does.
    	return LibraryPersistenceOperator.getZipFileNamePreFix(this);
    }
}
