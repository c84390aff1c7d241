/*
 * Keeps one shared instance that starts background version checks and app downloads and reports
 * their state. checkUpdate cancels any earlier check task, then starts a VersionCheckTask given
 * this manager, a new ServerConnector and the caller's Handler. The multi-download flag stays set
 * until resetMultiDownloading is called. App info is looked up by integer type in appInfos, which
 * this class never assigns, so lookups give null or false until it is set.
 */
package com.huawei.phoneservicepublic.logic.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.huawei.phoneservicepublic.logic.update.info.AppInfo;

import java.util.List;
import java.util.Map;

/**
 * 类名: AppUpdateManager 功能: 定义了版本更新所用到的基本数据及业务逻辑
 *
 */
public final class AppUpdateManager{
    private static AppUpdateManager instance = null;
    /**
     * Set when a check task is started; it is package-private, so other code in this package can
     * also change it.
     */
    boolean checking = false;

    private DownloadTask downloadThread;
    private VersionCheckTask checkThread;
    
    private boolean multiDownloading = false;
    private MultiDownloadTask multiDownloadThread;
    
    /**
     * 升级APP信息列表
     */
    Map<Integer, AppInfo> appInfos;

    /**
     * 单例工厂
     *
     * @return AppUpdateManager
     */
    public synchronized static AppUpdateManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if(null == instance) {
            instance = new AppUpdateManager(); 
        } 
        return instance;
    }

    protected void removeAppInfo(int appType) {
        if(appInfos != null && appInfos.containsKey(appType)) {
            appInfos.remove(appType);
        }
    }

    /**
     * 检查更新
     *
     * @param mHandler 用于UI刷新的Handler对像
     */
    public void checkUpdate(Context context, Handler mHandler) {
        
    	// Cancel and drop the earlier check task so that at most one is held here.
    	if (checkThread != null){
    		checkThread.cancel();
    		checkThread = null;
    	}
        
        checking = false;
        
        if(!checking) {
            ServerConnector conn = new ServerConnector(context);
            checkThread = new VersionCheckTask(this, conn, mHandler);
            checking = true;
            checkThread.start();
        }
    }

    /**
     * app下载
     *
     * @param mHandler 用于UI刷新的Handler对像
     * @param appType  app对像类型
     */
    public void startDownload(Context context, Handler mHandler, int appType) {
        downloadThread = new DownloadTask(context, mHandler, appType);
        downloadThread.start();
    }
    
    public void startMultiDownload(Context context, List<AppInfo> appList, Handler mHandler){
    	multiDownloadThread = new MultiDownloadTask(context, mHandler, appList);
    	// The flag is set only if start returns normally; an IllegalThreadStateException is just
    	// logged and leaves the flag as it was.
    	try{    	   	
    		multiDownloadThread.start();
    		multiDownloading = true;    		
    	}catch(IllegalThreadStateException e){
    		Log.e("AppUpdateManager", "can not start muti download");
    	}
    }
    
    /**
     * 根据类型获取app对像
     * 
     * @param appType  app对像类型
     * @return 对应的app对像，不存在时为null
     */
    public AppInfo getAppInfo(int appType) {
        if(appInfos != null && appInfos.containsKey(appType)) {
            return appInfos.get(appType);
        }else {
            return null;
        }

    }
    public boolean isCheckingVersion() {
        return checking;
    }
    
    public boolean isMultiDownloading(){
    	return multiDownloading;
    }
    
    public void resetMultiDownloading(){
    	multiDownloading = false;
    }
        
    /**
     * 判断是否有类型为9的升级项
     * @return  true/false
     */
  
    public boolean hasUpdateEntry() {
        if(null == appInfos) {
            return false;
        }
        if(appInfos.containsKey(9)) {
            return true;
        }  
        return false;
    }
}
