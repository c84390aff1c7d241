/*
 * Runs after each edit of the password field and asks the activity to update OK, which can then
 * enable or disable it. The before and on-change callbacks are left empty on purpose.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing a password re-checks whether OK can be pressed. */
class PasswordTextWatcher implements TextWatcher
{
    private final CheckLoginedPassword activity;

    PasswordTextWatcher(CheckLoginedPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Edits can arrive while okButton is still null, so updateOkButton runs only once the
        // button exists.
        if (activity.okButton != null)
        {
            activity.updateOkButton();
        }
    }
}
