/*
 * Builds the JSON body of an update check: a "rules" object describing the device, build,
 * encrypted IMEI, locale tag and OS release, plus a "components" array naming what should be
 * checked. The array holds the app's own package with its installed version under id 9 when
 * AppUtils reports an APK update is needed, and four content packages with ids 8, 7, 6 and 5 and
 * their stored versions when it reports a content update is needed. Installed versions are read
 * through the Context passed at construction.
 */
package com.huawei.phoneservicepublic.logic.update.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.huawei.phoneservicepublic.logic.network.UpdateTools;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.DesEncryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpdateInfo
{
  private Context context;
  
  public AppUpdateInfo(Context context)
  {
	this.context = context;
  }
  
  /**
   * Returns the installed versionCode as a decimal string, or null when the package is not found.
   */
  private String getVersionCode(String packageName)
  {
	String result = null;
	PackageInfo info = null;
	PackageManager pm = this.context.getPackageManager();
	try
	{
		info = pm.getPackageInfo(packageName, 0);
	}
	catch(PackageManager.NameNotFoundException ex)
	{
		info = null;
		Log.e("AppUpdateInfo", "get versioncode error");
	}
	if (null != info)
	{
		result = String.valueOf(info.versionCode);
	}
	return result;
  }
  
  private String getVersionName(String packageName)
  {
	String result = null;
	PackageInfo info = null;
	PackageManager pm = this.context.getPackageManager();
	try
	{
		info = pm.getPackageInfo(packageName, 0);
	}
	catch(PackageManager.NameNotFoundException ex)
	{
		info = null;
		Log.e("AppUpdateInfo", "get version name error");
	}
	if (null != info)
	{
		// String.valueOf turns a null versionName into the text "null", so the key is always sent
		// once the package is found.
		result = String.valueOf(info.versionName);
	}
	return result;
  }
  
  public final JSONObject toJson()
  {
	JSONObject record = new JSONObject();

	try
	{
		JSONObject rules = new JSONObject();
		rules.put("FingerPrint", Build.FINGERPRINT);
		rules.put("DeviceName", Build.MODEL);
		rules.put("FirmWare", Build.DISPLAY);
		String imei = DesEncryptor.encrypt(AppUtils.getImei());
		// An IMEI that encrypts to null is sent as an empty string, so the key is always present.
		rules.put("IMEI", imei == null ? "" : imei);
		rules.put("Language", UpdateTools.getLocaleTag(this.context));
		rules.put("OS", "Android " + Build.VERSION.RELEASE);
		record.putOpt("rules", rules);
		
		JSONArray components = new JSONArray();
		if (AppUtils.isApkUpdateNeeded())
		{
			JSONObject apkV = new JSONObject();
			String apkName = this.context.getPackageName();
			apkV.put("PackageName", apkName);
			apkV.put("PackageVersionName", getVersionName(apkName));
			apkV.put("PackageVersionCode", getVersionCode(apkName));
			// Ids go out as strings, for example "9".
			apkV.put("componentID", Integer.toString(9));
			components.put(apkV);
		}
		if (AppUtils.isContentUpdateNeeded())
		{
			JSONObject usageskV = new JSONObject();
			usageskV.put("PackageName", "com.huawei.usageskill");
			usageskV.put("PackageVersionName", UpdateTools.getComponentVersion(8));
			// These packages have no installed PackageInfo, so the same stored version string,
			// read by key "8", fills both the name and code fields.
			usageskV.put("PackageVersionCode", UpdateTools.getComponentVersion(8));
			usageskV.put("componentID", Integer.toString(8));
			components.put(usageskV);
			
			JSONObject guideV = new JSONObject();
			guideV.put("PackageName", "com.huawei.userguide");
			guideV.put("PackageVersionName", UpdateTools.getComponentVersion(7));
			guideV.put("PackageVersionCode", UpdateTools.getComponentVersion(7));
			guideV.put("componentID", Integer.toString(7));
			components.put(guideV);
			
			JSONObject faqV = new JSONObject();
			faqV.put("PackageName", "com.huawei.faq");
			faqV.put("PackageVersionName", UpdateTools.getComponentVersion(6));
			faqV.put("PackageVersionCode", UpdateTools.getComponentVersion(6));
			faqV.put("componentID", Integer.toString(6));
			components.put(faqV);
			
			JSONObject warantyV = new JSONObject();
			warantyV.put("PackageName", "com.huawei.policydeclare");
			warantyV.put("PackageVersionName", UpdateTools.getComponentVersion(5));
			warantyV.put("PackageVersionCode", UpdateTools.getComponentVersion(5));
			warantyV.put("componentID", Integer.toString(5));
			components.put(warantyV);
		}
		// The array is always written, and it is empty when neither check asks for updates.
		record.put("components", components);
	}
	catch(JSONException ex)
	{
		// A JSON error returns the partly filled record instead of throwing; rules may be present
		// while components is missing.
		Log.e("AppUpdateInfo", "to json error");
	}
	return record;
  }
}
