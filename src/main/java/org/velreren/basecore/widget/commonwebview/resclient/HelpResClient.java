/*
 * Serves help-page JavaScript and CSS from local files under filePath/h5help to WebView requests
 * for two whitelisted hosts, by filling in the hooks that ResOverrideClient.init calls.
 */
package org.velreren.basecore.widget.commonwebview.resclient;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HelpResClient extends ResOverrideClient {

    private String filePath;

    public HelpResClient(Context context, String filePath) {
        // Must be assigned before init(), because init calls initCustomFileSet, which builds its
        // folder path from filePath.
        this.filePath = filePath;
        init();
    }

    @Override
    protected void initCustomWhiteList() {
        domainSet.add("static-help.example");
        domainSet.add("cserver.example");
    }

    @Override
    protected void initCustomFileSet() {
        try {
            // Only names directly inside this folder are indexed; a missing folder lists as null
            // and leaves the sets empty.
            File dir = new File(filePath + "/h5help");
            String[] fileNameList = dir.list();

            if (fileNameList != null && fileNameList.length > 0) {
                for (int i = 0; i < fileNameList.length; i++) {
                    String reals = fileNameList[i];
                    // Files are sorted by extension; any other file is ignored.
                    if (reals.endsWith(".js")) {
                        jsFileSet.add(reals);
                    } else if (reals.endsWith(".css")) {
                        cssFileSet.add(reals);
                    } else if (reals.endsWith(".html")) {
                        htmlFileSet.add(reals);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initCustomWebResourceResponse() {
        response.setEncoding("UTF-8");
        Map<String, String> responseHeaders = new HashMap<String, String>();
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        // setResponseHeaders exists only from API 21, so older devices get the response without
        // the CORS header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.setResponseHeaders(responseHeaders);
        }
    }

    @Override
    public InputStream getInputStream(String resName) throws Exception {
        // resName is the request's last path segment; the stream becomes the response data handed
        // to the WebView.
        return new FileInputStream(new File(filePath + "/h5help/" + resName));
    }
}
