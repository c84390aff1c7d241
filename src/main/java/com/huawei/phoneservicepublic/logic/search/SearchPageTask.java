/*
 * Fetches one page of forum search results for a keyword, 30 per page, and reports back through a
 * Handler.
 */
package com.huawei.phoneservicepublic.logic.search;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.server.forum.ForumArticle;
import com.huawei.phoneservicepublic.server.forum.ForumResponse;
import com.huawei.phoneservicepublic.util.HttpUtils;

import java.util.List;

public final class SearchPageTask implements Runnable {

    private String keyword = null;
    private Handler handler = null;
    private int page;

    public SearchPageTask(String keyword, Handler handler, int page) {
        this.page = page;
        this.keyword = keyword;
        this.handler = handler;
    }
    
    @Override
	public void run() { 
    	// The page number and page size are sent as strings, and the raw response from searchForum
    	// is handed to ForumResponse for parsing.
    	String response  = HttpUtils
				.searchForum(ServerUrls.searchUrl, keyword,
						String.valueOf(page),
						String.valueOf(30));
        ForumResponse res = new ForumResponse();
    	
    	int ret = res.parseArticleList(response);
    	// Success needs both a parse code of 0 and a non-empty list; then what 1009 carries the
    	// articles in obj and the total count in arg1. Otherwise a single 1010 message is sent.
    	if(ret == 0){
    		List<ForumArticle> list = res.getArticles();
    		if(null != list && list.size()>0){
    			Message msg = Message.obtain();
    			msg.what = 1009;
            	msg.arg1 = res.getTotal();
            	msg.obj = list;
            	handler.sendMessage(msg);
            	return;
    		}
    	} 
        Message msg = Message.obtain();
    	msg.what = 1010;
    	handler.sendMessage(msg);
    }
}
