/*
 * Holds static helpers for the app. Some read feature and update switches from ConfigHelper and
 * PreferenceStore, and others keep process-wide update and service state in static fields. The
 * rest query the device for network, packages, running services, locale, font scale and the phone
 * identifier, or scale bitmaps, highlight keywords, normalize text and clear cookies. Every caller
 * in the process shares the static fields. Setters write them and getters return them unchanged,
 * except isAnyUpdate, which changes only when refreshAnyUpdate or resetUpdateFlags runs.
 */
package com.huawei.phoneservicepublic.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 */
public final class AppUtils {
    /**
     * Tag for this class's log lines, passed to both Logger and Log below.
     */
    private static final String UTILS_TAG = "Utils";

    // 定义是否服务可见
    private static boolean isEnabled = true;

    // 意见反馈邮箱
    private static String feedbackEmail = "feedback@mail.example";

    // 服务中心页面地址
    private static String servicePageURL = "";

    // 是否有更新
    private static boolean isUpdateAvailable = false;

    // 内容是否需要更新
    private static boolean isContentUpdateAvailable = false;

    // 应用是否需要更新
    private static boolean isAppUpdate = false;

    // 是否有更新
    private static boolean isAnyUpdate = false;

    // 是否可以反馈意见
    private static boolean isFeedbackSupported = false;

    // 更新状态
    private static int updateState = 0;

    /**
     * Stored by setVersionTag and returned as is by getVersionTag; empty until set.
     */
    private static String apVersion = "";

    /**
     * Set only by markInitialized and never cleared here, so once set, isInitialized stays true
     * for the rest of the process.
     */
    private static boolean isInitContent = false;

    /**
     * The one Toast that showToast uses; it is created on the first call and reused afterwards.
     */
    private static Toast toast = null;

    /**
     * Null until setCloudAccount runs; getCloudAccount returns it as is.
     */
    private static CloudAccount cloudAccount = null;

    public static boolean isApkUpdateNeeded() {
        return ConfigHelper.getBoolean("need_apk_update", false);
    }

    public static boolean isContentUpdateNeeded() {
        return ConfigHelper.getBoolean("need_content_update", false);
    }

    public static boolean isVersionMate() {
        return ConfigHelper.getBoolean("version_mate", false);
    }

    /**
     * @return true - 如果 8、7、6 中任一项存在
     */
    public static boolean hasAnyFeature() {
        // Checks the three keys in this order and stops at the first one present; each check
        // fetches the PreferenceStore instance again.
        return PreferenceStore.getInstance().hasKey(8)
                || PreferenceStore.getInstance().hasKey(7)
                || PreferenceStore.getInstance().hasKey(6);
    }

    /**
     * 按比例缩放图片
     *
     * @param pathName  - 图片文件路径
     * @param maxWidth  - 图片宽度
     * @param maxHeight - 图片长度
     * @return 返回bitmap位图数据
     */
    public static Bitmap decodeScaledBitmap(String pathName, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;

        // A null or empty path returns null before the file system is touched.
        if ((pathName == null) || pathName.isEmpty()) {
            return bitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels; the same options object is then reused for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        float orgWidth = options.outWidth;
        float orgHeight = options.outHeight;

        // error
        if ((orgWidth <= 0) || (orgHeight <= 0)) {
            // A missing or unreadable file leaves the dimensions at zero or below, so null is
            // returned.
            return bitmap;
        }

        // Non-positive limits fall back to 312 wide by 180 high.
        if (maxHeight <= 0) {
            maxHeight = 180;
        }
        if (maxWidth <= 0) {
            maxWidth = 312;
        }

        // Each ratio is rounded up, so the sampled image fits that axis. For example, a 2000x500
        // image with the default limits gives dx = ceil(6.41) = 7 and dy = ceil(2.78) = 3.
        int dx = (int) Math.ceil(orgWidth / maxWidth);
        int dy = (int) Math.ceil(orgHeight / maxHeight);
        int delta;
        // The larger ratio is taken so that both axes fit, giving 7 in the example above. Both
        // ratios are at least 1 here because the dimensions and limits are positive, and when both
        // are 1 the image is decoded at full size.
        if ((dx > 1) || (dy > 1)) {
            delta = (dx > dy) ? dx : dy;
        } else {
            delta = 1;
        }

        options.inSampleSize = (delta > 0) ? delta : 1;
        // Turns the second pass into a full pixel decode that uses the sample size set above.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            Logger.logError(UTILS_TAG, " get scale image error ,out of memory");
        }
        return bitmap;
    }

