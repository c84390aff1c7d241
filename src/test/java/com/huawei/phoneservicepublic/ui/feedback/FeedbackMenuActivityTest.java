/*
 * Checks the path from the home screen's services grid to the feedback screens: the FEEDBACK entry
 * starts FeedbackMenuActivity, whose eight-item grid starts the editor for the chosen category,
 * and whose popup menu starts the draft box and the records list. Each started intent is read from
 * Robolectric's shadows, and the next screen is built from it by hand. The reset method clears
 * static state by reflection before and after the test, and the test ends by waiting for the home
 * screen's background indexing.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.model.ServiceTypeAdapter;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** F1: the home grid's Feedback entry opens the menu; a category opens the editor, the popup the draft box and records. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMenuActivityTest {

    /** The home start's once-per-process state goes back to a new process's (as in HelpCenterActivityTest). */
    @Before
    @After
    public void newProcess() throws Exception {
        // The field is private and static, so it is reached by reflection through its class name
        // and set to null with a null target.
        Field adapter = Class.forName("com.huawei.phoneservicepublic.ui.HelpCenterActivity")
                .getDeclaredField("categoryAdapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
        // Put back to false, its value before any start.
        Field initialized = SystemInit.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @Test
    public void homeFeedbackEntryLeadsToEditorDraftBoxAndRecords() throws Exception {
        Activity home = StartApp.launch();
        GridView services = (GridView) home.findViewById(R.id.services_grid_view);
        ServiceTypeAdapter entries = (ServiceTypeAdapter) services.getAdapter();
        int feedback = 0;
        // The grid's order is not assumed; the position is found by its category.
        while (!HelpCategory.FEEDBACK.equals(entries.getCategory(feedback))) {
            feedback++;
        }
        services.performItemClick(null, feedback, feedback);
        Intent menuIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackMenuActivity.class.getName(), menuIntent.getComponent().getClassName());

        FeedbackMenuActivity menu = Robolectric.buildActivity(FeedbackMenuActivity.class, menuIntent).setup().get();
        GridView grid = (GridView) menu.findViewById(R.id.feedback_gridview);
        // Eight categories; position 2 opens the editor labelled problem_report_type3, so
        // positions count from zero while the labels count from one.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(FeedbackEditActivity.class.getName(), opened.getComponent().getClassName());
        FeedbackEditActivity editor = Robolectric.buildActivity(FeedbackEditActivity.class, opened).setup().get();
        TextView type = (TextView) editor.findViewById(R.id.feedback_edit_activity_type_textview);
        assertEquals(editor.getString(R.string.problem_report_type3), type.getText().toString());
        assertNotNull(editor.draft);

        // custom_menu opens a popup; its listener is called directly for each item instead of
        // tapping it.
        shadowOf(menu).clickMenuItem(R.id.custom_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener items = shadowOf(popup).getOnMenuItemClickListener();
        items.onMenuItemClick(popup.getMenu().findItem(R.id.draft_box));
        assertEquals(FeedbackDraftActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        items.onMenuItemClick(popup.getMenu().findItem(R.id.feedback_records));
        assertEquals(FeedbackRecordActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // the home's init thread goes on indexing the content; it ends before the next test
        for (int i = 0; i < 400 && !PreferenceStore.isRunOnce(AppUtils.getAppVersionName(home)); i++) {
            // Up to 400 rounds of 50 ms, 20 seconds in all, until the run-once flag for this
            // version name is set.
            Thread.sleep(50);
        }
    }
}
