package com.baidu.location;

/** Stand-in for the Baidu location SDK (not served): positions come from Android's LocationManager (last known fix), with no address lookup. */
public class Address {
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNumber = "";
}
