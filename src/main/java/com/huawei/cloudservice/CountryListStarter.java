/*
 * Runnable that launches CountryListService and then fills the country tables, both through
 * CloudAccountManager's shared app context, which must be set before run is called.
 */
package com.huawei.cloudservice;

import android.content.Intent;

import com.huawei.cloudservice.sdk.accountagent.biz.service.CountryListService;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;

class CountryListStarter implements Runnable {

	@Override
	public void run() {
		// start the country list service and initialise the country tables
		Intent intent = new Intent();
		intent.setClass(CloudAccountManager.appContext,
				CountryListService.class);
		CloudAccountManager.appContext.startService(intent);
		AccountUtil.initCountryTables(CloudAccountManager.appContext);
	}

}
