/*
 * Waits in the background for SystemInit's initializing flag to drop, then sends the handler the
 * same messages InitThread sends when it finishes.
 */
package com.huawei.phoneservicepublic.system.application;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

final class InitWaitThread extends Thread {
	/**
	 * Private and never notified, so each wait is a plain timed pause.
	 */
	private Object lock = new Object();

	private final Handler handler;

	InitWaitThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		boolean isInitializing = SystemInit.isInitializing();
		int timeout = 0;
		final long waitTime = 100;
		// wait at most 600 intervals for the initialization to finish
		while (isInitializing) {
			try {
				synchronized (lock) {
					// 600 waits of 100 ms cap the wait at about one minute. An interrupt also ends
					// it, and the messages are sent either way.
					if (timeout < 600) {
						lock.wait(waitTime);
						timeout++;
						isInitializing = SystemInit.isInitializing();
					} else {
						break;
					}
				}
			} catch (InterruptedException ex) {
				Logger.warning("SystemInit", "error waitingInit");
				break;
			}
		}
		Logger.info("SystemInit", "waitingInit finish");
		if (null != handler) {
			Message msg = Message.obtain();
			msg.what = 4;
			handler.sendMessage(msg);
		}
		if (AppUtils.isUpdateNeeded() && null != handler) {
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
}
