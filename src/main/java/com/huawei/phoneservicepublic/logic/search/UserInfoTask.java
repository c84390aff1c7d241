/*
 * Fetches the forum user's profile from a given URL on a worker thread and posts it to a Handler
 * as message 1004.
 */
package com.huawei.phoneservicepublic.logic.search;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.server.forum.ForumMyInfo;
import com.huawei.phoneservicepublic.server.forum.ForumResponse;
import com.huawei.phoneservicepublic.util.HttpUtils;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * 类名: UserInfoTask 功能: 获取论坛用户信息
 * 
 */
public final class UserInfoTask implements Runnable{
    private ForumMyInfo userInfo;
    private String url = null;
    private Handler handler = null;
    
    /**
	 * 构造函数 参数:url 请求的url handler 用于发回结果消息的handler
	 */
    public UserInfoTask(String url, Handler handler){
        Logger.d("GetUserInfoTask", "SearchForumDataTask was contructed ");
        this.url = url;
        this.handler = handler;
    }
    /**
     * 线程运行
     */
    @Override
	public void run(){       
    	// Waits 200 ms before the request; an interrupt is only logged and the request still goes
    	// ahead.
    	try{
            Thread.sleep(200);
        }catch (InterruptedException e){
            Logger.e("GetUserInfoTask", "thread sleep error");
        }
        
        Logger.d("GetUserInfoTask","getuserinfo is running ");
        String response = HttpUtils.httpGet(url); 
        Logger.d("GetUserInfoTask", "response:" + response);
        // This instance is replaced by the value getMyInfo returns. Message 1004 is then sent in
        // every case, carrying whatever the parser produced.
        userInfo  = new ForumMyInfo();
        ForumResponse res = new ForumResponse();   	
    	res.parseMyInfo(response);
    	
    	userInfo = res.getMyInfo();
    	Message msg = Message.obtain();
    	
    	msg.what = 1004;
    	msg.obj = userInfo;
    	handler.sendMessage(msg);
    }
}
