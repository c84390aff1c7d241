/*
 * Holds one page of forum article results as a list. The constructor starts it empty, and setItems
 * swaps in the caller's list by reference, so later changes to that list show through getItems.
 */
package com.huawei.phoneservicepublic.model.result;

import com.huawei.phoneservicepublic.server.forum.ForumArticle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器端发来的查询结果中一个类型的查询结果集合
 * 比如：帖子列表类型的查询结果
 *
 */
public final class ItemGroup implements Serializable
{
    /**
     * ItemGroup 类的序列化版本 ID
     */
    private static final long serialVersionUID = 8849456856145553356L;

    /**
     * 一组文章的结果
     */
    private List<ForumArticle> items = null;

    /**
     * 构造函数
     */
    public ItemGroup()
    {
        // Starts non-null so getItems callers can iterate before any setItems call.
        items = new ArrayList<ForumArticle>();
    }

    /**
     * 获取文章集合
     *
     * @return 文章集合
     */
    public final List<ForumArticle> getItems()
    {
        return items;
    }

    /**
     * 设置文章集合
     *
     * @param list 文章集合
     */
    public final void setItems(List<ForumArticle> list)
    {
        items = list;
    }

}
