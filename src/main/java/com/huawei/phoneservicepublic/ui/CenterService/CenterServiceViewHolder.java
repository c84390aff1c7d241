package com.huawei.phoneservicepublic.ui.CenterService;

import android.widget.TextView;

/**
 * the custom model object used to display search result item
 */
public final class CenterServiceViewHolder
{
    /**
     * name field
     */
    public TextView nameView;

    /**
     * phone field
     */
    public TextView phoneView;

    /**
     * address field
     */
    public TextView addressView;
}
