package com.huawei.phoneservicepublic.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;

import java.util.List;

/**
 * 服务内容类型列表的Adapter
 */
public final class ServiceTypeAdapter extends BaseAdapter {
    /** LayoutInflater对象 */
    private LayoutInflater inflater = null;
    
    /** 列表数据源 */
    private List<HelpCategory> types = null;

    private Context context = null;
    
    /**
     * 用给定的数据源和Context对象来初始化ServiceTypeAdapter
     * @param types 数据源
     * @param context Context对象
     */
    public ServiceTypeAdapter(final List<HelpCategory> types, final Context context) {
        super();
        this.types = types;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * 获取指定索引的HelpCategory对象
     * @param i 索引
     * @return 该索引的对象，索引超出范围时为null
     */
    public HelpCategory getTypeAt(final int i) {
        // Returns null only for indices at or past the end of the list.
        return types.size() > i ? types.get(i) : null;
    }
    
    /**
     * 在适当位置加入一个HelpCategory对象，如果列表已有，则不加入
     * @param type @{code HelpCategory} 要加入的对象
     */
    public void addType(final HelpCategory type) {
        // A null or empty list never gains an entry here. A type already present is skipped, so
        // compareTo below never sees an equal item.
        if (types != null && types.size() > 0 && !types.contains(type)) {
            // Enum compareTo gives the ordinal difference. A flag of 1 means the constant declared
            // right after the head item; behind a lone head item any later constant goes second.
            int flag = type.compareTo(types.get(0));
            if (flag < 0) {
                types.add(0, type);
            } else if (flag == 1 || types.size() == 1) {
                types.add(1, type);
            } else if (types.size() > 1) {
                if (type.compareTo(types.get(1)) > 0) {
                    types.add(2, type);
                } else {
                    types.add(1, type);
                }
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * 删除列表中指定的HelpCategory对象
     * @param type @{code HelpCategory} 要删除的对象
     */
    public void removeType(final HelpCategory type) {
        // Refreshes only when something was actually removed.
        if (types != null && types.contains(type)) {
            types.remove(type);
            notifyDataSetChanged();
        }
    }
    
    /**
     * 获取数据个数
     */
    @Override
    public int getCount() {
        return types.size();
    }

    /**
     * 获取指定位置的数据内容
     * @param postion 项目位置
     */
    @Override
    public Object getItem(int postion) {
        return types.get(postion);
    }

    /**
     * 获取指定位置的项目Id
     * @param postion 项目位置
     */
    @Override
    public long getItemId(int postion) {
        // The position doubles as the id, so ids shift after addType or removeType.
        return postion;
    }

    /**
     * 获得指定位置的View
     * @param postion 项目位置
     * @param convertView 可复用的视图
     * @param parent 父视图
     * @return 该位置的视图
     */
    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ServiceTypeViewHolder holder = null;
        HelpCategory type = types.get(postion);
        if (convertView == null) {
            // Inflated without a parent. Layout params from the root tag of list_item_serviceitem
            // are not applied.
            convertView = inflater.inflate(R.layout.list_item_serviceitem, null);
            holder = new ServiceTypeViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.service_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.service_icon);
            // The holder rides on the view, so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ServiceTypeViewHolder) convertView.getTag();
        }
        holder.titleView.setText(type.getLabel(context));
        holder.iconView.setImageResource(type.getIconRes());
        return convertView;
    }

    public HelpCategory getCategory(final int i) {
        return getTypeAt(i);
    }

    public void addCategory(final HelpCategory type) {
        addType(type);
    }

    public void removeCategory(final HelpCategory type) {
        removeType(type);
    }
}
