/*
 * Holds one parsed registry record: a business id, a sub id, a plugin name and four raw "&"-joined
 * parameter strings, each beside a transient map of decoded pairs. RegistryJsonUtil.parse fills
 * both forms, and toString prints only the raw strings.
 */
package org.velreren.video.router.registry;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class RegistryBean {
    public String biz_id;
    public String biz_sub_id;
    public String biz_params;
    public String biz_dynamic_params;
    public String biz_extend_params;
    public String biz_statistics;
    public String biz_plugin;

    /**
     * Starts empty and is filled by RegistryJsonUtil.parse when it splits biz_params; transient
     * keeps these maps out of default Java serialization.
     */
    public transient Map<String, String> bizParamsMap = new ArrayMap<>();
    public transient Map<String, String> bizDynamicParams = new ArrayMap<>();
    public transient Map<String, String> bizExtendParams = new ArrayMap<>();
    public transient Map<String, String> bizStatistics = new ArrayMap<>();

    @Override
    public String toString() {
        return "RegistryBean{" +
                "biz_id='" + biz_id + '\'' +
                ", biz_plugin='" + biz_plugin + '\'' +
                ", biz_sub_id='" + biz_sub_id + '\'' +
                ", biz_params='" + biz_params + '\'' +
                ", biz_dynamic_params='" + biz_dynamic_params + '\'' +
                ", biz_extend_params='" + biz_extend_params + '\'' +
                ", biz_statistics='" + biz_statistics + '\'' +
                '}';
    }
}
