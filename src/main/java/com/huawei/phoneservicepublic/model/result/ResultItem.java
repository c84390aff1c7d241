package com.huawei.phoneservicepublic.model.result;

/**
 * A local search hit as the search screen reads it: type is the id, title the name (the index
 * key), url the category (the page file) and anchor the description (the position in the page).
 */
public final class ResultItem extends ModelItem
{
    private static final long serialVersionUID = 1L;

    public ResultItem()
    {
    }

    public ResultItem(ModelItem m)
    {
        super(m);
    }

    public int getType()
    {
        return getId();
    }

    public String getTitle()
    {
        return getName();
    }

    public String getUrl()
    {
        return getCategory();
    }

    public String getAnchor()
    {
        return getDescription();
    }
}
