/*
 * compare casts both arguments to ModelGroup and ranks them by each group's first id: a group
 * matching preferredType sorts first, and the rest follow the slot order from
 * ResultTypes.toPosition. preferredType is fixed when the comparator is constructed.
 */
package com.huawei.phoneservicepublic.model.result;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 对查询结果对象顺序按不同查询结果类型的显示顺序排序
 *
 */
public final class PriorityComparator implements Serializable, Comparator
{
    /**
     * PriorityComparator 类的序列化版本 ID
     */
    private static final long serialVersionUID = 2730583409251317970L;

    /**
     * 优先显示类型
     */
    private int preferredType = 2;

    /**
     * 构造函数
     *
     * @param value 优先显示类型
     */
    public PriorityComparator(int value)
    {
        // The default 2 is always replaced, because this is the only constructor.
        preferredType = value;
    }

    /**
     * 针对不同搜索结果类型的显示顺序进行排序
     *
     * @param arg0 第一个查询结果
     * @param arg1 第二个查询结果
     * @return 对应查询结果的排序
     */
    @Override
    public final int compare(Object arg0, Object arg1)
    {
        // This starting value is always overwritten by one of the branches below.
        int position = -1;

        // Each group's first item id is read as its result type. Both arguments must be
        // ModelGroup.
        ModelGroup one = (ModelGroup)arg0;
        // A raw Comparator accepts any Object, so an argument that is not a ModelGroup throws
        // ClassCastException at these casts.
        ModelGroup two = (ModelGroup)arg1;

        // A group whose type equals preferredType goes ahead of the other group; one is checked
        // before two.
        if (preferredType == one.getFirstId())
        {
            position = -1;
        }
        else if (preferredType == two.getFirstId())
        {
            // Reached only when the first group is not of the preferred type, so a preferred
            // second group sorts ahead of it.
            position = 1;
        }
        else
        {
            // Otherwise the gap between toPosition slots decides, e.g. types 1 and 3 give 1 - 2 =
            // -1.
            position = ResultTypes.toPosition(one.getFirstId()) - ResultTypes.toPosition(two.getFirstId());
        }

        return position;
    }
}
