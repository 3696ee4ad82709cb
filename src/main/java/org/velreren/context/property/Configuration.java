/*
 * Wraps a java.util.Properties table that is filled from a file path or an input stream, then read
 * back as strings, booleans, ints or longs. Each load adds to the table or overwrites keys already
 * in it and never clears it, so values set earlier stay unless the source names the same key. The
 * typed getters return the caller's default when a key is absent, empty or cannot be parsed.
 */
package org.velreren.context.property;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class Configuration
{
	private Properties mProperties = new Properties();

	/**
	 * Returns false without reading when the path is not an existing regular file, and also when
	 * opening or parsing throws; a stream that was opened is closed in the finally block.
	 */
	public boolean load(String filePath)
	{
		boolean status = false;
		FileInputStream input = null;
		try
		{
			File file = new File(filePath);
			if (!file.exists() || !file.isFile())
			{
				return status;
			}
			input = new FileInputStream(file);
			mProperties.load(input);
			status = true;
		} catch (Exception e)
		{
		} finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				} catch (Exception e)
				{
				}
			}
		}
		return status;
	}

	/**
	 * Decodes with InputStreamReader's default charset and does not close the caller's stream; any
	 * exception from parsing gives false.
	 */
	public boolean load(InputStream input)
	{
		boolean status = false;
		try
		{
			Reader reader = new InputStreamReader(input);
			mProperties.load(reader);
			status = true;
		} catch (Exception e)
		{
		}
		return status;
	}

	public void setProperty(String key, String value)
	{
		mProperties.setProperty(key, value);
	}

	/**
	 * A missing key yields "" rather than null, and the typed getters below treat that as missing
	 * through TextUtils.isEmpty.
	 */
	public String getProperty(String key)
	{
		return mProperties.getProperty(key, "");
	}

	public String getProperty(String key, String defaultValue)
	{
		return mProperties.getProperty(key, defaultValue);
	}

	public String getString(String key, String defaultValue)
	{
		return getProperty(key, defaultValue);
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any case, so "yes" returns false, not the
	 * default: key=yes with default true gives false.
	 */
	public boolean getBoolean(String key, boolean defaultValue)
	{
		String value = getProperty(key);
		if (!TextUtils.isEmpty(value))
		{
			try
			{
				return Boolean.valueOf(value);
			} catch (Exception e)
			{
			}
		}
		return defaultValue;
	}

	/**
	 * "42" returns 42, while "12a" makes parseInt throw and the default is returned.
	 */
	public int getInt(String key, int defaultValue)
	{
		String value = getProperty(key);
		if (!TextUtils.isEmpty(value))
		{
			try
			{
				return Integer.parseInt(value);
			} catch (Exception e)
			{
			}
		}
		return defaultValue;
	}


	public long getLong(String key, long defaultValue)
	{
		String value = getProperty(key);
		if (!TextUtils.isEmpty(value))
		{
			try
			{
				return Long.parseLong(value);
			} catch (Exception e)
			{
			}
		}
		return defaultValue;
	}
}
