package com.huawei.phoneservicepublic.model.result;

import java.io.Serializable;

/**
 * 机型对象
 *
 */
public class ModelItem implements Serializable
{

    /**
     * ModelItem 类的序列化版本 ID
     */
    private static final long serialVersionUID = 3268531640716721445L;

    /**
     * 机型编号
     */
    private int id;

    /**
     * 机型名称
     */
    private String name = null;

    /**
     * 机型分类
     */
    private String category = null;

    /**
     * 机型描述
     */
    private String description = null;

    /**
     * 构造函数
     */
    public ModelItem()
    {
    }

    /**
     * 构造函数
     * 
     * @param mdlId
     *            机型编号
     */
    public ModelItem(int mdlId)
    {
        // Only the id is set; name, category and description stay null until their setters run.
        this.id = mdlId;
    }

    /**
     * 复制构造函数
     * 
     * @param m
     *            另一个对象
     */
    public ModelItem(ModelItem m)
    {
        // Field-by-field copy. The String fields are shared, which is harmless because String is
        // immutable, so setters on the copy never touch the source.
        this.id = m.id;
        this.name = m.name;
        this.category = m.category;
        this.description = m.description;
    }

    /**
     * 获取机型id
     * 
     * @return mobile id of this mobile
     */
    public final int getId()
    {
        // Zero when the no-argument constructor was used and setId was never called.
        return id;
    }

    /**
     * 设置机型id
     * 
     * @param ident
     *            the id to set
     */
    public final void setId(int ident)
    {
        this.id = ident;
    }

    /**
     * @param mdlname
     *            the name to set
     */
    public final void setName(String mdlname)
    {
        this.name = mdlname;
    }

    /**
     * @return the name
     */
    public final String getName()
    {
        return name;
    }

    /**
     * @param cat
     *            the category to set
     */
    public final void setCategory(String cat)
    {
        this.category = cat;
    }

    /**
     * @return the category
     */
    public final String getCategory()
    {
        return category;
    }

    /**
     * @param desc
     *            the description to set
     */
    public final void setDescription(String desc)
    {
        this.description = desc;
    }

    /**
     * @return the description
     */
    public final String getDescription()
    {
        return description;
    }
}
