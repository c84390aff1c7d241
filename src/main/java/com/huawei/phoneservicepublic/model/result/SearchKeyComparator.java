package com.huawei.phoneservicepublic.model.result;

import com.huawei.phoneservicepublic.model.ProductInfo;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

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
        int result = -1;
        int pos1 = -1;
        int pos2 = -1;

        // Both arguments must be ProductInfo with non-null serials, or the cast or indexOf throws.
        ProductInfo one = (ProductInfo)arg0;
        ProductInfo two = (ProductInfo)arg1;

        pos1 = one.getSerial().indexOf(keyword);

        pos2 = two.getSerial().indexOf(keyword);

        // Serials containing the keyword sort ahead of serials without it. Two serials without it
        // fall back to Chinese-locale collation.
        if ((-1 == pos1) && (-1 == pos2))
        {
            Collator collator = Collator.getInstance(Locale.CHINA);
            result = collator.compare(one.getSerial(), two.getSerial());
        }
        else if ((-1 == pos1) && (-1 != pos2))
        {
            result = 1;
        }
        else if ((-1 != pos1) && (-1 == pos2))
        {
            result = -1;
        }
        else
        {
            // The earlier match sorts first, e.g. 0 - 4 gives -4. Both indexes are non-negative,
            // so no overflow. Equal indexes fall back to collation.
            result = pos1 - pos2;
            if (0 == result)
            {
                Collator collator = Collator.getInstance(Locale.CHINA);
                result = collator.compare(one.getSerial(), two.getSerial());
            }
        }

        return result;
    }
}
