/*
 * Collects file parts and text fields in a Builder, then turns them into an okhttp request body
 * when create() is called. The body takes the Builder's list and map by reference, not as copies,
 * so anything added to that Builder after build() still shows up in bodies created later. The
 * content type and the params encoding start as multipart/form-data and UTF-8 and can be changed
 * before create().
 */
package org.velreren.net.postfile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.entity.IBody;

/**
 * A multipart/form-data body of files and text params.
 */
public class MultipartBody implements IBody {

    /**
     * Each entry is {part name, file name, File, content type or null}, and create() reads it by
     * those four indexes in that order.
     */
    private final List<Object[]> files;
    private final Map<String, String> params;
    private String contentType = "multipart/form-data";
    private String paramsEncoding = "UTF-8";

    MultipartBody(Builder builder) {
        files = builder.files;
        params = builder.params;
    }

    @Override
    public RequestBody create() {
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder()
                .setType(MediaType.parse(contentType));
        // A null content type in slot 3 falls back to application/octet-stream for that part.
        for (Object[] file : files) {
            // name, file name, file, content type
            MediaType type = MediaType.parse(file[3] == null ? "application/octet-stream" : (String) file[3]);
            builder.addFormDataPart((String) file[0], (String) file[1], RequestBody.create(type, (File) file[2]));
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty string, so the field still appears in the body.
            builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        // okhttp refuses an empty multipart body
        if (files.isEmpty() && params.isEmpty()) {
            // With neither files nor params, the result is a zero-length body that still carries
            // the multipart content type.
            return RequestBody.create(MediaType.parse(contentType), new byte[0]);
        }
        return builder.build();
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getParamsEncoding() {
        return paramsEncoding;
    }

    @Override
    public void setParamsEncoding(String paramsEncoding) {
        this.paramsEncoding = paramsEncoding;
    }

    public static class Builder {
        private final List<Object[]> files = new ArrayList<>();
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder addFileInfo(String name, String fileName, File file) {
            // The content type is left null, so create() sends this file as
            // application/octet-stream.
            files.add(new Object[]{name, fileName, file, null});
            return this;
        }

        /** The part is named by the field and carries the file's own name. */
        public Builder addFileInfo(String fieldName, String filePath, String contentType) {
            File file = new File(filePath);
            // The part's file name comes from the path, so /sdcard/a/clip.mp4 gives clip.mp4.
            files.add(new Object[]{fieldName, file.getName(), file, contentType});
            return this;
        }

        public Builder addParams(String key, String value) {
            // The LinkedHashMap keeps fields in insertion order. A repeated key replaces the
            // earlier value but keeps its first position.
            params.put(key, value);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(this);
        }
    }
}
