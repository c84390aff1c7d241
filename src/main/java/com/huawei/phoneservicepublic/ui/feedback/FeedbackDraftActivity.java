/*
 * Lists saved feedback drafts, reloading them from FeedbackDraftTable into a ProblemAdapter on
 * every resume and showing an empty-text view when there are none. While resumed it listens for
 * "UpdateDraftListBroadcast" through DraftRefreshReceiver, registered in onResume and unregistered
 * in onPause. The Menu key or the clear action item opens a popup built from draft_list, whose
 * first item is enabled only when drafts exist; its selections go to DraftMenuClickListener, and
 * the confirmation dialog sends OK to DraftClearDialogListener. Opening the screen cancels pending
 * draft notifications.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.feedback.db.FeedbackDraftTable;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackNotifier;
import com.huawei.phoneservicepublic.feedback.ProblemAdapter;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;

public class FeedbackDraftActivity extends PhoneServiceActivity {

	/**
	 * Both activity and context are set to this in onCreate; context is what registers and
	 * unregisters the receiver.
	 */
	Activity activity;
	Context context;
	ProblemAdapter draftAdapter = null;

	private PopupMenu popupMenu;
	private View anchorView;
	private ListView listView = null;
	TextView emptyView = null;
	private BroadcastReceiver updateReceiver = null;
	private IntentFilter updateFilter = null;
	
	/**
	 * context resolves the target class and activity starts it; REORDER_TO_FRONT reuses an
	 * existing instance of this screen instead of creating another.
	 */
	public static void launch(Activity activity, Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FeedbackDraftActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent); 
	}

	private void showPopupMenu(View view) {
			// The popup is built once and anchored to the view given on that first call; later
			// calls reuse it and ignore their view argument.
			if (popupMenu == null) {
				popupMenu = new PopupMenu(this, view);
				MenuInflater menuInflater = popupMenu.getMenuInflater();
				menuInflater.inflate(R.menu.draft_list, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(new DraftMenuClickListener(this)
						);
			}
			// Item 0 is re-enabled or disabled on every show, e.g. a count of 0 drafts disables
			// it, 3 enables it, and a null adapter disables it.
			MenuItem clear = popupMenu.getMenu().getItem(0);
			
			if(draftAdapter!=null && draftAdapter.getCount()>0) {
				clear.setEnabled(true);
			}else {
				clear.setEnabled(false);
			}
			popupMenu.show();	
	}

	// Asks the user to confirm clearing all drafts
	static void showClearDraftDialog(FeedbackDraftActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.whether_or_not_clear_drafts);
		builder.setTitle(R.string.clear_drafts);
		// The activity is handed to the OK listener so the clearing step can act on this screen.
		builder.setPositiveButton(R.string.ok, new DraftClearDialogListener(activity));
		builder.setNegativeButton(R.string.cancel, new EmptyDialogClickListener());
		builder.create().show();
	}
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        draftAdapter = new ProblemAdapter(this);
    	// Receiver and filter are created once here and reused by every onResume/onPause
    	// registration pair.
    	updateReceiver = new DraftRefreshReceiver(this);
    	updateFilter = new IntentFilter("UpdateDraftListBroadcast");
        setContentView(R.layout.feedback_draft_list);
        // This view anchors the popup menu for both the Menu key and the clear action.
        anchorView = findViewById(R.id.top_layout);
        
        listView = (ListView)findViewById(R.id.listview);
        listView.setFooterDividersEnabled(false);
		// The empty view is toggled by hand in onResume rather than attached to the list.
		emptyView = (TextView)findViewById(R.id.empty);
        listView.setAdapter(draftAdapter);
    	listView.setOnItemClickListener(new DraftItemClickListener(this));
        

        // 取得ActionBar  
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
        	actionBar.setDisplayShowCustomEnabled(true); 
        	actionBar.setDisplayHomeAsUpEnabled(true); 
        }
		// Opening the draft list cancels draft notifications.
		FeedbackNotifier.cancelDraftNotifications();
    }  
  
    
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.draft, menu);
		return true;
	}    
    
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a completed, non-canceled Menu key release opens the popup and is consumed; every
		// other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction()==KeyEvent.ACTION_UP && !event.isCanceled()) {
			showPopupMenu(anchorView);
		}else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
	


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
        	finish();
        	break;
        case R.id.action_clear:
        	// The clear action does not clear directly; it opens the popup, whose item state
        	// reflects whether drafts exist.
        	showPopupMenu(anchorView);
        	break;
        default:
            return super.onOptionsItemSelected(item);

        }
        return true;
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared and refilled on every resume so the list reflects drafts changed while the
		// screen was away.
		draftAdapter.clear();
		draftAdapter.setProblems(FeedbackDraftTable.queryDrafts());
		draftAdapter.notifyDataSetChanged();
		if(!draftAdapter.isEmpty()) {
			emptyView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.VISIBLE);
		}
		// Registered last in onResume; it must stay paired with the unregister in onPause, since
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		context.registerReceiver(updateReceiver, updateFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the registration from onResume so no broadcasts reach the paused screen.
		context.unregisterReceiver(updateReceiver);
	}
	

}
