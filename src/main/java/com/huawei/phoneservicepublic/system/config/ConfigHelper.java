package com.huawei.phoneservicepublic.system.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.huawei.phoneservicepublic.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件帮助类
 */
public final class ConfigHelper {
	/**
	 * Filled by loadConfig and read by every getter, so loadConfig must run before any lookup.
	 */
	private static Properties properties = null;

	/**
	 * Retrieve an int value from the system config.
	 * 
	 * @param pName
	 *            - property name.
	 * @param pDefault
	 *            - default value.
	 * @return the parsed value if found and valid, else the default value.
	 */
	public static int getInt(final String pName, final int pDefault) {
		int value = pDefault;
		// A missing key yields "", which fails to parse, so missing and non-numeric values both
		// return pDefault. For example, "12" gives 12 and "12a" gives pDefault.
		final String s = getString(pName, "");
		try {
			value = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// The returned value is default value.
		}
		return value;
	}

	/**
	 * Retrieve an String value from the system config.
	 * 
	 * @param pName
	 *            - property name.
	 * @return the value if found, else an empty string.
	 */
	public static String getString(final String pName) {
		return ConfigHelper.getString(pName, "");
	}

	/**
	 * Retrieve an String value from the system config.
	 * 
	 * @param pName
	 *            - property name.
	 * @param pDefault
	 *            - default value.
	 * @return the value if found, else the default value.
	 */
	public static String getString(final String pName, final String pDefault) {
		return properties.getProperty(pName, pDefault);
	}

	/**
	 * Each call replaces the properties with a fresh load of phoneService.properties from the app
	 * assets.
	 */
	public static void loadConfig(final Context pContext) {
		final AssetManager assetManager = pContext.getResources().getAssets();
		try (final InputStream in = assetManager.open("phoneService.properties")) {
			properties = new Properties();
			properties.load(in);
		} catch (IOException e) {
			if (Logger.isLoggable(4)) {
				Log.e(
						"ConfigHelper",
						"Fail to initial phoneService config because of an io exception: "
								+ e.toString());
			}

		}

	}

	/**
	 * Retrieve an boolean value from the system config.
	 * 
	 * @param pName
	 *            - property name.
	 * @param pDefault
	 *            - default value.
	 * @return the value if found, else the default value.
	 */
	public static boolean getBoolean(final String pName,
			final boolean pDefault) {
		// A missing key falls back to the text of pDefault, so the default comes back unchanged.
		// Any stored value other than "true", ignoring case, reads as false.
		final String s = getString(pName, String.valueOf(pDefault));
		return Boolean.parseBoolean(s);
	}
}
