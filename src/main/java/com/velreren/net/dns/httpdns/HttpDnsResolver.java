/*
 * Resolves a host name to addresses through an HTTP DNS service in two steps: it asks serverHost
 * for the address of domain and caches the first answer as the server to use, then asks that
 * server for the host. Each query sends a random Check-Number header and throws if the echoed
 * header, or the Query-Result header, disagrees with what was sent or received. Replies are
 * semicolon-separated lists turned into InetAddress objects.
 */
package com.velreren.net.dns.httpdns;

import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpResponse;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HttpDnsResolver {

    private String serverHost;
    private String domain;

    /**
     * Set once by the first successful first-step lookup and reused by every later resolve; while
     * it stays null, each resolve repeats that lookup.
     */
    private String resolvedServer;

    private Random random;

    public HttpDnsResolver(String serverHost, String domain) {
        this.serverHost = serverHost;
        this.domain = domain;
        this.resolvedServer = null;

        this.random = new Random();
    }

    private List<String> queryHost(String www) throws Exception {
        // A fresh value per request so the reply can be matched to this request.
        int checkNumber = random.nextInt();
        HttpResponse httpResponse = new HttpRequest2.Builder<String>().setUrl(www)
                .addHeader("Check-Number", Integer.toString(checkNumber))
                .setResponseClass(String.class)
                .build().execute();
        if (httpResponse.isSuccess() && httpResponse.getBody() != null) {
            String result = (String)httpResponse.getBody();
            Map<String, List<String>> headers = httpResponse.getHeaders();
            // A reply without either header passes; only a present header that disagrees throws.
            for (Map.Entry<String,List<String>> header : headers.entrySet()) {
                if (header.getKey() != null && header.getKey().equalsIgnoreCase("Check-Number")) {
                    if (!header.getValue().get(0).trim().equals(Integer.toString(checkNumber))) {
                        throw new Exception("Check-Number not match.");
                    }
                } else if (header.getKey() != null && header.getKey().equalsIgnoreCase("Query-Result")) {
                    // Compared with the whole body, ignoring case.
                    if (!result.equalsIgnoreCase(header.getValue().get(0))) {
                        throw new Exception("Query-Result not match");
                    }
                }
            }
            return Arrays.asList(result.split(";"));
        }
        return null;
    }

    public List<InetAddress> resolve(String host) throws Exception {
        // Null or empty host returns null without any request.
        if (host == null || host.length() == 0) {
            return null;
        }
        if (resolvedServer == null) {
            String www = String.format("http://%s/d?dn=%s", serverHost, domain);
            List<String> serverHosts = queryHost(www);
            if (serverHosts != null && serverHosts.size() > 0) {
                resolvedServer = serverHosts.get(0);
            }
        }
        if (resolvedServer != null) {
            String www = String.format("http://%s/d?dn=%s", resolvedServer, host);
            List<String> hosts = queryHost(www);
            List<InetAddress> addrs = null;
            if (hosts != null && hosts.size() > 0) {
                addrs = new ArrayList<>();
                for (String ip : hosts) {
                    // Each entry goes through InetAddress.getByName, and one that fails to parse
                    // or resolve throws out of resolve.
                    addrs.add(InetAddress.getByName(ip));
                }
            }
            return addrs;
        }
        return null;
    }
}
