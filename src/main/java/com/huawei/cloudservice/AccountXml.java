package com.huawei.cloudservice;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.PasswordEncrypter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Keeps the account list as "accounts.xml" in the app's files directory. It also reads package
 * names from an XML resource.
 */
public class AccountXml {

	private static final String TAG = "HwID_SDK_log[1.3.7.11]:AccountXmlImpl";

	/**
	 * Collects the text of every "package" element, in document order. On a parse or read error it
	 * returns what was read so far. It never returns null.
	 */
	public static List getPackageNames(final Context context){
		List packageNames = new ArrayList();
		XmlResourceParser xrp =context.getResources().getXml(
				ResourceUtil.getResourceId(context,"xml","cloudservice_usesdk_packagename"));

		try {
			int eventType = xrp.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tagName = xrp.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("package".equals(tagName)) {
						// nextText leaves the parser on the matching END_TAG, so the next() below
						// continues after the element.
						packageNames.add(xrp.nextText());
					}
					break;

				default:
					break;
				}
				eventType = xrp.next();
			}
		} catch (XmlPullParserException e) {
			LogUtil.error(TAG,
					"Parser xml exception: XmlPullParserException:" + e.toString(), e);
		} catch (IOException e) {
			LogUtil.error(TAG,
					"Parser xml exception: IOException:" + e.toString(), e);
		} finally {
			xrp.close();
		}

		return packageNames;
	}

	/**
	 * Read down accounts from the specified file
	 *
	 * @param fileName
	 *            Account file name
	 * @return The list of accounts from a file
	 */
	public static List readAccounts(String fileName, Context context) {
		// Never returns null. A missing file, or any failure while opening or parsing, gives an
		// empty list. Incomplete accounts are kept here; they are dropped only when saving.
		List accounts = null;
		FileInputStream fis = null;
		try {
			String filePath = context.getFilesDir().getAbsolutePath() + "/"
					+ fileName;
			File fl = new File(filePath);
			if (!fl.exists()) {
				LogUtil.warn(TAG, filePath + " not exist");
				return new ArrayList();
			}
			fis = new FileInputStream(fl);
			XmlPullParser p = Xml.newPullParser();
			// A null encoding lets the parser take it from the XML declaration.
			p.setInput(fis, null);
			accounts = parseAccounts(p, context);
		} catch (Exception e) {
			LogUtil.error(TAG, "read xml failed!" + e.getMessage(),
					e);
			accounts = new ArrayList();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return accounts;
	}

	/**
	 * Removes, in the given list itself, every account lacking a name, user ID or service token.
	 * It returns that same list. Null passes through as null.
	 */
	private static List removeIncompleteAccounts(List list) {
		if (list == null) {
			return null;
		}
		List<SDKAccount> deleteList = new ArrayList<SDKAccount>();
		SDKAccount account;
		for (int i = 0, size = list.size(); i < size; i++) {
			account = (SDKAccount) list.get(i);
			if (TextUtils.isEmpty(account.getAccountName())
					|| TextUtils.isEmpty(account.getUserId())
					|| TextUtils.isEmpty(account.getServiceToken())) {
				deleteList.add(account);
			}
		}
		if (!deleteList.isEmpty()) {
			list.removeAll(deleteList);
		}
		return list;
	}

	// Parser xml file, iterate through all of the label information to find to
	// the required information
	private static List parseAccounts(XmlPullParser parser, Context context)
			throws IOException, XmlPullParserException {
		LogUtil.debug(TAG,"parseAccountsFromXml Start");
		int eventType = parser.getEventType();
		List <SDKAccount> list = new ArrayList<SDKAccount>();
		SDKAccount account = new SDKAccount();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if ("accountName".equals(tagName)) {
					String accountName = parser.nextText();
					account.setAccountName(accountName);
					LogUtil.debug(TAG,
							"read mUserName: " + accountName);
				} else if ("userId".equals(tagName)) {
					String userId = parser.nextText();
					account.setUserId(userId);
					LogUtil.debug(TAG,
							"read mUserId: " + userId);
				} else if ("deviceId".equals(tagName)) {
					String deviceId = parser.nextText();
					account.setDeviceId(deviceId);
					LogUtil.debug(TAG,
							"read mDeviceId: " + deviceId);
				} else if ("deviceType".equals(tagName)) {
					String deviceType = parser.nextText();
					account.setDeviceType(deviceType);
					LogUtil.debug(TAG,
							"read mDeviceType: " + deviceType);
				} else if ("serviceToken".equals(tagName)) {
					// The token is stored encrypted and decrypted here, mirroring encrypter in
					// saveAccounts. Unlike the other fields, it is not logged.
					account.setServiceToken(PasswordEncrypter.decrypter(context,
							parser.nextText()));
				} else if ("siteId".equals(tagName)) {
					try {
						// A non-numeric siteId leaves the site ID unset; the account is still
						// added.
						int siteId = Integer.parseInt(parser.nextText());
						account.setSiteId(siteId);
						LogUtil.debug(TAG,
								"read mSiteId: " + siteId);
					} catch (Exception e) {
						LogUtil.info(TAG,
								"read accounts.xml parseInt error");
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("account".equals(parser.getName())) {
					LogUtil.debug(TAG,
							"parseAccountsFromXml add account");
					// Added on the closing tag even if no field was read. Such entries disappear
					// only at the next save.
					list.add(account);
					// start a new account node
					account = new SDKAccount();
				}
				break;
			default:
				break;
			}

			eventType = parser.next();
		}
		return list;
	}

	/**
	 * Write account list information to the XML file
	 *
	 * @param account
	 *            The list of accounts need written to XML file
	 */
	public static void saveAccounts(Context context, List account) {
		// Incomplete accounts are removed from the caller's list before writing. If none remain,
		// nothing is written and an existing file stays as it was.
		account = removeIncompleteAccounts(account);
		if (account == null || account.isEmpty()) {// if it has no account info,ignore
			return;
		}
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			// Set the target to the XML output, set the encoding
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "accounts");
			// Counts only complete accounts. parseAccounts does not read this attribute.
			serializer.attribute("", "size", String.valueOf(account.size()));
			SDKAccount item;
			for (int i = 0, size = account.size(); i < size; i++) {
				item = (SDKAccount) account.get(i);
				serializer.startTag("", "account");

				writeTextElement(serializer, "accountName", item.getAccountName());
				writeTextElement(serializer, "userId", item.getUserId());
				writeTextElement(serializer, "deviceId", item.getDeviceId());
				writeTextElement(serializer, "deviceType", item.getDeviceType());
				writeTextElement(serializer, "serviceToken", PasswordEncrypter.encrypter(context,item.getServiceToken()));
				int siteId = item.getSiteId();
				// Always written, even when the site ID was never set.
				writeTextElement(serializer, "siteId", String.valueOf(siteId));
				serializer.endTag("", "account");
			}
			serializer.endTag("", "accounts");
			serializer.endDocument();
			String result = writer.toString();
			// The writeFile result is only logged, not reported to the caller.
			LogUtil.debug(TAG,
					"write accounts into file accounts.xml: "
							+ AccountUtil.writeFile(context, "accounts.xml",
									result));
		} catch (Exception e) {
			// Any serializer or write failure reaches the caller unchecked, unlike readAccounts,
			// which returns an empty list.
			throw new RuntimeException(e);
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delete a specific account of the list information
	 *
	 * @param accounts
	 *            The list of accounts to delete from
	 * @param account
	 *            Delete specific account information
	 */
	public static void deleteAccount(Context context, List accounts,
			SDKAccount account) {
		// Removes every entry matching by name or by non-empty user ID, then rewrites the file.
		// Example: deleting (a, 1) from [(a, 1), (b, 1)] removes both. The file is deleted first,
		// so removing the last account leaves no file.
		if (accounts == null || account == null
				|| TextUtils.isEmpty(account.getAccountName())) {
			LogUtil.warn(TAG, "parameter is invalid");
			return;
		}
		String userName = account.getAccountName();
		String currentId = account.getUserId();
		SDKAccount tempAccount;
		List <SDKAccount>  deleteList = new ArrayList<SDKAccount>();
		for (int i = 0, accountsSize = accounts.size(); i < accountsSize; i++) {
			tempAccount = (SDKAccount) accounts.get(i);
			// delete every entry whose account name or user ID matches
			if (userName.equals(tempAccount.getAccountName())
					|| (!TextUtils.isEmpty(currentId) && currentId
							.equals(tempAccount.getUserId()))) {
				deleteList.add(tempAccount);
			}
		}
		if (deleteList.size() > 0) {
			accounts.removeAll(deleteList);
		}
		// delete the cache file.
		LogUtil.debug(TAG, "delete file accounts.xml :"
				+ AccountUtil.deleteFileInFilesDir(context, "accounts.xml"));
		// re-save the remain accounts to file.
		saveAccounts(context, accounts);
	}

	/**
	 * Write account XML tag information to the file
	 *
	 * @param serializer
	 *            Xml serialized objects
	 * @param name
	 *            The tag name
	 * @param objValue
	 *            The value of the specified tag objects
	 */
	private static void writeTextElement(XmlSerializer serializer, String name,
			String objValue) {
		// Errors are printed and not rethrown, so saveAccounts goes on with the next element. The end
		// tag is written even when the value is refused, so the file stays well-formed.
		try {
			serializer.startTag("", name);
			try {
				serializer.text(objValue);
			} finally {
				serializer.endTag("", name);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add a specific account of the list information
	 *
	 * @param accounts
	 *            List information, in which need to be added to the account
	 * @param account
	 *            The information needs to be added the specific account
	 */
	public static void addAccount(Context context, List accounts,
			SDKAccount account) {
		// An account with an empty name is never added. The new account always goes at the end.
		// Old entries with the same name or non-empty user ID are replaced only when the new one
		// has a service token. Without a token, saveAccounts strips the new entry again before
		// writing.
		if (account == null) {
			return;
		}
		SDKAccount tempAccount;
		String currentID = account.getUserId();
		String accountName = account.getAccountName();
		String serviceToken = account.getServiceToken();
		if (TextUtils.isEmpty(accountName)) {
			LogUtil.warn(TAG,
					"accountName is null , cannot be added into file");
			return;
		}
		if (accounts == null) {
			// A list created here is local, so a caller passing null sees no change.
			accounts = new ArrayList();
		}
		List deleteList = new ArrayList();
		for (int i = 0, accountsSize = accounts.size(); i < accountsSize; i++) {
			tempAccount = (SDKAccount) accounts.get(i);
			// If the userID or accountName is the same and the new account
			// has a serviceToken, delete the old entry from the list;
			// the current account is added at the end.
			if (((!TextUtils.isEmpty(currentID) && currentID
					.equals(tempAccount.getUserId())) || accountName
					.equals(tempAccount.getAccountName()))
					&& !TextUtils.isEmpty(serviceToken)) {
				deleteList.add(tempAccount);
			}
		}
		if (deleteList.size() > 0) {
			accounts.removeAll(deleteList);
		}
		accounts.add(account);
		// delete the cache file.
		LogUtil.debug(TAG, "delete file accounts.xml :"
				+ AccountUtil.deleteFileInFilesDir(context, "accounts.xml"));
		// re-save the current accounts to file.
		saveAccounts(context, accounts);
	}

}
