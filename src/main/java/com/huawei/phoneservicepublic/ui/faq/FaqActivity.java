/*
 * Shows a content screen of type 6 through ContentActivity, adding Up navigation, a menu whose
 * search item opens SearchActivity with PriorityType 3, and analytics reports when the screen is
 * resumed and paused.
 */
package com.huawei.phoneservicepublic.ui.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.ui.ContentActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;

public class FaqActivity extends ContentActivity implements
		View.OnClickListener, SearchView.OnQueryTextListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base class's
		// creation runs.
		contentType = 6;
		super.onCreate(savedInstanceState);
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true); 
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.faq_activity, menu);
		// Only the clear and editor groups are hidden, so the other items from faq_activity,
		// including search, stay visible.
		menu.setGroupVisible(R.id.category_clear, false);
		menu.setGroupVisible(R.id.category_editor, false);
		AppUtils.isAlwaysEnabled();
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
		{
			Intent intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			// REORDER_TO_FRONT brings an existing SearchActivity instance forward instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("PriorityType", 3);
			startActivity(intent);
		}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Returning true marks the search item as handled; any other id is passed to the base
		// class instead.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}


	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The launch report runs on every resume, so each return to this screen produces one.
		HiAnalyticsReporter.reportLaunch(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The pause reports pair with the launch report in onResume, once per visible period.
		HiAnalyticsReporter.reportOnce(this);
		HiAnalyticsReporter.reportModule(this);
	}
}
