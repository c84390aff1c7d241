/*
 * Opens each screen reached from the home grid and checks what it shows: the bundled content
 * pages, the hotline dialog and call, the assistant pages with their mode switch, and the
 * analytics log. open taps a grid entry, checks which activity the tap started and builds that
 * activity from the same intent. searchFromMenu does the same for a screen's search menu item.
 * Home setup and the per-test reset come from HomeJobsTest, so all of these tests share its
 * static-state handling.
 */
package com.huawei.phoneservicepublic.ui;

import static com.huawei.phoneservicepublic.ui.HomeJobsTest.openHome;
import static com.huawei.phoneservicepublic.ui.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.ui.faq.FaqActivity;
import com.huawei.phoneservicepublic.ui.hotline.HotlineActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.ui.servicepolicy.ServicePolicyActivity;
import com.huawei.phoneservicepublic.ui.userguide.UserGuideActivity;
import com.huawei.phoneservicepublic.ui.useskill.AssistantActivity;
import com.huawei.phoneservicepublic.ui.useskill.UseSkillActivity;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** H4-H6, H12, H13: the grid's content and hotline screens, the assistant pages, analytics. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    @Before
    @After
    public void newProcess() throws Exception {
        // The shared statics are the same as for the home tests, so their reset is reused rather
        // than duplicated.
        new HomeJobsTest().newProcess();
    }

    /** Taps the entry and opens the screen it starts, as the system would. */
    static <T extends Activity> T open(HelpCenterActivity home, HelpCategory category, Class<T> screen) {
        tap(home, category);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the exact intent the tap produced, so its extras reach the new
        // activity as they would on a device.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static Intent searchFromMenu(Activity screen) {
        // Each content screen has a search action that starts the search screen with a
        // PriorityType extra.
        shadowOf(screen).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return search;
    }

    @Test
    public void contentScreensShowBundledPagesWalkBackAndOpenSearch() throws Exception {
        HelpCenterActivity home = openHome(true);
        // while the content is being registered, a toast instead of the screen
        SystemInit.setInitializing(true);
        tap(home, HelpCategory.GUIDE);
        assertEquals(home.getString(R.string.content_is_initing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        SystemInit.setInitializing(false);

        UseSkillActivity skills = open(home, HelpCategory.USE_SKILL_ID, UseSkillActivity.class);
        // Each content screen loads index.html from its own numbered folder in the en-us locale,
        // and its search passes that number as PriorityType: skills 01 gives 1, the guide 02 gives
        // 2, and the FAQ 03 gives 3.
        assertEquals("file:///android_asset/defaultcontent/01/en-us/index.html", shadowOf(skills.webView).getLastLoadedUrl());
        assertEquals(1, searchFromMenu(skills).getIntExtra("PriorityType", 0));
        FaqActivity faq = open(home, HelpCategory.COMMON_PROBLEM, FaqActivity.class);
        assertEquals("file:///android_asset/defaultcontent/03/en-us/index.html", shadowOf(faq.webView).getLastLoadedUrl());
        assertEquals(3, searchFromMenu(faq).getIntExtra("PriorityType", 0));
        ServicePolicyActivity policy = open(home, HelpCategory.POLICY, ServicePolicyActivity.class);
        assertEquals("file:///android_asset/defaultcontent/04/en-us/index.html", shadowOf(policy.webView).getLastLoadedUrl());
        // The policy page has no history, so Back finishes the screen.
        policy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(policy.isFinishing());

        UserGuideActivity guide = open(home, HelpCategory.GUIDE, UserGuideActivity.class);
        ShadowWebView page = shadowOf(guide.webView);
        assertEquals("file:///android_asset/defaultcontent/02/en-us/index.html", page.getLastLoadedUrl());
        assertEquals(2, searchFromMenu(guide).getIntExtra("PriorityType", 0));
        // Fires the page's load callbacks, which a real load would trigger, before any history is
        // pushed.
        page.performSuccessfulPageLoadClientCallbacks();
        // a link followed, then Back walks the history
        page.pushEntryToHistory(page.getLastLoadedUrl());
        // With two history entries, Back goes back in the page instead of finishing the screen.
        page.pushEntryToHistory("file:///android_asset/defaultcontent/02/en-us/index.html#camera");
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        // the page's own script: its parent page, and search for its type
        Object script = page.getJavascriptInterface("jsInterface");
        // After setOwnPage is called on the page's script interface, Back asks the page for its
        // parent page through a script URL instead of using history.
        script.getClass().getMethod("setOwnPage").invoke(script);
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:goParent()", page.getLastLoadedUrl());
        Method search = script.getClass().getMethod("searchContent", int.class);
        // Only methods with this annotation can be called from the page's script, so the check
        // guards the bridge contract.
        assertTrue(search.isAnnotationPresent(JavascriptInterface.class));
        search.invoke(script, 3);
        // The page's searchContent(3) starts the search screen with PriorityType 3.
        assertEquals(3, shadowOf(guide).getNextStartedActivity().getIntExtra("PriorityType", 0));
    }

    @Test
    public void hotlineRowOpensCallDialogAndCallDials() throws Exception {
        HotlineActivity hotline = open(openHome(true), HelpCategory.HOTLINE, HotlineActivity.class);
        ListView list = (ListView) hotline.findViewById(R.id.hotline_list);
        // The first row of the list opens a dialog showing that row's number.
        shadowOf(list).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("555-0100", ((TextView) dialog.findViewById(R.id.dialog_hotline_number)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(hotline).getNextStartedActivity();
        // The positive button dials directly with ACTION_CALL and a tel: URI built from the shown
        // number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:555-0100"), call.getData());
    }

    @Test
    public void assistantPagesShowWithSwitchThatFollowsTheSetting() throws Exception {
        openHome(true);
        // Single-hand support is read from this system property; set to "1", the single-hand page
        // opens.
        ShadowSystemProperties.override("ro.config.hw_singlehand", "1");
        AssistantActivity single = Robolectric.buildActivity(AssistantActivity.class,
                new Intent().putExtra("key", "singlehanded_operation")).setup().get();
        assertEquals("file:///android_asset/defaultcontent/01/en-us/singlehand.html",
                shadowOf((WebView) ((ViewGroup) single.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        assertEquals(single.getString(R.string.url_singlehand_title), single.getActionBar().getTitle());
        Switch mode = (Switch) single.getActionBar().getCustomView();
        mode.performClick();
        // Tapping the action-bar switch writes 1 to the system setting.
        assertEquals(1, Settings.System.getInt(single.getContentResolver(), "single_hand_switch", 0));
        Settings.System.putInt(single.getContentResolver(), "single_hand_switch", 0);
        // A change made elsewhere is announced through the setting's URI, and the screen's
        // observer unchecks the switch once the looper runs.
        single.getContentResolver().notifyChange(Settings.System.getUriFor("single_hand_switch"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!mode.isChecked());

        AssistantActivity floating = Robolectric.buildActivity(AssistantActivity.class,
                new Intent().putExtra("key", "floating_window")).setup().get();
        assertEquals(floating.getString(R.string.url_float_window_title), floating.getActionBar().getTitle());
        assertTrue(!floating.isFinishing());
        // A key other than the two known pages finishes the screen at once.
        assertTrue(Robolectric.buildActivity(AssistantActivity.class,
                new Intent().putExtra("key", "other")).setup().get().isFinishing());
    }

    @Test
    public void analyticsRecordsTheModulesAndFlushesOnExitVersionOnce() throws Exception {
        HelpCenterActivity home = openHome(true);
        tap(home, HelpCategory.HOTLINE);
        ActivityController<HotlineActivity> hotline = Robolectric.buildActivity(HotlineActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The hotline screen is run through to destroy, so its visit and module records are
        // written before home exits.
        hotline.pause().stop().destroy();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One JSON report per line; optString gives an empty value when a report has none, which
        // is why the expected text below has a space before each semicolon.
        List<String> log = Files.readAllLines(home.getFileStreamPath("hianalytics.log").toPath(), StandardCharsets.UTF_8);
        StringBuilder reports = new StringBuilder();
        for (String line : log) {
            JSONObject report = new JSONObject(line);
            reports.append(report.getString("type")).append(' ').append(report.getString("module"))
                    .append(' ').append(report.optString("value")).append(';');
        }
        // Three reports in order: a version event for home with value 1.0, then a visit and a
        // module record for the hotline screen.
        assertEquals("event HelpCenterActivity 1.0;visit HotlineActivity ;module HotlineActivity ;", reports.toString());
        // The visit report carries how long the screen was shown.
        assertTrue(new JSONObject(log.get(1)).has("duration"));

        // the next start of the same version reports no version again
        newProcess();
        home = openHome(true);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The log file outlives the simulated restart and still has three lines, so the second
        // start of the same version added no version event.
        assertEquals(3, Files.readAllLines(home.getFileStreamPath("hianalytics.log").toPath()).size());
    }
}
