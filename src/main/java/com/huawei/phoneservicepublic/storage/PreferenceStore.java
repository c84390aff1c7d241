/*
 * Reads and writes the app's small persistent settings in named SharedPreferences files of the
 * application held by NetworkManager. Each method opens its file by name, does one get or one
 * committed put, and falls back to a default when the handle is null. Content components are
 * addressed by id: 5 to 8 for version codes and paths, and 6 to 8 only for the error-index files
 * and the key flags; other ids are ignored or get a default. getComponentPath and getComponentDir
 * join a stored or built-in base path with a locale tag chosen through isInLanguageList or
 * isInConfigList. A writer and a reader of one setting must use the same file name, key and mode
 * to meet.
 */
package com.huawei.phoneservicepublic.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.DesEncryptor;

import java.io.File;
import java.util.Set;

public final class PreferenceStore {
    /**
     * Created lazily by getInstance; none of the static methods use it.
     */
    private static PreferenceStore instance = null;

    /** The account name stored under "an" while no account is logged in (a fresh install, or after logout). */
    public static final String GUEST_ACCOUNT = "guest@account.example";

    private PreferenceStore() {
    }

    /**
     * Reads "apk_new_install" with MODE_MULTI_PROCESS, the same mode setNewInstallValue writes
     * with. A key that was never set reads as 0.
     */
    public static int getApkNewInstallFlag(String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_new_install", Context.MODE_MULTI_PROCESS);
        return sharedPreferences != null ? sharedPreferences.getInt(key, 0) : 0;
    }

    /**
     * Creates the single instance on the first call. The synchronized method and the inner block
     * both hold the class monitor, so two threads cannot each create one.
     */
    public static synchronized PreferenceStore getInstance() {
        PreferenceStore preferenceStore;
        synchronized (PreferenceStore.class) {
            if (instance == null) {
                instance = new PreferenceStore();
            }
            preferenceStore = instance;
        }
        return preferenceStore;
    }

    /**
     * Maps ids 5 to 8 to the same keys that ContentStorage.getVersionCode reads, but looks them up
     * through ConfigHelper.getString instead of the properties file. Any other id gives "0".
     */
    public static String getVersionCode(int componentId) {
        String versionCode;
        switch (componentId) {
            case 5:
                versionCode = ConfigHelper.getString("policydeclare_versioncode");
                break;
            case 6:
                versionCode = ConfigHelper.getString("faq_versioncode");
                break;
            case 7:
                versionCode = ConfigHelper.getString("userguide_versioncode");
                break;
            case 8:
                versionCode = ConfigHelper.getString("usageskill_versioncode");
                break;
            default:
                versionCode = "0";
                break;
        }
        return versionCode;
    }

