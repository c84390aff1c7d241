/*
 * Checks the username on the find-password-by-phone screen when its field loses focus and sets an
 * error on the field if the check fails.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * Focus listener for username input
 *
 */
class UsernameFocusListener implements View.OnFocusChangeListener {
    final FindpwdbyPhonenumberActivity activity;

    UsernameFocusListener(FindpwdbyPhonenumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Nothing is checked while the field gains focus or when it is empty, so an untouched
        // field shows no error.
        if (!hasFocus && activity.usernameEdit.length() != 0) {
            String username = activity.usernameEdit.getText().toString();
            // The AccountUtil character check runs first, so a name that fails it shows the format
            // error even when it is also short; a name that passes with a single character gets
            // the too-short error.
            if (!AccountUtil.isAlphanumericAccount(username)) {
                activity.usernameEdit.setError(activity.getString(
                        ResourceUtil.getResourceId(activity, "string", "CS_username_error")));
            } else if (username.length() < 2) {
                activity.usernameEdit.setError(activity.getString(
                        ResourceUtil.getResourceId(activity, "string", "CS_username_short")));
            }
        }
    }

}
