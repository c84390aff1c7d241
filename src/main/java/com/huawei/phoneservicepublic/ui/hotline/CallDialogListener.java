/*
 * Positive-button handler of the hotline dialog: it closes the dialog and starts a direct phone
 * call to the stored number through a tel: URI.
 */
package com.huawei.phoneservicepublic.ui.hotline;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallDialogListener implements DialogInterface.OnClickListener {

    final HotlineActivity activity;
    String phoneNumber = null;

    CallDialogListener(HotlineActivity activity, String phoneNum) {
        this.activity = activity;
        this.phoneNumber = phoneNum;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        // ACTION_CALL dials at once, unlike ACTION_DIAL, and needs the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + this.phoneNumber));
        activity.startActivity(intent);
    }
}
