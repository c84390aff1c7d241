/*
 * Click listener for a dialog button that does nothing itself, so pressing the button only closes
 * the dialog through the standard AlertDialog behaviour.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.DialogInterface;

final class DialogNoOpClickListener implements DialogInterface.OnClickListener {

        final CenterServiceDescriptionActivity activity;

        DialogNoOpClickListener(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void onClick(DialogInterface dialog, int which) {
        }
    }
