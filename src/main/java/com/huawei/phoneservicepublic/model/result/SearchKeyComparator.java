package com.huawei.phoneservicepublic.model.result;

import com.huawei.phoneservicepublic.model.ProductInfo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 针对产品查询结果的关键字进行排序
 *
 */
public final class SearchKeyComparator implements Serializable, Comparator
{

    /**
     * SearchKeyComparator 类的序列化版本 ID
     */
    private static final long serialVersionUID = 3789588711952082566L;

    /**
     * 排序关键字
     */
    private String keyword = null;

    /**
     * 构造函数
     *
     * @param key 排序关键字
     */
    public SearchKeyComparator(String key)
    {
        // The keyword must be non-null, since compare passes it to indexOf.
        keyword = key;
    }

    /**
     * 比较两个产品对象顺序，用于针对查询关键字排序
     *
     * @param arg0 第一个产品对象
     * @param arg1 第二个产品对象
     * @return 对应产品对象在查询结果中的排序
     */
    @Override
    public final int compare(Object arg0, Object arg1)
    {
        // Both arguments must be ProductInfo with non-null serials, or the cast or indexOf throws.
        return ModelNameComparator.compareByKeyword(((ProductInfo)arg0).getSerial(),
                ((ProductInfo)arg1).getSerial(), keyword);
    }
}
