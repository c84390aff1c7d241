/*
 * Shows the help home screen as a grid of help categories and opens the matching screen for each
 * tapped entry. onCreate builds the category list once per process into the static adapter, using
 * preference flags, module checks and whether the remote-support package is installed. The first
 * time the window gains focus it may show a user-agreement dialog, then starts or waits for
 * SystemInit with callbackHandler. Static helpers that take the activity as an argument change its
 * flags and start province and city downloads, update checks and a content-update dialog. The back
 * key either asks to confirm exit while a download runs, or ends the whole process.
 */
package com.huawei.phoneservicepublic.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.download.DownloadTask;
import com.huawei.phoneservicepublic.firstguide.FirstGuideActivity;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackNotifier;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.logic.hianalytics.ReportVersionTask;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.model.ServiceTypeAdapter;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.request.CitysInfoRequest;
import com.huawei.phoneservicepublic.request.ProvinceRequest;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.ui.CenterService.CenterServiceDescriptionActivity;
import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;
import com.huawei.phoneservicepublic.ui.faq.FaqActivity;
import com.huawei.phoneservicepublic.ui.feedback.FeedbackMenuActivity;
import com.huawei.phoneservicepublic.ui.forumexchange.ForumExchangeActivity;
import com.huawei.phoneservicepublic.ui.hotline.HotlineActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.ui.servicepolicy.ServicePolicyActivity;
import com.huawei.phoneservicepublic.ui.userguide.UserGuideActivity;
import com.huawei.phoneservicepublic.ui.useskill.UseSkillActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Constants;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends PhoneServiceActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Static, so it is shared by every instance and built only by the first onCreate that finds it
     * null; the category list stays fixed until the process ends, which exitApp forces.
     */
    static ServiceTypeAdapter categoryAdapter = null;
    GridView serviceGrid;
    PopupMenu popupMenu;
    Dialog updateDialog = null;
    private CheckBox agreeCheckBox = null;
    /**
     * Set true when the agreement dialog opens while NetworkManager reports enabled, which also
     * pre-checks the box.
     */
    boolean agreed = false;
    AlertDialog agreementDialog = null;
    private AlertDialog exitDialog = null;
    AlertDialog confirmDialog = null;
    /**
     * Set by onCreate when the privacy agreement must be shown, read only on the first
     * window-focus change, and cleared by hideAgreement.
     */
    boolean showAgreement = false;
    boolean dataReady = false;
    /**
     * Makes the focus-time setup (agreement dialog, SystemInit start and push token request) run
     * once per instance, although onWindowFocusChanged fires on every focus change.
     */
    private boolean focusHandled = false;
    private ActionBar actionBar = null;
    /**
     * Gates both the menu key and the options items; onCreate clears it while the agreement is
     * pending and enableMenu sets it back.
     */
    boolean menuEnabled = true;
    ProvinceRequest provinceTask = null;
    CitysInfoRequest cityTask = null;
    CityProHandler cityProHandler = null;
    HandlerThread handlerThread = null;
    private boolean fromFirstGuide = false;
    private TextView anchorView;
    /**
     * True from onCreate until onDestroy. It is also set when onCreate redirects to the first
     * guide, and that instance's onDestroy then clears it again.
     */
    private static boolean active = false;


    private AdapterView.OnItemClickListener itemClickListener = new HelpCenterItemClickListener(this);

    /**
     * Receives the DownloadTask results from loadProvinceInfo and loadCityInfo and the delayed
     * messages queued in onStart.
     */
    Handler mainHandler = new HelpCenterDataHandler(this);
    Handler callbackHandler = new HelpCenterRefreshHandler(this);

    /**
     * Built lazily on first use and anchored to the view passed that first time; later calls reuse
     * the same menu and only show it again.
     */
    private void showPopupMenu(View anchor) {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(HelpCenterActivity.this, anchor);
            popupMenu.getMenuInflater().inflate(R.menu.drop_down_menu,
                    popupMenu.getMenu());
            popupMenu
                    .setOnMenuItemClickListener(new SettingsMenuItemClickListener(this));
        }
        popupMenu.show();
    }

    // Opens the screen that belongs to the tapped grid entry
    static void openCategory(HelpCenterActivity activity, HelpCategory category) {
        // Each branch is tried in turn with equals, and a category matching none does nothing. The
        // skill, guide, FAQ and policy entries only show a toast while SystemInit is still
        // initializing, because their content is not ready yet.
        if (category.equals(HelpCategory.USE_SKILL_ID)) {
            if (SystemInit.isInitializing()) {
                Toast.makeText(activity, activity.getString(R.string.content_is_initing), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, UseSkillActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the target forward instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url", "index.html");
                activity.startActivity(intent);
            }
        } else if (category.equals(HelpCategory.GUIDE)) {
            if (SystemInit.isInitializing()) {
                Toast.makeText(activity, activity.getString(R.string.content_is_initing), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, UserGuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url", "index.html");
                activity.startActivity(intent);
            }
        } else if (category.equals(HelpCategory.COMMON_PROBLEM)) {
            if (SystemInit.isInitializing()) {
                Toast.makeText(activity, activity.getString(R.string.content_is_initing), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, FaqActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url", "index.html");
                activity.startActivity(intent);
            }
        } else if (category.equals(HelpCategory.FEEDBACK)) {
            Intent intent = new Intent();
            intent.setClass(activity, FeedbackMenuActivity.class);
            // CLEAR_TOP finishes any activities above an existing feedback screen so it returns to
            // the top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (category.equals(HelpCategory.SERVICE_CENTER)) {
            Intent intent = new Intent();
            intent.setClass(activity, CenterServiceDescriptionActivity.class);
            intent.putExtra("is_need_refresh", true);
            activity.startActivity(intent);
        } else if (category.equals(HelpCategory.BBS)) {
            // The forum is opened only with a network connection; without one a toast is shown and
            // nothing starts.
            if (AppUtils.isNetworkAvailable(activity)) {
                Intent intent = new Intent();
                intent.setClass(activity, ForumExchangeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Built as emuiAuthHttpsUrl?servicetoken=<URL-encoded Base64 of the UTF-8 token>&url=
                // <URL-encoded forumUrl>. The encoding keeps the Base64 '+', '/', '=' and the line
                // break Base64.DEFAULT appends intact in the query.
                intent.putExtra("url",
                        new StringBuilder(String.valueOf(ServerUrls.emuiAuthHttpsUrl))
                        .append("?servicetoken=")
                        .append(URLEncoder.encode(Base64.encodeToString(AppUtils.getServiceToken()
                        .getBytes(Charset.forName("UTF-8")), Base64.DEFAULT))).append("&url=")
                        .append(URLEncoder.encode(ServerUrls.forumUrl)).toString());
                activity.startActivity(intent);
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.dialog_content));
            }
        } else if (category.equals(HelpCategory.HOTLINE)) {
            Intent intent = new Intent();
            intent.setClass(activity, HotlineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (category.equals(HelpCategory.REMOTE_SUPPORT)) {
            // The event is reported before the launch attempt, so it is counted even when the
            // launch fails.
            HiAnalyticsReporter.reportEvent(activity, "OptimalRemoteClient", "1");
            Intent intent = new Intent();
            // An explicit component built from resource strings. The grid lists this entry only if
            // the package was installed at build time, so a later uninstall makes startActivity
            // throw and the catch shows a toast.
            intent.setClassName(activity.getString(R.string.packageNameRemoteSupport), activity.getString(R.string.otherapkclass));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, activity.getString(R.string.toast_not_install_remoteassist), Toast.LENGTH_SHORT).show();
            }
        } else if (category.equals(HelpCategory.POLICY)) {
            if (SystemInit.isInitializing()) {
                Toast.makeText(activity, activity.getString(R.string.content_is_initing), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, ServicePolicyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", "index.html");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Returning false leaves query handling to the SearchView's default behaviour.
     */
    @Override
    public boolean onQueryTextChange(String text) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        return false;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * A category kind counts as enabled only when PreferenceStore has a key for it; onCreate
     * passes the numbers straight through.
     */
    static boolean isFunctionEnabled(int kind) {
        PreferenceStore.getInstance();
        return PreferenceStore.hasKey(kind);
    }

    /**
     * Builds the province request, adds the shared request parameter only when it is non-empty,
     * and runs the download on a new thread that reports to mainHandler with code 14 and the file
     * name provincesinfo.zip.
     */
    static void loadProvinceInfo(HelpCenterActivity activity) {
        Logger.info("HelpCenterActivity", "provincesRequestStart start!!");
        activity.provinceTask = new ProvinceRequest(activity);
        activity.provinceTask.setUrl(Constants.PROVINCES_URL);
        String parameter = AppUtils.getRequestParameter();
        if (!TextUtils.isEmpty(parameter)) {
            activity.provinceTask.setParameter(parameter);
        }
        // prepare runs on this thread before the request is handed to the download thread.
        activity.provinceTask.prepare();
        new Thread(new DownloadTask(activity.mainHandler, 14, activity.provinceTask, activity, "provincesinfo.zip"))
                .start();
    }

    /**
     * Same flow as loadProvinceInfo, but for cities, with code 15 and the file name citysinfo.zip.
     */
    static void loadCityInfo(HelpCenterActivity activity) {
        Logger.info("HelpCenterActivity", "citysRequestStart start!!");
        activity.cityTask = new CitysInfoRequest(activity);
        activity.cityTask.setUrl(Constants.CITYS_URL);
        String parameter = AppUtils.getRequestParameter();
        if (!TextUtils.isEmpty(parameter)) {
            activity.cityTask.setParameter(parameter);
        }
        activity.cityTask.prepare();
        new Thread(new DownloadTask(activity.mainHandler, 15, activity.cityTask, activity, "citysinfo.zip"))
                .start();
    }

    static void markDataReady(HelpCenterActivity activity) {
        activity.dataReady = true;
    }

    static void startUpdateCheck(HelpCenterActivity activity) {
        // A check already running is left alone, so repeated calls never restart it. Otherwise the
        // activity and automatic (non-manual) mode are set before startCheck, since the check
        // reads them.
        if (!AppUpdateUiManager.getInstance().isChecking()) {
            AppUpdateUiManager.getInstance().setActivity(activity);
            AppUpdateUiManager.getInstance().setManualCheck(false);
            AppUpdateUiManager.getInstance().startCheck();
        }
    }

    static void startVersionCompare(HelpCenterActivity activity) {
        // The comparison result goes to a new dialog handler bound to this activity.
        AppUpdateUiManager.getInstance().compareVersions(new HelpCenterDialogHandler(activity));
    }

    static void enableMenu(HelpCenterActivity activity) {
        activity.menuEnabled = true;
    }

    static void hideAgreement(HelpCenterActivity activity) {
        activity.showAgreement = false;
    }

    /**
     * Asks whether to fetch new content. Both buttons share one listener type, and the dialog is
     * kept in confirmDialog so onDestroy can dismiss it.
     */
    static void showUpdateDialog(HelpCenterActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.update_dialog_title_newContent));
        builder.setMessage(activity.getString(R.string.update_dialog_show_newContent));
        builder.setNegativeButton(activity.getString(R.string.update_dialog_cancel), new ContentUpdateDialogListener(activity));
        builder.setPositiveButton(activity.getString(R.string.update_dialog_update), new ContentUpdateDialogListener(activity));
        activity.confirmDialog = builder.create();
        // Touching outside does not close it, so the user has to pick a button.
        activity.confirmDialog.setCanceledOnTouchOutside(false);
        activity.confirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        active = true;
        PreferenceStore.getInstance();
        // On a first run with the guide enabled, the guide is started and this activity finishes
        // before any view or field is set up.
        if (PreferenceStore.isFirstTime() && ServerUrls.needFirstGuide) {
            Intent intent = new Intent(this, FirstGuideActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        setContentView(R.layout.help_center_layout);
        serviceGrid = (GridView) findViewById(R.id.services_grid_view);
        // Mate devices get four grid columns; other devices use the layout's own count.
        if (AppUtils.isVersionMate() && serviceGrid != null)
            serviceGrid.setNumColumns(4);
        if (categoryAdapter == null) {
            // Insertion order is the grid order. Hotline and policy are always added, and the
            // other entries depend on flags; 20 is only the starting capacity.
            List<HelpCategory> list = new ArrayList<HelpCategory>(20);
            if (isFunctionEnabled(7))
                list.add(HelpCategory.GUIDE);
            if (isFunctionEnabled(8))
                list.add(HelpCategory.USE_SKILL_ID);
            if (isFunctionEnabled(6))
                list.add(HelpCategory.COMMON_PROBLEM);
            if (AppUtils.isFeedbackModuleNeeded())
                list.add(HelpCategory.FEEDBACK);
            if (AppUtils.isPackageInstalled(this, getString(R.string.packageNameRemoteSupport)))
                list.add(HelpCategory.REMOTE_SUPPORT);
            if (AppUtils.isServiceCenterModuleNeeded())
                list.add(HelpCategory.SERVICE_CENTER);
            list.add(HelpCategory.HOTLINE);
            list.add(HelpCategory.POLICY);
            if (AppUtils.isForumModuleNeeded())
                list.add(HelpCategory.BBS);
            categoryAdapter = new ServiceTypeAdapter(list, getApplicationContext());
        }
        serviceGrid.setAdapter(categoryAdapter);
        serviceGrid.setOnItemClickListener(itemClickListener);
        // transparent selector
        serviceGrid.setSelector(new ColorDrawable(0));
        anchorView = (TextView) findViewById(R.id.anchor_textview);
        // Decides in onWindowFocusChanged whether to wait for an initialization already started or
        // to start one.
        fromFirstGuide = getIntent().getBooleanExtra("fromFirstGuide", false);

        // The agreement is shown only when the first guide is disabled and the store asks for it.
        // Until it is handled the grid is disabled and the menu is blocked.
        if (!ServerUrls.needFirstGuide) {
            PreferenceStore.getInstance();
            if (PreferenceStore.isShowPrivacy()) {
                showAgreement = true;
                serviceGrid.setEnabled(false);
                menuEnabled = false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        // The search group is hidden, so search is reached only through onOptionsItemSelected.
        menu.setGroupVisible(R.id.search_group, false);
        AppUtils.isAlwaysEnabled();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup mirrors exitApp. Only dialogs still showing are dismissed and nulled; one
        // already closed keeps its reference.
        active = false;
        FeedbackNotifier.release();
        AppUpdateUiManager.getInstance().release();
        final Intent intentService = new Intent("com.huawei.phoneservicepublic.server.push.PushEntityService").setPackage(getPackageName());
        // A SecurityException from stopService is only logged, so the rest of the teardown still
        // runs.
        try {
            stopService(intentService);
        } catch (SecurityException se) {
            Logger.warn("HelpCenterActivity", "can not stop push entity service");
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled (repeat count 0); held repeats and all other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            AppUpdateUiManager.getInstance();

            AppInfo info = AppUpdateManager.getInstance().getAppInfo(9);
            boolean isMultiDownloading = AppUpdateManager.getInstance().isMultiDownloading();
            // Exit needs confirmation while the app-info download or a multi-download is running;
            // otherwise the process ends at once.
            if ((info != null && info.isDownloading()) || isMultiDownloading) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.exit_confirm_dialog_title));
                builder.setMessage(getString(R.string.exit_confirm_dialog_content));
                builder.setNegativeButton(getString(R.string.exit_confirm_dialog_cancel), new DialogDismissClickListener(this));
                builder.setPositiveButton(getString(R.string.exit_confirm_dialog_ok), new DialogDismissClickListener(this));
                exitDialog = builder.create();
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.show();
            } else {
                exitApp();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Order matters: cleanup, the analytics flush and stopping the service must happen before
     * killProcess. Nothing after it runs, and all static state, including categoryAdapter, is
     * reset.
     */
    final void exitApp() {
        // killProcess ends the process at once, so onDestroy is not relied on; its release and
        // stopService steps are repeated here first.
        FeedbackNotifier.release();
        HiAnalyticsReporter.flush(this);
        final Intent intentService = new Intent("com.huawei.phoneservicepublic.server.push.PushEntityService").setPackage(getPackageName());
        try {
            stopService(intentService);
        } catch (SecurityException se) {
            Logger.warn("HelpCenterActivity", "can not stop push entity service");
        }
        AppUpdateUiManager.getInstance().release();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on a real, uncanceled release of the menu key. While the menu is disabled the
        // key is still consumed and nothing opens.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            if (menuEnabled)
                showPopupMenu(anchorView);
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While menuEnabled is false every item, including ones super would handle, is consumed by
        // returning true.
        if (menuEnabled) {
            switch (item.getItemId()) {
                case R.id.overflow_id:
                    showPopupMenu(anchorView);
                    break;
                case R.id.search:
                    Intent intent = new Intent();
                    intent.setClass(this, SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume submits a new ReportVersionTask to the shared thread pool.
        ThreadPoolManager.getInstance().execute(new ReportVersionTask(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An update dialog left over from before is closed, unless an app update is in progress.
        if (updateDialog != null && updateDialog.isShowing()) {
            AppUpdateUiManager.getInstance();
            if (!AppUpdateUiManager.isUpdating()) {
                updateDialog.dismiss();
                updateDialog = null;
            }
        }
        // With the service-center module and a network connection, two messages are queued 1100 ms
        // and 1300 ms ahead, so -106 is handled before -107.
        if (AppUtils.isServiceCenterModuleNeeded() && AppUtils.isNetworkAvailable(this)) {
            mainHandler.sendEmptyMessageDelayed(-106, 1100L);
            mainHandler.sendEmptyMessageDelayed(-107, 1300L);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!focusHandled) {
            focusHandled = true;
            if (showAgreement) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.useragreement);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.version_confirm_layout, null);
                agreeCheckBox = (CheckBox) view.findViewById(R.id.agree_checkbox);
                agreeCheckBox.setOnClickListener(new ServiceSwitchClickListener(this));
                TextView privacyText = (TextView) view.findViewById(R.id.privacy_view);
                privacyText.setText(Html.fromHtml("<a href='#'>" + getString(R.string.userPrivacy) + "</a>"));
                privacyText.setOnClickListener(new PrivacyClickListener(this));
                builder.setView(view);
                builder.setPositiveButton(R.string.confirm_agreement, new VersionDialogListener(this));
                builder.setNegativeButton(R.string.cancel_agreement, new VersionDialogListener(this));
                agreementDialog = builder.create();
                agreementDialog.setOnKeyListener(new BackKeyListener(this));
                agreementDialog.setCanceledOnTouchOutside(false);
                agreementDialog.show();
                // The confirm button starts disabled, and it is enabled only when NetworkManager
                // is already enabled, in which case the box is checked and agreed set as well.
                agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(false);
                if (NetworkManager.getInstance().isEnabled()) {
                    agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    agreeCheckBox.setChecked(true);
                    agreed = true;
                }
            }
            // A launch coming from the first guide waits for the initialization already running;
            // any other launch starts one. Both report to callbackHandler.
            if (fromFirstGuide) {
                SystemInit.waitForInit(callbackHandler);
            } else {
                SystemInit.init(callbackHandler);
            }
            if (AppUtils.isFeedbackModuleNeeded()) {
                // The push token is requested with the application's base context, so the request
                // is not tied to this activity.
                Context context = NetworkManager.getInstance().getApplication().getBaseContext();
                PushReceiver.getToken(context);
            }
        }
    }
}
