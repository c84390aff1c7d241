/*
 * Builds a ServiceTypeAdapter over a starting list of grid entries, adds and removes content
 * categories, and checks the order by index and the title a row view shows. Added categories go to
 * a fixed place in the grid rather than the end, a repeated add is ignored, and removal shifts
 * later entries down.
 */
package com.huawei.phoneservicepublic.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H4: the content entries join the home grid in their place once their content is ready. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTypeAdapterTest {

    @Test
    public void contentEntriesAreInsertedInGridOrderOnceAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceTypeAdapter adapter = new ServiceTypeAdapter(new ArrayList<>(Arrays.asList(
                HelpCategory.FEEDBACK, HelpCategory.SERVICE_CENTER, HelpCategory.HOTLINE)), context);
        // Added in the order COMMON_PROBLEM, GUIDE, USE_SKILL_ID, GUIDE, they end up as GUIDE,
        // USE_SKILL_ID, COMMON_PROBLEM ahead of the three starting entries; the second GUIDE
        // leaves the count at 6.
        adapter.addCategory(HelpCategory.COMMON_PROBLEM);
        adapter.addCategory(HelpCategory.GUIDE);
        adapter.addCategory(HelpCategory.USE_SKILL_ID);
        adapter.addCategory(HelpCategory.GUIDE);

        assertEquals(6, adapter.getCount());
        assertEquals(HelpCategory.GUIDE, adapter.getCategory(0));
        assertEquals(HelpCategory.USE_SKILL_ID, adapter.getCategory(1));
        assertEquals(HelpCategory.COMMON_PROBLEM, adapter.getCategory(2));
        assertEquals(HelpCategory.FEEDBACK, adapter.getCategory(3));

        adapter.removeCategory(HelpCategory.USE_SKILL_ID);
        // With five entries left, index 5 is past the end, and getCategory returns null there
        // instead of throwing.
        assertEquals(HelpCategory.COMMON_PROBLEM, adapter.getCategory(1));
        assertEquals(null, adapter.getCategory(5));
        // getView inflates row 0 into a parent, and its title view shows the help_guide string.
        TextView title = adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.service_title);
        assertEquals(context.getString(R.string.help_guide), title.getText().toString());
    }

    @Test
    public void contentEntryJoinsAGridHoldingOneEntry() {
        // With only GUIDE present, COMMON_PROBLEM lands after it, at index 1, which matches their
        // relative order in the full grid.
        ServiceTypeAdapter adapter = new ServiceTypeAdapter(
                new ArrayList<>(Arrays.asList(HelpCategory.GUIDE)), RuntimeEnvironment.getApplication());
        adapter.addCategory(HelpCategory.COMMON_PROBLEM);

        assertEquals(2, adapter.getCount());
        assertEquals(HelpCategory.COMMON_PROBLEM, adapter.getCategory(1));
    }
}
