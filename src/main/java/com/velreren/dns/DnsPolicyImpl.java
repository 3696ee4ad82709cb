/*
 * Resolves host names for the network layer. When fingerprint config is enabled and stored DNS IPs
 * exist, it picks one at random and returns it as the only address. Otherwise it asks an
 * HttpDnsResolver that the constructor builds once from a random entry of a bundled raw JSON
 * array.
 */
package com.velreren.dns;

import android.content.Context;

import com.velreren.fingerprint.FingerPrintContext;
import com.velreren.fingerprint.ResourceIds;
import com.velreren.app.log.Logger;
import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;
import com.velreren.net.request.DnsPolicy;
import com.velreren.net.dns.httpdns.HttpDnsResolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class DnsPolicyImpl implements DnsPolicy {

    private HttpDnsResolver resolver;

    public DnsPolicyImpl(Context context) {
        // The raw resource is read line by line and joined without separators, so the JSON array
        // may span several lines.
        InputStream inputStream = context.getResources().openRawResource(ResourceIds.RawIds.ip_raw);
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder buffer = new StringBuilder();
        try {
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            // Pick a random server IP from the bundled list
            JSONArray jsonArray = new JSONArray(String.valueOf(buffer));
            Random random = new Random();
            // nextInt over the array length gives an index from 0 to length-1, so a three-entry
            // array yields 0, 1 or 2. An empty array makes nextInt throw, which leads to the catch
            // below.
            resolver = new HttpDnsResolver(jsonArray.get(random.nextInt(jsonArray.length())).toString(), "httpdns.example");
        } catch (Exception e) {
            Logger.log("DFPDNSPolicyImpl ", e);
            // Any read or parse failure still leaves resolver assigned, here with a null server
            // address, so resolve does not meet an unset field.
            resolver = new HttpDnsResolver(null, "httpdns.example");
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.log("DFPDNSPolicyImpl ", e);
            }
        }
    }

    @Override
    public List<InetAddress> resolve(String host) {
        if (FingerPrintConfig.getEnabled()) {
            // count bounds the random index to 0..count-1. Zero or a negative count skips straight
            // to the resolver.
            int count = FingerPrintUtils2.getDnsIpCount(FingerPrintContext.appContext);
            if (count > 0) {
                Random random = new Random();
                String ip = FingerPrintUtils2.getDnsIp(FingerPrintContext.appContext, random.nextInt(count));
                try {
                    // If the stored IP fails to parse, the error is logged and the lookup falls
                    // through to the resolver instead of returning.
                    InetAddress address = InetAddress.getByName(ip);
                    List<InetAddress> results = new ArrayList<>();
                    results.add(address);
                    return results;
                } catch (Exception e) {
                    Logger.log("DFPDNSPolicyImpl ", e);
                }
            }
        }
        // Stays null when the resolver throws, so callers can receive null rather than an empty
        // list.
        List<InetAddress> list = null;
        try {
            list = resolver.resolve(host);
        } catch (Exception e) {
            Logger.log("DFPDNSPolicyImpl ", e.getMessage());
        }
        return list;
    }
}
