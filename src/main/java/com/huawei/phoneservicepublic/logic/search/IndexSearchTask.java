/*
 * Runs a keyword lookup in the local search table off the UI thread and reports back through a
 * Handler. It picks a language tag and queries SearchTable with a fresh SearchDatabaseHelper. It
 * then sends what 1000 carrying the result list, or what 1001 when the keyword is empty or nothing
 * matched.
 */
package com.huawei.phoneservicepublic.logic.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.model.result.ModelItem;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.search.SearchTable;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.util.List;

/**
 * 类名: IndexSearchTask 
 * 功能: 在后台线程中搜索索引表
 * 
 */
public final class IndexSearchTask implements Runnable {
    private String keyword = null;
    private Handler handler = null;
    private Context context = null;

    /**
     * 构造函数
     * 参数:keyword 待搜索的关键词 handler 主UI线程的处理句柄
     */
    public IndexSearchTask(String keyword, Handler handler, Context context) {
        this.keyword = keyword;
        this.handler = handler;
        this.context = context;
    }

    /**
     * 线程运行
     */
    @Override
    public void run() {
        // The device locale tag is kept only if PreferenceStore has it in language list 8, 7 or 6,
        // checked in that order; otherwise ServerUrls.contentLanguage is used.
        String curLang = AppUtils.getLocaleTag();
        if (!PreferenceStore.getInstance().isInLanguageList(curLang, 8)) {
            if (!PreferenceStore.getInstance().isInLanguageList(curLang, 7)) {
                if (!PreferenceStore.getInstance().isInLanguageList(curLang, 6)) {
                    curLang = ServerUrls.contentLanguage;

                }

            }

        }

        // If that fallback is null or empty, "zh" is used, so the query always gets a language.
        if (null == curLang || curLang.isEmpty()) {
            curLang = "zh";
        }

        List<ModelItem> searchList = null;
        // A null or empty keyword skips the query and leaves searchList null, so the 1001 branch
        // runs.
        if (!TextUtils.isEmpty(keyword)) {
            searchList = SearchTable.search(new SearchDatabaseHelper(context),
                    keyword, curLang);
        }
        if (null != searchList && searchList.size() > 0) {
            Message msg = Message.obtain();
            msg.what = 1000;
            msg.obj = searchList;
            handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 1001;
            handler.sendMessage(msg);
        }

    }
}
