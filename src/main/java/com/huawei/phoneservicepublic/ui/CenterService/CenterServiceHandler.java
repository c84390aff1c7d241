/*
 * Dispatches the activity's UI-thread messages that drive the service-centre screen: -10 and -101
 * start a download; 10 unpacks, decrypts and parses the downloaded archive; 25 polls until the
 * province and city lists are flagged ready; 24 reloads cities after a province change; 26 and
 * -100 end a wait with the no-result state. All state lives on the activity, and this handler only
 * reads and changes its fields and views. A pending 26 from TimeoutTask is removed once parsing
 * succeeds.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.util.DesCipher;
import com.huawei.phoneservicepublic.util.FileUtil;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.ZipUtils;
import com.huawei.phoneservicepublic.util.CommonUtils;

final class CenterServiceHandler extends Handler {
    final CenterServiceDescriptionActivity activity;

    CenterServiceHandler(CenterServiceDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                activity.emptyLayout.setVisibility(View.GONE);
                activity.cityRow.invalidate();
                break;
            case 24:
                CenterServiceDescriptionActivity.loadCityNames(activity);
                CenterServiceDescriptionActivity.showCityNames(activity);
                break;
            case 25:
                // Both the "city" and "pro" flags must be true before lists are shown. Until then
                // the same message is reposted after 1000 ms, so this polls once a second with no
                // upper limit.
                boolean controlState = activity.getSharedPreferences(
                        "city", Context.MODE_WORLD_READABLE).getBoolean("city", false)
                        && activity.getSharedPreferences("pro",
                        Context.MODE_WORLD_READABLE).getBoolean("pro", false);

                if (controlState) {
                    CenterServiceDescriptionActivity.loadProvinceNames(activity);
                    CenterServiceDescriptionActivity.loadCityNames(activity);

                    // Controls are enabled only when both arrays loaded non-empty. Otherwise
                    // nothing changes and no repoll is scheduled, so the views keep their previous
                    // state.
                    if (activity.provinces != null && activity.provinces.length > 0 && activity.cities != null && activity.cities.length > 0) {
                        CenterServiceDescriptionActivity.showProvinceNames(activity);
                        CenterServiceDescriptionActivity.showCityNames(activity);
                        activity.searchButton.setText(
                                activity.getResources().getText(R.string.rs_refresh_data));
                        activity.searchButton.setEnabled(true);
                        activity.provinceSpinner.setEnabled(true);
                        activity.citySpinner.setEnabled(true);
                        activity.cityRow.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.handler.sendEmptyMessageDelayed(25, 1000);
                }
                break;
            case 10:
                // Starts empty so the finally block still has a name to pass when unzipping throws
                // before assignment.
                String fileName = "";
                try {
                    // Extracts the archive into the files directory and returns the extracted
                    // entry's name. An empty name skips parsing, so the loading view stays up.
                    fileName = ZipUtils.unzipFolder(activity.getFilesDir().getPath() + File.separator + "centerservice.zip", activity.getFilesDir().getPath() + File.separator);
                    if (!TextUtils.isEmpty(fileName)) {
                        String result = FileUtil.readFileToString(activity.getFilesDir().getPath() + File.separator + fileName);
                        Logger.debug(activity.TAG, "responseXml: " + result);

                        // The file text is decrypted and parsed into the activity's request before
                        // the views are built. Then loading is hidden and any queued timeout
                        // message 26 is dropped, so it cannot replace the result screen.
                        DesCipher descipher = new DesCipher("YOUR_KEY");
                        String xml = descipher.decrypt(result);
                        xml.getBytes("UTF-8");
                        Logger.debug(activity.TAG, "desXml: " + xml);

                        activity.request.parse(xml);
                        activity.initViews();
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.handler.removeMessages(26);
                    }
                } catch (XmlPullParserException e) {
                    CommonUtils.logException(e, activity.TAG);
                } catch (IOException e) {
                    CommonUtils.logException(e, activity.TAG);
                } catch (RuntimeException e) {
                    // Runtime exceptions still propagate, but only after the finally block has
                    // deleted both files.
                    throw e;
                } finally {
                    // Both files are removed on every path. When fileName is still empty, the
                    // second call receives just the directory path with a trailing separator.
                    FileUtil.deleteFile(activity.getFilesDir().getPath() + File.separator + "centerservice.zip");
                    FileUtil.deleteFile(activity.getFilesDir().getPath() + File.separator + fileName);
                }
                break;
            // Posted by the location listener on the first usable fix; the running timer is
            // cancelled before the download starts.
            case -10:
                if (activity.timer != null) {
                    activity.timer.cancel();
                    activity.timer = null;
                }

                activity.downloadServiceData();
                break;
            case -100:
                // Acts only when serviceType is "0", and shows the no-result view only while the
                // GPS switch is on.
                if ("0".equals(activity.serviceType)) {
                    activity.loadingLayout.setVisibility(View.GONE);

                    if (activity.gpsSwitch.isChecked()) {
                        if (activity.timer != null) {
                            activity.timer.cancel();
                            activity.timer = null;
                        }
                        activity.noResultLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case -101:
                activity.downloadServiceData();
                break;
            // Posted by TimeoutTask when the timer fires: cancels the timer, shows no result if
            // GPS is on, hides loading and stops location updates.
            case 26:
                if (activity.timer != null) {
                    activity.timer.cancel();
                    activity.timer = null;
                }

                if (activity.gpsSwitch.isChecked()) {
                    activity.noResultLayout.setVisibility(View.VISIBLE);
                }

                activity.loadingLayout.setVisibility(View.GONE);
                activity.stopLocation();
                break;
            default:
                break;
        }
    }
}
