package com.huawei.phoneservicepublic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.network.VersionConstants;
import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.model.ServiceTypeAdapter;
import com.huawei.phoneservicepublic.search.SearchTable;
import com.huawei.phoneservicepublic.storage.ContentStorage;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Md5Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.UpdateEndpoints;

/** U1-U6: app and content updates from the start, Settings and the content screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each start of the app is a new process: its once-per-process state goes back to a new one's. */
    @Before
    @After
    public void newProcess() throws Exception {
        // These statics outlive a test within one JVM. Without clearing the grid adapter, the init
        // flag and both manager singletons, the next start would reuse the previous test's grid,
        // skip initialisation or keep its offers and downloads.
        HelpCenterActivity.categoryAdapter = null;
        setStatic(SystemInit.class, "initialized", false);
        setStatic(AppUpdateManager.class, "instance", null);
        setStatic(AppUpdateUiManager.class, "instance", null);
        UpdateEndpoints.checksFail = false;
    }

    /** The stand-in runs, and the data partition has 200 MB free in 4 KB blocks. */
    @Before
    public void device() {
        StandInServer.start();
        // The counts are total, free and available blocks, so half the partition reads as free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    @Test
    public void startOffersTheAppUpdateThenNewContentOnceLaterIsChosen() throws Exception {
        // The content packages are not bundled, so the second start below finds them as new
        // content to offer.
        withoutBundledContent();
        start();
        AlertDialog update = awaitDialog(app.getString(R.string.update_soft_title));
        assertEquals(app.getString(R.string.update_new_version) + "2" + VersionConstants.lineSeparator + "2024-03-01",
                ((TextView) update.findViewById(R.id.update_info_tip)).getText().toString());
        press(update, AlertDialog.BUTTON_NEGATIVE);

        // Resetting the statics between the two launches makes the second one a fresh start, and
        // it now offers the new content rather than the app again.
        newProcess();
        start();
        awaitDialog(app.getString(R.string.update_dialog_title_newContent));
    }

    @Test
    public void settingsCheckOffersTheUpdate() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        View badge = settings.findViewById(R.id.detect_new_image);
        // No check has run yet, so the new-version badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        settings.findViewById(R.id.rl_servicever_text).performClick();
        // The click first shows a ProgressDialog while the check runs in the background.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        awaitDialog(app.getString(R.string.update_soft_title));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void settingsShowTheBadgeOnceTheStartFoundAnUpdate() throws Exception {
        start();
        awaitDialog(app.getString(R.string.update_soft_title));
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The badge is polled rather than asserted at once, because await idles the main looper
        // between checks and so lets posted work run.
        assertTrue(await(() -> settings.findViewById(R.id.detect_new_image).getVisibility() == View.VISIBLE));
    }

    @Test
    public void settingsCheckWithoutUpdateOrNetworkSaysSo() throws Exception {
        installedVersionCode(2);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        View check = settings.findViewById(R.id.rl_servicever_text);
        check.performClick();
        awaitToast(R.string.newupdate_no);

        UpdateEndpoints.checksFail = true;
        check.performClick();
        awaitToast(R.string.newupdate_networkerror);

        // With no active network the toast is read at once rather than awaited, so it must be
        // shown during the click itself.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check.performClick();
        assertEquals(app.getString(R.string.mes_emui_network_error), ShadowToast.getTextOfLatestToast());
        // None of the three checks found an update, so the badge stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.detect_new_image).getVisibility());
    }

    @Test
    public void updateNowDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        start();
        AlertDialog update = awaitDialog(app.getString(R.string.update_soft_title));
        // Counting the reports before pressing gives the index of the report this download adds,
        // which awaitReport checks below.
        int reports = UpdateEndpoints.REPORTS.size();
        press(update, AlertDialog.BUTTON_POSITIVE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the download runs, its notification carries FLAG_ONGOING_EVENT, so the user cannot
        // swipe it away.
        Notification ongoing = shadowOf(notifications).getNotification(1001);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        Intent install = awaitStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The APK is saved in the files directory under id 9, the id its app info is looked up
        // with.
        assertEquals(new File(app.getFilesDir(), "component_9.apk"), apk);
        assertEquals(AppUpdateManager.getInstance().getAppInfo(9).getExpectedMd5(), Md5Utils.computeMd5(apk.getPath()));
        // The notification's RemoteViews are inflated into a throwaway layout to read the progress
        // bar, which ends at 100.
        View shown = ongoing.contentView.apply(app, new FrameLayout(app));
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.notification_progress)).getProgress());
        // After the install intent is sent, the progress notification has been cancelled.
        assertNull(shadowOf(notifications).getNotification(1001));
        awaitReport(reports, "3");
        assertEquals("2", PreferenceStore.getNewVersionInfo("9"));

        Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.rl_servicever_text).performClick();
        // A later Settings check sees the APK already downloaded and says so in a toast.
        assertEquals(app.getString(R.string.update_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void corruptApkIsNeitherInstalledNorKept() throws Exception {
        start();
        AlertDialog update = awaitDialog(app.getString(R.string.update_soft_title));
        // A wrong expected MD5 makes the downloaded file fail its checksum.
        AppUpdateManager.getInstance().getAppInfo(9).setExpectedMd5("0123456789abcdef0123456789abcdef");
        int reports = UpdateEndpoints.REPORTS.size();
        press(update, AlertDialog.BUTTON_POSITIVE);
        awaitToast(R.string.app_update_fail);
        awaitReport(reports, "4");
        // After the failure there is no notification left, the file is deleted and no install
        // intent was started.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001));
        assertFalse(new File(app.getFilesDir(), "component_9.apk").exists());
        assertFalse(startedActions().contains(Intent.ACTION_VIEW));
    }

    @Test
    public void newContentDownloadsTogetherAndJoinsTheGrid() throws Exception {
        withoutBundledContent();
        installedVersionCode(2);
        start();
        // Without bundled content, the grid has no GUIDE entry before the download.
        assertFalse(shown(HelpCenterActivity.categoryAdapter).contains(HelpCategory.GUIDE));
        AlertDialog offer = awaitDialog(app.getString(R.string.update_dialog_title_newContent));
        int reports = UpdateEndpoints.REPORTS.size();
        press(offer, AlertDialog.BUTTON_POSITIVE);
        // The flag is set as soon as the press starts all the packages together.
        assertTrue(AppUpdateManager.getInstance().isMultiDownloading());
        awaitToast(R.string.update_finished);
        List<HelpCategory> grid = shown(HelpCenterActivity.categoryAdapter);
        assertTrue(grid.containsAll(List.of(HelpCategory.USE_SKILL_ID, HelpCategory.GUIDE, HelpCategory.COMMON_PROBLEM)));
        // Each of ids 6 to 8 ends with an en-us page under the content directory and a stored key.
        for (int id = 6; id <= 8; id++) {
            assertTrue(new File(ContentStorage.getContentDir() + id, "en-us/index.html").isFile());
            assertTrue(PreferenceStore.hasKey(id));
        }
        // One report per package, each with state "3", in the order they were added.
        for (int r = reports; r < reports + 3; r++) {
            awaitReport(r, "3");
        }
        assertFalse(SearchTable.search(new SearchDatabaseHelper(app), "Camera", "en-us").isEmpty());
        // The multi-download flag is cleared once every package has finished.
        assertFalse(AppUpdateManager.getInstance().isMultiDownloading());
    }

    @Test
    public void aFailedPackageEndsTheDownloadAsFailedWhileTheOthersJoin() throws Exception {
        withoutBundledContent();
        installedVersionCode(2);
        start();
        AlertDialog offer = awaitDialog(app.getString(R.string.update_dialog_title_newContent));
        // Only package 7 gets a wrong checksum: the download as a whole ends as failed, while the
        // other two packages still join the grid.
        AppUpdateManager.getInstance().getAppInfo(7).setExpectedMd5("0123456789abcdef0123456789abcdef");
        press(offer, AlertDialog.BUTTON_POSITIVE);
        awaitToast(R.string.download_fail);
        List<HelpCategory> grid = shown(HelpCenterActivity.categoryAdapter);
        assertTrue(grid.containsAll(List.of(HelpCategory.USE_SKILL_ID, HelpCategory.COMMON_PROBLEM)));
        assertFalse(grid.contains(HelpCategory.GUIDE));
        assertFalse(PreferenceStore.hasKey(7));
    }

    @Test
    public void contentScreenOffersItsOwnComponentAgainAfterCancel() throws Exception {
        installedVersionCode(2);
        HelpCenterActivity home = start();
        // Waits until the init thread has marked this version's first run, so the update check it
        // triggers is in flight.
        assertTrue(await(() -> PreferenceStore.isRunOnce(AppUtils.getAppVersionName(home))));
        shadowOf(Looper.getMainLooper()).idle(); // the init thread's call for the update check
        GridView grid = home.serviceGrid;
        // The grid position of the tips entry; shown keeps the adapter's order, so the index
        // matches the grid.
        int tips = shown(HelpCenterActivity.categoryAdapter).indexOf(HelpCategory.USE_SKILL_ID);

        grid.performItemClick(null, tips, tips);
        ContentActivity screen = openStarted();
        AlertDialog offer = awaitDialog(app.getString(R.string.alert_title));
        // Cancelling dismisses the offer without downloading, so the next visit must offer it
        // again.
        press(offer, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.finish();

        grid.performItemClick(null, tips, tips);
        screen = openStarted();
        offer = awaitDialog(app.getString(R.string.alert_title));
        int reports = UpdateEndpoints.REPORTS.size();
        press(offer, AlertDialog.BUTTON_POSITIVE);
        // Accepting replaces the offer with a ProgressDialog for the download.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        awaitToast(R.string.update_finished);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Once the download is done, the screen's WebView loads the page from the downloaded
        // package 8.
        assertEquals("file://" + ContentStorage.getContentDir() + "8/en-us/index.html",
                shadowOf(screen.webView).getLastLoadedUrl());
        awaitReport(reports, "3");
    }

    // --- the device and the user

    private HelpCenterActivity start() throws Exception {
        // If the agreement dialog is showing, its box is ticked before pressing agree.
        HelpCenterActivity home = (HelpCenterActivity) StartApp.launch();
        if (home.agreementDialog != null && home.agreementDialog.isShowing()) {
            home.agreementDialog.findViewById(R.id.agree_checkbox).performClick();
            press(home.agreementDialog, AlertDialog.BUTTON_POSITIVE);
        }
        return home;
    }

    private ContentActivity openStarted() throws ClassNotFoundException {
        // Builds whatever activity class the next started intent names, with that intent;
        // asSubclass throws if it is not a ContentActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return (ContentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(ContentActivity.class), intent)
                .setup().get();
    }

    /** A phone whose build carries no help content: it comes only from the update server. */
    private static void withoutBundledContent() throws Exception {
        // Reflection reaches ConfigHelper's static Properties and sets the "_in_asset" switch of
        // each content package to false.
        Field field = ConfigHelper.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        for (String name : new String[] {"usageskill", "userguide", "faq"}) {
            settings.setProperty(name + "_in_asset", "false");
        }
    }

    /** The installed app's version code (the manifest's is 1; the stand-in holds 2). */
    private void installedVersionCode(int code) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    private static List<HelpCategory> shown(ServiceTypeAdapter adapter) {
        List<HelpCategory> shown = new ArrayList<>();
        // Reads the categories in adapter order, so an index in this list is the matching grid
        // position.
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getCategory(i));
        }
        return shown;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the handler work that the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // --- waiting for the app's threads

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds of 50 ms, about 60 s, idling the main looper after each sleep. The
        // final re-check returns false on timeout so callers can assert.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static AlertDialog awaitDialog(String title) throws InterruptedException {
        // Only the latest alert dialog counts: it must be showing and carry exactly this title.
        BooleanSupplier shown = () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertTrue("no dialog " + title, await(shown));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void awaitToast(int text) throws InterruptedException {
        String expected = app.getString(text);
        assertTrue("no toast " + expected, await(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The next started activity with this action. */
    private Intent awaitStarted(String action) throws InterruptedException {
        // A one-element array lets the lambda hand back its result. Each poll drains every started
        // intent, so non-matching ones are lost, and the last matching one wins.
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private List<String> startedActions() {
        List<String> actions = new ArrayList<>();
        // Drains the started-activity queue, so a later call sees only intents started after this
        // one.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    /** Waits for report number {@code index} and checks its state. */
    private static void awaitReport(int index, String state) throws Exception {
        // Waits for the list to grow past index, then reads that entry's state.
        assertTrue("no report", await(() -> UpdateEndpoints.REPORTS.size() > index));
        assertEquals(state, UpdateEndpoints.REPORTS.get(index).getString("state"));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField reaches private statics as well, and setting null drops a singleton so
        // its getter builds a new one.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
