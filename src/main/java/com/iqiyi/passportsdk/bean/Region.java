package com.iqiyi.passportsdk.bean;

/**
 * A country or area of phone numbers: its name, calling code and the letters it sorts by.
 */
public class Region {
    public String regionName;
    public String regionCode;
    public String regionLetters;

    public Region(String regionName, String regionCode, String regionLetters) {
        this.regionName = regionName;
        this.regionCode = regionCode;
        this.regionLetters = regionLetters;
    }
}
