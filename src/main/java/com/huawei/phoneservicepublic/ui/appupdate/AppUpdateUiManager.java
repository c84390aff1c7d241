/*
 * Drives the on-screen side of updating the app and its downloadable components, through one
 * shared instance from getInstance. setActivity stores the current screen; without it, most
 * methods do or show nothing. Checks go to AppUpdateManager or to background threads, and results
 * come back through DialogMessageHandler and UpdateMessageHandler. App id 9 downloads with a
 * status-bar notification, other ids with a progress dialog, and multi downloads with a second
 * notification. When the screen closes its dialogs, download progress is saved and later restored
 * by showUpdate.
 */
package com.huawei.phoneservicepublic.ui.appupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.network.ApkInstaller;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.network.UpdateTools;
import com.huawei.phoneservicepublic.logic.network.VersionConstants;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.model.ServiceTypeAdapter;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.ContentActivity;
import com.huawei.phoneservicepublic.ui.Settings;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.File;
import java.util.List;

/**
 * manage all UI display for app update
 */
public final class AppUpdateUiManager
{

    /**
     * saved download notification
     */
    Notification notification;

    /**
     * saved notification manager
     */
    NotificationManager notificationManager;

    /**
     * default notify ID used by notification
     */
    int downloadNotifyId = 1001;

    /**
     * default multiple download notify ID
     */
    int multiDownloadNotifyId = 1002;

    /**
     * custom view in download notification
     */
    RemoteViews remoteViews;

    /**
     * calling action
     */
    Context context;

    /**
     * dialog to show download progress
     */
    ProgressDialog downloadDialog;

    /**
     * dialog to show check progress
     */
    ProgressDialog checkDialog;

    /**
     * download progress value will be saved when dialog dismiss
     */
    private int downloadedSize;

    /**
     * saved max progress value
     */
    private int totalSize;

    /**
     * user initialized check
     */
    boolean userInitiated;

    /**
     * handler used to process check result
     */
    private Handler updateHandler = new DialogMessageHandler(this);

    /**
     * the handler used to process download result message
     */
    private Handler updateMessageHandler = new UpdateMessageHandler(this);

    /**
     * new version notification flag
     */
    private boolean notified = false;

    /**
     * current instance
     */
    private static AppUpdateUiManager instance;

    /**
     * get instance
     * @return the instance of this class
     */
    public static synchronized AppUpdateUiManager getInstance()
    {
        // Created lazily under the class lock, so concurrent first calls share one instance. The
        // two handler fields are built during that construction and bind to the calling thread's
        // Looper. The first call must therefore come from a thread that has one, such as the main
        // thread.
        if (instance == null)
        {
            instance = new AppUpdateUiManager();
        }

        return instance;
    }

    /**
     * show or hide update highlight icon on settings
     * @param hide whether hide the icon
     */
    void updateSettingsIcon(final boolean hide)
    {
        // Acts only when the stored context is the Settings screen, which holds the
        // detect_new_image view; on any other screen the call does nothing.
        if (context != null && context instanceof Settings)
        {
            ImageView updateIcon =
                (ImageView) ((Settings) context).findViewById(R.id.detect_new_image);

            // INVISIBLE hides the icon but keeps its space, so the settings layout does not shift.
            if (hide)
            {
                updateIcon.setVisibility(View.INVISIBLE);
            }
            else
            {
                updateIcon.setVisibility(View.VISIBLE);
            }

            updateIcon.refreshDrawableState();
        }
    }

    /**
     * Check whether have pending update
     * @return if update pending return true, else return false
     */
    public static boolean isUpdating()
    {
        // get app info object
        AppInfo appInfo = AppUpdateManager.getInstance().getAppInfo(9);
        PreferenceStore.getInstance();
        String noAlertVersion = PreferenceStore.getNoAlertVersion();

        // Pending means all three hold: info for app id 9 exists, its version differs from the
        // stored no-alert version, and it is not yet downloaded. For example, version "2.0", not
        // downloaded, with no-alert version "1.9" gives true.
        if (appInfo != null
                && (!noAlertVersion.equals(appInfo.getVersion()))
                && !appInfo.isDownloaded())
        {
            return true;
        }

        return false;
    }

