package com.huawei.phoneservicepublic.storage;

import android.content.SharedPreferences;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.DesEncryptor;

import java.io.File;
import java.util.Set;

/**
 * Static accessors over several SharedPreferences files. Content ids 5 to 8 map to policydeclare,
 * faq, userguide and usageskill; any other id falls through to a default or a no-op. Mode 4 is
 * Context.MODE_MULTI_PROCESS and mode 0 is MODE_PRIVATE, so a file must always be opened with the
 * same mode wherever it is read or written.
 */
public final class PreferenceStore {
    private static PreferenceStore instance = null;

    /** The account name stored under "an" while no account is logged in (a fresh install, or after logout). */
    public static final String GUEST_ACCOUNT = "guest@account.example";

    private PreferenceStore() {
    }

    public static int getApkNewInstallFlag(String str) {
        // Opened with mode 4, the same as setNewInstallValue. A missing key reads as 0.
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_new_install", 4);
        return sharedPreferences != null ? sharedPreferences.getInt(str, 0) : 0;
    }

    /**
     * The single instance is created lazily, under the class monitor.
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

    public static String getVersionCode(int i) {
        String str;
        switch (i) {
            case 5:
                str = ConfigHelper.getString("policydeclare_versioncode");
                break;
            case 6:
                str = ConfigHelper.getString("faq_versioncode");
                break;
            case 7:
                str = ConfigHelper.getString("userguide_versioncode");
                break;
            case 8:
                str = ConfigHelper.getString("usageskill_versioncode");
                break;
            default:
                // Ids outside 5 to 8 report version "0". Values come from ConfigHelper, not from
                // the ROM properties read by ContentStorage.
                str = "0";
                break;
        }
        return str;
    }

    public static void saveErrorIndex(int i, String str, boolean z) {
        String str2 = null;
        switch (i) {
            case 6:
                str2 = "faq_error_index";
                break;
            case 7:
                str2 = "userguide_error_index";
                break;
            case 8:
                str2 = "usageskill_error_index";
                break;
        }
        if (str2 != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str2, 0);
            if (sharedPreferences != null) {
                // Written as three separate commits in this order, so hasError, getErrorIndexPath
                // and isLocal can observe them one at a time. Ids outside 6 to 8 write nothing.
                sharedPreferences.edit().putBoolean("has_error", true).commit();
                sharedPreferences.edit().putString("index_path", str).commit();
                sharedPreferences.edit().putBoolean("is_local", z).commit();
            }
        }
    }

    public static void setHasKey(int i, boolean z) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        String str = null;
        switch (i) {
            case 6:
                str = "has_faq_key";
                break;
            case 7:
                str = "has_userguide_key";
                break;
            case 8:
                str = "has_usageskill_key";
                break;
        }
        if (str != null && sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str, z).commit();
        }
    }

    public static void setNewInstallValue(String str, int i) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_new_install", 4);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(str, i).commit();
        }
    }

    public static void setLoadImage(String str, Boolean bool) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("wifi_loadimage", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str, bool.booleanValue()).commit();
        }
    }

    public static void setNewVersionInfo(String str, String str2) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("new_versioninfo", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(str, str2).commit();
        }
    }

    public static void setFlagInFile(String str, String str2, boolean z) {
        // Mode 4, unlike setBooleanInFile, which opens the same-named file with mode 0.
        // getAccountFlag reads with mode 4.
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str, 4);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str2, z).commit();
        }
    }

    public static void setLanguageList(Set<String> set, int i) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        if (sharedPreferences != null) {
            // The key is suffixed with the id, for example id 6 gives "content_languageList_key6".
            // isInLanguageList must build the same key.
            sharedPreferences.edit().putStringSet("content_languageList_key" + i, set).commit();
        }
    }

    public static String getNoAlertVersion() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("versioninfo_no_alert", 0);
        return sharedPreferences != null ? sharedPreferences.getString("key_no_alert", "") : "";
    }

    public static String getComponentPath(int i) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("original_component_path", 0);
        String num = Integer.toString(i);
        String str = sharedPreferences != null ? sharedPreferences.getString(num, null) : null;
        // With nothing stored, the default depends on the id. Id 5 points into the APK assets and
        // ids 6 to 8 point under /data/cust. A stored value is used as-is, so it must end with a
        // separator. An unknown id with no stored value leaves str2 null, and the result then
        // starts with "null".
        String str2 = str == null ? i == 5 ? "file:///android_asset/defaultcontent/04" + File.separator : i == 6 ? "file:///data/cust/media/phoneservice/defaultcontent/03" + File.separator : i == 7 ? "file:///data/cust/media/phoneservice/defaultcontent/02" + File.separator : i == 8 ? "file:///data/cust/media/phoneservice/defaultcontent/01" + File.separator : str : str;
        String localeTag = AppUtils.getLocaleTag();
        // Fall back to the default content language when the current locale is not supported
        if (i != 5 ? !isInLanguageList(localeTag, i) : !isInConfigList(localeTag)) {
            localeTag = ServerUrls.contentLanguage;
        }
        return new StringBuilder(String.valueOf(str2)).append(localeTag).append(File.separator).toString();
    }

    public static String getNewVersionInfo(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("new_versioninfo", 0);
        // "0" is returned when no version has been recorded for this key.
        return sharedPreferences != null ? sharedPreferences.getString(str, "0") : "0";
    }

    public static void setApkDownloadPath(String str, String str2) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_download_path", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(str, str2).commit();
        }
    }

    public static void setBooleanInFile(String str, String str2, boolean z) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str, 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str2, z).commit();
        }
    }

    public static boolean isInLanguageList(String str, int i) {
        Set<String> set = null;
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        if (sharedPreferences != null) {
            set = sharedPreferences.getStringSet("content_languageList_key" + i, null);
        }
        // With no stored list for this id the result is false, which forces the language fallback
        // in getComponentPath and getComponentDir.
        if (set != null) {
            for (String language : set) {
                if (language.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getComponentDir(int i) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("component_path", 0);
        String num = Integer.toString(i);
        String str = sharedPreferences != null ? sharedPreferences.getString(num, null) : null;
        // Same defaults as getComponentPath, but the stored value is read from "component_path"
        // rather than "original_component_path".
        String str2 = str == null ? i == 5 ? "file:///android_asset/defaultcontent/04" + File.separator : i == 6 ? "file:///data/cust/media/phoneservice/defaultcontent/03" + File.separator : i == 7 ? "file:///data/cust/media/phoneservice/defaultcontent/02" + File.separator : i == 8 ? "file:///data/cust/media/phoneservice/defaultcontent/01" + File.separator : str : str;
        String localeTag = AppUtils.getLocaleTag();
        // Fall back to the default language when the current locale is not supported
        if (i != 5 ? !isInLanguageList(localeTag, i) : !isInConfigList(localeTag)) {
            localeTag = ServerUrls.contentLanguage;
            if (i == 5) {
                localeTag = ServerUrls.policyPrivacyLanguage;
            }
        }
        return new StringBuilder(String.valueOf(str2)).append(localeTag).append(File.separator).toString();
    }

    public static void disablePrivacy() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("showPrivacy", false).commit();
        }
    }

    public static void setNoAlertVersion(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("versioninfo_no_alert", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("key_no_alert", str).commit();
        }
    }

    public static void setOriginalComponentPathIfEmpty(String str, String str2) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("original_component_path", 0);
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString(str, null);
            // The first non-empty value wins and later calls never overwrite it. An empty stored
            // string counts as unset.
            if (string == null || string.isEmpty()) {
                sharedPreferences.edit().putString(str, str2).commit();
            }
        }
    }

    public static boolean getBooleanFromFile(String str, String str2, boolean z) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str, 0);
        return sharedPreferences != null ? sharedPreferences.getBoolean(str2, z) : z;
    }

    public static String getApkDownloadPath(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_download_path", 0);
        return sharedPreferences != null ? sharedPreferences.getString(str, "") : "";
    }

    public static void setComponentPath(String str, String str2) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("component_path", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(str, str2).commit();
        }
    }

    public static boolean isShowPrivacy() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        // The privacy notice shows until disablePrivacy stores false.
        return sharedPreferences != null ? sharedPreferences.getBoolean("showPrivacy", true) : true;
    }

    public static boolean hasError(int i) {
        boolean z = false;
        String str = null;
        switch (i) {
            case 6:
                str = "faq_error_index";
                break;
            case 7:
                str = "userguide_error_index";
                break;
            case 8:
                str = "usageskill_error_index";
                break;
        }
        if (str != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str, 0);
            if (sharedPreferences != null) {
                z = sharedPreferences.getBoolean("has_error", false);
            }
        }
        return z;
    }

    public static String getDeviceToken() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        return sharedPreferences != null ? sharedPreferences.getString("device_token_key", "") : "";
    }

    public static void markRunOnce(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_run_once", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(str, true).commit();
        }
    }

    public static void setAccountName(String str, String str2) {
        // Mode 4, matching getAccountName.
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("account_name", 4);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(str, str2).commit();
        }
    }

    public static boolean isLocal(int i) {
        boolean z = false;
        String str = null;
        switch (i) {
            // Ids outside 6 to 8, or a missing key, report false.
            case 6:
                str = "faq_error_index";
                break;
            case 7:
                str = "userguide_error_index";
                break;
            case 8:
                str = "usageskill_error_index";
                break;
        }
        if (str != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str, 0);
            if (sharedPreferences != null) {
                z = sharedPreferences.getBoolean("is_local", false);
            }
        }
        return z;
    }

    public static String getDecryptedDeviceToken() {
        String deviceToken = getDeviceToken();
        if (deviceToken != null) {
            try {
                // If decryption throws, the stored string is returned unchanged, so callers may
                // receive the raw stored value.
                deviceToken = DesEncryptor.decrypt(deviceToken);
            } catch (Exception e) {
            }
        }
        return deviceToken;
    }

    public static String getErrorIndexPath(int i) {
        String str = null;
        String str2 = null;
        switch (i) {
            // Returns null for ids outside 6 to 8 or when no error index has been saved.
            case 6:
                str2 = "faq_error_index";
                break;
            case 7:
                str2 = "userguide_error_index";
                break;
            case 8:
                str2 = "usageskill_error_index";
                break;
        }
        if (str2 != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str2, 0);
            if (sharedPreferences != null) {
                str = sharedPreferences.getString("index_path", null);
            }
        }
        return str;
    }

    public static boolean isRunOnce(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("apk_run_once", 0);
        return sharedPreferences != null ? sharedPreferences.getBoolean(str, false) : false;
    }

    public static boolean getAccountFlag(String str, String str2) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str, 4);
        return sharedPreferences != null ? sharedPreferences.getBoolean(str2, false) : false;
    }

    public static void markCopiedFromOldTable() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("copyFromOldTable", true).commit();
        }
    }

    public static void clearErrorIndex(int i) {
        String str = null;
        switch (i) {
            case 6:
                str = "faq_error_index";
                break;
            case 7:
                str = "userguide_error_index";
                break;
            case 8:
                str = "usageskill_error_index";
                break;
        }
        if (str != null) {
            SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences(str, 0);
            if (sharedPreferences != null) {
                // Clears the whole per-id file, removing has_error, index_path and is_local
                // together.
                sharedPreferences.edit().clear().commit();
            }
        }
    }

    public static boolean getLoadImage(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("wifi_loadimage", 0);
        // A missing key defaults to true, but an unavailable file reports false.
        return sharedPreferences != null ? sharedPreferences.getBoolean(str, true) : false;
    }

    public static String getAccountName(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("account_name", 4);
        // The guest is returned when nothing is stored for this key.
        return sharedPreferences != null ? sharedPreferences.getString(str, GUEST_ACCOUNT) : GUEST_ACCOUNT;
    }

    public static boolean isCopiedFromOldTable() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        // If the preferences file cannot be opened this reports true, the opposite of the default
        // used when the key is simply absent.
        return sharedPreferences != null ? sharedPreferences.getBoolean("copyFromOldTable", false) : true;
    }

    public static boolean hasKey(int i) {
        boolean z = false;
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        String str = null;
        switch (i) {
            case 6:
                str = "has_faq_key";
                break;
            case 7:
                str = "has_userguide_key";
                break;
            case 8:
                str = "has_usageskill_key";
                break;
        }
        // Ids outside 6 to 8 always report false.
        return (str == null || sharedPreferences == null) ? z : sharedPreferences.getBoolean(str, false);
    }

    public static String getContentNoAlert() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        return sharedPreferences != null ? sharedPreferences.getString("content_no_alert_key", "") : "";
    }

    public static void setDeviceToken(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("device_token_key", str).commit();
        }
    }

    public static boolean isFirstTime() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        // A missing key means first run (true), but an unavailable file reports false.
        return sharedPreferences != null ? sharedPreferences.getBoolean("is_first_time", true) : false;
    }

    public static boolean isInConfigList(String str) {
        String policyPrivacyLanguageList = ServerUrls.policyPrivacyLanguageList;
        // With no list configured, every locale fails the check, and
        // getComponentPath/getComponentDir fall back to the default language.
        if (policyPrivacyLanguageList != null) {
            // split takes a regex, so the pipe must be escaped; an unescaped "|" would split
            // between every character. For example, "en|zh-CN" gives ["en", "zh-CN"]. The match
            // ignores case.
            String[] split = policyPrivacyLanguageList.split("\\|");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase(str)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void markNotFirstTime() {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("is_first_time", false).commit();
        }
    }

    public static void setContentNoAlert(String str) {
        SharedPreferences sharedPreferences = NetworkManager.getInstance().getApplication().getSharedPreferences("sys_setting", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("content_no_alert_key", str).commit();
        }
    }
}
