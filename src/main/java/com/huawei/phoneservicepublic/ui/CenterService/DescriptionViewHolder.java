package com.huawei.phoneservicepublic.ui.CenterService;

import android.widget.TextView;

/**
 * holds the views of a description list item
 */
public final class DescriptionViewHolder
{
    /**
     * name field
     */
    public TextView nameView;

    /**
     * address field
     */
    public TextView addressView;

    /**
     * distance field
     */
    public TextView distanceView;

    /**
     * phone number field
     */
    public TextView phoneView;
}
