package com.huawei.phoneservicepublic.model.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表显示使用的入口集合
 *
 */
public final class EntryList implements Serializable
{
    /**
     * EntryList 类的序列化版本 ID
     */
    private static final long serialVersionUID = 8141468559422200017L;

    /**
     * 入口列表，即清单上要显示的内容条目
     */
    private List<ListEntry> entries;

    /**
     * 构造函数
     */
    public EntryList()
    {
        // 20 is only the initial capacity; the list grows past it.
        entries = new ArrayList<ListEntry>(20);
    }
    
    /**
     * 复制构造函数, 为列表中每个entry各自创建一份拷贝
     * @param copy 需要copy的列表
     */
    public EntryList(List<ListEntry> copy)
    {
        // Each entry is copied, so a later set call on one list's entry leaves the other list
        // untouched. Text, subtitle and payload objects are still shared. A null list throws here.
        entries = new ArrayList<ListEntry>(copy.size());
        
        for(ListEntry e : copy)
        {
          entries.add(new ListEntry(e));
        }
    }

    /**
     * 获取入口列表元素个数
     *
     * @return 入口列表元素个数
     */
    public final int getSize()
    {
        return entries.size();
    }

    /**
     * 移出指定位置入口
     *
     * @param position 入口位置
     */
    public final void removeAt(int position)
    {
        // Later entries shift down by one. A position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        entries.remove(position);
    }

    /**
     * 向列表中指定位置添加纯文字入口
     *
     * @param position 入口位置
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     */
    public final void insertPlainAt(int position, int type, String text)
    {
        // The position may range from 0 to size, where size appends. Later entries shift up by
        // one.
        entries.add(position, new ListEntry().setPlainText(type, text));
    }

    /**
     * 向列表中指定位置添加带有选中Payload的入口
     *
     * @param position 入口位置
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     * @param payload 入口关联的数据
     */
    public final void insertPayloadAt(int position, int type, String text,
        Object payload)
    {
        entries.add(position, new ListEntry().setPayloadText(type, text,
            payload));
    }

    /**
     * 向列表中指定位置添加带有额外副标题文字和payload选中数据的入口
     *
     * @param position 入口位置
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     * @param subtitle 副标题文字
     * @param payload 入口关联的数据
     */
    public final void insertSubtitledAt(int position, int type, String text,
        String subtitle, Object payload)
    {
        entries.add(position, new ListEntry().setSubtitleText(type, text,
            subtitle, payload));
    }
    
    /**
     * 向列表中指定位置添加加粗样式的入口
     *
     * @param position 入口位置
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     * @param subtitle 副标题文字
     * @param payload 入口关联的数据
     */
    public final void insertStyledAt(int position, int type, String text,
        String subtitle, Object payload)
    {
        entries.add(position, new ListEntry().setStyledText(type, text,
            subtitle, payload));
    }

    /**
     * 向列表中添加一个纯文字入口
     *
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     */
    public final void addPlain(int type, String text)
    {
        entries.add(new ListEntry().setPlainText(type, text));
    }

    /**
     * 向列表中添加一个带有选中Payload的入口
     *
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     * @param payload 入口关联的数据
     */
    public final void addPayload(int type, String text, Object payload)
    {
        entries.add(new ListEntry().setPayloadText(type, text, payload));
    }

    /**
     * 向列表中添加带有额外副标题文字和payload选中数据的入口
     *
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     * @param subtitle 副标题文字
     * @param payload 入口关联的数据
     */
    public final void addSubtitled(int type, String text, String subtitle,
        Object payload)
    {
        entries.add(new ListEntry().setSubtitleText(type, text, subtitle,
            payload));
    }
    
    /**
     * 向列表中添加加粗样式的入口
     *
     * @param type 结果类型
     * @param text 入口要显示的文字内容
     * @param subtitle 副标题文字
     * @param payload 入口关联的数据
     */
    public final void addStyled(int type, String text, String subtitle,
        Object payload)
    {
        entries.add(new ListEntry().setStyledText(type, text, subtitle,
            payload));
    }

    /**
     * 向列表中添加一个拷贝入口
     *
     * @param entry 入口
     */
    public final void addCopy(ListEntry entry)
    {
        // Stores a shallow copy, so the caller may go on changing its own entry.
        entries.add(new ListEntry(entry));
    }

    /**
     * 获取入口列表
     *
     * @return 入口列表
     */
    public final List<ListEntry> getEntries()
    {
        // Returns the live list; adapters read rows straight from it.
        return entries;
    }

    /**
     * 清空入口列表
     */
    public final void clear()
    {
        entries.clear();
    }
    
    /**
     * 查找第一个结果类型为5的入口
     * @return 该节点的位置。不包含返回-1
     */
    public final int indexOfMoreEntry()
    {
      // Matches on the result type kept in position, not on the style.
      // SearchResultListAdapter.addModels inserts its model block at this index, so models land
      // ahead of the first type-5 entry.
      int length = entries.size();
      
      for(int i=0; i<length; i++)
      {
        if(entries.get(i).getPosition() == 5)
        {
          return i;
        }
      }
      
      return -1;
    }
  }
