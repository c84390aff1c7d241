/*
 * Reaches Settings the way a user does, through the home menu key and its popup, and checks the
 * account row, the load-images switch, the About screen and the privacy page. The account tests
 * rely on the base class's account helpers for logging in and waiting. tapRow clicks a row, checks
 * which screen it started and builds that screen from the intent.
 */
package com.huawei.phoneservicepublic.ui;

import static com.huawei.phoneservicepublic.ui.HomeJobsTest.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.cloudservice.AccountSdkTestBase;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.about.AboutActivity;
import com.huawei.phoneservicepublic.ui.privacy.PrivacyActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H9-H11: Settings from the home menu, its account row, About and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AccountSdkTestBase {

    @Before
    @After
    public void newProcess() throws Exception {
        // Same static reset as the home tests, run before and after each test.
        new HomeJobsTest().newProcess();
    }

    /** The home's menu key, then its popup's Settings item. */
    static Settings openSettings() throws Exception {
        HelpCenterActivity home = openHome(true);
        home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Item 0 of the popup starts Settings; that intent is then built into a live activity.
        shadowOf(home.popupMenu).getOnMenuItemClickListener().onMenuItemClick(home.popupMenu.getMenu().getItem(0));
        return Robolectric.buildActivity(Settings.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static <T extends Activity> T tapRow(Activity from, int row, Class<T> screen) {
        // The row is clicked, then the started intent is checked and built into a live activity,
        // as in the screen tests.
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void accountRowLogsInThroughTheSdkAndLogoutClearsIt() throws Exception {
        Settings settings = openSettings();
        TextView name = (TextView) settings.findViewById(R.id.accountName);
        View logout = settings.findViewById(R.id.logoutButton);
        assertEquals(settings.getString(R.string.visitor), name.getText().toString());
        // Logged out, the row shows the visitor label and the logout button is hidden but keeps
        // its space.
        assertEquals(View.INVISIBLE, logout.getVisibility());

        settings.findViewById(R.id.account_layout).performClick();
        // A tap on the account row starts the login, completed by the base class's helper; the
        // name updates asynchronously, so it is polled.
        typeAndLogin("alice", "secret12");
        waitFor(() -> "alice".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertTrue(CloudAccount.hasAlreadyLogin(settings, "alice"));

        logout.performClick();
        assertEquals(settings.getString(R.string.visitor), name.getText().toString());
        assertEquals(View.INVISIBLE, logout.getVisibility());
        // Logout resets the row and removes the stored login.
        assertFalse(CloudAccount.hasAlreadyLogin(settings, "alice"));

        // the load-images row flips its switch and the stored choice
        Switch images = (Switch) settings.findViewById(R.id.isLoadImage);
        boolean before = images.isChecked();
        settings.findViewById(R.id.loadimage_layout).performClick();
        assertEquals(!before, images.isChecked());
        // The stored choice is read back under the key "loadimage" and must match the flipped
        // switch.
        assertEquals(!before, PreferenceStore.getInstance().getLoadImage("loadimage"));
    }

    @Test
    public void aboutShowsVersionAndReleaseDate() throws Exception {
        AboutActivity about = tapRow(openSettings(), R.id.about, AboutActivity.class);
        // Version text as shown in the About screen.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_app_version)).getText().toString());
        assertEquals("2013-02-01", ((TextView) about.findViewById(R.id.about_app_version_release_date)).getText().toString());
    }

    @Test
    public void privacyPageShowsBundledPolicyWithItsScriptInterface() throws Exception {
        PrivacyActivity privacy = tapRow(openSettings(), R.id.rl_privacy, PrivacyActivity.class);
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        // The privacy page is the bundled policy from content folder 05 in the en-us locale.
        assertEquals("file:///android_asset/defaultcontent/05/en-us/index.html", shadowOf(page).getLastLoadedUrl());
        Object script = shadowOf(page).getJavascriptInterface("jsInterface");
        Method color = script.getClass().getMethod("getSkinHexColor");
        // Made accessible so the bridge method can be called by reflection.
        color.setAccessible(true);
        // The expected text is the theme color's int in lowercase hex without padding, for example
        // 0xFF0000FF gives "ff0000ff".
        assertEquals(Integer.toHexString(privacy.getResources().getColor(R.color.theme_color)), color.invoke(script));
    }
}
