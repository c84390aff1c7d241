package com.huawei.phoneservicepublic.feedback;

import android.widget.TextView;

/**
 * ProblemList的ListView控件列表项模板类，它保存了列表项具体的控件对象
 */
final class ProblemViewHolder {
    /**
     * 问题类型控件
     */
    public TextView typeView;
    /**
     * 问题模块控件
     */
    public TextView modelView;
    /**
     * 问题时间控件
     */
    public TextView timeView;
}
