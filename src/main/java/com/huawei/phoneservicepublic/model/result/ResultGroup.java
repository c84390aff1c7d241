package com.huawei.phoneservicepublic.model.result;

import java.util.List;

/**
 * A group of local search hits of one type as the search screen reads it. It is a ModelGroup, so
 * the "more" entry and the more-results screen take it as one.
 */
public final class ResultGroup extends ModelGroup
{
    private static final long serialVersionUID = 1L;

    /** Sorts the items by the search key. */
    public void setKey(String key)
    {
        sortByKeyword(key);
    }

    /** The group's result type, -1 when empty. */
    public int getType()
    {
        return getFirstId();
    }

    public int getCount()
    {
        return getSize();
    }

    /** An empty group is not shown. */
    public boolean isHidden()
    {
        return isEmpty();
    }

    /** Only ResultItems are added to a ResultGroup. */
    @SuppressWarnings("unchecked")
    @Override
    public List<ResultItem> getItems()
    {
        return (List<ResultItem>) super.getItems();
    }
}
