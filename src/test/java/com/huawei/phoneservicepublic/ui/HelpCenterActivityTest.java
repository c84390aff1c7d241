/*
 * Launches the app from a fresh process state and checks that the home grid lists its eight
 * categories in a fixed order. The list fills in asynchronously as the init thread registers the
 * bundled content, so the test repeatedly sleeps and runs the main looper until the shared adapter
 * reaches the expected size. It then waits for this version's run-once flag, so the init thread is
 * done before the next test resets the shared statics. Finally it checks that three of the labels
 * appear as on-screen text.
 */
package com.huawei.phoneservicepublic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1: the start shows the home grid with its entries. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    /**
     * Each start of the app is a new process; the tests share one, so the once-per-process state
     * (the grid's entry list, the init guard) goes back to a new process's before and after.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        // categoryAdapter is static, so without this the previous test's adapter, with its
        // entries, would survive into the next launch.
        HelpCenterActivity.categoryAdapter = null;
        // The guard is a private static field, so it is written by reflection with a null
        // receiver; false lets the next launch run the init again.
        Field initialized = SystemInit.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @Test
    public void startShowsHomeGridWithItsEntries() throws Exception {
        Activity activity = StartApp.launch();
        assertTrue(activity instanceof HelpCenterActivity);
        List<HelpCategory> expected = Arrays.asList(HelpCategory.GUIDE, HelpCategory.USE_SKILL_ID,
                HelpCategory.COMMON_PROBLEM, HelpCategory.FEEDBACK, HelpCategory.SERVICE_CENTER,
                HelpCategory.HOTLINE, HelpCategory.POLICY, HelpCategory.BBS);
        // the bundled content's entries join once the init thread has registered it
        for (int i = 0; i < 200 && HelpCenterActivity.categoryAdapter.getCount() < expected.size(); i++) {
            Thread.sleep(50);
            // Idling the main looper runs the callbacks the init has posted, which is how entries
            // reach the adapter; the loop gives up after 200 × 50 ms = 10 s and leaves any
            // shortfall to the assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<HelpCategory> shown = new ArrayList<>();
        for (int i = 0; i < HelpCenterActivity.categoryAdapter.getCount(); i++) {
            shown.add(HelpCenterActivity.categoryAdapter.getCategory(i));
        }
        // List equality compares element by element, so a right set of entries in a different
        // order still fails.
        assertEquals(expected, shown);
        // the init thread goes on indexing the content; it ends before the next test
        for (int i = 0; i < 400 && !PreferenceStore.isRunOnce(AppUtils.getAppVersionName(activity)); i++) {
            // Up to 400 × 50 ms = 20 s; the looper is not idled here because only the flag, not
            // the grid, is awaited.
            Thread.sleep(50);
        }
        List<String> text = StartApp.textOnScreen(activity);
        // The labels are resolved through the activity, so the check follows whatever locale the
        // resources are loaded in.
        for (int id : new int[] {R.string.help_guide, R.string.help_hotline, R.string.help_bbs}) {
            assertTrue(text.contains(activity.getString(id)));
        }
    }
}
