/*
 * Drives the home screen through the first-run agreement dialog, the config-driven first guide,
 * the rebuild of a search index that failed, the grid's remote-support and forum entries, and the
 * menu and Back keys. Every test starts from newProcess, which rewrites the static state a real
 * restart would clear. openHome and waitForInit give a launched home whose content init has
 * finished. entries and tap read and click the grid through the static adapter, and exited reports
 * whether the app killed its own process. The other screen and settings tests reuse these helpers.
 */
package com.huawei.phoneservicepublic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.search.SearchTable;
import com.huawei.phoneservicepublic.firstguide.FirstGuideActivity;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.ui.privacy.PrivacyActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import sun.misc.Unsafe;

/** H2, H3, H7, H8: the first run's agreement or guide, the home menus, remote support and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** A new process: the grid list, the init guard, the agreement's tick and a running download are gone. */
    @Before
    @After
    public void newProcess() throws Exception {
        HelpCenterActivity.categoryAdapter = null;
        setStatic(SystemInit.class, "initialized", false);
        // The first-guide test switches this on, so it is forced off to make a plain launch open
        // the home screen.
        setStatic(ServerUrls.class, "needFirstGuide", false);
        NetworkManager.getInstance().setEnabled(false);
        // The menu test sets the download flag by reflection; left set, a later Back would ask
        // instead of exiting.
        AppUpdateManager.getInstance().resetMultiDownloading();
        // Kills are recorded per pid by the shadow for the whole process, so without clearing them
        // exited() would report an earlier test's exit.
        ShadowProcess.clearKilledProcesses();
    }

    /** Sets a static field of the shared process, final ones too (the config's values). */
    static void setStatic(Class<?> type, String name, boolean value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Field.set refuses static final fields, so the write goes through the Unsafe singleton,
        // reached by reflection.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        // The class is initialized first, so its static initializer cannot run later and overwrite
        // the value written here.
        unsafe.ensureClassInitialized(type);
        // The write goes straight to the field's memory slot, which ignores final; the field must
        // be a boolean for putBoolean to fit it.
        unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }

    /** Starts the app as the launcher does, the agreement given before if asked, and lets the content init end. */
    static HelpCenterActivity openHome(boolean agreed) throws Exception {
        if (agreed) {
            PreferenceStore.getInstance();
            // Clears the agreement prompt as accepting it does, so the launch shows no dialog; the
            // agreement test shows isShowPrivacy false after OK.
            PreferenceStore.disablePrivacy();
        }
        HelpCenterActivity home = (HelpCenterActivity) StartApp.launch();
        waitForInit(home);
        return home;
    }

    static void waitForInit(HelpCenterActivity home) throws InterruptedException {
        String version = AppUtils.getAppVersionName(home);
        // Both conditions must hold before the wait ends: no init running and the run-once flag
        // set for this version name. Each round sleeps 50 ms and then runs what the init posted,
        // for at most 20 s.
        for (int i = 0; i < 400 && (SystemInit.isInitializing() || !PreferenceStore.isRunOnce(version)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs callbacks posted during the final sleep, and covers the case where
        // the loop never ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Positions come from the static adapter, so the home screen must already be launched; the
     * list order is the grid order that tap relies on.
     */
    static List<HelpCategory> entries() {
        List<HelpCategory> shown = new ArrayList<>();
        for (int i = 0; i < HelpCenterActivity.categoryAdapter.getCount(); i++) {
            shown.add(HelpCenterActivity.categoryAdapter.getCategory(i));
        }
        return shown;
    }

    /** Taps the grid entry of a category. */
    static void tap(HelpCenterActivity home, HelpCategory category) {
        GridView grid = (GridView) home.findViewById(R.id.services_grid_view);
        // The adapter position doubles as the grid position and as the item id passed to the
        // click.
        int position = entries().indexOf(category);
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean exited() {
        // True only if the app called Process.killProcess on its own pid since the last reset.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /**
     * The agreement dialog blocks the grid, the menu and the update check until its box is ticked
     * and OK is pressed.
     */
    @Test
    public void agreementOkOnlyOnceTickedThenEnablesGridAndMenus() throws Exception {
        HelpCenterActivity home = openHome(false);
        AlertDialog dialog = home.agreementDialog;
        assertTrue(dialog.isShowing());
        // While the dialog shows, the grid under it takes no taps.
        assertFalse(home.serviceGrid.isEnabled());
        // OK stays disabled until the checkbox is ticked.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        dialog.findViewById(R.id.privacy_view).performClick();
        // The privacy link inside the dialog opens the privacy screen without closing the dialog.
        assertEquals(PrivacyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the menu key does nothing yet
        home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // No popup is built, so the menu key is ignored before the agreement.
        assertEquals(null, home.popupMenu);

        // the start's update check waits for the agreement
        assertTrue(home.dataReady);
        // The field is private, so the current thread object is read by reflection and kept for
        // comparison after OK.
        Field check = AppUpdateManager.class.getDeclaredField("checkThread");
        check.setAccessible(true);
        Object before = check.get(AppUpdateManager.getInstance());

        ((CheckBox) dialog.findViewById(R.id.agree_checkbox)).performClick();
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted to the main looper, so the dialog and grid states below
        // are settled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(home.serviceGrid.isEnabled());
        assertFalse(PreferenceStore.isShowPrivacy());
        assertFalse(exited());
        // A different thread object after OK shows that accepting the agreement started a new
        // update check.
        assertTrue(check.get(AppUpdateManager.getInstance()) != before);
        assertTrue(shadowOf(home).clickMenuItem(R.id.search));
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Cancel and Back on the agreement both kill the process, and the prompt stays due for the
     * next start.
     */
    @Test
    public void agreementRefusedByCancelOrBackExits() throws Exception {
        HelpCenterActivity home = openHome(false);
        home.agreementDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited());
        // The refusal is not stored, so the next start asks again.
        assertTrue(PreferenceStore.isShowPrivacy());

        // The shadowed kill does not end the JVM, so the restart is simulated by resetting the
        // statics by hand.
        newProcess();
        home = (HelpCenterActivity) StartApp.launch();
        AlertDialog dialog = home.agreementDialog;
        // Back on the dialog dismisses it and counts as a refusal.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(exited());
        // Waits for the init so its thread does not overlap the next test's reset.
        waitForInit(home);
    }

    @Test
    public void laterStartRebuildsTheIndexThatFailed() throws Exception {
        // After the first run, the search database is deleted and an index error is recorded for
        // index 7 with the path of content folder 02.
        HelpCenterActivity home = openHome(true);
        home.deleteDatabase("phoneservice_search.db");
        PreferenceStore.saveErrorIndex(7, "defaultcontent/02", true);

        newProcess();
        home = openHome(true);
        // Polls up to 10 s for the second start to clear the error; the looper is not idled,
        // because the rebuild happens on the init thread.
        for (int i = 0; i < 200 && PreferenceStore.hasError(7); i++) {
            Thread.sleep(50);
        }
        assertFalse(PreferenceStore.hasError(7));
        // After the rebuild, a search for "email" in en-us finds one row and "screenshot" finds
        // none.
        assertEquals(1, SearchTable.search(new SearchDatabaseHelper(home), "email", "en-us").size());
        assertEquals(0, SearchTable.search(new SearchDatabaseHelper(home), "screenshot", "en-us").size());
    }

    @Test
    public void firstGuideByConfigThenOkOpensHome() throws Exception {
        // The config flag is static final, so it is written through setStatic.
        setStatic(ServerUrls.class, "needFirstGuide", true);
        HelpCenterActivity redirect = (HelpCenterActivity) StartApp.launch();
        // With the flag on, the home screen finishes at once and forwards to the guide.
        assertTrue(redirect.isFinishing());
        Intent started = shadowOf(redirect).getNextStartedActivity();
        assertEquals(FirstGuideActivity.class.getName(), started.getComponent().getClassName());

        FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class, started).setup()
                .windowFocusChanged(true).get();
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.screen_guide_indicator);
        // One indicator dot per guide page, three in all.
        assertEquals(3, dots.getChildCount());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.first_guide_view_pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // On the last page (index 2) the dots are hidden.
        assertEquals(android.view.View.INVISIBLE, dots.getVisibility());
        // Back goes one page back, and on to the last again
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the guide goes one page back, from 2 to 1, instead of leaving.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);

        TextView statement = (TextView) guide.findViewById(R.id.app_statement);
        Spanned text = (Spanned) statement.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the statement covers exactly the privacy label.
        assertEquals(guide.getString(R.string.privacy),
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(statement);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        guide.findViewById(R.id.first_guide_help_ok).performClick();
        assertTrue(guide.isFinishing());
        Intent toHome = shadowOf(guide).getNextStartedActivity();
        // OK forwards to home with fromFirstGuide set, which the home screen checks.
        assertTrue(toHome.getBooleanExtra("fromFirstGuide", false));

        HelpCenterActivity home = Robolectric.buildActivity(HelpCenterActivity.class, toHome).setup()
                .windowFocusChanged(true).get();
        waitForInit(home);
        // Coming from the guide, no agreement dialog is built and the grid is enabled at once.
        assertEquals(null, home.agreementDialog);
        assertTrue(home.serviceGrid.isEnabled());
        assertTrue(entries().contains(HelpCategory.GUIDE));
    }

    @Test
    public void remoteSupportShownWhenInstalledAndForumHiddenByConfig() throws Exception {
        // The config's Properties object is static and is edited in place; the finally block
        // restores the flag so later launches show the forum again.
        Field field = ConfigHelper.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties config = (Properties) field.get(null);
        config.setProperty("need_forum_module", "false");
        try {
            HelpCenterActivity home = openHome(true);
            // With the forum flag off, BBS is left out; remote support is absent because its
            // package is not installed yet.
            assertFalse(entries().contains(HelpCategory.BBS));
            assertFalse(entries().contains(HelpCategory.REMOTE_SUPPORT));
        } finally {
            config.setProperty("need_forum_module", "true");
        }

        newProcess();
        // The remote-support package name is read from the app's own resources, the same name the
        // app looks up.
        String other = RuntimeEnvironment.getApplication().getString(R.string.packageNameRemoteSupport);
        PackageInfo info = new PackageInfo();
        info.packageName = other;
        // Registers a package record with the shadow package manager, so the app sees the package
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        HelpCenterActivity home = openHome(true);
        assertTrue(entries().contains(HelpCategory.REMOTE_SUPPORT));
        assertTrue(entries().contains(HelpCategory.BBS));

        // the app is there but its screen is not: a toast
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(home, HelpCategory.REMOTE_SUPPORT);
        // The toast text is looked up by the raw resource id, as given.
        assertEquals(home.getString(2131034358), ShadowToast.getTextOfLatestToast());

        ActivityInfo screen = new ActivityInfo();
        screen.packageName = other;
        screen.name = home.getString(2131034352);
        // Registers the target screen in the installed package, so the next tap's intent resolves
        // and an activity is started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(screen);
        tap(home, HelpCategory.REMOTE_SUPPORT);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The started component is the package and the class name, joined by a slash.
        assertEquals(other + "/" + screen.name, started.getComponent().flattenToString());
    }

    /**
     * The menu key's popup opens Settings, and Back asks before exiting while a download is
     * running.
     */
    @Test
    public void menuKeyPopupOpensSettingsAndBackExitsAskingWhileDownloading() throws Exception {
        HelpCenterActivity home = openHome(true);
        home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertNotNull(home.popupMenu);
        // Item 0 of the popup is the Settings entry.
        shadowOf(home.popupMenu).getOnMenuItemClickListener().onMenuItemClick(home.popupMenu.getMenu().getItem(0));
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Field downloading = AppUpdateManager.class.getDeclaredField("multiDownloading");
        downloading.setAccessible(true);
        // Sets the private download flag by reflection, so Back shows the confirmation dialog
        // instead of exiting.
        downloading.setBoolean(AppUpdateManager.getInstance(), true);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(exited());
        // The negative button only closes the dialog; the process keeps running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(exited());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button both kills the process and finishes the home screen.
        assertTrue(exited());
        assertTrue(home.isFinishing());
    }
}
