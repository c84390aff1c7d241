/*
 * Click target for the privacy term in the guide's statement text; a tap on it opens the privacy
 * screen from the adapter's activity.
 */
package com.huawei.phoneservicepublic.firstguide;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.phoneservicepublic.ui.privacy.PrivacyActivity;

final class PrivacySpan extends ClickableSpan
{
    final GuidePagerAdapter adapter;
    
    PrivacySpan(GuidePagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View widget)
    {
        // Acts only when the tap comes from a TextView, the kind of widget this span is set on.
        if(widget instanceof TextView)
        {
            Intent intent = new Intent();
            intent.setClass(adapter.activity, PrivacyActivity.class);
            // CLEAR_TOP closes any activities above an existing privacy screen in the task rather
            // than stacking the new one on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            adapter.activity.startActivity(intent);
        }
    }
}
