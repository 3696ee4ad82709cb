package com.velreren.android.ticket.location;

/**
 * A location as LocationHelper2 stores it (as JSON in preferences) and hands it on: status (1 located,
 * 2 chosen city or failed, 4 built-in default), "lon,lat", address, and the ticket server's city id and name.
 */
public class TKLocData {
    private int status;
    private String locationStr;
    private String address;
    private String cityid;
    private String cityname;
    private double longitude;
    private double latitude;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