    /**
     * cancel download notification
     */
    final void dismissNotification()
    {
        try
        {
            // The manager is looked up again from the stored context. Any failure, including a
            // null context, is logged and swallowed.
            notificationManager = (NotificationManager) context
                                  .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(downloadNotifyId);
        }
        catch (Exception e)
        {
            Log.e("AppUpdateUiManager", "cancel download notify error");
        }
    }

    /**
     * reload the page shown by the content activity
     */
    void reloadContentPage()
    {
        try
        {
            // Only a ContentActivity is reloaded. Other screens are left alone, and errors from
            // reloadUrl are only logged.
            if (this.context != null && this.context instanceof ContentActivity)
            {
                ((ContentActivity) this.context).reloadUrl();
            }
        }
        catch (Exception e)
        {
            Log.e("AppUpdateUiManager", "reload url error");
        }
    }

    /**
     * create dialog for download
     * @param appID The application Server id
     * @param ctx the context object
     * @return the created dialog
     */
    public final Dialog createDialog(final int appID, final Context ctx)
    {
        // The alert is built on ctx, but the toast below uses the context from setActivity.
        AlertDialog.Builder downloadBuilder = new AlertDialog.Builder(ctx);

        downloadBuilder.setTitle(ctx.getString(R.string.alert_title));
        downloadBuilder.setMessage(ctx
                                   .getString(R.string.alert_add_resource));

        AppInfo appInfo = AppUpdateManager.getInstance().getAppInfo(appID);

        // Without info for appID the caller gets null and must not try to show it.
        if (null == appInfo)
        {
            Toast.makeText(this.context,
                           this.context.getString(R.string.addsvnnet), Toast.LENGTH_SHORT)
            .show();

            return null;
        }

        // Both buttons get the same AppInfo; DownloadClickListener also gets this manager.
        downloadBuilder.setNegativeButton(
            ctx.getString(R.string.alert_cancel),
            new CancelClickListener(appInfo));

        downloadBuilder.setPositiveButton(ctx.getString(R.string.alert_ok),
                                          new DownloadClickListener(this, appInfo));

        Dialog dialog = downloadBuilder.create();
        dialog.setCanceledOnTouchOutside(false);

        // The progress dialog is prepared but not shown here, and it replaces any stored one.
        // downloadComponent reuses it for non-9 ids.
        this.downloadDialog = new ProgressDialog(ctx);
        this.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.downloadDialog.setTitle(ctx.getString(R.string.addsvnnet_btn));
        this.downloadDialog.setMessage(ctx
                                       .getString(R.string.download_process));
        this.downloadDialog.setIndeterminate(false);
        this.downloadDialog.setCancelable(false);
        this.downloadDialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * start download
     * @param appID The Server id
     */
    public final void downloadComponent(final int appID)
    {
        // Every feedback path needs the stored context, so without one nothing starts.
        if (this.context == null)
        {
            return;
        }

        AppInfo appInfo = AppUpdateManager.getInstance().getAppInfo(appID);

        if (appInfo == null)
        {
            Toast.makeText(context,
                           context.getString(R.string.addsvn_fileerror),
                           Toast.LENGTH_SHORT).show();
            return;
        }

        // check space
        int sdPath = 3;

        // The storage argument for the space check is 1 for app id 9 and 3 for every other id.
        if (appID == 9)
        {
            sdPath = 1;
        }

        // If the size does not fit, the method returns with a toast, before any notification or
        // dialog is shown.
        if (!UpdateTools.hasEnoughSpace(appInfo.getSize(), sdPath))
        {
            Toast.makeText(context,
                           context.getString(R.string.addsvn_spaceerror),
                           Toast.LENGTH_SHORT).show();
            return;
        }

        // App id 9 downloads with an ongoing status-bar notification. Any earlier notification
        // with the same id is cancelled first.
        if (9 == appID)
        {
            notificationManager = (NotificationManager) context
                                  .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(downloadNotifyId);
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.tickerText = context
                                      .getString(R.string.addsvn_noticator);
            notification.when = System.currentTimeMillis();
            // FLAG_ONGOING_EVENT keeps the user from clearing the notification while the download
            // runs.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            // remote view
            remoteViews = new RemoteViews(context.getPackageName(),
                                          R.layout.layout_temp_notification);

            // The info is looked up again for the version text. When it is missing, the row keeps
            // the layout's own text.
            AppInfo updateInfo = AppUpdateManager.getInstance().getAppInfo(
                               appID);

            if (updateInfo != null)
            {
                remoteViews.setTextViewText(R.id.temp_notification_content,
                                            context.getString(R.string.app_name) + " v"
                                            + updateInfo.getVersion());
            }

            remoteViews.setImageViewResource(R.id.temp_notification_img,
                                             android.R.drawable.stat_sys_download);

            // contentView
            notification.contentView = remoteViews;

            // contentIntent
            Intent intentDl = new Intent();
            notification.contentIntent = PendingIntent.getActivity(
                                       this.context, 0, intentDl, 0);
            notificationManager.notify(downloadNotifyId, notification);

            // Passing true hides the settings screen's new-version icon once this download starts.
            updateSettingsIcon(true);
        }
        else
        {
            try
            {
                // Reuses a dialog left by createDialog or showUpdate when one exists. Otherwise it
                // builds one with the same settings on the stored context.
                if (this.downloadDialog == null)
                {
                    this.downloadDialog = new ProgressDialog(this.context);
                    this.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    this.downloadDialog.setTitle(this.context.getString(
                                                     R.string.addsvnnet_btn));
                    this.downloadDialog.setMessage(this.context
                                                   .getString(R.string.download_process));
                    this.downloadDialog.setIndeterminate(false);
                    this.downloadDialog.setCancelable(false);
                    this.downloadDialog.setCanceledOnTouchOutside(false);
                }

                this.downloadDialog.show();
            }
            catch (Exception e)
            {
                // If the dialog fails to show, the error is only logged and the download below
                // still starts.
                Logger.logError("AppUpdateUiManager", "show download dialog error");
            }

        }

        // Both paths report progress and completion through updateMessageHandler.
        AppUpdateManager.getInstance().startDownload(this.context, this.updateMessageHandler,
                appID);
    }

    /**
     * component check
     * @param type The type of download
     * @param handler registered handler
     */
    public final void checkUpdate(final int type, final Handler handler)
    {
        // ComponentCheckThread runs the check off the calling thread and reports to the given
        // handler. Only a failure to start the thread is caught here.
        try
        {
            // run the check in a new thread
            new ComponentCheckThread(this, type, handler).start();
        }
        catch (Exception e)
        {
            Log.e("AppUpdateUiManager", "error get new version by handler");
        }
    }

    /**
     * set calling action
     * @param context the action using this object
     */
    public final void setActivity(final Context context)
    {
        // Each screen must call this before the other methods, since most dialogs, toasts and
        // notifications are built on this context.
        this.context = context;
    }

    /**
     * multi-download request
     */
    public final void downloadSelected(final Context context, final List<AppInfo> list,
                                         final int size, final ServiceTypeAdapter adapter)
    {
        // Unlike downloadComponent, this uses the passed context, not the stored one. It checks
        // the given size against storage argument 3.
        if (context == null)
        {
            return;
        }

        if (!UpdateTools.hasEnoughSpace(size, 3))
        {
            Toast.makeText(context,
                           context.getString(R.string.addsvn_spaceerror),
                           Toast.LENGTH_SHORT).show();
            return;
        }

        // notify in top bar
        notificationManager = (NotificationManager) context
                              .getSystemService(Context.NOTIFICATION_SERVICE);
        // The multi-download notification has its own id, so it can show alongside the
        // single-download notification without replacing it.
        notificationManager.cancel(multiDownloadNotifyId);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = context.getString(R.string.addsvn_noticator);
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        // remote view
        remoteViews = new RemoteViews(context.getPackageName(),
                                      R.layout.layout_temp_notification);

        // The text is the app name followed by the download_process string; no per-item progress
        // is shown.
        String downloadName = context.getString(R.string.app_name);

        remoteViews.setTextViewText(R.id.temp_notification_content,
                                    downloadName + "   "
                                    + context.getString(R.string.download_process));
        remoteViews.setImageViewResource(R.id.temp_notification_img,
                                         android.R.drawable.stat_sys_download);

        // contentView
        notification.contentView = remoteViews;

        // contentIntent
        Intent intentDl = new Intent();
        notification.contentIntent = PendingIntent.getActivity(context, 0, intentDl, 0);
        // NotificationHandler gets this manager, the context and the adapter to handle the multi
        // download's messages.
        notificationManager.notify(multiDownloadNotifyId, notification);

        // request multi download
        AppUpdateManager.getInstance().startMultiDownload(
            context, list, new NotificationHandler(this, context, adapter));
    }

    /**
     * version check begin
     * @param handler registered handler
     */
    public final void notifyNewVersion(final Handler handler)
    {
        // VersionCheckThread runs off the calling thread and reports to handler. Only a failure to
        // start it is logged.
        try
        {
            // run the check in a new thread
            new VersionCheckThread(this, handler).start();
        }
        catch (Exception e)
        {
            Log.e("AppUpdateUiManager", "error get new version by handler");
        }
    }

    /**
     * update request
     * @param userInitiated whether the check is user initiated or not
     */
    public final void checkVersion(final boolean userInitiated)
    {
        // The flag is stored even when the context is missing and nothing else happens.
        // DialogMessageHandler reads it later.
        this.userInitiated = userInitiated;

        if (this.context == null)
        {
            return;
        }

        // if user init the action, show waiting page
        if (userInitiated)
        {
            // check pending update
            AppInfo appInfo = AppUpdateManager.getInstance().getAppInfo(9);

            // When info for app id 9 is already known, no new check runs. An undownloaded update
            // reopens the update dialog unless it is already showing; a downloaded one shows a
            // toast.
            if (appInfo != null)
            {
                if (!appInfo.isDownloaded())
                {
                    // not downloaded yet, show dialog
                    try
                    {
                        // check whether dialog shows or not
                        if (this.updateDialog != null && this.updateDialog.isShowing())
                        {
                            // nothing to do
                            return;
                        }

                        // show new dialog
                        this.updateDialog = createUpdateDialog();

                        // createUpdateDialog returns null when the info is missing, and then
                        // nothing is shown.
                        if (this.updateDialog != null)
                        {
                            this.updateDialog.show();
                        }

                    }
                    catch (Exception e)
                    {
                        Log.e("AppUpdateUiManager", "open updatedialog error" + e.toString());
                    }

                    // Every case in this branch returns before the network check.
                    return;
                }
                else
                {
                    // update already downloaded
                    Toast.makeText(this.context,
                                   this.context.getString(R.string.update_downloaded),
                                   Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            else if (AppUpdateManager.getInstance().isMultiDownloading())
            {
                // A running multi download also blocks a new check and shows the same
                // update_downloaded message.
                Toast.makeText(this.context,
                               this.context.getString(R.string.update_downloaded),
                               Toast.LENGTH_SHORT).show();
                return;
            }

            // show check dialog
            if (this.checkDialog == null)
            {
                // Built once and kept until dismissCheckDialog or DialogMessageHandler clears the
                // field.
                this.checkDialog = new ProgressDialog(this.context);
                this.checkDialog.setProgress(0);
                this.checkDialog
                .setMessage(this.context.getString(R.string.tips_processing));
                this.checkDialog.setIndeterminate(false);
                this.checkDialog.setCancelable(false);
                this.checkDialog.setCanceledOnTouchOutside(false);
            }

            // Shown only for user-started checks. Background checks run silently, and
            // DialogMessageHandler then shows nothing either.
            this.checkDialog.show();
        }

        // perform check action
        AppUpdateManager.getInstance().checkUpdate(this.context, this.updateHandler);
    }

    /**
     * install downloaded apk
     * @param info the info about apk
     * @return indicate installation begin
     */
    public final boolean installComponent(final AppInfo info)
    {
        String newVersionInfo = "";
        PreferenceStore.getInstance();
        // The stored new version for key "9" is also the key of the stored APK path, so the path
        // belongs to that version.
        newVersionInfo = PreferenceStore.getNewVersionInfo(Integer.toString(9));

        String apkPath = "";
        PreferenceStore.getInstance();
        apkPath = PreferenceStore.getApkDownloadPath(newVersionInfo);

        // An empty path means no APK was recorded, and the method returns false.
        if (!"".equals(apkPath))
        {
            File file = new File(apkPath);

            if (file.exists())
            {
                // Installs and returns true only when the recorded version equals info's version.
                // For example, recorded "2.1" with info "2.2" deletes the recorded APK and returns
                // false.
                if (newVersionInfo.equals(info.getVersion()))
                {
                    // downloaded latest version
                    ApkInstaller.prepare();
                    ApkInstaller.install(this.context, apkPath);
                    return true;
                }
                else
                {
                    // delete with old version info, do download action
                    try
                    {
                        // A failed delete, by false result or by exception, is only logged; the
                        // method still returns false.
                        boolean result = file.delete();

                        if (!result)
                        {
                            Log.e("AppUpdateUiManager", "delete old apk error");
                        }

                    }
                    catch (Exception e)
                    {
                        Log.e("AppUpdateUiManager",
                              "delete old apk error,error is " + e.toString());
                    }
                }
            }
        }

        return false;
    }

    /**
     * open dialog to download
     * @param ctx the context
     */
    public final void showUpdate(final Context ctx)
    {
        // A missing dialog is rebuilt only on a ContentActivity. Elsewhere nothing appears unless
        // a dialog already exists.
        if (this.downloadDialog == null
                && (ctx instanceof ContentActivity))
        {
            this.downloadDialog = new ProgressDialog(ctx);
            this.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.downloadDialog.setTitle(ctx.getString(R.string.addsvnnet_btn));
            this.downloadDialog.setMessage(ctx
                                           .getString(R.string.download_process));
            this.downloadDialog.setIndeterminate(false);
            this.downloadDialog.setCancelable(false);
            this.downloadDialog.setCanceledOnTouchOutside(false);
        }

        // A dialog that is already showing keeps its current values.
        if (this.downloadDialog != null
                && !this.downloadDialog.isShowing())
        {
            this.downloadDialog.show();

            // A saved total of 0 becomes 1, so the bar's maximum is never zero. For example, saved
            // 300 of 1200 shows "300 KB/1200 KB", and nothing saved shows "0 KB/1 KB".
            if (this.totalSize == 0)
            {
                this.totalSize = 1;
            }

            // set max progress
            this.downloadDialog.setMax(this.totalSize);
            this.downloadDialog.setProgress(this.downloadedSize);
            this.downloadDialog.setProgressNumberFormat(String.format(
                        "%d KB/%d KB", this.downloadedSize, this.totalSize));
        }
    }

    /**
     * version compare
     * @param handler registered handler
     */
    public final void compareVersions(final Handler handler)
    {
        try
        {
            // run the comparison in a new thread
            if ((handler != null))
            {
                // With a null handler no thread is started.
                new VersionCompareThread(this, handler).start();
            }
        }
        catch (Exception e)
        {
            Logger.logError("AppUpdateUiManager", "error get new version by handler");
        }
    }

    /**
     * update dialog
     */
    private Dialog updateDialog;

    /**
     * create dialog when new version detected
     * @return the create Dialog object
     */
    public final Dialog createUpdateDialog()
    {
        // Requires the stored context; the info for app id 9 decides between a dialog and a toast.
        AlertDialog.Builder updateAlert = new AlertDialog.Builder(this.context);

        // icon
        updateAlert.setIcon(android.R.drawable.arrow_down_float);

        // title
        updateAlert.setTitle(this.context
                             .getString(R.string.update_soft_title));

        AppInfo app = AppUpdateManager.getInstance().getAppInfo(9);

        if (app == null)
        {
            // Without info the user sees the no-update toast, and the caller gets null.
            Toast.makeText(this.context, this.context.getString(R.string.newupdate_no),
                           Toast.LENGTH_SHORT).show();
        }
        else
        {
            // view with version and date
            View updateTip = LayoutInflater.from(this.context).inflate(R.layout.alert_update_tip,
                             null);
            TextView tip = (TextView) updateTip.findViewById(R.id.update_info_tip);

            String version = app.getVersion();
            String date = app.getVersionDate();
            // The tip shows the update_new_version text and the version, then a line separator and
            // the version date.
            tip.setText(this.context.getString(R.string.update_new_version)
                        + version + VersionConstants.lineSeparator + date);

            // view
            updateAlert.setView(updateTip);

            // download button
            updateAlert.setPositiveButton(
                this.context.getString(R.string.update_immediately),
                new UpdateClickListener(this, app));

            // The "later" button goes to IgnoreClickListener with the same AppInfo;
            // UpdateClickListener above also gets this manager.
            updateAlert.setNegativeButton(
                this.context.getString(R.string.update_later),
                new IgnoreClickListener(app));

            Dialog dialog = updateAlert.create();
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        return null;
    }

    /**
     * dismiss download progress dialog
     */
    protected final void dismissProgressDialog()
    {
        // Clearing the field makes the next downloadComponent or showUpdate build a new dialog.
        // Unlike saveDownloadProgress, this does not keep the progress.
        if (this.downloadDialog != null
                && this.downloadDialog.isShowing())
        {
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }
    }

    /**
     * mark the new version as notified
     */
    public final void markNotified()
    {
        // Only this method sets the flag and nothing here clears it, so it stays set for as long
        // as the shared instance lives.
        this.notified = true;
    }

    /**
     * indicates whether have notified for new version
     * @return notification result
     */
    public final boolean isNotified()
    {
        return this.notified;
    }

    /**
     * cancel download notification if downloaded
     */
    public final void cancelNotificationIfReady()
    {
        // The download notification is cancelled only once the app id 9 download is marked
        // complete; a running one stays.
        AppInfo appInfo = AppUpdateManager.getInstance().getAppInfo(9);

        if (appInfo != null
                && appInfo.isDownloaded())
        {
            dismissNotification();
        }
    }

    /**
     * dismiss version dialog if shows
     */
    public final void dismissUpdateDialog()
    {
        if (this.updateDialog != null
                && this.updateDialog.isShowing())
        {
            // The field keeps the closed dialog, so checkVersion's isShowing test fails and a new
            // dialog is built next time.
            this.updateDialog.dismiss();
        }
    }

    /**
     * save progress
     */
    public final void saveDownloadProgress()
    {
        // save progress
        if (this.downloadDialog != null
                && this.downloadDialog.isShowing())
        {
            // Progress and maximum are read before dismissing so showUpdate can restore them.
            // Nothing is saved when the dialog is not showing.
            this.downloadedSize = this.downloadDialog.getProgress();
            this.totalSize = this.downloadDialog.getMax();
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }
    }

    /**
     * dismiss check dialog if shows
     */
    public final void dismissCheckDialog()
    {
        if (this.checkDialog != null
                && this.checkDialog.isShowing())
        {
            this.checkDialog.dismiss();
            this.checkDialog = null;
        }
    }
    /**
     * mark whether the next check is user initiated
     * @param userInitiated whether the user asked for the check
     */
    public final void setManualCheck(final boolean userInitiated)
    {
        // Only records the flag. startCheck later passes it to checkVersion, so call this one
        // first.
        this.userInitiated = userInitiated;
    }

    /**
     * start the check marked by setManualCheck
     */
    public final void startCheck()
    {
        checkVersion(this.userInitiated);
    }

    /**
     * @return whether a version check is running
     */
    public final boolean isChecking()
    {
        return AppUpdateManager.getInstance().isCheckingVersion();
    }

    /**
     * close the dialogs; a running download keeps its progress for showUpdate
     */
    public final void dismissAll()
    {
        // Progress is saved last, after the check and update dialogs close. Each step does nothing
        // when its dialog is not showing.
        dismissCheckDialog();
        dismissUpdateDialog();
        saveDownloadProgress();
    }

    /**
     * drop check results not yet handled, so they reach no closed screen
     */
    public final void clearCallbacks()
    {
        // Only updateHandler is cleared; download messages to updateMessageHandler are still
        // delivered.
        this.updateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * release the screen's dialogs and the finished download's notification
     */
    public final void release()
    {
        // Closes the dialogs first, then cancels the download notification only if the app id 9
        // download is complete.
        dismissAll();
        cancelNotificationIfReady();
    }
}
