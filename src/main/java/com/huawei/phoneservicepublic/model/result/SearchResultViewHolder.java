/*
 * Caches the label of a search result row, so reused rows skip findViewById.
 */
package com.huawei.phoneservicepublic.model.result;

import android.widget.TextView;

/**
 * SearchResultListAdapter上使用
 *
 */
final class SearchResultViewHolder
{
  public TextView label;

}
