/*
 * Dialog button listener whose click does nothing, ignoring both the dialog and the button index.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    EmptyDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // do nothing
    }
}
