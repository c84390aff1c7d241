/*
 * Runs the help center's city and province data pipeline. Codes -106 and -107 read a per-kind
 * boolean from shared preferences. If that data is not yet stored, they make sure a background
 * HandlerThread with a CityProHandler exists and ask the activity to load the data. Codes 15 and
 * 14 unzip the city or province archive in the app files directory, decrypt the extracted file
 * with DesCipher and post the text to cityProHandler as message 234 or 235. The archive and the
 * extracted file are deleted afterwards, whatever the outcome.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.phoneservicepublic.util.DesCipher;
import com.huawei.phoneservicepublic.util.FileUtil;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.ZipUtils;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.File;

final class HelpCenterDataHandler extends Handler {
    final HelpCenterActivity activity;

    HelpCenterDataHandler(final HelpCenterActivity hlpCenterActivity) {
        activity = hlpCenterActivity;
    }

    @Override
    public final void handleMessage(final Message message) {
        // Declared outside the switch so the finally blocks can delete the extracted entry; it
        // stays empty if unzipping throws before returning a name.
        String root = "";
        switch (message.what) {
            // A missing "pro" flag reads as false, so the province data is loaded until that flag
            // is stored as true.
            case -106:
                final SharedPreferences sharedPreferences = activity.getSharedPreferences("pro",
                        Context.MODE_WORLD_READABLE);
                if (!sharedPreferences.getBoolean("pro", false)) {
                    // Every pass through this check starts a new thread. Its looper backs the
                    // CityProHandler that later receives the decrypted data in messages 234 and
                    // 235.
                    activity.handlerThread = new HandlerThread("unpack_thread");
                    activity.handlerThread.start();
                    activity.cityProHandler = new CityProHandler(activity, activity.handlerThread.getLooper());
                    HelpCenterActivity.loadProvinceInfo(activity);
                }
                break;

            case -107:
                final SharedPreferences sharedPreferences2 = activity.getSharedPreferences("city",
                        Context.MODE_WORLD_READABLE);
                if (!sharedPreferences2.getBoolean("city", false)) {
                    // Unlike -106, a worker thread is created here only when no cityProHandler
                    // exists yet, so the thread started by -106 is reused.
                    if (activity.cityProHandler == null) {
                        activity.handlerThread = new HandlerThread("unpack_thread");
                        activity.handlerThread.start();
                        activity.cityProHandler = new CityProHandler(activity, activity.handlerThread.getLooper());
                    }
                    HelpCenterActivity.loadCityInfo(activity);
                }
                break;

            case 15:
                try {
                    // This builds the files-directory path ending in a separator. It serves as the
                    // unzip destination and as the prefix for both the archive and the extracted
                    // entry; for example, "<files>/" becomes "<files>/citysinfo.zip".
                    final StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(activity.getFilesDir().getPath());
                    stringBuilder.append(File.separator);

                    final StringBuilder zipBuilder = new StringBuilder(String.valueOf(stringBuilder.toString()));
                    zipBuilder.append("citysinfo.zip");

                    // The return value of unzipFolder is used as the extracted file's name
                    // relative to the files directory. An empty result skips decrypting and
                    // posting.
                    root = ZipUtils.unzipFolder(zipBuilder.toString(), stringBuilder.toString());

                    if (!TextUtils.isEmpty(root)) {
                        // Reads the whole extracted file as one string, the encrypted payload.
                        final String inputString = FileUtil.readFileToString(stringBuilder + root);

                        Logger.info("HelpCenterActivity", "citysInfo responseXml: " + inputString);
                        // The text is decrypted with the key given to the DesCipher constructor;
                        // the result travels under the "main" key of the bundle.
                        final String desXml = new DesCipher("YOUR_KEY").decrypt(inputString);
                        desXml.getBytes("UTF-8");
                        Logger.info("HelpCenterActivity", "citysInfo desXml: " + desXml);

                        final Bundle bundle = new Bundle();
                        bundle.putString("main", desXml);

                        final Message msgCitysSave = new Message();
                        // Code 234 marks city data for cityProHandler; the province branch uses
                        // 235.
                        msgCitysSave.what = 234;
                        msgCitysSave.setData(bundle);
                        // Targeting cityProHandler hands the data to its worker thread. This
                        // requires -106 or -107 to have created that handler before code 15 or 14
                        // arrives.
                        msgCitysSave.setTarget(activity.cityProHandler);
                        msgCitysSave.sendToTarget();
                    }
                } catch (final RuntimeException e) {
                    // Runtime exceptions are rethrown wrapped, so they still propagate after the
                    // finally cleanup. Only checked exceptions from unzipping, reading or
                    // decrypting are logged and swallowed.
                    throw new RuntimeException(e);
                } catch (final Exception e) {
                    CommonUtils.logException(e, "HelpCenterActivity");
                } finally {
                    // Cleanup runs on success and failure alike. The path is rebuilt here because
                    // the try block's locals are out of scope.
                    final StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(activity.getFilesDir().getPath());
                    stringBuilder.append(File.separator);

                    final StringBuilder zipBuilder = new StringBuilder(String.valueOf(stringBuilder.toString()));
                    zipBuilder.append("citysinfo.zip");
                    FileUtil.deleteFile(zipBuilder.toString());

                    final StringBuilder rootBuilder = new StringBuilder();
                    rootBuilder.append(activity.getFilesDir().getPath());
                    rootBuilder.append(File.separator);
                    // Uses root as set in the try block, so the extracted entry is removed along
                    // with the archive.
                    rootBuilder.append(root);
                    FileUtil.deleteFile(rootBuilder.toString());
                }
                break;

            // Mirrors code 15 for provincesinfo.zip and posts code 235. A checked failure is
            // logged with a fixed message instead of the exception.
            case 14:
                try {
                    final StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(activity.getFilesDir().getPath());
                    stringBuilder.append(File.separator);
                    final StringBuilder buff = new StringBuilder(String.valueOf(stringBuilder.toString()));
                    buff.append("provincesinfo.zip");
                    root = ZipUtils.unzipFolder(buff.toString(), stringBuilder.toString());

                    if (!TextUtils.isEmpty(root)) {
                        final String data = FileUtil.readFileToString(stringBuilder + root);

                        Logger.info("HelpCenterActivity", "provincesInfo responseXml: " + data);

                        final String desXml = new DesCipher("YOUR_KEY").decrypt(data);
                        desXml.getBytes("UTF-8");

                        Logger.info("HelpCenterActivity", "provincesInfo desXml: " + desXml);

                        final Bundle b = new Bundle();
                        b.putString("main", desXml);

                        final Message msgProvincesSave = new Message();
                        msgProvincesSave.what = 235;
                        msgProvincesSave.setData(b);
                        msgProvincesSave.setTarget(activity.cityProHandler);
                        msgProvincesSave.sendToTarget();
                    }
                } catch (final RuntimeException e) {
                    throw new RuntimeException(e);
                } catch (final Exception e) {
                    Logger.error("HelpCenterActivity", "provincesRequest unz1ip or des file failed");
                } finally {
                    final StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(activity.getFilesDir().getPath());
                    stringBuilder.append(File.separator);
                    final StringBuilder zipBuilder = new StringBuilder(String.valueOf(stringBuilder.toString()));
                    zipBuilder.append("provincesinfo.zip");
                    FileUtil.deleteFile(zipBuilder.toString());

                    final StringBuilder rootBuilder = new StringBuilder();
                    rootBuilder.append(activity.getFilesDir().getPath());
                    rootBuilder.append(File.separator);
                    rootBuilder.append(root);
                    FileUtil.deleteFile(rootBuilder.toString());
                }
                break;

            default:
                break;
        }
    }
}
