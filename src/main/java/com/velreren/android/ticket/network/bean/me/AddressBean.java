/*
 * Holds one delivery address: a selected flag, a delivery id, a receiver name, phone, street
 * address and zip, and the province, city and area, each with a name field and a plain field.
 */
package com.velreren.android.ticket.network.bean.me;

import java.io.Serializable;

/**
 * A delivery address. A new one (the editor's add mode) starts with empty texts, which the editor shows
 * and compares the fields against on leaving.
 */
public class AddressBean implements Serializable {
    /**
     * False by default, like any boolean field.
     */
    public boolean selected;
    public String name = "";
    public String phoneNo = "";
    /**
     * Starts null in a new bean, unlike the text fields that start empty.
     */
    public String deliveryId;
    public String address = "";
    public String zipCode = "";
    public String cityName = "";
    public String areaName = "";
    public String provinceName = "";
    /**
     * province, city and area start null, unlike the name fields, so these need null checks even
     * in a new bean.
     */
    public String province;
    public String city;
    public String area;

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
