/*
 * A mutable multipart body built by chained calls: addFile collects FileItem entries in call order
 * and addParam collects text params, and the getters hand back those same collections rather than
 * copies, so changes made through them alter the body.
 */
package com.velreren.net.request.body;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Files and text params of a multipart POST (RequestBody2.BodyType.POST_FILE_BODY). */
public class PostFile {

    private final List<FileItem> files = new ArrayList<>();

    /**
     * LinkedHashMap keeps params in first-insertion order; adding a key again replaces its value
     * but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFile addFile(String name, String fileName, File content) {
        files.add(new FileItem(name, fileName, content));
        return this;
    }

    public PostFile addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public List<FileItem> getFiles() {
        return files;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * An immutable file part holding the field name, file name and File exactly as given; none of
     * them is checked for null.
     */
    public static class FileItem {
        private final String name;
        private final String fileName;
        private final File content;

        public FileItem(String name, String fileName, File content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public File getContent() {
            return content;
        }
    }
}
