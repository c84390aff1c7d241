package com.huawei.phoneservicepublic.model;

/**
 * 当前ListView可视内容范围更改事件的监听器
 */
public interface OnRangeChangedListener {
    
    /**
     * 当ListView可视问题范围更改时回调该函数
     * @param firstVisibleIndex 可视列表中第一项的索引号
     * @param visibleCount 可视列表中项目的个数
     */
    void onRangeChanged(final int firstVisibleIndex, final int visibleCount);
}
