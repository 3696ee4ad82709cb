/*
 * Resolves a domain to one IP address over HTTP in two steps. First, server is asked to resolve
 * httpDnsDomain, and the first address it returns becomes preferServer. preferServer is then asked
 * for the requested domain. httpGet carries out both requests, checks each response against the
 * headers Check-Number and Query-Result, and keeps the first semicolon-separated entry of the
 * body.
 */
package com.iqiyi.video.download.filedownload.http.dns;

import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 用于解析 httpdns
 */
public class DnsResolver {
    private static final String TAG = "CdnDownloadFileTask_HttpDnsManager";

    private String server;
    private String httpDnsDomain;
    private String preferServer;
    /**
     * SecureRandom source for the per-request value that the Check-Number response header must
     * echo back.
     */
    private Random rand;

    public DnsResolver(String server, String httpDnsDomain) {
        this.server = server;
        this.httpDnsDomain = httpDnsDomain;
        this.preferServer = null;
        rand = new SecureRandom();
    }

    private String httpGet(String url) throws Exception {
        int checkNumber = rand.nextInt();
        URL dnsUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) dnsUrl.openConnection();
        conn.setRequestProperty("Check-Number",
                Integer.toString(checkNumber));
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String temp;
            DlLog.log(TAG, "requestUrl:", url);
            while ((temp = reader.readLine()) != null) {
                result.append(temp);
            }
            reader.close();

            DlLog.log(TAG, "result:", result);
            // Verification runs only after the whole body is read, because Query-Result is
            // compared with the full concatenated body text. Each check applies only when its
            // header is present, and the null key skipped here is the HTTP status line.
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields()
                    .entrySet()) {
                if (entry.getKey() != null
                        && "Check-Number".equalsIgnoreCase(entry.getKey())) {
                    if (!entry.getValue().get(0).trim()
                            .equals(Integer.toString(checkNumber)))
                        throw new Exception("Check-Number not match.");
                } else if (entry.getKey() != null
                        && "Query-Result".equalsIgnoreCase(entry.getKey())) {
                    String qResult = entry.getValue().get(0);
                    if (!result.toString().equals(qResult)) {
                        throw new Exception("Query-Result not match");
                    }
                }
            }
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } finally {
                // Disconnect sits in the inner finally so it still runs if closing the reader
                // throws.
                conn.disconnect();
            }
        }

        if (!TextUtils.isEmpty(result.toString())) {
            String ips[] = result.toString().split(";");
            if (ips.length >= 1) {
                return ips[0];
            }
        }
        return "";
    }

    /**
     * Returns null for a null or empty domain and "" when the lookup yields nothing. Exceptions
     * from either request propagate to the caller.
     */
    public String getDomainIp(String domain) throws Exception {
        if (domain == null || domain.length() == 0) {
            return null;
        }
        // An empty bootstrap result leaves preferServer empty, so this lookup is repeated on the
        // next call of this instance.
        if (TextUtils.isEmpty(preferServer)) {
            String requestUrl = String.format("http://%s/d?dn=%s&business=gphone_baseline", server,
                    httpDnsDomain);
            preferServer = httpGet(requestUrl);
        }

        String requestUrl = String.format(
                "http://%s/d?dn=%s&business=gphone_baseline", preferServer, domain);
        String ipAddress = httpGet(requestUrl);
        if (TextUtils.isEmpty(ipAddress)) {
            return "";
        }
        String ips[] = ipAddress.split(";");
        if (ips.length >= 1) {
            return ips[0];
        }
        return "";
    }
}
