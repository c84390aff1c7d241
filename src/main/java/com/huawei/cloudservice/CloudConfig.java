/*
 * Keeps process-wide settings in one lazily created instance; getInstance is synchronized so
 * concurrent first calls get the same object.
 */
package com.huawei.cloudservice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudConfig {
	private static CloudConfig instance;

	private Map objectValues = new HashMap();
	private Map listValues = new HashMap();
	/**
	 * Values are keyed by fixed strings, so each getter returns null until its setter has run.
	 */
	private Map stringValues = new HashMap();

	private CloudConfig() {

	}

	public synchronized static CloudConfig getInstance() {
		if (instance == null) {
			instance = new CloudConfig();
		}
		return instance;
	}

	public void setSecretKey(String secretKey) {
		this.stringValues.put("secretkey", secretKey);
	}

	/**
	 * Installing the use of the package name to skip the list of packages
	 */
	public void setPackageNamesNotUseApk(List list) {
		// The list is stored as passed, so later changes to it show through the getter.
		this.listValues.put("packageNamesNotUseApk", list);
	}

	public List getPackageNamesNotUseApk() {
		return (List) this.listValues.get("packageNamesNotUseApk");
	}

	public String getSecretKey() {
		return (String) stringValues.get("secretkey");
	}
}
