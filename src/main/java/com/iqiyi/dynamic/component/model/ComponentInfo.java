/*
 * Describes a component package: its name, label, apk path, native library dir, version and
 * activity class names, with child infos forming a tree. Writing and reading a Parcel use the same
 * field order. libDir, dependencies and children are not written, so after a round trip libDir is
 * null and both lists are empty.
 */
package com.iqiyi.dynamic.component.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComponentInfo implements Parcelable,Serializable {

	public String packageName;
	public String label;
	public String apkPath;
	public String libDir;
	public String versionName;
	/** class names of the activities the component's apk declares */
	public List<String> activities = new ArrayList<>();

	public ComponentInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes: package name, label, apk path, version
	 * name, activities.
	 */
	ComponentInfo(Parcel src) {
		packageName = src.readString();
		label = src.readString();
		apkPath = src.readString();
		versionName = src.readString();
		activities = src.createStringArrayList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.packageName);
		dest.writeString(this.label);
		dest.writeString(this.apkPath);
		dest.writeString(this.versionName);
		dest.writeStringList(this.activities);
	}

	public static final Parcelable.Creator<ComponentInfo> CREATOR = new Parcelable.Creator<ComponentInfo>() {
		@Override
		public ComponentInfo createFromParcel(Parcel source) {
			return new ComponentInfo(source);
		}

		@Override
		public ComponentInfo[] newArray(int size) {
			return new ComponentInfo[size];
		}
	};

	public List<String> dependencies = new ArrayList<>();

	private List<ComponentInfo> children = new ArrayList<>();

	/**
	 * PluginPackage walks this tree recursively, both for class loaders and for asset paths.
	 */
	public List<ComponentInfo> getChildren() {
		return children;
	}

	public void addChild(ComponentInfo child) {
		children.add(child);
	}
}
