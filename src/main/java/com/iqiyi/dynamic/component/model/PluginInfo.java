/*
 * Describes an installed plugin: its apk, dex and library paths, version code, dependencies, and a
 * map from component class name to ComponentEntry. Class name lookups go through that map.
 */
package com.iqiyi.dynamic.component.model;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginInfo {
	private String apkPath;
	private String dexPath;
	private String libPath;
	private int versionCode;
	private Map<String, ComponentEntry> componentEntries = new HashMap<>();

	public List<String> getDependencies() {
		return dependencies;
	}

	/**
	 * Returns null both for an unknown class and for a known entry whose name is null.
	 */
	public String getComponentName(String componentClassName) {
		ComponentEntry componentEntry = componentEntries.get(componentClassName);
		return componentEntry == null ? null : componentEntry.getName();
	}

	private List<String> dependencies = new ArrayList<>();

	public String getApkPath() {
		return apkPath;
	}

	public String getDexPath() {
		return dexPath;
	}

	public String getLibPath() {
		return libPath;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * Returns the map's live key set, not a copy.
	 */
	public Collection<String> getComponentNames() {
		return componentEntries.keySet();
	}

	public ComponentEntry findComponentEntry(String componentClass) {
		return componentEntries.get(componentClass);
	}

	private static SparseIntArray typeCodes = new SparseIntArray();

	static {
		typeCodes.put(3, 0);
		typeCodes.put(0, 0);
		typeCodes.put(1, 0);
		typeCodes.put(2, 1);
	}

}
