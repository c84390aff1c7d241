package com.huawei.phoneservicepublic.model.result;

import java.io.Serializable;

/**
 * 搜索结果列表显示使用的Entity
 *
 */
public final class ListEntry implements Serializable
{
    /**
     * ListEntry 类的序列化版本 ID
     */
    private static final long serialVersionUID = -372062001818238197L;

    /**
     * 入口样式类型（0 纯文字, 1 副标题, 2 带关联数据, 3 加粗样式）
     */
    private int type = -1;

    /**
     * 入口所属的结果类型
     */
    private int position = -1;

    /**
     * 此入口要显示的文字内容
     */
    private String text = null;

    /**
     * 此入口要显示的副标题文字内容
     */
    private String subtitle = null;

    /**
     * 此入口关联的数据
     */
    private Object payload = null;

    /**
     * 构造函数
     */
    public ListEntry()
    {
    }

    /**
     * 浅复制构造函数
     * 
     * @param copy 另一个对象
     */
    public ListEntry(ListEntry copy)
    {
        // Shallow copy: the payload is the same object in both entries.
        this.type = copy.type;
        this.position = copy.position;
        this.text = copy.text;
        this.subtitle = copy.subtitle;
        this.payload = copy.payload;
    }

    /**
     * 获取入口样式类型
     *
     * @return 入口样式类型
     */
    public final int getType()
    {
        // Returns style code 0 to 3 set by the set methods, or -1 if none has run. Adapters use it
        // as the view type, so it must stay below their getViewTypeCount of 4.
        return type;
    }

    /**
     * 设置入口为plain样式(无subTitle)
     *
     * @param type 结果类型
     * @param text 入口关联文字
     * @return 入口本身
     */
    public final ListEntry setPlainText(int type, String text)
    {
        // Style 0. The subtitle and payload are left as they were; on a new entry they stay null.
        this.type = 0;
        // The type parameter is the result type and is stored in position; the field type holds
        // the style.
        this.position = type;
        this.text = text;

        return this;
    }

    /**
     * 设置入口为带关联数据的样式, 并清空副标题
     * 
     * @param type 结果类型
     * @param text 入口显示文字
     * @param payload 入口关联数据
     * @return 入口本身
     */
    public final ListEntry setPayloadText(int type, String text, Object payload)
    {
        // Style 2; the subtitle is cleared so an earlier value cannot show through.
        this.type = 2;
        this.position = type;
        this.text = text;
        this.subtitle = null;
        this.payload = payload;

        return this;
    }

    /**
     * 设置入口为带有subTitle的样式
     * 
     * @param type 结果类型
     * @param text 入口显示字符
     * @param subtitle 副标题显示字符
     * @param payload 附加数据
     * @return 入口本身
     */
    public final ListEntry setSubtitleText(int type, String text,
        String subtitle, Object payload)
    {
        // Style 1.
        this.type = 1;
        this.position = type;
        this.text = text;
        this.subtitle = subtitle;
        this.payload = payload;

        return this;
    }
    
    /**
     * 获取入口所属的结果类型
     *
     * @return 结果类型
     */
    public final int getPosition()
    {
        // The result type of the entry, not its index in the list.
        return position;
    }
    
    /**
     * 设置入口为加粗样式
     * 
     * @param type 结果类型
     * @param text 入口显示字符
     * @param subtitle 副标题显示字符
     * @param payload 附加数据
     * @return 本入口
     */
    public final ListEntry setStyledText(int type, String text,
        String subtitle, Object payload)
    {
        // Style 3; adapters show it in its own layout with the keyword highlighted.
        this.type = 3;
        this.position = type;
        this.text = text;
        this.subtitle = subtitle;
        this.payload = payload;

        return this;
    }

    /**
     * 获取此入口要显示的文字内容
     *
     * @return 此入口要显示的文字内容
     */
    public final String getText()
    {
        return text;
    }

    /**
     * 获取此入口要显示的副标题文字内容
     *
     * @return 此入口要显示的副标题文字内容
     */
    public final String getSubtitle()
    {
        return subtitle;
    }

    /**
     * 获取此入口关联的数据
     *
     * @return 此入口关联的数据
     */
    public final Object getPayload()
    {
        return payload;
    }
}
