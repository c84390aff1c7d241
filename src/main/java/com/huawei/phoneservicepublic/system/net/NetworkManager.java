/*
 * Process-wide singleton that stores the Application and an enabled flag, and checks connectivity
 * by asking the system ConnectivityManager for the active network. setApplication must have been
 * called with a non-null Application before isNetworkAvailable, which calls it directly. The
 * enabled flag is only stored and returned; the connectivity check never reads it.
 */
package com.huawei.phoneservicepublic.system.net;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络管理
 */

public final class NetworkManager {

	private static NetworkManager instance = new NetworkManager();
	
	private Application application = null;
	private boolean enabled = false;

	private NetworkManager() {
	}

	/**
	 * 获取单例的NetworkManager
	 * 
	 * @return 单例的NetworkManager
	 */
	public static NetworkManager getInstance() {
		return instance;
	}

	public final void setApplication(Application application) {
		// A null argument is ignored, so an Application that is already set stays in place.
		if (application != null) {
			this.application = application;
		}

	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final Application getApplication() {
		return application;
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @return true，有网络连接 false,无网络连接
	 */
	public final boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity != null ? connectivity
				.getActiveNetworkInfo() : null;
		// Returns false when there is no ConnectivityManager or no active network.
		return info != null && info.isAvailable();
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
