package com.huawei.phoneservicepublic.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 服务类别项的ViewHolder
 */
final class ServiceTypeViewHolder {
    /**标题控件*/
    public TextView titleView;
    /**图标控件*/
    public ImageView iconView;
}
