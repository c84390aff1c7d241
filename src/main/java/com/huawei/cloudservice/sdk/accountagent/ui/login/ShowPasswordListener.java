/*
 * Switches the password field between masked and visible text as the box is ticked, then puts the
 * cursor at the end.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.InputType;
import android.widget.CompoundButton;

/** The "show password" box switches the password field between hidden and plain text. */
class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener
{
    private final CheckLoginedPassword activity;

    ShowPasswordListener(CheckLoginedPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // TYPE_CLASS_TEXT must be combined with a variation. Ticked gives the visible-password
        // variation, and unticked gives the masked one.
        activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (checked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Resetting the input type can move the cursor, so the selection is put back after the
        // last character.
        activity.passwordInput.setSelection(activity.passwordInput.length());
    }
}
