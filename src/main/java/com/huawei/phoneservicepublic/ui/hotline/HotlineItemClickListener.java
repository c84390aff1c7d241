/*
 * Opens a confirmation dialog for the first hotline row, showing the number in a custom view with
 * Call and Cancel buttons. Taps on other positions do nothing.
 */
package com.huawei.phoneservicepublic.ui.hotline;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;

final class HotlineItemClickListener implements AdapterView.OnItemClickListener {

    final HotlineActivity activity;

    HotlineItemClickListener(HotlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The number is read again from resources rather than from the row data, so the
                // dialog and the first row match only while both use hotline_number1.
                String phoneNum = activity.getString(R.string.hotline_number1);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(R.string.call_hotline);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View dialogView = inflater.inflate(R.layout.dialog_tel, null);
                ((TextView) dialogView.findViewById(R.id.dialog_hotline_number)).setText(phoneNum);
                builder.setView(dialogView);
                // Call hands the number to CallDialogListener, which starts the call; Cancel only
                // dismisses.
                builder.setPositiveButton(R.string.call_button, new CallDialogListener(activity, phoneNum));
                builder.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener());
                AlertDialog dialog = builder.create();
                dialog.show();
                break;

            default:
                break;
        }
    }
}
