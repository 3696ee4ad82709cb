package com.baidu.mapapi;

/** Stand-in for the Baidu map/location SDK (not served): what the ticket app calls, no map tiles or positioning service. */
public enum CoordType {
    BD09LL, GCJ02
}
