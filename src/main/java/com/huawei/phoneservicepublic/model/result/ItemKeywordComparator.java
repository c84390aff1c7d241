/*
 * Orders forum articles by where a search keyword appears in their titles. Titles that contain it
 * come first, with earlier matches before later ones; ties and titles without the keyword fall
 * back to Chinese-locale collation.
 */
package com.huawei.phoneservicepublic.model.result;

import com.huawei.phoneservicepublic.server.forum.ForumArticle;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 针对文章查询结果的关键字进行排序
 *
 */
public class ItemKeywordComparator implements Serializable, Comparator
{
    /**
     * 排序关键字类的序列化版本 ID
     */
    private static final long serialVersionUID = -4909474425569735776L;

    /**
     * 排序关键字
     */
    private String keyword = null;

    /**
     * 构造函数
     *
     * @param key 排序关键字
     */
    public ItemKeywordComparator(String key)
    {
        keyword = key;
    }

    /**
     * 比较两个文章对象顺序，用于针对查询关键字排序
     *
     * @param arg0 第一个文章对象
     * @param arg1 第二个文章对象
     * @return 对应文章对象在查询结果中的排序
     */
    @Override
    public final int compare(Object arg0, Object arg1)
    {
        int result = -1;
        int pos1 = -1;
        int pos2 = -1;

        ForumArticle one = (ForumArticle)arg0;
        ForumArticle two = (ForumArticle)arg1;

        // indexOf throws NullPointerException if the title or the keyword is null, so both must be
        // set.
        pos1 = one.getTitle().indexOf(keyword);

        pos2 = two.getTitle().indexOf(keyword);

        if ((-1 == pos1) && (-1 == pos2))
        {
            Collator collator = Collator.getInstance(Locale.CHINA);
            result = collator.compare(one.getTitle(), two.getTitle());
        }
        else if ((-1 == pos1) && (-1 != pos2))
        {
            // Only the second title holds the keyword, so it sorts ahead of the first.
            result = 1;
        }
        else if ((-1 != pos1) && (-1 == pos2))
        {
            result = -1;
        }
        else
        {
            // Both titles match, so the earlier position wins: positions 1 and 4 give -3, which
            // puts the first article ahead.
            result = pos1 - pos2;
            if (0 == result)
            {
                Collator collator = Collator.getInstance(Locale.CHINA);
                result = collator.compare(one.getTitle(), two.getTitle());
            }
        }

        return result;
    }
}
