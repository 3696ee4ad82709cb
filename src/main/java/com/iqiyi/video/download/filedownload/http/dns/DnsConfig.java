package com.iqiyi.video.download.filedownload.http.dns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local list of HTTP-DNS addresses by operator, which HttpDnsManager falls back to when no
 * interceptor hands one on. The operators' addresses are not part of this tree, so it is empty:
 * without a server's list no address is preferred.
 */
public class DnsConfig {

    public static HashMap<String, ArrayList<String>> sLocalIpHashMap = new HashMap<String, ArrayList<String>>();
}
