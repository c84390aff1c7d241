/*
 * Application entry point: loads the properties config and registers the application with
 * NetworkManager, which the init threads use to reach assets.
 */
package com.huawei.phoneservicepublic.system.application;

import android.app.Application;
import android.util.Log;

import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.Logger;

public final class PhoneServiceApplication extends Application {

	@Override
	public final void onCreate() {
		super.onCreate();
		if (Logger.isLoggable(0)) {
			Log.v("PhoneServiceApplication",
					"phoneserviceapplication.onCreate: this=" + this
							+ "; BuildTime: 2013-02-01 17:40:00");
		}
		// Config must be in place before SystemInit.checkContentSource reads it through
		// ConfigHelper.getBoolean.
		ConfigHelper.loadConfig(this);
		NetworkManager.getInstance().setApplication(PhoneServiceApplication.this);
	}

}