    /**
     * Records a content failure for ids 6 to 8 in a per-id file, together with its index path and
     * whether it was local. hasError, isLocal and getErrorIndexPath read this file, and
     * clearErrorIndex wipes it. Id 5 and any other id store nothing.
     */
    public static void saveErrorIndex(int componentId, String indexPath, boolean isLocal) {
        String fileName = null;
        switch (componentId) {
            case 6:
                fileName = "faq_error_index";
                break;
            case 7:
                fileName = "userguide_error_index";
                break;
            case 8:
                fileName = "usageskill_error_index";
                break;
        }
        if (fileName != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // Each of the three values is committed by its own edit, one after another, so
                // they are written as separate commits rather than together.
                sharedPreferences.edit().putBoolean("has_error", true).commit();
                sharedPreferences.edit().putString("index_path", indexPath).commit();
                sharedPreferences.edit().putBoolean("is_local", isLocal).commit();
            }
        }
    }

    /**
     * Stores the flag in "sys_setting" under a per-id key that hasKey reads. Ids other than 6 to 8
     * leave key null, and nothing is written.
     */
    public static void setHasKey(int componentId, boolean hasKey) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        String key = null;
        switch (componentId) {
            case 6:
                key = "has_faq_key";
                break;
            case 7:
                key = "has_userguide_key";
                break;
            case 8:
                key = "has_usageskill_key";
                break;
        }
        if (key != null && sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, hasKey).commit();
        }
    }

    public static void setNewInstallValue(String key, int value) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_new_install", Context.MODE_MULTI_PROCESS);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(key, value).commit();
        }
    }

    /**
     * value is unboxed, so passing a null Boolean throws a NullPointerException before anything is
     * written.
     */
    public static void setLoadImage(String key, Boolean value) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("wifi_loadimage", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, value.booleanValue()).commit();
        }
    }

    public static void setNewVersionInfo(String key, String value) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("new_versioninfo", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, value).commit();
        }
    }

    /**
     * Writes with MODE_MULTI_PROCESS and is read back by getAccountFlag, which opens files the
     * same way. setBooleanInFile and getBooleanFromFile are the MODE_PRIVATE pair for the same
     * kind of flag.
     */
    public static void setFlagInFile(String fileName, String key, boolean value) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * The id is added to the end of the key, so id 6 stores its set under
     * "content_languageList_key6". isInLanguageList reads that key for the same id.
     */
    public static void setLanguageList(Set<String> set, int componentId) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putStringSet("content_languageList_key" + componentId, set).commit();
        }
    }

    /**
     * Gives the empty string until setNoAlertVersion has stored a version.
     */
    public static String getNoAlertVersion() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("versioninfo_no_alert", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString("key_no_alert", "") : "";
    }

    public static String getComponentPath(int componentId) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("original_component_path", Context.MODE_PRIVATE);
        String key = Integer.toString(componentId);
        String storedPath = sharedPreferences != null ? sharedPreferences.getString(key, null) : null;
        // With nothing stored, the default depends on the id. Id 5 points into the APK assets and
        // ids 6 to 8 point under /data/cust. A stored value is used as-is, so it must end with a
        // separator. An unknown id with no stored value leaves basePath null, and the result then
        // starts with "null".
        String basePath = storedPath == null ? componentId == 5 ? "file:///android_asset/defaultcontent/04" + File.separator : componentId == 6 ? "file:///data/cust/media/phoneservice/defaultcontent/03" + File.separator : componentId == 7 ? "file:///data/cust/media/phoneservice/defaultcontent/02" + File.separator : componentId == 8 ? "file:///data/cust/media/phoneservice/defaultcontent/01" + File.separator : storedPath : storedPath;
        // For id 5 the tag is tested against ServerUrls.policyPrivacyLanguageList, and for other
        // ids against the set stored by setLanguageList. An id with no stored set never matches,
        // so it always falls back to ServerUrls.contentLanguage.
        String localeTag = AppUtils.getLocaleTag();
        // Fall back to the default content language when the current locale is not supported
        if (componentId != 5 ? !isInLanguageList(localeTag, componentId) : !isInConfigList(localeTag)) {
            localeTag = ServerUrls.contentLanguage;
        }
        return new StringBuilder(String.valueOf(basePath)).append(localeTag).append(File.separator).toString();
    }

    /**
     * Gives "0" for a key that setNewVersionInfo never wrote.
     */
    public static String getNewVersionInfo(String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("new_versioninfo", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString(key, "0") : "0";
    }

    /**
     * Overwrites any path stored under the key. getApkDownloadPath reads it back and gives "" when
     * it is absent.
     */
    public static void setApkDownloadPath(String key, String path) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_download_path", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, path).commit();
        }
    }

    public static void setBooleanInFile(String fileName, String key, boolean value) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Compares the tag, ignoring case, with each entry of the set that setLanguageList stored for
     * this id, and returns on the first match. With no set stored, or with a null localeTag, the
     * result is false.
     */
    public static boolean isInLanguageList(String localeTag, int componentId) {
        Set<String> set = null;
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            set = sharedPreferences.getStringSet("content_languageList_key" + componentId, null);
        }
        if (set != null) {
            for (String language : set) {
                if (language.equalsIgnoreCase(localeTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds its result the same way as getComponentPath, but the base comes from
     * "component_path", which setComponentPath writes. When the tag is not supported, id 5 falls
     * back to ServerUrls.policyPrivacyLanguage and ids 6 to 8 to ServerUrls.contentLanguage. An
     * unknown id with no stored value still gives a path that starts with "null".
     */
    public static String getComponentDir(int componentId) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("component_path", Context.MODE_PRIVATE);
        String key = Integer.toString(componentId);
        String storedPath = sharedPreferences != null ? sharedPreferences.getString(key, null) : null;
        String basePath = storedPath == null ? componentId == 5 ? "file:///android_asset/defaultcontent/04" + File.separator : componentId == 6 ? "file:///data/cust/media/phoneservice/defaultcontent/03" + File.separator : componentId == 7 ? "file:///data/cust/media/phoneservice/defaultcontent/02" + File.separator : componentId == 8 ? "file:///data/cust/media/phoneservice/defaultcontent/01" + File.separator : storedPath : storedPath;
        String localeTag = AppUtils.getLocaleTag();
        // Fall back to the default language when the current locale is not supported
        if (componentId != 5 ? !isInLanguageList(localeTag, componentId) : !isInConfigList(localeTag)) {
            localeTag = ServerUrls.contentLanguage;
            if (componentId == 5) {
                localeTag = ServerUrls.policyPrivacyLanguage;
            }
        }
        return new StringBuilder(String.valueOf(basePath)).append(localeTag).append(File.separator).toString();
    }

    /**
     * Turns off the "showPrivacy" flag, which isShowPrivacy reads as true until this runs.
     */
    public static void disablePrivacy() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("showPrivacy", false).commit();
        }
    }

    public static void setNoAlertVersion(String version) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("versioninfo_no_alert", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("key_no_alert", version).commit();
        }
    }

    /**
     * Writes only when no value, or an empty one, is stored. The first non-empty path for a key is
     * kept, and later calls leave it alone. setComponentPath, by contrast, overwrites
     * "component_path" on every call.
     */
    public static void setOriginalComponentPathIfEmpty(String key, String path) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("original_component_path", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String storedPath = sharedPreferences.getString(key, null);
            if (storedPath == null || storedPath.isEmpty()) {
                sharedPreferences.edit().putString(key, path).commit();
            }
        }
    }

    /**
     * Opens the file with MODE_PRIVATE. Flags written through setFlagInFile use MODE_MULTI_PROCESS
     * and are read with getAccountFlag.
     */
    public static boolean getBooleanFromFile(String fileName, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }

    public static String getApkDownloadPath(String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_download_path", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString(key, "") : "";
    }

    public static void setComponentPath(String key, String path) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("component_path", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, path).commit();
        }
    }

    public static boolean isShowPrivacy() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getBoolean("showPrivacy", true) : true;
    }

    /**
     * True only after saveErrorIndex has run for id 6, 7 or 8 and clearErrorIndex has not run
     * since. Other ids always give false.
     */
    public static boolean hasError(int componentId) {
        boolean result = false;
        String fileName = null;
        switch (componentId) {
            case 6:
                fileName = "faq_error_index";
                break;
            case 7:
                fileName = "userguide_error_index";
                break;
            case 8:
                fileName = "usageskill_error_index";
                break;
        }
        if (fileName != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                result = sharedPreferences.getBoolean("has_error", false);
            }
        }
        return result;
    }

    public static String getDeviceToken() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString("device_token_key", "") : "";
    }

    /**
     * Sets a one-way flag in "apk_run_once" that isRunOnce reads; nothing in this class clears it.
     */
    public static void markRunOnce(String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_run_once", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, true).commit();
        }
    }

    /**
     * Writes with MODE_MULTI_PROCESS, the mode getAccountName reads with. getAccountName gives
     * GUEST_ACCOUNT for a key with no stored name.
     */
    public static void setAccountName(String key, String accountName) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("account_name", Context.MODE_MULTI_PROCESS);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, accountName).commit();
        }
    }

    public static boolean isLocal(int componentId) {
        boolean result = false;
        String fileName = null;
        switch (componentId) {
            case 6:
                fileName = "faq_error_index";
                break;
            case 7:
                fileName = "userguide_error_index";
                break;
            case 8:
                fileName = "usageskill_error_index";
                break;
        }
        if (fileName != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                result = sharedPreferences.getBoolean("is_local", false);
            }
        }
        return result;
    }

    /**
     * Passes the stored token to DesEncryptor.decrypt. If that throws, the exception is dropped
     * and the stored string is returned as it was. An unset token reads as "" and is passed to
     * decrypt too.
     */
    public static String getDecryptedDeviceToken() {
        String deviceToken = getDeviceToken();
        if (deviceToken != null) {
            try {
                deviceToken = DesEncryptor.decrypt(deviceToken);
            } catch (Exception e) {
            }
        }
        return deviceToken;
    }

    /**
     * Gives the path that saveErrorIndex saved. It gives null for ids outside 6 to 8, after
     * clearErrorIndex, and before any save.
     */
    public static String getErrorIndexPath(int componentId) {
        String indexPath = null;
        String fileName = null;
        switch (componentId) {
            case 6:
                fileName = "faq_error_index";
                break;
            case 7:
                fileName = "userguide_error_index";
                break;
            case 8:
                fileName = "usageskill_error_index";
                break;
        }
        if (fileName != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                indexPath = sharedPreferences.getString("index_path", null);
            }
        }
        return indexPath;
    }

    public static boolean isRunOnce(String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_run_once", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
    }

    /**
     * Reads with MODE_MULTI_PROCESS, the mode setFlagInFile writes with; an absent key gives
     * false.
     */
    public static boolean getAccountFlag(String fileName, String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
    }

    public static void markCopiedFromOldTable() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("copyFromOldTable", true).commit();
        }
    }

    /**
     * Clears the whole per-id error file, so has_error, index_path and is_local all return to
     * their defaults.
     */
    public static void clearErrorIndex(int componentId) {
        String fileName = null;
        switch (componentId) {
            case 6:
                fileName = "faq_error_index";
                break;
            case 7:
                fileName = "userguide_error_index";
                break;
            case 8:
                fileName = "usageskill_error_index";
                break;
        }
        if (fileName != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sharedPreferences.edit().clear().commit();
            }
        }
    }

    /**
     * An unset key gives true, so images load until setLoadImage stores false. Only a null handle
     * gives false.
     */
    public static boolean getLoadImage(String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("wifi_loadimage", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, true) : false;
    }

    public static String getAccountName(String key) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("account_name", Context.MODE_MULTI_PROCESS);
        // The guest is returned when nothing is stored for this key.
        return sharedPreferences != null ? sharedPreferences.getString(key, GUEST_ACCOUNT) : GUEST_ACCOUNT;
    }

    /**
     * Reads the flag that markCopiedFromOldTable sets. It is false until then, and true when the
     * handle is null.
     */
    public static boolean isCopiedFromOldTable() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getBoolean("copyFromOldTable", false) : true;
    }

    /**
     * Uses the same per-id keys as setHasKey; ids outside 6 to 8 give false.
     */
    public static boolean hasKey(int componentId) {
        boolean result = false;
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        String key = null;
        switch (componentId) {
            case 6:
                key = "has_faq_key";
                break;
            case 7:
                key = "has_userguide_key";
                break;
            case 8:
                key = "has_usageskill_key";
                break;
        }
        return (key == null || sharedPreferences == null) ? result : sharedPreferences.getBoolean(key, false);
    }

    public static String getContentNoAlert() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString("content_no_alert_key", "") : "";
    }

    /**
     * Stores the token exactly as passed; getDecryptedDeviceToken later runs it through
     * DesEncryptor.decrypt.
     */
    public static void setDeviceToken(String deviceToken) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("device_token_key", deviceToken).commit();
        }
    }

    /**
     * True until markNotFirstTime stores false; a null handle gives false instead.
     */
    public static boolean isFirstTime() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getBoolean("is_first_time", true) : false;
    }

    /**
     * Splits ServerUrls.policyPrivacyLanguageList on "|". The bar is escaped because split takes a
     * regex, in which a bare | would split at every position. "a|b" gives "a" and "b", and the tag
     * must equal one of them, ignoring case. A null list gives false.
     */
    public static boolean isInConfigList(String localeTag) {
        String policyPrivacyLanguageList = ServerUrls.policyPrivacyLanguageList;
        if (policyPrivacyLanguageList != null) {
            String[] split = policyPrivacyLanguageList.split("\\|");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase(localeTag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void markNotFirstTime() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("is_first_time", false).commit();
        }
    }

    /**
     * Stores the version in "sys_setting" under "content_no_alert_key". getContentNoAlert reads it
     * and gives "" when it is unset.
     */
    public static void setContentNoAlert(String version) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("content_no_alert_key", version).commit();
        }
    }
}
