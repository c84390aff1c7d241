package com.huawei.phoneservicepublic.model.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 服务器端发来的查询结果中一个类型的查询结果集合
 * 比如：机型列表类型的查询结果
 *
 */
public class ModelGroup implements Serializable
{
    /**
     * ModelGroup 类的序列化版本 ID
     */
    private static final long serialVersionUID = 8849456856145553356L;

    /**
     * 一组机型的结果
     */
    private List<ModelItem> items = null;

    /**
     * 构造函数
     */
    public ModelGroup()
    {
        // 20 is only the initial capacity; the list grows past it.
        items = new ArrayList<ModelItem>(20);
    }

    /**
     * 添加机型结果
     *
     * @param item 机型结果
     */
    public final void addItem(ModelItem item)
    {
        items.add(item);
    }

    /**
     * 针对关键字对当前集合进行排序
     * 
     * @param keyword
     *            用于对集合中元素排序的关键字
     */
    public final void sortByKeyword(String keyword)
    {
        // Sorts in place. Collections.sort is stable, so items the comparator treats as equal keep
        // their insertion order.
        Collections.sort(items, new ModelNameComparator(keyword));
    }

    /**
     * 判断当前机型集合是否为空
     *
     * @return 机型集合是否为空
     */
    public final boolean isEmpty()
    {
        return items.isEmpty();
    }

    /**
     * 获取首个机型的id
     * 
     * @return 第一个机型的id，集合为空时返回-1
     */
    public final int getFirstId()
    {
        // Returns -1 for an empty group. PriorityComparator reads this id as a result type, and
        // toPosition(-1) puts such a group in the last slot.
        return items.isEmpty() ? -1 : items.get(0).getId();
    }

    /**
     * 获取当前机型结果的结果数目
     *
     * @return 当前集合中的对象数目
     */
    public final int getSize()
    {
        return items.size();
    }

    /**
     * 获取当前机型结果列表
     *
     * @return 机型结果列表
     */
    public List<? extends ModelItem> getItems()
    {
        // Returns the live list; changes made through it change this group.
        return items;
    }

}
