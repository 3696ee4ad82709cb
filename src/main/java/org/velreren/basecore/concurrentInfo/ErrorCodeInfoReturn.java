package org.velreren.basecore.concurrentInfo;

import java.util.List;

/**
 * The error-code information table: per error code, the text and links that the player shows for
 * it, in simplified and traditional Chinese.
 */
public class ErrorCodeInfoReturn {
    public String code;
    public List<ErrorCodeInfo> data;

    public static class ErrorCodeInfo {
        public String mbd_error_code;
        public String proper_title;
        public String proper_title_traditional;
        public String entity_url;
        public String button_name;
        public String button_name_traditional;
        public String button_name_new;
        public String button_name_new_traditional;
        public String url_new;

        @Override
        public String toString() {
            return "ErrorCodeInfo{code=" + mbd_error_code + ", title=" + proper_title + ", url=" + entity_url
                    + ", button=" + button_name + ", button_new=" + button_name_new + ", url_new=" + url_new + "}";
        }
    }
}
