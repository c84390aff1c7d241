/*
 * Wraps another focus listener. When the field loses focus with text that
 * AccountUtil.hasSurroundingSpaces reports, it shows errorText on the field instead of calling the
 * wrapped listener; all other focus changes pass through.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Wrapper focus change listener to pop up error input hint
 *
 */
public class ErrorFocusChangeListener implements View.OnFocusChangeListener {
    private EditText editText;

    private View.OnFocusChangeListener wrappedListener;

    private String errorText;

    public ErrorFocusChangeListener(EditText editText,
            View.OnFocusChangeListener wrappedListener, String errorText) {
        this.editText = editText;
        this.wrappedListener = wrappedListener;
        this.errorText = errorText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The wrapped listener is skipped only when the error is shown. A null or empty errorText
        // disables the check, and a null wrapped listener makes the pass-through do nothing.
        if (!hasFocus && editText != null && !TextUtils.isEmpty(errorText)
                && AccountUtil.hasSurroundingSpaces(editText.getText().toString())) {
            editText.setError(errorText);
        } else if (wrappedListener != null) {
            wrappedListener.onFocusChange(view, hasFocus);
        }
    }

}
