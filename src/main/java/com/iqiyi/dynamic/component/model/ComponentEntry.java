/*
 * Holds a component's name and type; isActivity is true only for the exact type "activity" and
 * false for null.
 */
package com.iqiyi.dynamic.component.model;

public class ComponentEntry {

    public String getName() {
        return name;
    }

    public boolean isActivity() {
        return TYPE_ACTIVITY.equals(type);
    }

    private String name;
    private String type;

    private static final String TYPE_ACTIVITY = "activity";

}
