/*
 * Adds no behaviour of its own: the key goes to ItemKeywordComparator's constructor, and all
 * ordering comes from that class.
 */
package com.huawei.phoneservicepublic.model.result;

/**
 * Orders forum articles by where the search key appears in their titles.
 */
public final class KeyMatchComparator extends ItemKeywordComparator
{
    private static final long serialVersionUID = 1L;

    public KeyMatchComparator(String key)
    {
        super(key);
    }
}
