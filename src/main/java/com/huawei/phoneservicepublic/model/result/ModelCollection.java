/*
 * Wraps the list of product results from a model query. setModels replaces the list by reference,
 * so getModels and getCount report whatever list the caller last passed in.
 */
package com.huawei.phoneservicepublic.model.result;

import com.huawei.phoneservicepublic.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器端发来的查询结果中机型查询结果集合
 *
 */
public final class ModelCollection implements Serializable
{
    /**
     * ModelCollection 类的序列化版本 ID
     */
    private static final long serialVersionUID = 8849456856145553356L;

    /**
     * 一组机型的结果
     */
    private List<ProductInfo> models = null;

    /**
     * 构造函数
     */
    public ModelCollection()
    {
        // Starts empty so getCount returns 0 before any setModels call.
        models = new ArrayList<ProductInfo>();
    }


    /**
     * 获取当前机型结果的结果数目
     *
     * @return 当前集合中的对象数目
     */
    public final int getCount()
    {
        return models.size();
    }

    /**
     * 设置机型结果
     *
     * @param list 机型结果列表
     */
    public final void setModels(List<ProductInfo> list)
    {
        // Passing null here makes a later getCount throw NullPointerException.
        models = list;
    }

    /**
     * 获取机型结果
     *
     * @return 机型结果列表
     */
    public final List<ProductInfo> getModels()
    {
        return models;
    }

}
