/*
 * Builds and shows the grouped search result list. Each group is a plain title entry, then up to
 * four result rows with the first one styled, then a payload "more" entry when the source has more
 * than four. addModels builds the model group (result type 4) from product serials, and addItems
 * builds the article group (type 5) from titles and URLs. displayType decides where a group lands:
 * at the head, at the tail, or, for models, just before the article group. The add and clear
 * methods never call notifyDataSetChanged, so callers must call it after changing the list.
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
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.server.forum.ForumArticle;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

import java.text.MessageFormat;
import java.util.List;

/**
 * 搜索结果列表显示使用的Adapter
 *
 */
public final class SearchResultListAdapter extends BaseAdapter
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
   
    /**
     * 构造函数
     *
     * @param ctx 上下文
     */
    public SearchResultListAdapter(Context ctx)
    {
        // Starts with an empty list; displayType keeps its default of 2 until setDisplayType is
        // called.
        this.resultList = new EntryList();
        this.context = ctx;
    }
    
    /**
     * 构造函数
     * 
     * @param ctx 上下文环境
     * @param source 源头EntryList
     * @param displayType 需要显示数据对应的类型
     */
    public SearchResultListAdapter(Context ctx, EntryList source, int displayType)
    {
      this.context = ctx;
      // Copies each source entry through EntryList's copy constructor, so adding or removing
      // entries here leaves the source list alone. Payload objects stay shared, because ListEntry
      // copies its fields shallowly.
      this.resultList = new EntryList(source.getEntries());
      this.displayType = displayType;
    }
    
    /**
     * 获取当前结果列表对象
     * 
     * @return 当前resultList
     */
    public final EntryList getResultList() 
    {
      // Returns the live list, so changes made through it show up in this adapter's rows.
      return resultList;
    }

    /**
     * 设置当前希望显示哪种类型的数据(在添加数据之前调用)
     *
     * @param type 类型
     */
    public final void setDisplayType(int type)
    {
        // Only affects where later addModels and addItems calls place their groups; entries
        // already added stay where they are.
        displayType = type;
    }

    /**
     * 向adapter内部的resultList添加一个Plain Text
     *
     * @param type 类型标签
     * @param text 要显示字符
     */
    public final void addPlainEntry(int type, String text)
    {
        // Appends at the end whatever displayType is; type is stored as the entry's result type.
        resultList.addPlain(type, text);
    }

    /**
     * 向adapter内部的resultList添加带有关联数据的entry
     * 
     * @param type 该entry对应的数据类型
     * @param text 显示文字
     * @param payload 关联数据
     */
    public final void addPayloadEntry(int type, String text, Object payload)
    {
        resultList.addPayload(type, text, payload);
    }

    /**
     * 向adapter内部的resultList添加一个带有subtitle文字的entry
     * 
     * @param type 该entry对应的数据类型
     * @param text 显示文字
     * @param subtitle 副标题文字
     */
    public final void addSubtitledEntry(int type, String text, String subtitle)
    {
        // Appends with a null payload, so getPayload returns null for this entry.
        resultList.addSubtitled(type, text, subtitle, null);
    }
    
    /**
     * 添加机型集合
     *
     * @param list 机型集合
     */
    public final void addModels(List<ProductInfo> list)
    {
        // morePos is the index where the model group starts, or -1 to append it.
        int morePos = -1;
        int length = -1;
        
        // 确定机型结果的插入位置, -1 表示追加到末尾
        if(4 == displayType)
        {
            // displayType 4 puts the model group at the head of the list.
            morePos = 0;
        }
        else if(5 == displayType)
        {
            // displayType 5 appends the model group after whatever is already there.
            morePos = -1;
        }
        else
        {
            // Otherwise the group goes just before the first entry of result type 5, so models sit
            // ahead of articles. If there is no such entry, the group is appended.
            morePos = resultList.indexOfMoreEntry();
        }
        
        if(-1 == morePos)
        {
            // 标题
            resultList.addPlain(4, 
                MessageFormat.format(
                        context.getString(R.string.related_record_size).replace("_", " "),
                        ResultTypes.getTypeLabel(context, 4),
                        Integer.toString(list.size())));
            
            // 遍历当前数据源
            length = list.size();
            // With more than four models, the first four get rows, followed by a more entry
            // carrying the full list. For example, 7 models show 4 rows and a more entry counting
            // 3.
            if(length > 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    ProductInfo item = list.get(i);
                  
                    // 第1个, 不同处理
                    if (i == 0)
                    {
                       // The first row uses the styled (bold) form; the rest are subtitled with a
                       // null subtitle.
                       resultList.addStyled(4, 
                           item.getSerial(), null, item);
                    } 
                    else
                    {
                       resultList.addSubtitled(4, 
                           item.getSerial(), null, item);
                    }
                    
                }
                
                // 显示更多
                resultList.addPayload(4, 
                      MessageFormat.format(
                              context.getString(R.string.more_record),
                              Integer.toString(list.size() - 4)),
                              list);
            }
            else
            {
                // With four or fewer models, every model gets a row and no more entry is added; an
                // empty list leaves just the title.
                for(int i=0; i<length; i++)
                {
                    ProductInfo item = list.get(i);
                    
                    // 第1个, 不同处理
                    if (i == 0)
                    {
                        resultList.addStyled(4, 
                            item.getSerial(), null, item);
                    }
                    else
                    {
                        resultList.addSubtitled(4, 
                            item.getSerial(), null, item);
                    }
                }
            }
        }
        else  // 从morePos开始依次插入
        {
            // 标题
            resultList.insertPlainAt(morePos++, 4, 
                MessageFormat.format(
                    context.getString(R.string.related_record_size).replace("_", " "),
                    ResultTypes.getTypeLabel(context, 4),
                    Integer.toString(list.size())));
            
            // 遍历当前数据源
            length = list.size();
            // Same layout as the append branch, but each insert bumps morePos so the rows stay in
            // order after the title. Starting from morePos 3, the title lands at 3, the models at
            // 4 to 7 and the more entry at 8.
            if(length > 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    ProductInfo item = list.get(i);
                  
                    // 第1个, 不同处理
                    if (i == 0)
                    {
                       resultList.insertStyledAt(morePos++, 4, 
                           item.getSerial(), null, item);
                    } 
                    else
                    {
                       resultList.insertSubtitledAt(morePos++, 4, 
                           item.getSerial(), null, item);
                    }
                    
                }
                
                // 显示更多
                resultList.insertPayloadAt(morePos, 4, 
                      MessageFormat.format(
                              context.getString(R.string.more_record),
                              Integer.toString(list.size() - 4)),
                              list);
            }
            else
            {
                // Each insert shifts later entries down by one, so entries that were at or after
                // the start index end up after the new group.
                for(int i=0; i<length; i++)
                {
                    ProductInfo item = list.get(i);
                    
                    // 第1个, 不同处理
                    if (i == 0)
                    {
                        resultList.insertStyledAt(morePos++, 4, 
                            item.getSerial(), null, item);
                    }
                    else
                    {
                        resultList.insertSubtitledAt(morePos++, 4, 
                            item.getSerial(), null, item);
                    }
                }
            }
        }
        
    }

    /**
     * 添加文章查询结果到当前界面的List结构中
     * 
     * @param articles 文章列表
     * @param totalSize 总数
     */
    public final void addItems(List<ForumArticle> articles, int totalSize)
    {
        // Article groups inserted at the head start at index 0.
        int morePos = 0;
        int length = -1;

        // Unless displayType is 5, the article group is appended at the end of the list.
        if (displayType != 5)
        {
            // 追加到末尾: 标题
            resultList.addPlain(5,
                            MessageFormat.format(context.getString(R.string.related_record_size)
                                            .replace("_", " "),
                                            ResultTypes.getTypeLabel(context, 5),
                                            Integer.toString(totalSize)));
            
            // 遍历当前数据源
            length = articles.size();
            // The title and the more entry count from totalSize, not from this page: totalSize 30
            // with 10 articles gives a title of 30 and a more entry of 26.
            if(length > 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    ForumArticle item = articles.get(i);
                  
                    // 第1个, 不同处理
                    if (i == 0)
                    {
                       // Each row uses the URL as its subtitle and the article as its payload.
                       resultList.addStyled(5, 
                           item.getTitle(), item.getUrl(), item);
                    } 
                    else
                    {
                       resultList.addSubtitled(5, 
                           item.getTitle(), item.getUrl(), item);
                    }
                    
                }
                
                // 显示更多
                resultList.addPayload(5, 
                      MessageFormat.format(
                              context.getString(R.string.more_record),
                              Integer.toString(totalSize - 4)),
                              articles);
            }
            else
            {
                // With four or fewer articles, no more entry is added, even when totalSize is
                // larger.
                for(int i=0; i<length; i++)
                {
                    ForumArticle item = articles.get(i);
                    
                    // 第1个, 不同处理
                    if (i == 0)
                    {
                        resultList.addStyled(5, 
                            item.getTitle(), item.getUrl(), item);
                    }
                    else
                    {
                        resultList.addSubtitled(5, 
                            item.getTitle(), item.getUrl(), item);
                    }
                }
            }
        }
        else  // 文章类型: 从列表头部开始插入
        {
          // displayType 5 builds the same group at the head, bumping morePos after each insert so
          // the entries already in the list move down behind it.
          resultList.insertPlainAt(morePos++, 5,
                            MessageFormat.format(context.getString(R.string.related_record_size)
                                            .replace("_", " "),
                                            ResultTypes.getTypeLabel(context, 5),
                                            Integer.toString(totalSize)));
            
            // 遍历当前数据源
            length = articles.size();
            // With 6 articles, for example, the title goes at 0, the rows at 1 to 4, and the more
            // entry at 5, carrying the whole page.
            if(length > 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    ForumArticle item = articles.get(i);
                  
                    // 第1个, 不同处理
                    if (i == 0)
                    {
                       resultList.insertStyledAt(morePos++, 5, 
                           item.getTitle(), item.getUrl(), item);
                    } 
                    else
                    {
                       resultList.insertSubtitledAt(morePos++, 5, 
                           item.getTitle(), item.getUrl(), item);
                    }
                    
                }
                
                // 显示更多
                resultList.insertPayloadAt(morePos, 5, 
                      MessageFormat.format(
                              context.getString(R.string.more_record),
                              Integer.toString(totalSize - 4)),
                              articles);
            }
            else
            {
              // With fewer than five articles there are rows only, the first one styled.
              for(int i=0; i<length; i++)
              {
                  ForumArticle item = articles.get(i);
                  
                  // 第1个, 不同处理
                  if (i == 0)
                  {
                      resultList.insertStyledAt(morePos++, 5,
                          item.getTitle(), item.getUrl(), item);
                  }
                  else
                  {
                      resultList.insertSubtitledAt(morePos++, 5, 
                          item.getTitle(), item.getUrl(), item);
                  }
              }
            }
        }
        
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
            // Out-of-range positions are caught and logged, and null is returned.
            entry = resultList.getEntries().get(position);
        }
        catch(IndexOutOfBoundsException e)
        {
        	if(Logger.isLoggable(Log.INFO))
            {
				Log.e("SearchResultListAdapter", e.getMessage());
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
     * 向adapter内部的resultList添加一个加粗样式的entry
     *
     * @param type 类型标签
     * @param text 要显示字符
     * @param subtitle 副标题文字
     */
    public final void addStyledEntry(int type, String text, String subtitle)
    {
        // Appends with a null payload.
        resultList.addStyled(type, text, subtitle, null);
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
        // Returns the position itself, not the entry; getEntry returns the entry.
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
        SearchResultViewHolder holder;
        ListEntry theItem = resultList.getEntries().get(position);
        int type = theItem.getType();

        // ListView reuses only a convertView of the same view type, so its holder's label fits
        // this entry's layout.
        if (convertView == null)
        {
            holder = new SearchResultViewHolder();

            // 需使用此inflater
            inflater = LayoutInflater.from(context);

            // Titles get the title layout and styled entries the first-item layout; subtitled and
            // payload entries get the item layout.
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
            holder = (SearchResultViewHolder)convertView.getTag();
            view = convertView;
        }

        // Result rows, subtitled or styled, get the current search keyword highlighted; titles and
        // more entries show plain text.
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
        // Covers the four styles, 0 to 3, that ListEntry sets.
        return 4;
    }

    // Names the search screen uses for the members above.

    public final void addResults(List<ProductInfo> list)
    {
        // These aliases forward unchanged; the one-argument form builds the model group through
        // addModels.
        addModels(list);
    }

    public final void addResults(List<ForumArticle> articles, int totalSize)
    {
        // The two-argument form builds the article group through addItems.
        addItems(articles, totalSize);
    }

    public final ListEntry getResultEntry(int position)
    {
        return getEntry(position);
    }

    public final void addGroupTitle(int type, String text)
    {
        // Adds a title row, built as a plain entry.
        addPlainEntry(type, text);
    }

    public final void addFirstItem(int type, String text, String subtitle)
    {
        // Adds a styled first row with a null payload.
        addStyledEntry(type, text, subtitle);
    }

    public final void addItem(int type, String text, String subtitle)
    {
        // Adds a subtitled row with a null payload.
        addSubtitledEntry(type, text, subtitle);
    }

    public final void addMoreItem(int type, String text, Object payload)
    {
        // Adds a more row whose payload is supplied by the caller.
        addPayloadEntry(type, text, payload);
    }
}
