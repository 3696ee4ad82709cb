package com.iqiyi.dynamic.component.parser.manifest;

import android.content.IntentFilter;
import android.content.pm.ComponentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One component a plugin's manifest declares: its class name, the intent filters it declares, and
 * the package manager's info for it (set by PluginPackage).
 */
public class ComponentRecord {
    public String name;
    public ComponentInfo info;
    public List<IntentFilter> intentFilters = new ArrayList<>();
}
