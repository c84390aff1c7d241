/*
 * Static Android helpers for files, streams, JSON, XML and bug-report capture. Most failures are
 * swallowed. JSON reads fall back to an empty string or 0, builder creation and file opening
 * return null, and close errors are only logged, each behind Logger.isLoggable(4). zipFile copies
 * one file into a single zip entry. dumpLogcat and dumpSystemInfo start a shell process and feed
 * it redirect commands that write under getExternalStoragePath, so both do nothing when that path
 * is null.
 */
package com.huawei.phoneservicepublic.util;

import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtils {
    public static String getExternalStoragePath() {
        // Returns null unless the storage state is "mounted" and the directory is writable, and
        // the dump methods treat null as having no storage.
        return Environment.getExternalStorageState().equals("mounted")
                && (Environment.getExternalStorageDirectory().canWrite()) ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    /**
     * Content URIs are resolved through the "_data" column of the first row, and any other scheme
     * returns the URI's own path. The result is null for a null URI, a null cursor or an empty
     * result.
     */
    public static String getFilePathFromUri(ContextWrapper context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            if (uri.getScheme().equals("content")) {
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_data");
                        filePath = cursor.getString(columnIndex);
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            } else {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    /**
     * Returns an empty string whenever getString throws, as for a missing key, so the caller
     * cannot tell absence from a stored empty value.
     */
    public static String getJsonString(JSONObject json, String key, String tag) {
        String value = "";
        try {
            value = json.getString(key);
        } catch (JSONException e) {
            if (Logger.isLoggable(4)) {
                Log.e(tag, e.getMessage());
            }
        }
        return value;
    }

    /**
     * Returns null when the factory cannot create a builder, so callers must check before parsing.
     */
    public static DocumentBuilder createDocumentBuilder(String tag) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            if (Logger.isLoggable(4)) {
                Log.e(tag, e.getMessage());
            }
            builder = null;
        }
        return builder;
    }

    /**
     * A null stream is ignored, and a null or empty tag falls back to "CommonUtils" as the log
     * tag.
     */
    public static void closeQuietly(DataOutputStream stream, String tag) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                if (TextUtils.isEmpty(tag)) {
                    if (Logger.isLoggable(4)) {
                        Log.e("CommonUtils", e.getMessage());
                    }
                } else if (Logger.isLoggable(4)) {
                    Log.e(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * Same null handling and tag fallback as the DataOutputStream overload. In zipFile, overload
     * resolution picks this version for fis.
     */
    public static void closeQuietly(FileInputStream stream, String tag) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                if (TextUtils.isEmpty(tag)) {
                    if (Logger.isLoggable(4)) {
                        Log.e("CommonUtils", e.getMessage());
                    }
                } else if (Logger.isLoggable(4)) {
                    Log.e(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * Same behaviour as the other closeQuietly overloads, used for any InputStream that is not a
     * FileInputStream.
     */
    public static void closeQuietly(InputStream stream, String tag) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                if (TextUtils.isEmpty(tag)) {
                    if (Logger.isLoggable(4)) {
                        Log.e("CommonUtils", e.getMessage());
                    }
                } else if (Logger.isLoggable(4)) {
                    Log.e(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * Same behaviour as the other closeQuietly overloads. In zipFile it is chosen for fos.
     */
    public static void closeQuietly(OutputStream stream, String tag) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                if (TextUtils.isEmpty(tag)) {
                    if (Logger.isLoggable(4)) {
                        Log.e("CommonUtils", e.getMessage());
                    }
                } else if (Logger.isLoggable(4)) {
                    Log.e(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * Logs only when logging is enabled and the exception has a message, so passing null is
     * harmless.
     */
    public static void logException(Exception e, String tag) {
        if (Logger.isLoggable(4) && e != null && e.getMessage() != null) {
            Log.e(tag, e.getMessage());
        }
    }

    /**
     * Writes srcFileName as one entry, named after its last path component, into a new archive at
     * dstFileName, replacing any existing file there. Failures are logged and never reported to
     * the caller.
     */
    public static void zipFile(String srcFileName, String dstFileName) {
        FileInputStream fis;
        // The copy runs in chunks of up to 1024 bytes.
        byte[] buffer = new byte[1024];
        File inputFile = new File(srcFileName);
        try {
            fis = new FileInputStream(srcFileName);
        } catch (FileNotFoundException e) {
            logException(e, "CommonUtils");
            return;
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(dstFileName);
        } catch (FileNotFoundException e) {
            logException(e, "CommonUtils");
            // The input is already open at this point, so it has to be closed before the early
            // return.
            closeQuietly(fis, "CommonUtils");
            return;
        }
        ZipOutputStream zos = new ZipOutputStream(fos);
        ZipEntry zipEntry = new ZipEntry(inputFile.getName());
        try {
            zos.putNextEntry(zipEntry);
            while (true) {
                int len = fis.read(buffer);
                if (len > 0) {
                    zos.write(buffer, 0, len);
                } else {
                    zos.closeEntry();
                    return;
                }
            }
        } catch (IOException e) {
            logException(e, "CommonUtils");
        } finally {
            // zos is closed first so it can finish writing the archive through fos. Closing fos
            // again afterwards does nothing further.
            closeQuietly(zos, "CommonUtils");
            closeQuietly(fos, "CommonUtils");
            closeQuietly(fis, "CommonUtils");
        }
    }

    /**
     * For ZipOutputStream arguments inside this class, overload resolution prefers this version
     * over the OutputStream one.
     */
    private static void closeQuietly(ZipOutputStream stream, String tag) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                if (TextUtils.isEmpty(tag)) {
                    if (Logger.isLoggable(4)) {
                        Log.e("CommonUtils", e.getMessage());
                    }
                } else if (Logger.isLoggable(4)) {
                    Log.e(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * Returns 0 when getInt throws, as for a missing or non-numeric value, so a stored 0 and a
     * failure look the same.
     */
    public static int getJsonInt(JSONObject json, String key, String tag) {
        int value = 0;
        try {
            value = json.getInt(key);
        } catch (JSONException e) {
            if (Logger.isLoggable(4)) {
                Log.e(tag, e.getMessage());
            }
        }
        return value;
    }

    /**
     * Returns null when the file cannot be opened. The caller owns the returned stream and must
     * close it.
     */
    public static FileInputStream openInputStream(String fileName) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            if (Logger.isLoggable(4)) {
                Log.e("CommonUtils", e.getMessage());
            }
        }
        return fis;
    }

    /**
     * Builds a 14-digit local timestamp: year, month, day, hour, minute, second. Time.month is
     * zero-based, so a month of 0 is written as "01".
     */
    public static String getCurrentTimeString() {
        Time currentTime = new Time();
        currentTime.setToNow();
        return String.format("%04d%02d%02d%02d%02d%02d", new Object[]{Integer.valueOf(currentTime.year), Integer.valueOf(currentTime.month + 1), Integer.valueOf(currentTime.monthDay), Integer.valueOf(currentTime.hour), Integer.valueOf(currentTime.minute), Integer.valueOf(currentTime.second)});
    }

    /**
     * Behaves exactly like closeQuietly(InputStream, String).
     */
    public static void closeInputStreamQuietly(InputStream stream, String tag) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                if (TextUtils.isEmpty(tag)) {
                    if (Logger.isLoggable(4)) {
                        Log.e("CommonUtils", e.getMessage());
                    }
                } else if (Logger.isLoggable(4)) {
                    Log.e(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * Throws if the file cannot be opened, but returns 0 if available() fails. The stream is
     * closed in both cases.
     */
    public static int getFileAvailableBytes(String fileName) throws FileNotFoundException {
        FileInputStream fis = new FileInputStream(fileName);
        try {
            return fis.available();
        } catch (IOException e) {
            logException(e, "CommonUtils");
            return 0;
        } finally {
            closeQuietly(fis, "CommonUtils");
        }
    }

    /**
     * Returns false for a missing path or a directory without trying to delete it.
     */
    public static boolean deleteFile(String fileName) {
        boolean bRet = false;
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            bRet = file.delete();
        }
        return bRet;
    }

    // Writes the current logcat buffer to logcat.txt in the given directory on external storage.
    public static void dumpLogcat(String bugreportDirName) {
        // bugreportDirName is joined to the storage root without a separator, so it needs its own
        // leading "/".
        String root = getExternalStoragePath();
        if (root != null) {
            File f = new File(root + bugreportDirName);
            // Commands run only if the directory already exists or was just created.
            if (f.exists() || f.mkdirs()) {
                String[] commands = new String[]{"logcat -d -v time > " + root + bugreportDirName + "/logcat.txt"};
                DataOutputStream os = null;
                try {
                    // The shell reads its commands from standard input, which is this process's
                    // output stream, so the shell handles the "> file" redirect rather than Java.
                    Process process = Runtime.getRuntime().exec("/system/bin/sh -");
                    os = new DataOutputStream(process.getOutputStream());
                    for (String command : commands) {
                        os.writeBytes(command + "\n");
                    }
                    os.flush();
                } catch (IOException e) {
                    logException(e, "CommonUtils");
                } finally {
                    // Closing the stream ends the shell's input. The process is never waited on,
                    // so logcat.txt may still be being written after this method returns.
                    closeQuietly(os, "CommonUtils");
                }
            }
        }
    }

    // Collects dumpsys and dmesg output into report.txt in the given directory on external storage.
    public static void dumpSystemInfo(String bugreportDirName) {
        // Uses the same storage and directory checks as dumpLogcat.
        String root = getExternalStoragePath();
        if (root != null) {
            File f = new File(root + bugreportDirName);
            if (f.exists() || f.mkdirs()) {
                // Writes dumpsys and dmesg to temporary files, joins them into report.txt and then
                // removes the temporary files. In each MessageFormat pattern, {0} is the storage
                // root and {1} is the directory.
                String[] commands = new String[]{MessageFormat.format("dumpsys > {0}{1}/dumpsys.txt", new Object[]{root, bugreportDirName}), MessageFormat.format("dmesg > {0}{1}/dmesg.txt", new Object[]{root, bugreportDirName}), MessageFormat.format("cat {0}{1}/dumpsys.txt {0}{1}/dmesg.txt > {0}{1}/report.txt", new Object[]{root, bugreportDirName}), MessageFormat.format("rm {0}{1}/dumpsys.txt", new Object[]{root, bugreportDirName}), MessageFormat.format("rm {0}{1}/dmesg.txt", new Object[]{root, bugreportDirName})};
                DataOutputStream os = null;
                try {
                    Process process = Runtime.getRuntime().exec("/system/bin/sh -");
                    os = new DataOutputStream(process.getOutputStream());
                    // The shell runs the lines one after another, so the cat starts only after
                    // both dumps have finished.
                    for (String command : commands) {
                        os.writeBytes(command + "\n");
                    }
                    os.flush();
                } catch (IOException e) {
                    logException(e, "CommonUtils");
                } finally {
                    closeQuietly(os, "CommonUtils");
                }
            }
        }
    }
}
