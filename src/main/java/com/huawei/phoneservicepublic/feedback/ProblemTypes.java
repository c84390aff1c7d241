/*
 * Maps the eight problem types between three forms: a HelpCategory constant, a position from 0 to
 * 7, and a display name. The position indexes four parallel arrays, so an entry added to one array
 * must be added at the same place in the others. indexOfType and indexOfName turn a category, or a
 * Chinese or English name, into that position and return 0 when nothing matches, which is also the
 * position of the first type; getTypeName turns a position back into a localized string.
 */
package com.huawei.phoneservicepublic.feedback;

import android.content.Context;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.model.HelpCategory;

/**
 * 问题类型所有可选项
 */
public final class ProblemTypes {
    
    /**
     * 所有问题类型
     */
    private static final HelpCategory[] types = {HelpCategory.TYPE_AUTO_RESTART,
            HelpCategory.TYPE_SCREEN_INVALID, HelpCategory.TYPE_NET_INVALID,
            HelpCategory.TYPE_EXIT_EXCEPTIONALLY, HelpCategory.TYPE_LOSE_DATA,
            HelpCategory.TYPE_NO_SIM, HelpCategory.TYPE_OTHER_QUESTIONS,
            HelpCategory.TYPE_SUGGESTIONS};
    
    /**
     * 所有问题类型对应名称在应用程序内的资源ID
     */
    private static final int[] typeNameResIds = {R.string.problem_report_type1, R.string.problem_report_type2,
            R.string.problem_report_type3, R.string.problem_report_type4_alt, R.string.problem_report_type5,
            R.string.problem_report_type6_alt, R.string.problem_report_type7, R.string.problem_report_type8};

    /**
     * 所有问题类型的简体中文名称
     */
    private static final String[] localizedNames = {"自动重启", "触摸屏失效", "无法上网", 
        "应用程序异常退出", "数据丢失", "无法识别SIM卡", "其他问题", "提建议"};
    
    /**
     * 所有问题类型对应的英文名称
     */
    private static final String[] englishNames = {"Automatic restart", "Invalid touchscreen", "Network failure", 
        "App exceptions", "Data loss", "SIM card not recognizable", "Others", "Suggestions"};

    /**
     * 返回给定的问题类型在ProblemTypes常量中的索引号。如果问题不属于该类型，索引号为0
     * @param type 问题类型
     * @return 索引号
     */
    public static int indexOfType(final HelpCategory type) {
        int i = 0;
        for (i = 0; i < types.length; i++) {
            // A null type throws NullPointerException here, because equals is called on it.
            if (type.equals(types[i])) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * 根据名称返回不同类型的问题在优先显示类型表中的索引号，找不到时为0
     * @param name 问题类型名称
     * @return 该类型在ProblemTypes.types中的索引号
     */
    public static int indexOfName(final String name) {
        int i = 0;
        for (i = 0; i < localizedNames.length; i++) {
            // Either language matches; for example, "Data loss" and "数据丢失" both give 4. A null
            // name matches nothing and yields 0.
            if (localizedNames[i].equals(name) || englishNames[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * 本地化显示ProblemTypes类型的名称
     * @param context 应用程序Context对象
     * @param index ProblemTypes对应的索引号
     * @return 该类型在ProblemTypes表中的名称
     */
    public static String getTypeName(final Context context, final int index) {
        // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return context.getString(typeNameResIds[index]);
    }
}
