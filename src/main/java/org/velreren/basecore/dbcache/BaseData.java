package org.velreren.basecore.dbcache;

/**
 * A record that a {@link BaseCache} keeps, under the key getID() returns.
 */
public interface BaseData {
    String getID();
}
