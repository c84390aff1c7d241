/*
 * Caches the row label, found once per inflated row, for reuse.
 */
package com.huawei.phoneservicepublic.model.result;

import android.widget.TextView;

/**
 * SearchMoreResultListAdapter上使用（查看更多结果）
 *
 */
final class SearchMoreViewHolder
{
  public TextView label;

}
