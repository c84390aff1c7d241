/*
 * Sorts model items by their names against a search keyword. compare casts both arguments to
 * ModelItem and hands their names to compareByKeyword, a package-level rule that
 * SearchKeyComparator reuses for product serials.
 */
package com.huawei.phoneservicepublic.model.result;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 针对机型查询结果的关键字进行排序
 *
 */
public final class ModelNameComparator implements Serializable, Comparator
{

    /**
     * ModelNameComparator 类的序列化版本 ID
     */
    private static final long serialVersionUID = -7740190801205946251L;

    /**
     * 排序关键字
     */
    private String keyword = null;

    /**
     * 构造函数
     *
     * @param key 排序关键字
     */
    public ModelNameComparator(String key)
    {
        keyword = key;
    }

    /**
     * 比较两个机型对象顺序，用于针对查询关键字排序
     *
     * @param arg0 第一个机型对象
     * @param arg1 第二个机型对象
     * @return 对应机型对象在查询结果中的排序
     */
    @Override
    public final int compare(Object arg0, Object arg1)
    {
        return compareByKeyword(((ModelItem)arg0).getName(), ((ModelItem)arg1).getName(), keyword);
    }

    /**
     * The order of two names for a search keyword; SearchKeyComparator orders outlets by it too.
     */
    static int compareByKeyword(String one, String two, String keyword)
    {
        int result = -1;
        int pos1 = -1;
        int pos2 = -1;

        // Both names and the keyword must be non-null, since indexOf on or with null throws
        // NullPointerException.
        pos1 = one.indexOf(keyword);

        pos2 = two.indexOf(keyword);

        // Neither name contains the keyword, so they fall back to Chinese-locale collation.
        if ((-1 == pos1) && (-1 == pos2))
        {
            Collator collator = Collator.getInstance(Locale.CHINA);
            result = collator.compare(one, two);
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
            // Both names contain the keyword, so the earlier match sorts first: positions 0 and 2
            // give -2. Equal positions go to collation.
            result = pos1 - pos2;
            if (0 == result)
            {
                Collator collator = Collator.getInstance(Locale.CHINA);
                result = collator.compare(one, two);
            }
        }

        return result;
    }
}
