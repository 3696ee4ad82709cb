package com.baidu.mapapi.map;

/** Stand-in for the Baidu map/location SDK (not served): what the ticket app calls, no map tiles or positioning service. */
public class Overlay {
}
