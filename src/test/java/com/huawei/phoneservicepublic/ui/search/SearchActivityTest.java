package com.huawei.phoneservicepublic.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.maps.NearByMapAcitivity;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.model.result.ListEntry;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.ui.HelpCenterActivity;
import com.huawei.phoneservicepublic.ui.faq.FaqActivity;
import com.huawei.phoneservicepublic.ui.forumexchange.ForumExchangeActivity;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import stubs.server.SupportEndpoints;

/** S5, S6: the search box's local, outlet and forum stages, and the forum's pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The Robolectric application, used to read the next started activity and to reach system
     * services such as the connectivity manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test is a new start of the app: the grid's list and the init guard are a new process's. */
    @Before
    @After
    public void newProcess() throws Exception {
        // Runs as both @Before and @After, so a test that changes refuseWith or the static fields
        // below leaves nothing for the next test in the same JVM.
        StandInServer.start();
        SupportEndpoints.refuseWith = 0;
        // The static grid adapter and init flag are cleared by reflection so the next launch
        // builds the grid and runs init again instead of reusing an earlier test's.
        Field grid = HelpCenterActivity.class.getDeclaredField("categoryAdapter");
        grid.setAccessible(true);
        grid.set(null, null);
        Field initialized = SystemInit.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times, about 15 seconds of sleep: each pass runs what background work
        // has posted to the main looper, which a Robolectric test only runs when it idles that
        // looper.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition never became true within the polls.
        assertTrue(done.getAsBoolean());
    }

    /** Types the key into the search box and presses Enter; returns when all stages are done. */
    private static void search(SearchActivity screen, String key) throws InterruptedException {
        screen.searchInput.setText(key);
        // Only a key-down Enter is sent; that alone starts the search here.
        screen.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> !screen.searching);
    }

    /** The row whose text is the given one, or -1. */
    private static int row(SearchActivity screen, String text) {
        for (int i = 0; i < screen.resultAdapter.getCount(); i++) {
            // Exact, case-sensitive match on the entry text; the first matching row wins.
            if (text.equals(screen.resultAdapter.getEntry(i).getText())) {
                return i;
            }
        }
        return -1;
    }

    private Intent tap(SearchActivity screen, int position) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.phonetical_list);
        // The clicked view is null, and position and id are both the row index.
        list.performItemClick(null, position, position);
        // Takes the next recorded start off the shadow queue, so each tap reads its own intent;
        // null if the tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row that opens the rest of the forum group. */
    private static int forumMore(SearchActivity screen) {
        for (int i = 0; i < screen.resultAdapter.getCount(); i++) {
            ListEntry entry = screen.resultAdapter.getEntry(i);
            // Matches the entry's type and position fields rather than its text; the first such
            // row wins.
            if (entry.getType() == 2 && entry.getPosition() == 5) {
                return i;
            }
        }
        return -1;
    }

    private SearchActivity open(Intent intent) {
        // setup() drives the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchBoxGroupsIndexOutletsAndForumAndOpensEach() throws Exception {
        // The cast holds because the launch opens the help center home screen.
        HelpCenterActivity home = (HelpCenterActivity) StartApp.launch();
        // the start indexes the bundled content
        waitFor(() -> PreferenceStore.isRunOnce(AppUtils.getAppVersionName(home)));
        shadowOf(home).clickMenuItem(R.id.search);
        // The screen is built from the intent the menu click started, so it gets the same extras
        // the home screen sent.
        SearchActivity screen = open(shadowOf(app).getNextStartedActivity());
        search(screen, "charg");

        int faq = row(screen, "Phone does not charge");
        int outlet = row(screen, "Bay City Charging Point");
        int forum = row(screen, "Phone charges slowly with the new cable");
        assertTrue(faq >= 0 && outlet >= 0 && forum >= 0);
        // the forum's 32 threads: four rows, then "more"
        assertTrue(forumMore(screen) > forum);

        Intent page = tap(screen, faq);
        assertEquals(FaqActivity.class.getName(), page.getComponent().getClassName());
        // The FAQ url is component directory 6 plus the page's anchor.
        assertEquals(PreferenceStore.getComponentDir(6) + "index.html#charging", page.getStringExtra("url"));
        Intent detail = tap(screen, outlet);
        assertEquals(NearByMapAcitivity.class.getName(), detail.getComponent().getClassName());
        // The outlet's address travels in the ProductInfo under "sc" and is read back through
        // getType.
        assertEquals("9 Pier Road", ((ProductInfo) detail.getSerializableExtra("sc")).getType());
        Intent thread = tap(screen, forum);
        assertEquals(ForumExchangeActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/forum.php?mod=viewthread&tid=10&mobile=yes",
                thread.getStringExtra("userurl"));
    }

    /** How many rows show the given text. */
    private static int rows(SearchActivity screen, String text) {
        int count = 0;
        for (int i = 0; i < screen.resultAdapter.getCount(); i++) {
            if (text.equals(screen.resultAdapter.getEntry(i).getText())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void resultsStayWhenTheScreenIsRestoredInTheSameLanguage() throws Exception {
        // The controller is kept rather than only the activity, because saveInstanceState is
        // called on it.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent()).setup();
        search(controller.get(), "charg");
        int shown = controller.get().resultAdapter.getCount();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // the system keeps the saved state as a parcel until the screen is made again
        Parcel parcel = Parcel.obtain();
        // Round-tripping the bundle through a parcel makes every saved value go through
        // marshalling, so state that cannot be parcelled fails here instead of passing as a live
        // object.
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        // Read with the screen's class loader so its own saved types can be unmarshalled.
        Bundle restored = parcel.readBundle(SearchActivity.class.getClassLoader());
        parcel.recycle();
        // setup(restored) hands the bundle to the new screen's create and restore steps.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup(restored).get();
        assertEquals(shown, again.resultAdapter.getCount());
        assertEquals("charg", again.searchInput.getText().toString());
    }

    @Test
    public void outletsFetchedOnlineButReadOfflineAreListedOnce() throws Exception {
        SearchActivity screen = open(new Intent());
        search(screen, "charg");
        assertEquals(1, rows(screen, "Bay City Charging Point"));
        // the second search's outlet reply arrives just as the network drops
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back once the search is over.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The second Enter replaces serviceRequest, which shows that the second outlet request has
        // been sent.
        Object first = screen.serviceRequest;
        // The box still holds "charg", so Enter repeats the same search.
        screen.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> screen.serviceRequest != first);
        // Waits, at most 200 times 50 ms, without idling, until something is posted to the main
        // looper; unlike waitFor, this leaves that reply pending.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        // The pending reply is then handled while the screen sees no network, the case in which
        // the outlet could be listed twice.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        waitFor(() -> !screen.searching);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Still exactly one row, whichever path the outlet came through.
        assertEquals(1, rows(screen, "Bay City Charging Point"));
    }

    @Test
    public void moreShowsTheWholeForumGroupThenItsNextPage() throws Exception {
        SearchActivity screen = open(new Intent());
        search(screen, "charg");
        SearchMoreActivity more = Robolectric.buildActivity(SearchMoreActivity.class,
                tap(screen, forumMore(screen))).setup().get();
        // a title, the first page's 30 threads, and "more"
        assertEquals(32, more.adapter.getCount());
        AdapterView<?> list = (AdapterView<?>) more.findViewById(R.id.searchmore_listview);
        // Rows 0 to 31 are the title, the 30 threads at 1 to 30 and "more" at 31, so this taps
        // "more".
        list.performItemClick(null, 31, 31);
        waitFor(() -> !more.searching);
        // the second page's two threads; nothing is left, so no "more"
        assertEquals(33, more.adapter.getCount());
    }

    @Test
    public void withoutTheForumModuleOnlyOutletsAreSearchedOnline() throws Exception {
        // The static Properties loaded at start are changed in place through reflection, before
        // the screen opens and searches.
        Field config = ConfigHelper.class.getDeclaredField("properties");
        config.setAccessible(true);
        // this build's settings, as loaded at the start, with the forum module off
        ((Properties) config.get(null)).setProperty("need_forum_module", "false");
        SearchActivity screen = open(new Intent());
        search(screen, "charg");
        assertTrue(row(screen, "Bay City Charging Point") >= 0);
        // With the module off, no forum row is listed.
        assertEquals(-1, row(screen, "Phone charges slowly with the new cable"));
    }

    @Test
    public void refusedOutletRequestStillSearchesTheForum() throws Exception {
        // the support server refuses the outlet request as it does one whose md5 does not match
        SupportEndpoints.refuseWith = 400;
        // The refusal code is cleared again by the @After reset.
        SearchActivity screen = open(new Intent());
        search(screen, "charg");
        assertEquals(-1, row(screen, "Bay City Charging Point"));
        // The outlet stage failing does not stop the forum stage: its thread row is still listed.
        assertTrue(row(screen, "Phone charges slowly with the new cable") >= 0);
    }
}
