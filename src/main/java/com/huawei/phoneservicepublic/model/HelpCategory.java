/*
 * Pairs each help category with an icon drawable id and a label string id, and resolves the label
 * against a Context when asked. The declaration order matters: ServiceTypeAdapter.addType orders
 * its rows by comparing ordinals, and ProblemTypes lists the last eight constants by position.
 */
package com.huawei.phoneservicepublic.model;

import android.content.Context;

import com.huawei.phoneservicepublic.R;

/** 
 * 帮助资讯的分类信息 
 */  
public enum HelpCategory {
    /*用户指南*/
    GUIDE(R.drawable.ic_home_manual, R.string.help_guide),
    USE_SKILL_ID(R.drawable.ic_home_using, R.string.help_skill_id),  /*学习技巧*/
    COMMON_PROBLEM(R.drawable.ic_home_question, R.string.help_problems),   /*常见问题*/
    FEEDBACK(R.drawable.ic_home_feedback, R.string.help_feedback), /*问题与建议*/
    REMOTE_SUPPORT(R.drawable.ic_home_remote_support, R.string.help_remote_support), /*远程支持*/
    SERVICE_CENTER(R.drawable.ic_home_service_center, R.string.help_service_center), /*服务中心*/
    HOTLINE(R.drawable.ic_home_hotline, R.string.help_hotline), /*服务热线*/
    BBS(R.drawable.ic_home_bbs, R.string.help_bbs), /*用户论坛*/
    POLICY(R.drawable.ic_home_rules, R.string.help_policy), /*免责声明*/
    /**
     * The eight constants from here on appear in ProblemTypes in this same order, so indexOfType
     * maps them to 0 through 7.
     */
    TYPE_AUTO_RESTART(R.drawable.ic_problem_autorestart, R.string.problem_report_type1),
    TYPE_SCREEN_INVALID(R.drawable.ic_problem_invalidscreen, R.string.problem_report_type2),
    TYPE_NET_INVALID(R.drawable.ic_problem_none, R.string.problem_report_type3),
    TYPE_EXIT_EXCEPTIONALLY(R.drawable.ic_problem_quitmistake, R.string.problem_report_type4),
    TYPE_LOSE_DATA(R.drawable.ic_problem_losedata, R.string.problem_report_type5),
    TYPE_NO_SIM(R.drawable.ic_problem_without, R.string.problem_report_type6),
    TYPE_OTHER_QUESTIONS(R.drawable.ic_problem_other, R.string.problem_report_type7),
    TYPE_SUGGESTIONS(R.drawable.ic_problem_suggest, R.string.problem_report_type8);

    /**图标Id*/
    private final int iconRes;
    
    /**文字Id*/
    private final int labelRes;

    /**
     * 构造HelpCategory对象
     * @param iconRes
     * @param labelRes
     */
    HelpCategory(final int iconRes, final int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    /**
     * 获取图标Id
     * @return int类型的图标Id
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * 获取文字
     * @return 文字内容
     */
    public String getLabel(final Context context) {
        // Looks the string up on each call, so the label follows the Context's current resources.
        return context.getString(labelRes);
    }

}
