package com.lljjcoder.bean;

/** Stand-in for the CityPicker library (not served): one region of the picker, by name and id. */
public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
