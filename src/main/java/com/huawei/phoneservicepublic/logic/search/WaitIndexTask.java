/*
 * Polls whether index building is still in progress, and tells a Handler when it ends or when the
 * wait gives up. Type 0 watches SystemInit.isUpdating and type 1 watches UpdateTools.isAnyFlagSet.
 * Any other type counts as not creating, so 1013 is sent at once.
 */
package com.huawei.phoneservicepublic.logic.search;

import android.os.Handler;
import android.util.Log;

import com.huawei.phoneservicepublic.logic.network.UpdateTools;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * 类名: WaitIndexTask 功能: 等待索引创建完成后通知handler
 * 
 */
public final class WaitIndexTask implements Runnable {
    private Handler handler;
    private int type;

    /**
     * A private monitor used only for timed waits; nothing here notifies it, so each wait lasts
     * the full 500 ms.
     */
    private Object lock;
    /* 系统初始化时的类型 */
    private static final int TYPE_INIT = 0;
    private static final int TYPE_IMPORT = 1;
    /**
	 * 构造函数
	 * 参数:handler 用于发回结果消息的handler type 等待的类型
	 */
    public WaitIndexTask(Handler handler, int type) {
        this.handler = null;
        this.type = -1;
        lock = new Object();
        this.handler = handler;
        this.type = type;
    }
    /**
     * 线程运行
     */
    @Override
    public void run() {
    	boolean isIndexCreating = this.isIndexCreating();
        int cnt = 0;
        
        try {
            while (isIndexCreating) {
                synchronized (lock) {
                    // At most 200 waits of 500 ms each, about 100 seconds, before giving up.
                    if (cnt < 200) {
                        lock.wait(500L);
                        ++cnt;
                        isIndexCreating = this.isIndexCreating();
                    } else {
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            if (Logger.isLoggable(Log.INFO)) {
                Log.e("WaitCreateIndexTask", "error waiting Create index");
            }
            handler.sendEmptyMessage(1014);
            return;
        }
        
        // Reaching the cap reports 1014, as an interrupt does; finishing earlier reports 1013.
        if (cnt >= 200) {
            handler.sendEmptyMessage(1014);
        } else {    
            handler.sendEmptyMessage(1013);
        }
    }

    /**
     * 判断索引是否正在创建
     */
    private boolean isIndexCreating() {

        if (type == TYPE_INIT) {
            return SystemInit.isUpdating();
        }
        if (type == TYPE_IMPORT) {
            return UpdateTools.isAnyFlagSet();
        }
        return false;
    }
}
