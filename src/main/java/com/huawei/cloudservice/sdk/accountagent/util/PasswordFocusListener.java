/*
 * Validates a password field when it loses focus and shows an inline error. It passes the event on
 * to an optional chained listener only when no check has stopped it.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Check the password format when the password's EditText loses the focus.
 *
 */
public class PasswordFocusListener implements View.OnFocusChangeListener {
    private Context context;

    private EditText editText;

    private View.OnFocusChangeListener focusListener;

    public PasswordFocusListener(Context context, EditText editText, View.OnFocusChangeListener focusListener) {
        this.context = context;
        this.editText = editText;
        this.focusListener = focusListener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Checks run in order, and the first match returns without calling the chained listener.
        // Non-printable text gets the invalid error, an empty field has its error cleared, and an
        // entry of 1 to 5 characters, such as one of 3, gets the too-short error. Gaining focus,
        // or 6 or more valid characters, falls through to the chained listener.
        if (!hasFocus && editText != null) {
            String pin = editText.getText().toString();
            if (!AccountUtil.isPrintableAscii(pin)) {
                editText.setError(context.getString(ResourceUtil.getResourceId(context, "string", "CS_password_input_invalid")));
                return;
            } else if (0 == editText.length()) {
                editText.setError(null);
                return;
            } else if ((editText.length() < 6) && (editText.length() > 0)) {
                editText.setError(context.getString(ResourceUtil.getResourceId(context, "string", "CS_password_too_short")));
                return;
            }
        }
        // Step to another focus listener
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }

}