    /**
     * 关键字高亮
     *
     * @param ctx            上下文
     * @param originalString 源字符串
     * @param key            搜索的关键字
     * @return CharSequence
     */
    public static CharSequence highlightKeyword(Context ctx, String originalString, String key) {
        SpannableString sb = new SpannableString(originalString);

        // 不区分大小写
        String domain = originalString.toUpperCase();
        // Both strings are upper-cased, so the match ignores case, and only the first occurrence
        // is coloured. For example, "Phone Service" with key "serv" matches at index 6 and colours
        // characters 6 to 9.
        int index = domain.indexOf(key.toUpperCase());
        if (index != -1) {
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the match take the colour
            // too.
            sb.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.search_text_color)), index,
                    index + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return sb;
    }

    public static String getAppVersionName(Context context) {
        String version = null;
        // Null only when package info cannot be read; a null versionName becomes the string "null"
        // through String.valueOf.
        PackageInfo pi = getPackageInfo(context);
        if (pi != null) {
            version = String.valueOf(pi.versionName);
        }
        return version;
    }

    public static void setUpdateState(int state) {
        updateState = state;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus, since its window token is needed;
        // otherwise nothing happens.
        View v = activity.getCurrentFocus();

        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * showToast
     *
     * @param context context
     * @param text    text
     */
    public static void showToast(Context context, String text) {
        // Because one Toast is reused, a new call replaces the text being shown instead of
        // queueing another toast, and the toast keeps the context from the first call.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void setCloudAccount(CloudAccount account) {
        cloudAccount = account;
    }

    public static void setVersionTag(String version) {
        apVersion = version;
    }

    public static void setUpdateAvailable(boolean updateAvailable) {
        isUpdateAvailable = updateAvailable;
    }

    public static boolean isInitialized() {
        return isInitContent;
    }

    public static void markInitialized() {
        isInitContent = true;
    }

    public static void setServiceUrl(String url) {
        servicePageURL = url;
    }

    public static void setContentUpdate(boolean isUpdate) {
        isContentUpdateAvailable = isUpdate;
    }

    public static String getVersionTag() {
        return apVersion;
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The result is true only when Wi-Fi is enabled and the IP address is non-zero; null
        // connection info counts as address 0 and gives false.
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

        // connectionInfo 可能为 null
        int ipAddress = 0;
        if (mWifiInfo != null) {
            ipAddress = mWifiInfo.getIpAddress();
        }

        return mWifiManager.isWifiEnabled() && (ipAddress != 0);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean res = false;
        PackageManager pm = context.getPackageManager();
        // Scans every installed package and stops at the first exact name match; a null list or no
        // match gives false.
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (list != null) {
            for (PackageInfo pi : list) {
                if (packageName.equals(pi.packageName)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    public static String getServiceUrl() {
        return servicePageURL;
    }

    public static void cacheServiceCenterPolicy(Context context) {
        // Stores one true flag in private preferences; commit writes it synchronously on the
        // calling thread.
        SharedPreferences sp = context.getSharedPreferences("policyCacheFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("servicecenterCache", true);
        editor.commit();
    }

    public static void setFeedbackEmail(String email) {
        feedbackEmail = email;
    }

    public static void setAppUpdate(boolean isUpdate) {
        isAppUpdate = isUpdate;
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for as many running services as the system will report and compares each service's
        // class name exactly with className; an empty list gives false.
        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> it = servicesList.iterator();
        if (servicesList.size() > 0) {
            while (it.hasNext()) {
                ActivityManager.RunningServiceInfo si = it.next();
                if (si.service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    public static int getUpdateState() {
        return updateState;
    }

    public static String normalizeText(String text) {
        // Code 12288 becomes a plain space, and codes in the open range 65280 to 65375 shift down
        // by 65248. For example, 65281 becomes 33, which is '!'.
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = ' ';
            } else if ((c[i] > 65280) && (c[i] < 65375)) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String result = new String(c);

        // Next the listed punctuation is swapped for ASCII, the two marks in the pattern are
        // deleted and the result is trimmed, so "『Hi』 " ends as "Hi".
        result = result.replaceAll("【", "[");
        result = result.replaceAll("】", "]");
        result = result.replaceAll("！", "!");
        result = result.replaceAll("：", ":");
        Pattern pa = Pattern.compile("[『』]");
        Matcher ma = pa.matcher(result);
        result = ma.replaceAll("");
        result = result.trim();
        return result;
    }

    public static void setEnabled(boolean defaultValue) {
        isEnabled = defaultValue;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; otherwise the network must be both connected and
        // available.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected() && info.isAvailable();
        }

        return false;
    }

    public static void clearCookies(Context context) {
        // CookieSyncManager.createInstance must run before getInstance, which otherwise throws;
        // sync then pushes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void setFeedbackSupported(boolean isSupport) {
        isFeedbackSupported = isSupport;
    }

    public static boolean isImageFile(String filePath) {
        boolean isImageFile = false;
        // Needs at least five characters so that both suffixes can be cut. Case is ignored, so
        // "a.PNG" is true, while ".png" alone is false.
        if (filePath != null && filePath.length() >= 5) {
            String endString = filePath.substring(filePath.length() - 4);
            String endString2 = filePath.substring(filePath.length() - 5);
            if (".jpg".equalsIgnoreCase(endString) || ".jpeg".equalsIgnoreCase(endString2)
                    || ".png".equalsIgnoreCase(endString) || ".bmp".equalsIgnoreCase(endString)
                    || ".gif".equalsIgnoreCase(endString)) {
                isImageFile = true;
            }
        }
        return isImageFile;
    }

    public static void removeExpiredCookies(Context context) {
        // Same order as clearCookies, but only expired cookies are removed.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * @return 是否有更新
     */
    public static boolean isUpdateAvailable() {
        return isUpdateAvailable;
    }

    public static boolean isContentUpdate() {
        return isContentUpdateAvailable;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        // A null context gives null, and so does a NameNotFoundException, which is logged only
        // when Logger.isLoggable(4) allows.
        if (context != null) {
            PackageManager pm = context.getPackageManager();

            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                if (Logger.isLoggable(4)) {
                    Log.e(UTILS_TAG, "get packageInfo error");
                }
                pi = null;
            }
        }
        return pi;
    }

    public static boolean isAnyUpdate() {
        return isAnyUpdate;
    }

    /**
     * @return 应用是否需要更新
     */
    public static boolean isAppUpdate() {
        return isAppUpdate;
    }

    public static void refreshAnyUpdate() {
        // This flag is derived, and the setters above do not update it, so it reflects the three
        // flags only as of the last call here or to resetUpdateFlags.
        isAnyUpdate = isUpdateAvailable || isContentUpdateAvailable || isAppUpdate;
    }

    public static void resetUpdateFlags() {
        // Clears the three source flags, then recomputes, which leaves isAnyUpdate false;
        // updateState is left unchanged.
        isAppUpdate = false;
        isUpdateAvailable = false;
        isContentUpdateAvailable = false;
        refreshAnyUpdate();
    }

    public static String getLanguage() {
        String lang = Locale.getDefault().getLanguage();
        return (lang == null) ? "" : lang;
    }

    public static String getLocaleTag() {
        String lang = getLanguage();
        String country = Locale.getDefault().getCountry();
        country = (country == null) ? "" : country;
        // Joins language and country with a hyphen, then lower-cases the result. For example, "zh"
        // and "CN" give "zh-cn", and an empty country leaves a trailing hyphen, as in "en-".
        return (lang + "-" + country).toLowerCase();
    }

    public static String getImei() {
        String imei_str = "";
        try {
            TelephonyManager tm =
                    (TelephonyManager) NetworkManager.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            imei_str = tm.getDeviceId();
        } catch (Exception e) {
            Log.e(UTILS_TAG, "get imei error,error is " + e.toString());
        }
        return imei_str;
    }

    public static String getBlankValue() {
        return "";
    }

    public static boolean isFeedbackSupported() {
        return isFeedbackSupported;
    }

    public static CloudAccount getCloudAccount() {
        return cloudAccount;
    }

    public static float getFontScale() {
        float scale = 1.0f;
        try {
            // Reads the global configuration through system classes loaded by reflection; if that
            // call returns null, the scale comes from the system Resources configuration.
            Class<?> activityManagerNative = Class.forName("android.app.IActivityManager");
            Class<?> ActivityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
            Object activityManager =
                    ActivityManagerNativeClass.getDeclaredMethod("getDefault").invoke(ActivityManagerNativeClass);
            Method getConfigurationMethod = activityManagerNative.getDeclaredMethod("getConfiguration");
            Configuration configuration = (Configuration) getConfigurationMethod.invoke(activityManager);
            scale = (configuration != null ? configuration : Resources.getSystem().getConfiguration()).fontScale;
            Logger.log(UTILS_TAG, "getFontSize(), Font size is " + scale);
        } catch (ClassNotFoundException e) {
            Log.e(UTILS_TAG, "getFontSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(UTILS_TAG, "getFontSize NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            Log.e(UTILS_TAG, "getFontSize IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(UTILS_TAG, "getFontSize IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e(UTILS_TAG, "getFontSize InvocationTargetException");
        }

        return scale;
    }

    public static String getVersionReleaseDate() {
        return ConfigHelper.getString("version_release_date");
    }

    public static boolean isReportModuleNeeded() {
        // Module switches default to true when the key is absent, unlike the update switches
        // above, which default to false.
        return ConfigHelper.getBoolean("need_report_module", true);
    }

    public static boolean isInstallReportModuleNeeded() {
        return ConfigHelper.getBoolean("need_install_report_module", true);
    }

    public static boolean isFeedbackModuleNeeded() {
        return ConfigHelper.getBoolean("need_feedback_module", true);
    }

    public static boolean isForumModuleNeeded() {
        return ConfigHelper.getBoolean("need_forum_module", true);
    }

    public static boolean isServiceCenterModuleNeeded() {
        return ConfigHelper.getBoolean("need_servicecenter_module", true);
    }

    /**
     * 解析是否可用
     *
     * @return - always true
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * 解析是否需要更新
     *
     * @return - if true, upgrade is needed
     */
    public static boolean isUpdateNeeded() {
        // Reads the same keys with the same defaults as isApkUpdateNeeded and
        // isContentUpdateNeeded, joined with OR.
        return ConfigHelper.getBoolean("need_apk_update", false)
                || ConfigHelper.getBoolean("need_content_update", false);
    }

    /**
     * The signed-in account's service token, or "" when no account is set.
     */
    public static String getServiceToken() {
        // Also empty when an account is set but its token is null.
        String token = cloudAccount == null ? null : cloudAccount.getAuthToken();
        return token == null ? "" : token;
    }

    /**
     * The nation the province and city requests carry: the device's country; "" when unknown,
     * and the request then goes without one.
     */
    public static String getRequestParameter() {
        return Locale.getDefault().getCountry();
    }
}
