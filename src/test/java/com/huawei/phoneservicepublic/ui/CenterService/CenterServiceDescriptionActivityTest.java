package com.huawei.phoneservicepublic.ui.CenterService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.maps.NearByMapAcitivity;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.HelpCenterActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.server.StandInServer;
import stubs.server.SupportEndpoints;

/** S1-S4: the service centre against the stand-in support server and location. */
@RunWith(RobolectricTestRunner.class)
public class CenterServiceDescriptionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The original active network, saved in setUp so that online(true) can restore it after
     * online(false).
     */
    private NetworkInfo network;

    /** The home grid's entry list lives as long as the process; each test is a new start. */
    static void newHomeGrid() throws ReflectiveOperationException {
        // Sets the private static categoryAdapter to null through reflection, so the next launch
        // builds its grid list anew.
        Field list = HelpCenterActivity.class.getDeclaredField("categoryAdapter");
        list.setAccessible(true);
        list.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        newHomeGrid();
        // Read before any test switches the network off.
        network = connectivity().getActiveNetworkInfo();
        // the device stands in Hill City
        LocationClient.setLocation(new BDLocation(39.91, 116.41, "North Province"));
    }

    @After
    public void tearDown() throws Exception {
        SupportEndpoints.refuseWith = 0;
        LocationClient.setLocation(null);
        newHomeGrid();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void online(boolean on) {
        // A null active network is what the app sees as offline.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    /** Runs the main looper until the condition holds (the downloads run on their own threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles before each 50 ms sleep, for up to 200 rounds or about 10 s, and asserts at the
        // end, so a timeout fails the calling test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The home screen, then its service-centre grid entry. */
    private CenterServiceDescriptionActivity openFromHome(HelpCenterActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.services_grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are compared by reference with the grid's SERVICE_CENTER entry, and clicking
            // it queues the intent read below.
            if (grid.getItemAtPosition(i) == HelpCategory.SERVICE_CENTER) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CenterServiceDescriptionActivity.class, intent).setup().get();
    }

    /** The service centre as a returning user opens it: consent given, location on. */
    private CenterServiceDescriptionActivity openWithLocationOn() {
        // With the first-run prompt marked done and the location setting on, the screen starts
        // locating right away.
        PreferenceStore.setBooleanInFile("sys_setting", "first_install_open_gps", false);
        PreferenceStore.setBooleanInFile("sys_setting", "open_gps", true);
        return Robolectric.buildActivity(CenterServiceDescriptionActivity.class,
                new Intent().putExtra("is_need_refresh", true)).setup().get();
    }

    private static int rows(ListView list) {
        // A list with no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void consentThenNearbyOutletsWithDistanceThenSwitchOff() throws Exception {
        CenterServiceDescriptionActivity screen = openFromHome((HelpCenterActivity) StartApp.launch());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The consent button stays disabled until the checkbox in the dialog is ticked.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.findViewById(R.id.not_show_auto_gps_checkbox).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(screen.listView) > 0);
        assertFalse(dialog.isShowing());
        assertTrue(screen.gpsSwitch.isChecked());
        // the two Hill City outlets, nearest first, with their distance in whole km
        List<String> text = StartApp.textOnScreen(screen);
        // The Hill City centre comes before the University Park point, showing nearest first.
        assertTrue(text.indexOf("Hill City Service Centre") < text.indexOf("University Park Repair Point"));
        assertTrue(text.contains("12 Market Street"));
        assertTrue(text.contains("555-0101"));
        // The list shows distance in whole km ("1km"), while the detail screen shows the same
        // outlet with one decimal ("1.4km").
        assertTrue(text.contains("1km"));
        assertEquals(2, rows(screen.listView));

        // Switching off hides the result area and empties the list.
        screen.findViewById(R.id.gps_switch_img).performClick();
        assertFalse(screen.gpsSwitch.isChecked());
        assertEquals(View.GONE, screen.resultLayout.getVisibility());
        assertEquals(0, rows(screen.listView));
        // its menu leads to the search screen, outlets first
        shadowOf(screen).clickMenuItem(R.id.search_menu_button);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 0 opens search with PriorityType 4, the outlet search first.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(4, search.getIntExtra("PriorityType", 0));
    }

    /** The location client, counting the listeners the screen registers with it. */
    static final class CountingClient extends LocationClient {
        /**
         * Number of registerLocationListener calls made on this client.
         */
        int registered;

        CountingClient(Context context) {
            super(context);
        }

        @Override
        public void registerLocationListener(BDLocationListener listener) {
            // Counts first, then delegates, so the real registration still happens.
            registered++;
            super.registerLocationListener(listener);
        }
    }

    @Test
    public void tappingTheSwitchRowStartsLocationOnce() throws Exception {
        // Consent is given but location is off, so the screen does not locate until the switch row
        // is tapped.
        PreferenceStore.setBooleanInFile("sys_setting", "first_install_open_gps", false);
        PreferenceStore.setBooleanInFile("sys_setting", "open_gps", false);
        CenterServiceDescriptionActivity screen = Robolectric.buildActivity(CenterServiceDescriptionActivity.class,
                new Intent().putExtra("is_need_refresh", true)).setup().get();
        CountingClient client = new CountingClient(screen);
        // Swaps the screen's private location client for the counting one after setup, so only the
        // tap's registrations are counted.
        Field field = CenterServiceDescriptionActivity.class.getDeclaredField("locationClient");
        field.setAccessible(true);
        field.set(screen, client);
        screen.findViewById(R.id.gps_switch_img).performClick();
        assertTrue(screen.gpsSwitch.isChecked());
        // One tap registers exactly one listener.
        assertEquals(1, client.registered);
        waitFor(() -> rows(screen.listView) == 2);
    }

    @Test
    public void offlineShowsNoNetworkUntilRetryOnline() throws Exception {
        online(false);
        CenterServiceDescriptionActivity screen = openWithLocationOn();
        // Offline at start shows the no-network view instead of results.
        assertEquals(View.VISIBLE, screen.noNetworkLayout.getVisibility());
        online(true);
        // The retry button reloads once the network is back.
        screen.findViewById(R.id.gps_settings_imgbtn).performClick();
        waitFor(() -> rows(screen.listView) == 2);
        assertEquals(View.GONE, screen.noNetworkLayout.getVisibility());
    }

    @Test
    public void regionDataFromHomeThenCityQueryListsItsOutlets() throws Exception {
        HelpCenterActivity home = (HelpCenterActivity) StartApp.launch();
        // the home screen fetches provinces and cities in the background a second after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The "pro" and "city" preference flags mark that provinces and cities have both been
        // stored.
        waitFor(() -> app.getSharedPreferences("pro", 0).getBoolean("pro", false)
                && app.getSharedPreferences("city", 0).getBoolean("city", false));
        // Marks the first-run prompt as done so opening the screen does not wait on the consent
        // dialog.
        PreferenceStore.setBooleanInFile("sys_setting", "first_install_open_gps", false);
        CenterServiceDescriptionActivity screen = openFromHome(home);
        waitFor(() -> screen.provinceSpinner.isEnabled());
        // Position 1 is South Province, whose two cities are listed below.
        screen.provinceSpinner.setSelection(1);
        waitFor(() -> "South Province".equals(screen.provinceName) && screen.citySpinner.getCount() == 2);
        assertEquals("Harbour City", screen.citySpinner.getItemAtPosition(0));
        screen.citySpinner.setSelection(1);
        waitFor(() -> "Bay City".equals(screen.cityName));
        screen.searchButton.performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitFor(() -> rows(results.resultList) == 2);
        // Row 0 is checked field by field, and the Harbour City centre must not appear among the
        // Bay City results.
        View row = results.resultList.getChildAt(0);
        assertEquals("Bay City Service Centre", text(row, R.id.select_custom_text));
        assertEquals("5 Harbour Avenue", text(row, R.id.select_custom_service_address));
        assertEquals("555-0301", text(row, R.id.select_custom_service_phone));
        assertFalse(StartApp.textOnScreen(results).contains("Harbour City Service Centre"));
    }

    @Test
    public void outletDetailShowsItAndCalls() throws Exception {
        CenterServiceDescriptionActivity screen = openWithLocationOn();
        waitFor(() -> rows(screen.listView) == 2);
        screen.listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The outlet intent carries the device's longitude 116.41 under the key "localLongtitude",
        // spelt as written.
        assertEquals(116.41, intent.getDoubleExtra("localLongtitude", 0), 1e-9);
        NearByMapAcitivity detail = Robolectric.buildActivity(NearByMapAcitivity.class, intent).setup().get();
        assertEquals("Hill City Service Centre", text(detail, R.id.centerservice_name));
        assertEquals("12 Market Street", text(detail, R.id.address_textview));
        assertEquals("555-0101", text(detail, R.id.centerservice_tel));
        assertEquals("1.4km", text(detail, R.id.centerservice_range));
        // The call button starts ACTION_DIAL with the outlet's number as a tel: URI.
        detail.findViewById(R.id.centerdervice_call).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0101", dial.getDataString());
    }

    private static String text(android.app.Activity activity, int id) {
        // Searches the activity's whole window through its decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void noOutletNearbyShowsNoResult() throws Exception {
        LocationClient.setLocation(new BDLocation(10.0, 10.0, "Far Province"));
        CenterServiceDescriptionActivity screen = openWithLocationOn();
        waitFor(() -> screen.noResultLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(screen.listView));
    }

    @Test
    public void serverErrorShowsRetryWhichThenLoadsTheCity() throws Exception {
        SupportEndpoints.refuseWith = 500;
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("city", "Hill City").putExtra("province", "North Province")).setup().get();
        waitFor(() -> results.noNetworkLayout.getVisibility() == View.VISIBLE);
        // On error the result list is hidden behind the retry view.
        assertEquals(View.GONE, results.resultList.getVisibility());
        SupportEndpoints.refuseWith = 0;
        // The retry button repeats the city query, which now succeeds and shows the list again.
        results.findViewById(R.id.re_btn).performClick();
        waitFor(() -> rows(results.resultList) == 2);
        assertEquals(View.VISIBLE, results.resultList.getVisibility());
    }
}
