/*
 * Same chained shape as PostFile, but each file is named by path and carries its own content type:
 * addFileInfo queues FileInfo entries in call order, addParam records text params, and the getters
 * return the live collections, not copies.
 */
package com.velreren.network.api.postfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Files and text params of a multipart POST (RequestBody2.BodyType.POST_FILE_BODY). */
public class PostFileBody {

    private final List<FileInfo> fileInfos = new ArrayList<>();

    /**
     * Insertion-ordered; a repeated key overwrites the value in its original position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFileBody addFileInfo(String fieldName, String filePath, String contentType) {
        fileInfos.add(new FileInfo(fieldName, filePath, contentType));
        return this;
    }

    public PostFileBody addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public List<FileInfo> getFileInfos() {
        return fileInfos;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Holds the field name, file path and content type as given; the path is only a string, so
     * nothing checks that the file exists when the part is made.
     */
    public static class FileInfo {
        private final String fieldName;
        private final String filePath;
        private final String contentType;

        public FileInfo(String fieldName, String filePath, String contentType) {
            this.fieldName = fieldName;
            this.filePath = filePath;
            this.contentType = contentType;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getContentType() {
            return contentType;
        }
    }
}
