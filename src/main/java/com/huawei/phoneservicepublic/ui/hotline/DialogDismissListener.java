/*
 * Button handler that only closes the dialog; the hotline dialog uses it for Cancel.
 */
package com.huawei.phoneservicepublic.ui.hotline;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
