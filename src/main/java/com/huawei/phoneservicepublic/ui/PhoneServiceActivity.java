/*
 * Base activity that sets the theme before super.onCreate: the Theme.Emui style when getIdentifier
 * resolves it to a non-zero id, or Holo Light otherwise.
 */
package com.huawei.phoneservicepublic.ui;

import android.app.Activity;
import android.os.Bundle;

public class PhoneServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int resId = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (resId != 0)
            super.setTheme(resId);
        else
            super.setTheme(android.R.style.Theme_Holo_Light);
        super.onCreate(savedInstanceState);
    }
}
