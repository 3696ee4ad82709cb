package org.velreren.android.network.share.ipv6.common;

/** Where the IPv6 configuration is kept between starts. */
public interface IStorage {
    String getString(String key, String defValue);

    void putString(String key, String value);
}
