/*
 * OkHttp Dns resolver that asks a pluggable IDnsPolicy first and falls back to OkHttp's system
 * resolver. A policy answer is returned unchanged; only a system-resolver result is passed to the
 * IDnsCustomizer. equals and hashCode make every instance equal to every other, whatever its
 * policy or customizer.
 */
package org.velreren.net.httpengine.impl;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import org.velreren.net.httpengine.AbsDnsAddressListPolicy;
import org.velreren.net.httpengine.IDnsPolicy;
import org.velreren.net.httpengine.ipv6.IDnsCustomizer;

public class OkHttpDns implements Dns {

    // Shared by all instances so every OkHttpDns has the same hash code
    private static Object object = new Object();

    private IDnsPolicy dnsPolicy;
    private IDnsCustomizer dnsCustomizer;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses;
        if (dnsPolicy != null) {
            // Policies of this subtype can return several addresses; any other policy returns one
            // address string, which InetAddress.getByName turns into an InetAddress.
            if (dnsPolicy instanceof AbsDnsAddressListPolicy) {
                inetAddresses = ((AbsDnsAddressListPolicy) dnsPolicy).getIpAddressListByHostName(hostname);
                // A null or empty list from the policy falls through to the system resolver rather
                // than failing.
                if (inetAddresses != null && !inetAddresses.isEmpty()) {
                    return inetAddresses;
                }
            } else {
                String ipAddress = dnsPolicy.getIpAddressByHostName(hostname);
                if (!TextUtils.isEmpty(ipAddress)) {
                    inetAddresses = new ArrayList<>();
                    inetAddresses.add(InetAddress.getByName(ipAddress));
                    return inetAddresses;
                }
            }
        }
        // Reached when there is no policy or it gave no answer; SYSTEM throws UnknownHostException
        // if the name cannot be resolved.
        inetAddresses = SYSTEM.lookup(hostname);
        if (dnsCustomizer != null) {
            // The customizer works on the list in place; its return value is not used.
            dnsCustomizer.customize(inetAddresses, hostname);
        }
        return inetAddresses;
    }

    public IDnsPolicy getDnsPolicy() {
        return dnsPolicy;
    }

    public void setDnsPolicy(IDnsPolicy dnsPolicy) {
        this.dnsPolicy = dnsPolicy;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores dnsPolicy and dnsCustomizer, so two instances with different policies
        // compare equal.
        return obj instanceof OkHttpDns;
    }

    public void setDnsCustomizer(IDnsCustomizer dnsCustomizer) {
        this.dnsCustomizer = dnsCustomizer;
    }

}
