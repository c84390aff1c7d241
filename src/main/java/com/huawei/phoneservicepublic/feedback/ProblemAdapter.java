/*
 * Feeds a list view with draft problem records, one row per record showing a feedback type label,
 * the report title and a formatted time. The adapter holds one record list, which setProblems can
 * swap for the caller's list and clear can empty; getCount, getItem and getView all index into
 * that same list. getView inflates a row once, keeps its three text views in a ProblemViewHolder
 * stored as the view tag, and reuses them when the list view passes back a recycled row.
 */
package com.huawei.phoneservicepublic.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表对应的adapter类，用于显示问题列表
 */
public final class ProblemAdapter extends BaseAdapter {
    /** LayoutInflater对象，用于获取列表项布局对象 */
    private LayoutInflater inflater = null;

    /**
     * Context对象，用于获取字符串资源
     */
    private Context context = null;

    /** DraftRecord列表，为列表提供数据。 */
    private List<DraftRecord> problems = null;

    /**
     * 用给定的Context对象构造ProblemAdapter对象
     * @param context Context对象
     */
    public ProblemAdapter(final Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts with an empty list of capacity 20, so the adapter can be used before setProblems
        // is called.
        problems = new ArrayList<DraftRecord>(20);
    }

    /**
     * 清空列表
     */
    public void clear() {
        problems.clear();
    }

    /**
     * 设置问题列表。
     * @param list 问题列表，为DraftRecord对象列表
     */
    public void setProblems(final List<DraftRecord> list) {
        if (list != null) {
            // The caller's list itself is kept, not copied, so a later clear() empties the
            // caller's list too; a null argument leaves the current list in place.
            problems = list;
        }
    }

    /**
     * 获取问题列表项个数
     * @return 个数
     */
    @Override
    public int getCount() {
        return problems.size();
    }

    /**
     * 获取项目数据
     * @param position 项目索引号
     * @return 项目数据
     */
    @Override
    public Object getItem(final int position) {
        return problems.get(position);
    }

    /**
     * 获取项目Id
     * @param position 项目索引号
     * @return 项目Id
     */
    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids follow list order rather than a particular
        // record.
        return position;
    }

    /**
     * 获取给定索引位置的列表项视图对象 应用程序框架将在需要显示该项目时调用该函数
     * @param position 要获取视图对象的列表项索引
     * @param convertView 获取到的视图对象，<br>
     *            参数为null时，该函数首先创建新的视图对象；<br>
     *            参数不为null时，该函数使用该视图对象进行数据更新；<br>
     *            以上两种情况可以减少程序的创建开销，提升用户界面的响应速度
     * @param parent 调用该函数的视图的父视图控件
     * @return ListView需要显示的视图对象
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ProblemViewHolder holder = null;
        
        DraftRecord draft = problems.get(position);
        if (convertView == null) {
            // Inflated without a parent; the holder is set as the tag so that recycled rows skip
            // the findViewById lookups.
            convertView = inflater.inflate(R.layout.list_item_problem, null);
            holder = new ProblemViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.problem_type);
            holder.modelView = (TextView) convertView.findViewById(R.id.problem_model);
            holder.timeView = (TextView) convertView.findViewById(R.id.problem_time);
            convertView.setTag(holder);
        } else {
            holder = (ProblemViewHolder) convertView.getTag();
        }

        // The report id is used as a ProblemTypes index, so it must lie in 0 to 7 or getTypeName
        // throws.
        holder.typeView.setText(context.getString(R.string.feedback) 
                + ProblemTypes.getTypeName(context, draft.getReport().getId()));
        holder.modelView.setText(draft.getReport().getTitle());
        // 时间字符串格式为yyyyMMddHHmm
        String time = draft.getTime();
        // The five substrings become yyyy-MM-dd HH:mm, and a time shorter than 12 characters
        // throws StringIndexOutOfBoundsException. The arguments are Strings, so MessageFormat
        // inserts them as they are, with no number formatting.
        holder.timeView.setText(MessageFormat.format("{0}-{1}-{2} {3}:{4}", 
                time.substring(0, 4),
                time.substring(4, 6),
                time.substring(6, 8),
                time.substring(8, 10),
                time.substring(10, 12)));

        return convertView;
    }
}
