package com.iqiyi.video.download.filedownload.http.dns.interceptor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands HttpDnsManager the server's list of HTTP-DNS addresses, by operator ("cmcc", "cucc", "ctcc",
 * "unknown"); an empty or null map leaves the local list in use.
 */
public interface IDnsInterceptor {

    HashMap<String, ArrayList<String>> getDnsIpMap();
}
