/*
 * Static helpers for the account SDK's Android client: they load and cache the list of SMS-capable
 * countries, build country-name tables, check typed account input, build alert and picker dialogs,
 * and persist account state. State lives in three places. The "AccountAgent" shared preferences
 * hold the last user, phone number and calling codes. A settings.properties file in the app's
 * files directory is read and rewritten whole by setProperty, removeProperties and
 * readSettingsProperty. Static fields cache parsed country data for the life of the process.
 * getSmsCountryList resolves the country list from a files-directory copy, then a bundled asset,
 * then one built-in entry, and checkPhoneBindStatus compares stored user and phone with a fresh
 * query to decide whether to broadcast a binding change.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudservice.AccountXml;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.CloudConfig;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountQueryRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserAccountInfo;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.DigestUtil;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.PasswordEncrypter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountUtil {
	/**
	 * The same name is looked up first in the app's files directory by loadSmsCountryList and then
	 * as a bundled asset, so both copies must share one XML format.
	 */
	private static final String COUNTRY_INFO_LIST_NAME = "countryInfolist.xml";
	/**
	 * Parallel with nationalCodes and filled by initCountryTables; after it runs, nationalCodes is
	 * sorted and countryNames[i] is the name for nationalCodes[i].
	 */
	private static CharSequence[] countryNames = null;
	private static CharSequence[] nationalCodes = null;
	/**
	 * Maps a national code to its display name; getCountryNameByCode calls initCountryTables while
	 * this map is empty.
	 */
	static HashMap countryNameByCode = new HashMap();
	/**
	 * Assigned in the second static block; static blocks run in source order, so it is set before
	 * any method can read it.
	 */
	public static final boolean isHoneycombOrLater;
	/**
	 * Written as a side effect of loadSmsCountryList; holds the files directory path with a
	 * trailing slash.
	 */
	private static String filesDirPath = null;
	/**
	 * Process-wide cache of SMSCountryInfo entries; getSmsCountryList hands out this same list
	 * object, so a caller that changes it changes it for every later caller.
	 */
	static ArrayList smsCountryList = new ArrayList();
	/**
	 * Cursor state for parseSmsCountryList, kept in static fields and therefore shared by every
	 * parse.
	 */
	static SMSCountryInfo currentCountryInfo;
	static boolean inCountryInfoElement = false;

	public final static InputFilter blankInputFilter = new SmsContentFilter();
	/**
	 * Indexed by an unsigned byte value; every byte outside the Base64 alphabet keeps 0xff, which
	 * reads back as -1 and is skipped by base64Decode.
	 */
	private static byte[] base64DecodeTable = new byte[256];
	static {
		// Fill everything with 0xff first so that only the letters, digits, '+' and '/'
		// overwritten below get 6-bit values.
		for (int n = 0; n < base64DecodeTable.length; n++) {
			base64DecodeTable[n] = (byte) 0xff;
		}
		for (int n = 'A'; n <= 'Z'; n++) {
			base64DecodeTable[n] = (byte) (n - 'A');
		}
		for (int n = 'a'; n <= 'z'; n++) {
			base64DecodeTable[n] = (byte) (n - 'a' + 26);
		}
		for (int n = '0'; n <= '9'; n++) {
			base64DecodeTable[n] = (byte) (n - '0' + 52);
		}
		base64DecodeTable['+'] = 62;
		base64DecodeTable['/'] = 63;
	}

	/**
	 * Decodes standard Base64 by shifting 6 bits per alphabet character into an accumulator and
	 * emitting a byte each time 8 bits are pending. Characters mapped to -1, including '=',
	 * whitespace and bytes of 128 and above, are skipped. Returns an empty array when the number
	 * of bytes produced differs from the size worked out from length and padding.
	 */
	public static byte[] base64Decode(byte[] buffer) {
		// Size from length and padding: for "TWE=" the length 4 gives (4+3)/4*3 = 3, and the
		// trailing '=' lowers it to 2; the three alphabet characters supply 18 bits, so exactly
		// two bytes come out and the sizes match.
		int n = (buffer.length + 3) / 4 * 3;
		if (buffer.length > 0 && buffer[buffer.length - 1] == '=')
			--n;
		if (buffer.length > 1 && buffer[buffer.length - 2] == '=')
			--n;
		byte[] output = new byte[n];
		int o = 0;
		int buf = 0;
		int len = 0;
		for (int i = 0; i < buffer.length; i++) {
			byte b = base64DecodeTable[buffer[i] & 0xff];
			if (b >= 0) {
				// Only the lowest len+8 bits are ever read, so bits shifted off the top of the int
				// do not matter.
				buf = (buf << 6) | b;
				len += 6;
				if (len >= 8) {
					len -= 8;
					output[o++] = (byte) ((buf >> len) & 0xff);
				}
			}
		}
		// A mismatch, such as unpadded input like "TWE" (size 3, only two bytes decoded) or
		// skipped characters inside the data, yields an empty array instead of a partly filled
		// one.
		if (o != output.length) {
			return new byte[0];
		}
		return output;
	}

	static {
		isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Last-resort entry used when neither the files-directory copy nor the asset yields any
	 * country; its name comes from getCountryNameByCode, which may load the country tables first.
	 */
	private static void addDefaultCountry(Context context) {
		SMSCountryInfo countryInfo = new SMSCountryInfo();
		countryInfo.setCallingCode("+86");
		countryInfo.setCountryCode("cn");
		countryInfo.setCountryName(getCountryNameByCode(context, "cn"));
		smsCountryList.add(countryInfo);

		LogUtil.info("HwID_SDK_log[1.3.7.11]:Util",
				"get smscountrylist from defalut");
	}

	/**
	 * Returns the cached list when it is non-empty; otherwise tries the files-directory copy, then
	 * the bundled asset, then the single default entry, stopping at the first stage that produces
	 * at least one country and leaving the result in the static cache.
	 */
	public static ArrayList getSmsCountryList(Context context) {
		if (smsCountryList.size() == 0) {
			try {
				smsCountryList = loadSmsCountryList(COUNTRY_INFO_LIST_NAME,
						context);
			} catch (Exception e) {

				LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
						"get smscountrylist from server failed", e);
				LogUtil.error("HwID_SDK_log[1.3.7.11]:Util", e.toString(), e);
			}

			if (smsCountryList.size() > 0) {
				return smsCountryList;
			}
		}

		// Second stage: parse the bundled asset of the same name; the finally block closes the
		// stream on both the success and the parse-failure paths.
		if (smsCountryList.size() == 0) {
			InputStream inputStream = null;
			try {
				AssetManager assetManager = context.getResources().getAssets();
				inputStream = assetManager.open(COUNTRY_INFO_LIST_NAME);
				XmlPullParser pullParser = android.util.Xml.newPullParser();
				pullParser.setInput(inputStream, null);
				smsCountryList = parseSmsCountryList(pullParser, context);
			} catch (Exception e) {
				LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
						"get smscountrylist from local failed", e);
				LogUtil.error("HwID_SDK_log[1.3.7.11]:Util", e.toString(), e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (smsCountryList.size() > 0) {
				return smsCountryList;
			}
		}

		// Reached only when both stages produced nothing, so the caller always gets at least one
		// entry.
		if (smsCountryList.size() == 0) {
			addDefaultCountry(context);
		}
		return smsCountryList;
	}

	/**
	 * Walks pull-parser events until END_DOCUMENT: a countryInfoList start tag begins a fresh
	 * list, each CountryInfo start tag starts a new entry, and its matching end tag appends that
	 * entry. Once a CountryInfo start tag has been seen, every other start tag is handed with the
	 * current entry to CountryInfoParser.parseElement, which fills its fields.
	 */
	protected static ArrayList parseSmsCountryList(XmlPullParser parser,
			Context context) throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		ArrayList smsCountryInfoList = new ArrayList();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("countryInfoList".equals(name)) {
					smsCountryInfoList = new ArrayList();
				} else if ("CountryInfo".equals(name)) {
					currentCountryInfo = new SMSCountryInfo();
					inCountryInfoElement = true;
				} else if (inCountryInfoElement) {
					CountryInfoParser.parseElement(parser, currentCountryInfo, name,
							context);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("CountryInfo".equals(name)) {
					smsCountryInfoList.add(currentCountryInfo);
				}
				break;
			default:
				break;
			}
			// Advance only after handling the current event, so the event the parser is positioned
			// on when passed in is handled too.
			eventType = parser.next();
		}
		return smsCountryInfoList;
	}

	/**
	 * Linear search on the exact calling code, for example "+86" matches the default entry;
	 * returns "" when nothing matches. Loads the country list on first use.
	 */
	public static String getCountryName(Context context,
			String countryAreaCode) {
		ArrayList countryList = getSmsCountryList(context);
		String countryName = "";
		for (int i = 0; i < countryList.size(); i++) {
			if (((SMSCountryInfo) countryList.get(i)).getCallingCode().equals(countryAreaCode)) {
				countryName = ((SMSCountryInfo) countryList.get(i)).getCountryName();
				break;
			}
		}
		return countryName;
	}

	/**
	 * Returns the text of the first start tag in the national-code XML resource whose name equals
	 * countryCode ignoring case, so "cn" matches a tag named CN; returns null when the document
	 * ends first or parsing fails.
	 */
	public static String getNationalCodeFromXml(Context context, String countryCode) {
		XmlPullParser parser = context.getResources().getXml(
				ResourceUtil.getResourceId(context, "xml", "cloudservice_national_code"));
		try {
			int eventType;
			// Look for the start tag named after the country code.
			do {
				eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT) {
					return null;
				}
			} while (eventType != XmlPullParser.START_TAG
					|| !countryCode.equalsIgnoreCase(parser.getName()));
			return parser.nextText();
		} catch (XmlPullParserException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"Got XmlPullParserException parsing countries "
							+ e.toString(), e);
		} catch (IOException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"Got IOException  parsing countries " + e.toString(), e);
		} finally {
			// Resource parsers hold native resources, so the parser is closed on every exit,
			// including the early returns.
			if (parser instanceof XmlResourceParser) {
				((XmlResourceParser) parser).close();
			}
		}
		return null;
	}

	/**
	 * Loads both arrays once; only when either is missing or empty are both reloaded and the map
	 * rebuilt. Synchronized so two callers cannot rebuild the tables at the same time.
	 */
	public synchronized static void initCountryTables(Context context) {
		if (countryNames == null || countryNames.length == 0 || nationalCodes == null || nationalCodes.length == 0) {
			countryNames = context.getResources().getTextArray(
					ResourceUtil.getResourceId(context, "array", "CS_country"));
			nationalCodes = context.getResources().getTextArray(
					ResourceUtil.getResourceId(context, "array", "CS_national_code"));
		} else {
			return;
		}

		countryNameByCode = new HashMap();
		// Indexes both arrays by countryNames' length, so the national-code array must be at least
		// as long as the name array.
		for (int i = 0; i < countryNames.length; ++i) {
			countryNameByCode.put(nationalCodes[i],
					countryNames[i]);
		}
		// Sort the codes and rebuild the names from the map so the pairs stay aligned: codes
		// {"us","cn"} with names {"US name","CN name"} become {"cn","us"} and {"CN name","US
		// name"}. A duplicated code keeps only its last name.
		Arrays.sort(nationalCodes);
		countryNames = new CharSequence[nationalCodes.length];
		for (int i = 0; i < countryNames.length; ++i) {
			countryNames[i] = (CharSequence) countryNameByCode
					.get(nationalCodes[i]);
		}
	}

	/**
	 * Wraps the context in a fixed light theme, Holo Light on API 11 and later, so the dialog's
	 * look does not depend on the caller's theme.
	 */
	public static AlertDialog.Builder createThemedDialogBuilder(Context context) {
		Context contextToUse = context;
		if (AccountUtil.isHoneycombOrLater) {
			contextToUse = new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Light);
		} else {
			contextToUse = new ContextThemeWrapper(context,
					android.R.style.Theme_Light);
		}

		return new AlertDialog.Builder(contextToUse);
	}

	/**
	 * Builds, but does not show, a dialog whose body text is the url; it uses the caller's context
	 * directly without the theme wrapper.
	 */
	public static AlertDialog.Builder createWebLinkDialog(Context context,
			String url) {
		AlertDialog.Builder builder = null;
		View innerView = View.inflate(
				context,
				ResourceUtil.getResourceId(context, "layout",
						"cloudservice_common_weblink_dialog"), null);
		((TextView) innerView.findViewById(ResourceUtil.getResourceId(context, "id",
				"CS_text"))).setText(url);
		builder = new AlertDialog.Builder(context);
		builder.setView(innerView);
		builder.setTitle(ResourceUtil.getResourceId(context, "string",
				"CS_prompt_dialog_title"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.ok, null);
		return builder;
	}

	/**
	 * Only builds the dialog; the caller must show it. The retry button runs retryListener and
	 * cancel just dismisses.
	 */
	public static AlertDialog.Builder showServerUnavailableDialog(
			Activity context, DialogInterface.OnClickListener retryListener) {
		AlertDialog.Builder builder = createThemedDialogBuilder(context);
		builder.setMessage(ResourceUtil.getResourceId(context, "string",
				"CS_server_unavailable_message"));
		builder.setTitle(ResourceUtil.getResourceId(context, "string",
				"CS_server_unavailable_title"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(
				ResourceUtil.getResourceId(context, "string", "CS_retry"), retryListener);
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder;
	}

	/**
	 * Only builds the dialog; okListener runs on OK, and cancel dismisses with no callback.
	 */
	public static AlertDialog.Builder showConfirmDialog(Context context,
			String message, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = createThemedDialogBuilder(context);
		builder.setTitle(ResourceUtil.getResourceId(context, "string",
				"CS_prompt_dialog_title"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, okListener);
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder;
	}

	/**
	 * Plain, unthemed builder with a single OK button that only dismisses.
	 */
	public static AlertDialog.Builder showMessageDialog(Context context,
			String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(ResourceUtil.getResourceId(context, "string",
				"CS_prompt_dialog_title"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.ok, null);
		return builder;
	}

	/**
	 * True only when trimming removes something, as for " abc" or "abc\t"; null gives false.
	 */
	public static boolean hasSurroundingSpaces(String value) {
		return value != null && value.trim().length() < value.length();
	}

	/**
	 * Accepts only characters 33 to 126, so a space (32) or any non-ASCII character fails; null or
	 * empty input returns true.
	 */
	public static boolean isPrintableAscii(String value) {
		if (!TextUtils.isEmpty(value)) {
			int size = value.length();
			char tempChar;
			for (int i = 0; i < size; i++) {
				tempChar = value.charAt(i);
				if (tempChar < 33 || tempChar > 126) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isValidEmail(String email) {
		return Pattern
				.compile("^\\s*([A-Za-z0-9_-]+(\\.\\w+)*@(\\w+\\.)+\\w+)\\s*$")
				.matcher(email).matches()
				&& !email.endsWith("@inner.up.huawei");
	}

	/**
	 * Whitespace-only text counts as blank, the same as null.
	 */
	public static boolean isNotBlank(final String text) {
		if (text == null || text.trim().length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Searches for any character outside the allowed class; the empty string has none and returns
	 * true.
	 */
	public static boolean isAlphanumericAccount(final String accountName) {
		final Pattern pattern = Pattern.compile("[^a-zA-Z0-9-_.@]");
		final Matcher m = pattern.matcher(accountName);
		return !m.find();
	}

	// Equal when both are null, when both are equal, or when one is null
	// and the other is blank.
	public static boolean isStringEqual(String first, String second) {
		// For example, null and "  " are equal, but "a" and "a " are not, because trimming applies
		// only when one side is null.
		if (first == null && second == null) {
			return true;
		}
		if (first == null || second == null) {
			return first == null ? second.trim().length() == 0 : first.trim()
					.length() == 0;
		}
		return first.equals(second);
	}

	/**
	 * Null or empty args and null fields are ignored; an empty field passes because
	 * isPrintableAscii accepts empty text.
	 */
	public static boolean areAllFieldsValid(final EditText... args) {
		if (args != null && args.length > 0) {
			for (final EditText et : args) {
				if (et != null
						&& !isPrintableAscii(et.getText().toString())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * These keys live in settings.properties, not in the AccountAgent preferences, which is why
	 * removeProperties clears them.
	 */
	public static void clearAccountSettings(Context context) {
		AccountUtil.removeProperties(context, new String[] { "accountName",
				"userId", "siteId", "serviceToken", "phonenumber", "email" });
	}

	public static void clearSettingsProperties(Context context,
			String[] keyList) {
		removeProperties(context, keyList);
	}

	/**
	 * Deletes directories depth first because File.delete fails on a non-empty directory; the
	 * children's results are ignored and only the top-level delete result is returned. A missing
	 * file counts as deleted.
	 */
	public static boolean deleteFile(File file) {
		LogUtil.debug("HwID_SDK_log[1.3.7.11]:Util", "deleteFile : file.getName="
				+ file.getName());
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteFile(files[i]);
			}
		}
		return file.delete();
	}

	public static boolean deleteFileByPath(String delFilePath) {
		if (delFilePath == null) {
			return false;
		}

		return deleteFile(new File(delFilePath));
	}

	/**
	 * Deletes only a regular file directly under the files directory; a missing target or a
	 * directory returns false.
	 */
	public static boolean deleteFileInFilesDir(Context context, String filesName) {
		if (context == null || TextUtils.isEmpty(filesName)) {
			return false;
		}

		File file = new File(context.getFilesDir(), filesName);
		if (!file.exists() || file.isDirectory()) {
			return false;
		}
		return file.delete();
	}

	/**
	 * Encodes the string as UTF-8; returns an empty array if that fails.
	 */
	public static byte[] toUtf8Bytes(String s) {
		byte[] utf8Bytes;
		try {
			utf8Bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			LogUtil.error("DESEncryptor", "getBytes error:" + s, ex);
			utf8Bytes = new byte[0];
		}
		return utf8Bytes;
	}

	/**
	 * The trailing slash matters: writeAgreement builds the file path by plain concatenation of
	 * path and file name.
	 */
	public static String getPrivacyDirPath(Context prContext) {
		return prContext.getFilesDir().getAbsolutePath() + "/privaces/";
	}

	/**
	 * Opens with MODE_APPEND, so repeated calls make the file grow; an empty fileName or content
	 * returns false without opening anything.
	 */
	public static boolean writeFile(Context context, String fileName,
			String content) {
		if (context == null || TextUtils.isEmpty(fileName)
				|| TextUtils.isEmpty(content)) {
			return false;
		}

		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_APPEND);
			byte[] data = toUtf8Bytes(content);
			fos.write(data);
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"file not found :" + e.toString(), e);
		} catch (IOException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"file operate error :" + e.toString(), e);
		} catch (Exception e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"writeFile error :" + e.toString(), e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Creates the directory if needed and overwrites path + fileName with buffer; returns false
	 * when the directory cannot be created or writing fails.
	 */
	public static boolean writeAgreement(Context context, String path,
			String fileName, byte[] buffer) {
		FileOutputStream fos = null;
		// The agreement file is saved in the specified directory.
		boolean saved = false;
		try {
			File webDir = new File(path);
			if (!webDir.exists() && !webDir.mkdirs()) {
				return false;
			}

			File file = new File(path + fileName);
			fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
			saved = true;
		} catch (FileNotFoundException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"writeAgreement FileNotFoundException:" + e.toString(), e);
		} catch (IOException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"writeAgreement IOException:" + e.toString(), e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return saved;
	}

	/**
	 * Deletes first and then writes privately, so the file holds exactly message; openFileOutput
	 * writes into the files directory, the same place loadSmsCountryList reads from.
	 */
	public static boolean writeSmsAvailableCountryXml(Context context,
			String prXmlFileName, String message) {
		FileOutputStream fos = null;
		boolean saved = false;
		try {
			context.deleteFile(prXmlFileName);
			fos = context
					.openFileOutput(prXmlFileName, Context.MODE_PRIVATE);
			byte[] data = toUtf8Bytes(message);
			fos.write(data);
			fos.close();
			saved = true;
		} catch (FileNotFoundException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"writeSMSAvailableCountryXML FileNotFoundException:"
							+ e.toString(), e);
		} catch (IOException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"writeSMSAvailableCountryXML IOException:" + e.toString(),
					e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return saved;
	}

	public static void showToast(Context context, String toastStr) {
		Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
	}

	public static void showToastResId(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds, but does not show, a single-choice list themed like the other dialogs here; a title
	 * of -1 means no title, and selectedIndex marks the initially checked row.
	 */
	public static Dialog createSingleChoiceDialog(Context context, int title,
			CharSequence[] items, int selectedIndex,
			DialogInterface.OnClickListener listener) {
		Context dialogContext;
		if (isHoneycombOrLater) {
			dialogContext = new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Dialog);
		} else {
			dialogContext = new ContextThemeWrapper(context,
					android.R.style.Theme_Light);
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				dialogContext,
				android.R.layout.simple_list_item_1,
				items);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialogContext);
		if (-1 != title) {
			dialogBuilder.setTitle(title);
		}
		dialogBuilder.setSingleChoiceItems(
				adapter,
				selectedIndex,
				listener);
		return dialogBuilder.create();
	}

	/**
	 * A null date starts the picker on the current date; Calendar.MONTH is zero-based, which is
	 * what DatePickerDialog expects. A titleId of -1 keeps the default title.
	 */
	public static Dialog createDatePickerDialog(Context context,
			int titleId, Date date,
			DatePickerDialog.OnDateSetListener listener) {
		Calendar calendar = Calendar.getInstance();
		if (null != date) {
			calendar.setTime(date);
		}

		DatePickerDialog dlg = new DatePickerDialog(
				context,
				listener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		if (-1 != titleId) {
			dlg.setTitle(titleId);
		}
		return dlg;
	}

	/**
	 * Every preference getter and setter in this class goes through this one "AccountAgent" file.
	 */
	public static SharedPreferences getAccountPreferences(Context context, int mode) {
		return context.getSharedPreferences("AccountAgent", mode);
	}

	/**
	 * Language of the resources' locale, such as "en" or "zh", lower-cased with the default
	 * locale.
	 */
	public static String getLanguageCode(Context prContext) {
		return prContext.getResources().getConfiguration().locale.getLanguage()
				.toLowerCase(Locale.getDefault());
	}

	/**
	 * A "reqClientType" entry in settings.properties overrides the app's client type; only null,
	 * meaning the key is absent, falls back, while the "" that readSettingsProperty returns on a
	 * read failure is passed through.
	 */
	public static String getRequestClientType(Context prContext) {
		String clientType = AccountUtil.readSettingsProperty(prContext,
				"reqClientType");
		return (clientType == null ? AppInfo.getClientType(prContext)
				: clientType);
	}

	/**
	 * Same override pattern as getRequestClientType, with the "loginChannel" key and AppInfo's
	 * channel as fallback.
	 */
	public static String getLoginChannel(Context prContext, String prForceLoginChannel) {
		String loginChannel = AccountUtil.readSettingsProperty(prContext,
				"loginChannel");

		if (loginChannel == null) {
			loginChannel = AppInfo.getAppChannel(prContext,
					prForceLoginChannel);
		}

		return loginChannel;
	}

	public static void savePreference(Context prContext, String prKey, String value) {
		SharedPreferences sharedData = getAccountPreferences(prContext, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedData.edit();
		editor.putString(prKey, value);
		editor.commit();
	}

	/**
	 * Missing keys read as "".
	 */
	public static String getStringPreference(Context prContext, String prKey) {
		SharedPreferences sharedData = getAccountPreferences(prContext, Context.MODE_PRIVATE);
		return sharedData.getString(prKey, "");
	}

	/**
	 * This key and "LastPhoneNum" hold the user and phone recorded by saveLastUser, which
	 * checkPhoneBindStatus compares against.
	 */
	public static String getLastUserId(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context, Context.MODE_PRIVATE);
		return sharedData.getString("LastUserId", "");
	}

	public static String getLastPhoneNum(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context, Context.MODE_PRIVATE);
		return sharedData.getString("LastPhoneNum", "");
	}

	/**
	 * phoneNum is the account of the first entry of type "2", kept only when its state is "1".
	 * With no stored user or a different user the new state is simply recorded. For the same user:
	 * a stored empty phone is just overwritten, a phone that disappeared sends status 0 with the
	 * old number, and a changed phone sends status 3 with the new number.
	 */
	public static void checkPhoneBindStatus(Context context, AccountQueryRequest prResp, String prUserId) {
		String lastUserId = AccountUtil.getLastUserId(context);
		String lastPhoneNum = AccountUtil.getLastPhoneNum(context);
		String phoneNum = "";
		if (prResp != null) {
			List<UserAccountInfo> accountInfos = prResp.getUserAccountInfoList();
			if (accountInfos != null) {
				// The loop stops at the first type "2" entry even when its state is not "1", in
				// which case phoneNum stays empty.
				for (UserAccountInfo search : accountInfos) {
					if ("2".equals(search.getAccountType())) {
						if ("1".equals(search.getAccountState())) {
							phoneNum = search.getUserAccount();
						}
						break; // break if phone account is found
					}
				}
			}
		}

		LogUtil.info("HwID_SDK_log[1.3.7.11]:Util",
				"checkPhoneBindStatus ===> lastUserId=" + lastUserId
						+ " lastPhoneNum=" + lastPhoneNum + " UserId="
						+ prUserId + " phoneNum=" + phoneNum);

		if (TextUtils.isEmpty(prUserId)) {
			LogUtil.info("HwID_SDK_log[1.3.7.11]:Util",
					"the user account is not exists");
			return;
		}

		// A first login or a user switch only records the new state, so no broadcast fires for it.
		if (TextUtils.isEmpty(lastUserId) || !lastUserId.equals(prUserId)) {
			AccountUtil.saveLastUser(context, prUserId, phoneNum);
			return;
		}

		// Example: stored "111" and queried "222" sends status 3 with "222"; stored "111" and no
		// active phone sends status 0 with "111"; stored "" and queried "222" only saves.
		if (!lastPhoneNum.equals(phoneNum)) {
			if (TextUtils.isEmpty(lastPhoneNum)) {
				AccountUtil.saveLastUser(context, prUserId, phoneNum);
			} else if (TextUtils.isEmpty(phoneNum)) { // change phone -> no bind
														// phone
				AccountUtil.notifyPhoneBindStatusChanged(context, 0,
						lastPhoneNum, prUserId);

			} else if (!TextUtils.isEmpty(lastPhoneNum)
					&& !TextUtils.isEmpty(phoneNum)) { // change phone -> change
														// phone
				AccountUtil.notifyPhoneBindStatusChanged(context, 3, phoneNum,
						prUserId);
			}
		}
	}

	/**
	 * send broadcast when the phone bind status changes
	 *
	 * @param context
	 * @param bindStatus
	 *            0: no bind phone 3: change phone
	 */
	public static void notifyPhoneBindStatusChanged(Context context, int bindStatus, String phoneNum, String userId) {
		LogUtil.info("HwID_SDK_log[1.3.7.11]:Util",
				"notifyPhoneBindStatusChanged:::bindStatus = " + bindStatus
						+ " phoneNum=" + phoneNum + " UserId=" + userId);

		// setPackage limits delivery to receivers inside this app.
		Intent intent = new Intent("com.huawei.android.PhoneBind.Status");
		intent.putExtra("BindStatus", bindStatus);
		intent.putExtra("PhoneNum", phoneNum);
		intent.putExtra("userId", userId);
		intent.setPackage(context.getPackageName());

		// On API 11 and later this also reaches receivers in a package that is in the stopped
		// state; setFlags replaces the flags, but none are set before it.
		if (isHoneycombOrLater) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		context.sendBroadcast(intent);

		// Record the outcome so the next check compares against it; status 0 stores an empty
		// phone, so the unbound state is remembered.
		if (bindStatus == 0) {
			AccountUtil.saveLastUser(context, userId, "");
		} else {
			AccountUtil.saveLastUser(context, userId, phoneNum);
		}
	}

	/**
	 * An empty user id writes nothing and leaves the previous values in place.
	 */
	public static void saveLastUser(Context context, String prUserId, String phoneNum) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);

		if (!TextUtils.isEmpty(prUserId)) {
			SharedPreferences.Editor editor = sharedData.edit();
			editor.putString("LastUserId", prUserId);
			editor.putString("LastPhoneNum", phoneNum);
			editor.commit();
		}
	}

	public static String getCountryCallingCode(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context, Context.MODE_PRIVATE);
		return sharedData.getString("countryCallingCode", "");
	}

	/**
	 * Writes only when accountName is non-empty; the calling code is stored only for type "2"
	 * (phone), so an email login leaves any earlier calling code in place.
	 */
	public static void saveAccountInfo(Context context, String accountName, String accountType, String countryCallingCode) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);

		if (!TextUtils.isEmpty(accountName)) {
			SharedPreferences.Editor editor = sharedData.edit();
			editor.putString("accountName", accountName);
			editor.putString("accountType", accountType);
			if (accountType.equals("2")) {
				editor.putString("countryCallingCode", countryCallingCode);
			}
			editor.commit();
		}
	}

	/**
	 * Stores the subscriber id from TelephonyManager; an empty or null id leaves the previous
	 * value.
	 */
	public static void saveImsi(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);
		TelephonyManager teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = teleManager.getSubscriberId();
		if (!TextUtils.isEmpty(imsi)) {
			SharedPreferences.Editor editor = sharedData.edit();
			editor.putString("imsi", imsi);
			editor.commit();
		}
	}

	/**
	 * Treats the login as new only when CloudAccountManager finds no account matching user and
	 * userId; only then are the IMSI and account info saved. Returns true for a new login.
	 */
	private synchronized static boolean doSaveLoginInfo(Context context, String user, String accountType, String countryCode,
			String nickName, String siteId, String userId, int sCodeType, String mcc, String mnc) {
		boolean isNewUser = false;
		if (!CloudAccountManager.hasMatchingAccount(context, user, userId)) {
			isNewUser = true;
			saveImsi(context);
			saveAccountInfo(context, user, accountType, countryCode);
		}
		return isNewUser;
	}

	/**
	 * Returns false before saving anything when user, nickName or userId is empty; otherwise
	 * returns whether the login was new.
	 */
	public static synchronized boolean saveLoginInfo(Context context, String user, String accountType, String countryCode,
			String nickName, String siteId, String userId, int sCodeType, String mcc, String mnc)
	{
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
			LogUtil.info("HwID_SDK_log[1.3.7.11]:Util", "userName=" + user + " userId="
					+ userId);
			return false;
		}
		return doSaveLoginInfo(context, user, accountType, countryCode, nickName, siteId, userId, sCodeType, mcc, mnc);
	}

	/**
	 * Getter for one of the four IP-derived country values written by the save methods below; each
	 * returns "" until it has been saved.
	 */
	public static String getIpCountryCallingCode(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context, Context.MODE_PRIVATE);
		return sharedData.getString("ip_countryCallingCode", "");
	}

	public static String getIpCountryNativeName(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context, Context.MODE_PRIVATE);
		return sharedData.getString("ip_countryNativeName", "");
	}

	public static String getIpCountryEnglishName(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context, Context.MODE_PRIVATE);
		return sharedData.getString("ip_countryEnglishName", "");
	}

	public static String getIpCountryCode(Context context) {
		SharedPreferences sharedData = getAccountPreferences(context, Context.MODE_PRIVATE);
		return sharedData.getString("ip_countryCode", "");
	}

	public static void saveIpCountryCallingCode(Context context,
			String countryCallingCode) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedData.edit();
		editor.putString("ip_countryCallingCode",
				countryCallingCode);
		editor.commit();
	}

	public static void saveIpCountryNativeName(Context context,
			String nativeName) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedData.edit();
		editor.putString("ip_countryNativeName", nativeName);
		editor.commit();
	}

	public static void saveIpCountryEnglishName(Context context,
			String englishName) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedData.edit();
		editor.putString("ip_countryEnglishName", englishName);
		editor.commit();
	}

	public static void saveIpCountryCode(Context context, String cCode) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedData.edit();
		editor.putString("ip_countryCode", cCode);
		editor.commit();
	}

	// 1: Wi-Fi, 2: other network, 0: no network
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Availability is read from the active network, but 1 is returned whenever Wi-Fi is
		// connected or connecting, even if the active network is another type.
		if (null != info && info.isAvailable()) {
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (null != wifi && wifi.isConnectedOrConnecting()) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 0;
		}
	}

	/**
	 * String.replace changes every '+', not only the leading one: "+86" becomes "0086". Null or
	 * empty input gives "".
	 */
	public static String replacePlusWithZeros(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		if (input.startsWith("+")) {
			return input.replace("+", "00");
		}
		return input;
	}

	/**
	 * Reverse direction for a leading "00": "0086" becomes "+86"; only the first two zeros are
	 * replaced.
	 */
	public static String convertLeadingZerosToPlus(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		if (input.startsWith("00")) {
			return "+" + input.substring(2);
		}
		return input;
	}

	/**
	 * Same conversion as replacePlusWithZeros, without the empty check.
	 */
	public static String normalizeCountryPrefix(String prCountryPrefix) {
		if (prCountryPrefix.startsWith("+")) {
			return prCountryPrefix.replace("+", "00");
		}
		return prCountryPrefix;
	}

	/**
	 * Uses the saved calling code first and the IP-derived one second; a value such as "+86 name"
	 * keeps its first token and becomes "0086". Returns "" when neither has been saved.
	 */
	public static String getCurrentCountryCode(Context context) {
		String result = getCountryCallingCode(context);
		if (TextUtils.isEmpty(result)) {
			result = getIpCountryCallingCode(context);
		}
		if (result.contains(" ")) {
			result = normalizeCountryPrefix(result.split(" ")[0]);
		}
		// Converts values without a space, which skipped the previous branch.
		if (result.startsWith("+")) {
			result = result.replace("+", "00");
		}
		return result;
	}

	/**
	 * Removes the current code prefix: with code "0086", "00861234" gives "1234". An empty code
	 * matches every number and leaves it unchanged.
	 */
	public static String stripCountryPrefix(Context context,
			String onePhoneNumber) {
		String countryCode = getCurrentCountryCode(context);
		if (TextUtils.isEmpty(onePhoneNumber)) {
			return "";
		}
		if (onePhoneNumber.startsWith(countryCode)) {
			onePhoneNumber = onePhoneNumber.substring(countryCode.length());
			LogUtil.info("Util getPhone: ", onePhoneNumber);
		}
		return onePhoneNumber;
	}

	public static void saveAccountAndPhone(Context context, String accountName, String phoneNum) {
		AccountUtil.saveEncryptedProperty(context, "accountName", accountName);
		AccountUtil.saveEncryptedProperty(context, "phonenumber", phoneNum);
	}

	/**
	 * Stores into settings.properties; only "serviceToken" is passed through PasswordEncrypter
	 * first, and other keys are stored as given. Returns false for an empty key or a null value.
	 */
	public static boolean saveEncryptedProperty(Context context, String key, String value) {
		boolean bRet = false;
		if (!TextUtils.isEmpty(key) && value != null) {
			String prStringValue = value;
			if ("serviceToken".equals(key)) {
				prStringValue = PasswordEncrypter.encrypter(context, value);
			}
			setProperty(context, key, prStringValue);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * On dual-SIM devices the preferred SMS slot is checked; without a TelephonyManager the state
	 * is -1, which never equals SIM_STATE_READY.
	 */
	public static boolean isSimReady(Context prContext) {
		TelephonyManager telManager = (TelephonyManager) prContext.getSystemService(Context.TELEPHONY_SERVICE);
		int simState;
		if (MultiSimUtil.isMultiSimEnabled()) {
			simState = MultiSimUtil.getSimStateForSlot(MultiSimUtil.getPreferredSmsSubscription());
		} else if (telManager != null) {
			simState = telManager.getSimState();
		} else {
			simState = -1;
		}
		return simState == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Returns "0" for unknown, "1" when the text contains '@', and "2" when it is all digits once
	 * a '+' is turned into "00": "+8612" becomes "008612" and gives "2". The empty string matches
	 * the digit pattern and also gives "2".
	 */
	public static String getAccountType(String account) {
		String type = "0";
		if (account == null) {
			return type;
		}
		if (account.startsWith("+")) {
			account = account.replace("+", "00");
		}
		if (account.contains("@")) {
			// 1 means email
			type = "1";
		}
		if (isNumericUpTo128(account)) {
			// 2 means phone number
			type = "2";
		}
		return type;
	}

	/**
	 * Matches zero to 128 ASCII digits, so "" is true and a 129-digit string is false.
	 */
	public static boolean isNumericUpTo128(String value) {
		return value != null
				&& Pattern.compile("^[0-9]{0,128}$").matcher(value).matches();
	}

	/**
	 * True when any network from getAllNetworkInfo is CONNECTED; unlike getNetworkType it does not
	 * look at the active network.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isConnected = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return isConnected;
		}
		NetworkInfo info[] = connManager.getAllNetworkInfo();
		if (info == null) {
			return isConnected;
		}
		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				isConnected = true;
				break;
			}
		}
		return isConnected;
	}

	public static void logAccountAgentVersion(Context context) {
		LogUtil.info("AccountAgent", "AccountAgent Version : "
				+ ResourceUtil.getResourceId(context, "string", "CS_cloud_version"));
	}

	/**
	 * Uses the map built by initCountryTables first; codes missing from it fall back to
	 * getNationalCodeFromXml. The result is null when neither source has the code.
	 */
	public static String getCountryNameByCode(Context context, String countryCode) {
		if (countryNameByCode.size() <= 0) {
			initCountryTables(context);
		}

		String result = null;
		if (countryNameByCode.containsKey(countryCode)) {
			result = (String) countryNameByCode.get(countryCode);
		} else {
			result = getNationalCodeFromXml(context, countryCode);
		}
		return result;
	}

	public static String buildAccountKey(String accountName, String siteId) {
		StringBuffer bufStrKey = new StringBuffer();
		if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(siteId)) {
			if ("cloud".equals(siteId)) {
				bufStrKey.append(accountName);
			} else {
				String prKeyHead = accountName.substring(0, Math.min(20, accountName.length()));
				String prKeyTail = DigestUtil.digest(accountName + ":" + siteId);
				bufStrKey.append(prKeyHead).append(prKeyTail);
			}
		}
		return bufStrKey.toString();
	}

	/**
	 * Replaces any existing focus listener on the field with a PasswordFocusListener that wraps
	 * listener.
	 */
	public static void bindFocusListener(Context context, EditText etInputField, View.OnFocusChangeListener listener) {
		etInputField.setOnFocusChangeListener(new PasswordFocusListener(
				context,
				etInputField,
				listener));
	}

	/**
	 * The hint text is read once here and passed to an ErrorFocusChangeListener, which wraps
	 * listener and replaces any existing focus listener on the field.
	 */
	public static void bindEmptyHintListener(Context context, EditText etInputField, View.OnFocusChangeListener listener) {
		String tips = context.getString(ResourceUtil.getResourceId(context, "string",
				"CS_input_exist_invalid_blank"));
		etInputField.setOnFocusChangeListener(new ErrorFocusChangeListener(
				etInputField,
				listener,
				tips));

	}

	/**
	 * Uses the token type from CloudAccountManager, or the app's package name when that is empty.
	 */
	public static String getChannelOrPackageName(Context context) {
		String channel = CloudAccountManager.getTokenType();
		if (TextUtils.isEmpty(channel)) {
			channel = context.getPackageName();
		}
		return channel;
	}

	/**
	 * Read-modify-write of the whole settings.properties: existing entries are loaded before
	 * openFileOutput with MODE_PRIVATE truncates the file, so the other keys survive. A null key
	 * or value returns without touching the file.
	 */
	public static void setProperty(Context context, String key, String value) {
		FileInputStream in = null;
		FileOutputStream out = null;
		if (null == value || null == key) {
			return;
		}

		Properties properties = new Properties();
		try {
			// Checked first because openFileInput on a missing file throws FileNotFoundException,
			// which would skip the write.
			if (new File(context.getFilesDir().getPath() + "/settings.properties").exists()) {
				in = context.openFileInput("settings.properties");
				properties.load(in);
			}
			out = context.openFileOutput("settings.properties", Context.MODE_PRIVATE);
			properties.setProperty(key, value);
			properties.store(out, "accountagent");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
							"setProperties IOException:" + e.getMessage(), e);
				}
			}
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same load-then-rewrite pattern as setProperty; keys that are not present are ignored, and
	 * when no file exists an empty properties file is written.
	 */
	public static void removeProperties(Context context, String[] keyList) {
		FileInputStream in = null;
		FileOutputStream out = null;
		Properties properties = new Properties();
		try {
			if (new File(context.getFilesDir().getPath() + "/settings.properties").exists()) {
				in = context.openFileInput("settings.properties");
				properties.load(in);
			}
			out = context.openFileOutput("settings.properties", Context.MODE_PRIVATE);
			for (String key : keyList) {
				properties.remove(key);
			}

			properties.store(out, "accountagent");
		} catch (FileNotFoundException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"removeProperties FileNotFoundException:" + e.getMessage(),
					e);
		} catch (IOException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"removeProperties IOException:" + e.getMessage(), e);
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
							"removeProperties IOException:" + e.getMessage(), e);
				}
			}
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the value, or null when the key is absent; returns "" for a null key or a read
	 * failure. When the file is missing, opening it for output creates an empty file, so the
	 * openFileInput that follows succeeds and the lookup yields null.
	 */
	public static String readSettingsProperty(Context context, String key) {
		if (key == null)
			return "";

		Properties properties = new Properties();
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			if (!new File(context.getFilesDir().getPath() + "/settings.properties").exists()) {
				out = context.openFileOutput("settings.properties", Context.MODE_PRIVATE);
			}
			in = context.openFileInput("settings.properties");
			properties.load(in);

			return properties.getProperty(key);
		} catch (FileNotFoundException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"Can not find the file settings.properties", e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util", "out of memory", e);
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Parses listName from the files directory; any failure, including a missing file, is logged
	 * and yields an empty list, which getSmsCountryList treats as a reason to try the asset.
	 */
	public static ArrayList loadSmsCountryList(String listName, Context context) {
		FileInputStream inputStream = null;
		ArrayList countryInfoList = new ArrayList();
		try {
			filesDirPath = context.getFilesDir().getAbsolutePath() + "/";
			inputStream = new FileInputStream(filesDirPath + listName);
			XmlPullParser parser = android.util.Xml.newPullParser();
			parser.setInput(inputStream, null);
			countryInfoList = parseSmsCountryList(parser, context);
		} catch (Exception e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"get SMS country failed form local:" + e.toString(), e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}

		return countryInfoList;
	}

	/**
	 * Replaces the cache; an empty list makes the next getSmsCountryList call load again.
	 */
	public static void setSmsCountryList(ArrayList info) {
		smsCountryList = info;
	}

	/**
	 * Looks for countryCode + languageCode + ".html" in the privacy directory, so "cn" and "zh"
	 * give "cnzh.html"; returns only the file name, or null when the file is absent.
	 */
	public static String loadAgreementName(Context context, String countryCode,
			String languageCode) {
		String sFileName = null;
		try {
			File file = new File(getPrivacyDirPath(context), countryCode + languageCode + ".html");
			if (file.exists()) {
				LogUtil.info("HwID_SDK_log[1.3.7.11]:Util", "html file name is :"
						+ file.getName());
				sFileName = file.getName();
			}
		} catch (Exception e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"loadAgreementName error:" + e.toString(), e);
		}
		return sFileName;
	}

	/**
	 * Reads one key from a properties file among the assets; returns null when the key is missing,
	 * and "" for an empty key or a read failure.
	 */
	public static String loadAssetProperty(Context context, String fileName, String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		InputStream in = null;
		try {
			Properties properties = new Properties();
			in = context.getAssets().open(fileName);
			properties.load(in);
			return properties.getProperty(key);
		} catch (FileNotFoundException e) {
			LogUtil.error("HwID_SDK_log[1.3.7.11]:Util",
					"Can not find the file secretkey.properties", e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return "";
	}

	/**
	 * Stored under "agreement_version" in the same AccountAgent preferences.
	 */
	public static void saveAgreementVersion(Context context, String version) {
		SharedPreferences sharedData = getAccountPreferences(context,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedData.edit();
		editor.putString("agreement_version", version);
		editor.commit();
	}

	/**
	 * Removes only the service token from settings.properties, keeping the account name and other
	 * keys, then opens LoginActivity; FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
	 * LoginActivity instance.
	 */
	public static void logoutToLogin(Context context) {
		String[] toDeleteKeysOnLogout = new String[] { "serviceToken" };
		AccountUtil.removeProperties(context, toDeleteKeysOnLogout);
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * The package list from AccountXml is loaded once and cached in the CloudConfig singleton;
	 * returns true when this app's package is not in it.
	 */
	public static boolean isPackageNotListed(Context context) {
		List packageNames;
		CloudConfig cloudConfig = CloudConfig.getInstance();
		if (cloudConfig.getPackageNamesNotUseApk() == null) {
			packageNames = AccountXml.getPackageNames(context);
			cloudConfig.setPackageNamesNotUseApk(packageNames);
		} else {
			packageNames = cloudConfig.getPackageNamesNotUseApk();
		}

		return !packageNames.contains(context.getPackageName());
	}

	/**
	 * Looks up the current login user's SDK account; an empty account name or a negative site id
	 * both give 0.
	 */
	public static int getGlobalSiteId(Context context) {
		LogUtil.debug("Util", "getGlobalSiteId->context=" + context);
		String account = CloudAccountManager.findSdkAccount(
				CloudAccount.getCurrLoginUserName()).getAccountName();
		if (TextUtils.isEmpty(account)) {
			return 0;
		} else {
			int prSiteId = CloudAccountManager.findSdkAccount(
					CloudAccount.getCurrLoginUserName()).getSiteId();
			if (prSiteId >= 0) {
				return prSiteId;
			}
		}
		return 0;
	}
}
