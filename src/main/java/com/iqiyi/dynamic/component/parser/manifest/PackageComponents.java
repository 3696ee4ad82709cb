/*
 * Parses a plugin apk with the platform's PackageParser and copies each declared activity,
 * receiver, service and provider into a ComponentRecord list, keeping its class name and intent
 * filters. The four lists start empty and are filled in that order during construction.
 */
package com.iqiyi.dynamic.component.parser.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageParser;

import com.iqiyi.dynamic.component.util.ComponentLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The components a plugin apk's manifest declares, with their intent filters, read by the
 * platform's package parser. An apk that can't be parsed declares none.
 */
public class PackageComponents {
    public final List<ComponentRecord> activities = new ArrayList<>();
    public final List<ComponentRecord> receivers = new ArrayList<>();
    public final List<ComponentRecord> services = new ArrayList<>();
    public final List<ComponentRecord> providers = new ArrayList<>();

    public PackageComponents(Context context, String apkPath) {
        // Any exception, including a parse failure, is logged and swallowed. Lists filled before
        // the failure keep their records, so a failure after activities leaves activities filled
        // and the rest empty.
        try {
            PackageParser.Package pkg = new PackageParser().parsePackage(new File(apkPath), 0);
            add(activities, pkg.activities);
            add(receivers, pkg.receivers);
            add(services, pkg.services);
            add(providers, pkg.providers);
        } catch (Exception e) {
            ComponentLog.log(e);
        }
    }

    private static void add(List<ComponentRecord> records, List<? extends PackageParser.Component<?>> components) {
        for (PackageParser.Component<?> component : components) {
            ComponentRecord record = new ComponentRecord();
            // Only the class name and intent filters are copied; record.info is left unset here.
            record.name = component.className;
            for (IntentFilter filter : component.intents) {
                record.intentFilters.add(filter);
            }
            records.add(record);
        }
    }
}
