/*
 * Runs the first page of a forum keyword search with a page size of 30 and reports the outcome to
 * a Handler. It follows the same flow as the paged search task, but is fixed to page 1 and uses
 * codes 1004 and 1005.
 */
package com.huawei.phoneservicepublic.logic.search;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.server.forum.ForumArticle;
import com.huawei.phoneservicepublic.server.forum.ForumResponse;
import com.huawei.phoneservicepublic.util.HttpUtils;

import java.util.List;

/**
 * 类名: SearchTask
 * 功能: 用于处理论坛搜索结果
 * 
 */
public final class SearchTask implements Runnable {
    private String keyword = null;
    private Handler handler = null;
    
    /**
	 * 构造函数 参数:keyword 检索的关键词 handler 用于发回结果消息的handler
	 */
    public SearchTask(String keyword, Handler handler){
        this.keyword = keyword;
        this.handler = handler;
    }
    
    /**
    * 线程运行
    */
    @Override
	public void run() { 
    	String response = HttpUtils
				.searchForum(ServerUrls.searchUrl, keyword,
						String.valueOf(1),
						String.valueOf(30));
    	ForumResponse res = new ForumResponse();
    	int ret = res.parseArticleList(response);
    	// Only a parse code of 0 with at least one article sends 1004, with the list in obj and
    	// the total in arg1; an empty list or any nonzero parse code falls through to 1005.
    	if(ret == 0){
    		List<ForumArticle> list = res.getArticles();
    		if(null != list && list.size() > 0){
    			Message msg = Message.obtain();
    			msg.what = 1004;
            	msg.obj   = list;
            	msg.arg1  = res.getTotal();
            	handler.sendMessage(msg);
            	return;
    		}
    	} 
        Message msg = Message.obtain();
    	msg.what = 1005;
    	handler.sendMessage(msg);
    }
}
