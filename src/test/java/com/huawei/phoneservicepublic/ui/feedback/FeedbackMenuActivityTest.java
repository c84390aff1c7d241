package com.huawei.phoneservicepublic.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F1: the feedback menu shows the eight categories; a tap opens the editor for that type. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMenuActivityTest {

    @Test
    public void categoryOpensTheEditorForItsType() {
        FeedbackMenuActivity menu = Robolectric.setupActivity(FeedbackMenuActivity.class);
        GridView grid = (GridView) menu.findViewById(R.id.feedback_gridview);
        assertEquals(8, grid.getAdapter().getCount());

        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(FeedbackEditActivity.class.getName(), opened.getComponent().getClassName());

        FeedbackEditActivity editor = Robolectric.buildActivity(FeedbackEditActivity.class, opened).setup().get();
        TextView type = (TextView) editor.findViewById(R.id.feedback_edit_activity_type_textview);
        assertEquals(editor.getString(R.string.problem_report_type3), type.getText().toString());
        assertNotNull(editor.draft);
        // send and preview wait for a description
        assertEquals(false, editor.findViewById(R.id.feedback_edit_activity_send_btn).isEnabled());
        editor.descriptionInput.setText("The screen stays dark");
        assertEquals(true, editor.findViewById(R.id.feedback_edit_activity_send_btn).isEnabled());
    }
}
