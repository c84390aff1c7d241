/*
 * Helpers for the update flow: parseComponentList turns a server JSON reply into AppInfo entries
 * keyed by componentID, hasEnoughSpace checks free space on the data partition before a download,
 * and unzipFile unpacks a downloaded archive into a directory through extractEntry and then
 * deletes the archive. Three static flags, one each for component types 8, 7 and 6, are written by
 * setFlag and read by isAnyFlagSet, both synchronized on the class. getLocaleTag and
 * getComponentVersion supply the language tag and stored component versions that AppUpdateInfo
 * puts into its request.
 */
package com.huawei.phoneservicepublic.logic.network;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateTools
{
  /**
   * Written only by setFlag and read only by isAnyFlagSet, and both lock the class, so reads and
   * writes of all three flags are serialized.
   */
  private static boolean usageSkillFlag = false;
  private static boolean userGuideFlag = false;
  private static boolean faqFlag = false;
  
  /**
   * Skips a leading UTF-8 byte order mark, if present.
   */
  public static InputStream stripBom(InputStream inputStream)
	throws IOException
  {
	// room for two pushed back bytes when the mark is incomplete
	PushbackInputStream pushbackStream = new PushbackInputStream(inputStream, 3);
	// The mark is the three bytes EF BB BF (239, 187, 191); when the bytes differ early, the ones
	// already read are pushed back so the caller sees the stream from its first byte.
	int first = pushbackStream.read();
	if (first != 239)
	{
	  // -1 means an empty stream; nothing is unread, so the caller's first read still reports end
	  // of stream.
	  if (first != -1)
	  {
		pushbackStream.unread(first);
	  }
	}
	else
	{
	  int second = pushbackStream.read();
	  if (second != 187)
	  {
		if (second != -1)
		{
		  pushbackStream.unread(second);
		}
		// Unread works last-in first-out, so the second byte goes back before 239, restoring the
		// order 239 then second.
		pushbackStream.unread(239);
	  }
	  else if (pushbackStream.read() != 191)
	  {
		// A stream that starts EF BB with any other third byte, including end of stream, is
		// rejected; on a full mark all three bytes stay consumed.
		throw new IOException("错误的UTF-8格式文件");
	  }
	}
	return pushbackStream;
  }

  public static String getComponentVersion(int type)
  {
	// The returned instance is discarded; the version is looked up by the type number as a string
	// key, so type 8 uses key "8".
	PreferenceStore.getInstance();
	return PreferenceStore.getNewVersionInfo(Integer.toString(type));
  }
  
  public static String getLocaleTag(Context context)
  {
	  Configuration conf = context.getResources().getConfiguration();
	  String lang = conf.locale.getLanguage();
	  String country = conf.locale.getCountry();
	  StringBuilder sb = new StringBuilder(String.valueOf(lang));
	  sb.append('-');
	  sb.append(country);
	  // Example: language "en" and country "US" give "en-us"; an empty country still keeps the
	  // dash, as in "en-".
	  return sb.toString().toLowerCase();
  }
  
  /**
   * Returns "1" if the text is not valid JSON, has no status or a component lacks a field; the map
   * is then left empty. A repeated componentID replaces the earlier entry.
   */
  public static String parseComponentList(String json, Map<Integer, AppInfo> infoMap)
  {
	  // Stays "1" when parsing fails before a status is read.
	  String status = "1";
	try
	{
		JSONObject jsonObj = new JSONObject(json);
		// A missing status throws into the catch; a status other than "0" is returned as it is,
		// with the map untouched.
		status = jsonObj.getString("status");
		//get json ok
		if ("0".equals(status))
		{
			JSONArray componetArray = jsonObj.getJSONArray("components");
			int componentNum = componetArray.length();
			for(int index=0; index<componentNum; index++)
			{
				AppInfo curInfo = new AppInfo();
				JSONObject component = componetArray.getJSONObject(index);
				int componentId = component.getInt("componentID");
				curInfo.setComponentId(componentId);
				curInfo.setName(component.getString("name"));
				curInfo.setVersion(component.getString("version"));
				curInfo.setVersionId(component.getString("versionID"));
				curInfo.setUrl(component.getString("url"));
				curInfo.setSize(component.getInt("size"));
				curInfo.setCreateTime(component.getString("createTime"));
				curInfo.setDescription(component.getString("description"));
				// md5 is the only optional field: a missing one stores null, while any other
				// missing field aborts the whole parse.
				curInfo.setExpectedMd5(component.optString("md5", null));
				infoMap.put(componentId, curInfo);
			}
		}
	}
	catch(JSONException ex)
	{
		Log.e("UpdateTools", "parse version to map error ,error is " + ex.toString());
		status = "1";
		// Clears entries added from earlier components and any the caller had put in the map
		// beforehand.
		infoMap.clear();
	}
	return status;
  }
  
  private static void extractEntry(String dest, ZipEntry entry, ZipInputStream zipInput, byte[] buffer)
	  throws IOException
  {
	// The entry name can hold subdirectories and ".." segments, so the path is resolved
	// canonically before any file is written.
	File outFile = new File(new StringBuilder(String.valueOf(dest)).append(File.separator).append(entry.getName()).toString());
	// skip entries that would be written outside the destination directory
	String destPath = new File(dest).getCanonicalPath() + File.separator;
	// The trailing separator makes siblings fail the prefix test: with dest "/a/b", an entry
	// resolving to "/a/bc/f" is rejected.
	if (!outFile.getCanonicalPath().startsWith(destPath))
	{
		Log.e("UpdateTools", "invalid zip entry path");
		// A rejected entry is skipped with only a log line; unzipFile carries on and can still
		// return true.
		return;
	}
	FileOutputStream fos = null;
	try
	{
		// The parent directory is made here when no directory entry came before the file.
		outFile.getParentFile().mkdirs();
		fos = new FileOutputStream(outFile);
		int read = -1;
		// read returns -1 at the end of the current entry, not of the archive, so this copies
		// exactly one entry; the buffer is reused across entries.
		while((read = zipInput.read(buffer)) != -1)
		{
			fos.write(buffer, 0, read);
		}
		fos.flush();
	}
	finally
	{
		if (null != fos)
		{
			try
			{
				fos.close();
			}
			catch(IOException ex)
			{
				// A close failure is only logged, so the entry still counts as extracted.
				Log.e("UpdateTools", "close io error");
			}
		}
	}
  }

  public static synchronized void setFlag(boolean flag, int type)
  {
	  // Types other than 8, 7 and 6 change nothing.
	  switch (type)
	  {
	  case 8:
	  	  usageSkillFlag = flag;
	  	  break;
	  case 7:
	  	  userGuideFlag = flag;
	  	  break;
	  case 6:
	  	  faqFlag = flag;
	  	  break;
	  }
  }
  
  public static synchronized boolean isAnyFlagSet()
  {
	return usageSkillFlag || userGuideFlag || faqFlag;
  }
  
  public static boolean hasEnoughSpace(long fileSize, int times)
  {
	  StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
	  long blockSize = sf.getBlockSize();
	  long availBlocks = sf.getAvailableBlocks();
	  // Free bytes converted to KB; for example 1000 blocks of 4096 bytes give 4000 KB.
	  long availableSpaceInK = availBlocks * blockSize / 1024L;
	  // The size is rounded down to KB, then scaled by times, and the test is strict: a 2048 KB
	  // file with times 2 needs more than 4096 KB free.
	  return (fileSize / 1024L) * times < availableSpaceInK;
  }
  
  public static boolean unzipFile(String zipPath, String dest)
  {
	File zipFile = new File(zipPath);
	// A missing archive returns false before any directory is made.
	if (!zipFile.exists())
	{
		return false;
	}
	synchronized(new Object())
	{
		File destFile = new File(dest);
		if (!destFile.exists())
		{
			// mkdir makes only the last level, so the parent of dest must already exist.
			if (!destFile.mkdir())
			{
				return false;
			}
		}
	}
	byte[] buffer = new byte[65536];
	ZipInputStream zipInput = null;
	try
	{
		zipInput = new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry zipEntry =zipInput.getNextEntry();
		while (zipEntry != null)
		{
			if (zipEntry.isDirectory())
			{
				// Directory entries also get a single-level mkdir; a failure returns false and
				// leaves files already written in place.
				File file = new File(new StringBuilder(String.valueOf(dest)).append(File.separator).append(zipEntry.toString()).toString());
				if (!file.exists())
				{
					if (!file.mkdir())
					{
						return false;
					}
				}
			}
			else
			{
				extractEntry(dest, zipEntry, zipInput, buffer);
			}
			zipEntry = zipInput.getNextEntry(); 
		}
		// The archive is deleted only after every entry is processed; a failed delete is logged
		// and the result is still true.
		boolean delResult = zipFile.delete();
		if (!delResult)
		{
			Logger.log("UpdateTools", "delete zip file error");
		}
		return true;
	}
	catch (IOException ex)
	{
		// Any read or write error returns false, and the archive is kept, because deletion comes
		// after the loop.
		return false;
	}
	finally
	{
		if (zipInput != null)
		{
			try
			{
				zipInput.close();
			}
			catch(IOException ex)
			{
				Log.e("UpdateTools", "cloese io error");
			}
		}
	}
 }
}
