/*
 * Gives the content storage folders and the bundled version codes of the four content components,
 * ids 5 to 8. On its first call, getVersionCode loads a properties file from the path ConfigHelper
 * gives for "data.rom.path" into the shared static field. Later lookups read that field, and a
 * missing key or unknown id gives "0". getContentDir and getContentPath build the same folder
 * under the application's files dir, but only getContentDir creates it.
 */
package com.huawei.phoneservicepublic.storage;

import android.util.Log;

import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ContentStorage {
    public static final Object lock = new Object();
    /**
     * Filled once by loadVersionProperties and read by getProperty; it stays null until a load has
     * found the file.
     */
    private static Properties properties = null;

    public static String getContentDir() {
        String path = NetworkManager.getInstance().getApplication().getFilesDir() + "/phoneservice/content/";
        File file = new File(path);
        // Returns null when the folder is absent and mkdirs fails, so callers must handle a null
        // path.
        return (file.exists() || file.mkdirs()) ? path : null;
    }

    public static synchronized String getVersionCode(int componentId) {
        String versionCode;
        // If the ROM file is missing, properties stays null and each call retries the load. A
        // second thread waits here until the first one's load has ended.
        if (properties == null) {
            loadVersionProperties();
        }
        switch (componentId) {
            case 5:
                versionCode = getProperty("policydeclare_versioncode");
                break;
            case 6:
                versionCode = getProperty("faq_versioncode");
                break;
            case 7:
                versionCode = getProperty("userguide_versioncode");
                break;
            case 8:
                versionCode = getProperty("usageskill_versioncode");
                break;
            default:
                versionCode = "0";
                break;
        }
        return versionCode;
    }

    /**
     * Gives "0" both for a key the file lacks and when no file was ever loaded.
     */
    private static String getProperty(String key) {
        return properties != null ? properties.getProperty(key, "0") : "0";
    }

    public static String getContentPath() {
        return NetworkManager.getInstance().getApplication().getFilesDir() + "/phoneservice/content/";
    }

    /**
     * The ids run against the folder numbers: 5 gives "defaultcontent/04" and 8 gives
     * "defaultcontent/01". Any other id gives the empty string.
     */
    public static String getDefaultContentPath(int componentId) {
        String path = "";
        switch (componentId) {
            case 5:
                path = "defaultcontent/04";
                break;
            case 6:
                path = "defaultcontent/03";
                break;
            case 7:
                path = "defaultcontent/02";
                break;
            case 8:
                path = "defaultcontent/01";
                break;
        }
        return path;
    }

    private static synchronized void loadVersionProperties() {
        String romPath = ConfigHelper.getString("data.rom.path");
        File file = new File(romPath);
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                if (properties == null) {
                    properties = new Properties();
                }
                // The Properties object exists before load runs. If reading fails partway, the
                // field stays non-null with whatever was read, and getVersionCode does not load
                // again.
                properties.load(inputStream);
            } catch (IOException e) {
                Log.e("SystemStorage", "Fail to versionInfo.properties because of an io exception: " + e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("SystemStorage", "close inputStream for versionInfo.properties error," + e.toString());
                    }
                }
            }
        } else {
            Log.e("SystemStorage", "versionInfo.properties in ROM  is missing");
        }
    }
}
