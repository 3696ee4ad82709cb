package com.velreren.baselib.util.res;

/**
 * The resource lookups of {@link ResourcesTool}, with raw resources.
 */
public class ResourceUtils extends ResourcesTool {

    public static int getResourceIdForRaw(String name) {
        return getResourceId(name, "raw");
    }
}
