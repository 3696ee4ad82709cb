/*
 * Reads the system build.prop file from the Android root directory into a Properties table and
 * exposes lookups that delegate to that table. Instances come only from newInstance, and each
 * instance reads the file again, so every newInstance call costs one file read.
 */
package org.velreren.android.corejar.deliver.miui;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.velreren.basecore.utils.ExceptionUtils;

public class BuildProperties {

	public String getProperty(final String name) {
		return this.properties.getProperty(name);
	}

	private final Properties properties;

	/**
	 * On any failure to open or load the file, the error is printed and the constructor returns.
	 * The table is left empty or holds whatever was loaded before the failure, and the finally
	 * block still closes the stream on that early return.
	 */
	private BuildProperties() {
		this.properties = new Properties();

		FileInputStream fileInputStream = null;

		try {
			fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			this.properties.load(fileInputStream);
		} catch (final Exception e) {
			ExceptionUtils.printStackTrace(e);
			return;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (final IOException e) {
					ExceptionUtils.printStackTrace(e);
				}
			}
		}
	}

	public boolean containsKey(Object key) {
		return this.properties.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return this.properties.containsValue(value);
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return this.properties.entrySet();
	}

	/**
	 * Returns defaultValue when the key is absent, which is how callers get an empty string
	 * instead of null.
	 */
	public String getProperty(String key, String defaultValue) {
		return this.properties.getProperty(key, defaultValue);
	}

	public boolean isEmpty() {
		return this.properties.isEmpty();
	}

	public Enumeration<Object> keys() {
		return this.properties.keys();
	}

	public Set<Object> keySet() {
		return this.properties.keySet();
	}

	public int size() {
		return this.properties.size();
	}

	public Collection<Object> values() {
		return this.properties.values();
	}

	/**
	 * The constructor catches its own exceptions, so a missing or unreadable build.prop yields an
	 * empty instance rather than an IOException.
	 */
	public static BuildProperties newInstance() throws IOException {
		return new BuildProperties();
	}
}
