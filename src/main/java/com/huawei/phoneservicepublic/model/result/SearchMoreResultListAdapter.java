/*
 * Drives the list on the screen that pages through more article results. Entries live in an
 * EntryList: addItems appends a page of articles as subtitled entries and ends the list with a
 * payload "more" entry, and getView turns each entry into a row by its style. Each addItems call
 * first drops the last entry, so it expects the trailing more entry from the previous page to be
 * there. When no results remain, it adds no more entry and calls the activity's setPage(1)
 * instead.
 */
package com.huawei.phoneservicepublic.model.result;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.server.forum.ForumArticle;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.ui.search.SearchMoreActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

import java.text.MessageFormat;
import java.util.List;

/**
 * 搜索结果列表显示使用的Adapter
 *
 */
public final class SearchMoreResultListAdapter extends BaseAdapter
{
    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 布局显示
     */
    private LayoutInflater inflater = null;

    /**
     * 结果列表
     */
    private EntryList resultList;

    // 需要显示的结果类型
    private int displayType = 2;
    
    // 所属的Activity
    private SearchMoreActivity activity = null;

    /**
     * 构造函数
     *
     * @param ctx 上下文
     * @param parentActivity 所属的Activity
     */
    public SearchMoreResultListAdapter(Context ctx, SearchMoreActivity parentActivity)
    {
        // Kept for keyword highlighting in getView; layouts are inflated from the activity.
        context = ctx;
        resultList = new EntryList();
        
        // 绑定Activity
        activity = parentActivity;
    }

    /**
     * 根据选中位置，返回入口对象
     *
     * @param position 元素位置
     * @return 入口对象
     */
    public final ListEntry getEntry(int position)
    {
        ListEntry entry = null;
        try
        {
            // An out-of-range position is caught and logged, and the method then returns null.
            entry = resultList.getEntries().get(position);
        }
        catch(IndexOutOfBoundsException e)
        {
        	if(Logger.isLoggable(Log.INFO))
            {
				Log.e("SearchMoreResultListAdapter", e.getMessage());
            }
        }

        return entry;
    }

    /**
     * 清空当前数据
     */
    public final void clear()
    {
        resultList.clear();
    }

    /**
     * 添加文章入口
     * 
     * @param entry 条目
     */
    public final void addEntry(ListEntry entry)
    {
        resultList.addCopy(entry);
    }
    
    /**
     * 追加一页文章结果
     *
     * @param articles 文章列表
     * @param totalSize 结果总数
     */
    public final void addItems(List<ForumArticle> articles, int totalSize)
    {
        // 先去掉列表最后一个入口（查看更多）
        resultList.removeAt(resultList.getSize()-1);
        
        // The last entry has just been removed, so the new articles go where it was.
        int length = articles.size();
        
        for(int i=0; i<length; i++)
        {
            ForumArticle item = articles.get(i);
            // Each article becomes a subtitled entry of result type 5, with its URL as the
            // subtitle and the article itself as the payload.
            resultList.addSubtitled(5, item.getTitle(), item.getUrl(), item);
        }
        
        // 当前界面已经显示出来的结果数目
        int currentTotal = resultList.getSize();
        // 还剩多少结果没有被浏览
        int left = totalSize - currentTotal + 1;
        
        // Worked example: totalSize 25 with 12 entries in the list after this page gives left = 25
        // - 12 + 1 = 14.
        if(left > 0)
        {
          String pending = activity.getString(R.string.more_record);
          Object[] leftObj = new Object[1];
          leftObj[0] = String.valueOf(left);
          // The pattern's first argument receives the remaining count as a string.
          String message = MessageFormat.format(pending, leftObj); // 利用leftObj传递了更多结果的数目
          // The new more entry carries this page's articles as its payload.
          resultList.addPayload(5, message, articles);
        }
        else
        {
          // 没有剩余结果时通知Activity
          activity.setPage(1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount()
    {
        return resultList.getSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getItem(int position)
    {
        // Returns the position itself, not the entry; getEntry gives the entry.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final int getItemViewType(int position)
    {
      // The entry's style, 0 to 3, is the view type, which must stay below getViewTypeCount.
      return resultList.getEntries().get(position).getType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        SearchMoreViewHolder holder;
        ListEntry theItem = resultList.getEntries().get(position);
        int type = theItem.getType();

        // ListView hands back only a convertView of the same view type, so the holder's label
        // belongs to a layout matching this entry's style.
        if (convertView == null)
        {
            holder = new SearchMoreViewHolder();

            // 需使用此inflater
            inflater = LayoutInflater.from(activity);

            // Plain title rows use the title layout and styled rows use the first-item layout;
            // subtitled and payload rows share the item layout.
            if(0 == type)
            {
              view = inflater.inflate(R.layout.phoneservice_search_result_list_title, null);
              
              holder.label = (TextView)view.findViewById(R.id.search_result_list_title_content);
            }
            else if(3 == type)
            {
              view = inflater.inflate(R.layout.phoneservice_search_result_list_first_item, null);
              
              holder.label = (TextView)view.findViewById(R.id.search_result_list_item_content);
            }
            else
            {
              view = inflater.inflate(R.layout.phoneservice_search_result_list_item, null);
              
              holder.label = (TextView)view.findViewById(R.id.search_result_list_item_content);
            }
            view.setTag(holder);

        }
        else
        {
            holder = (SearchMoreViewHolder)convertView.getTag();
            view = convertView;
        }

        // Only subtitled and styled rows get the search keyword highlighted; titles and the more
        // row show plain text.
        if(1 == type || 3 == type)
        {
          holder.label.setText(AppUtils.highlightKeyword(context, theItem.getText(), SearchActivity.getSearchKey()));
        }
        else
        {
          holder.label.setText(theItem.getText());
        }

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getViewTypeCount()
    {
      // Matches the four styles that ListEntry's setters assign.
      return 4;
    }


}
