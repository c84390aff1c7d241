/*
 * Activity base that shows the action bar's up arrow, finishes the activity when that home item is
 * tapped, and passes every other menu item to PhoneServiceActivity.
 */
package com.huawei.phoneservicepublic.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * 基类Activity，主要实现了标题栏返回按钮显示<br>
 */
public class BaseActivity extends PhoneServiceActivity {
	AlertDialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar is set up before super.onCreate runs. A window without an action bar
		// skips this step.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
