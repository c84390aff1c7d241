/*
 * Re-evaluates the edit screen's submit state on each text change by calling
 * FeedbackEditActivity.updateSubmitState; the before and after callbacks do nothing.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.text.Editable;
import android.text.TextWatcher;

final class EditTextWatcher implements TextWatcher {

    final FeedbackEditActivity activity;

    EditTextWatcher(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Called while the text is already changed, before afterTextChanged runs.
        FeedbackEditActivity.updateSubmitState(activity);
    }
}
