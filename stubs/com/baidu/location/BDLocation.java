package com.baidu.location;

/** Stand-in for the Baidu location SDK (not served): positions come from Android's LocationManager (last known fix), with no address lookup. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final Address address = new Address();

    BDLocation(int locType, double latitude, double longitude, float radius, float direction) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locType == TypeGpsLocation ? "gps location success" : "no location fix";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** No address lookup here: the city comes from the ticket server by coordinates. */
    public String getCity() {
        return null;
    }

    public Address getAddress() {
        return address;
    }
}
