package org.velreren.video.router.dynamic;

import java.util.List;
import java.util.Map;

/**
 * One remote route: the Activity that opens for scheme and for each registry entry, and how
 * registry parameters become Intent extras.
 */
public class DynamicConfig {
    public String activity;
    public String scheme;
    public List<Registry> registry;
    public Map<String, ParamMapping> mapping;

    public static class Registry {
        public String biz_id;
        public String biz_sub_id;
    }

    public static class ParamMapping {
        public String registry_param;
        public String intent_param;
        public String type;
    }

    @Override
    public String toString() {
        return "DynamicConfig{activity='" + activity + "', scheme='" + scheme + "'}";
    }
}
