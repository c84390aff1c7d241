/*
 * Shows a grid of eight feedback categories, plus a popup menu that opens from the action bar or
 * the hardware menu key. onCreate builds the category list, binds it to the grid through
 * ServiceTypeAdapter and, when the preference store reports the old table as not yet copied,
 * queues CopyOldTableTask on the shared thread pool. showMenu creates the popup once and reuses it
 * for both entry points, so its items are inflated a single time. onResume and onPause send launch
 * and module reports through HiAnalyticsReporter.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.model.ServiceTypeAdapter;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMenuActivity extends PhoneServiceActivity {

    private GridView gridView;
    /**
     * onCreate fills this with exactly eight categories in display order, and the adapter reads
     * them by position, so the grid follows insertion order.
     */
    List<HelpCategory> feedbackTypes = null;
    /**
     * onCreate sets both activity and activityContext to this activity.
     */
    Activity activity;
    Context activityContext;
    /**
     * The popup is created on the first showMenu call and kept for the life of the activity.
     */
    PopupMenu popupMenu;
    private View anchorView;

    private void showMenu(View anchor) {
        // The popup keeps the anchor from the first call, so later calls with another view still
        // show it at the original anchor.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, anchor);
            popupMenu.getMenuInflater().inflate(R.menu.feedback_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }
        popupMenu.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        activity = this;
        setContentView(R.layout.feedback_menu);

        anchorView = findViewById(R.id.menu_anchor_view);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        gridView = (GridView) this.findViewById(R.id.feedback_gridview);
        // Four columns are set only when AppUtils.isVersionMate() returns true; otherwise the
        // layout's own column count stands.
        if (AppUtils.isVersionMate()) {
            if (gridView != null) {
                gridView.setNumColumns(4);
            }
        }
        feedbackTypes = new ArrayList<HelpCategory>(20);
        feedbackTypes.add(HelpCategory.TYPE_AUTO_RESTART);
        feedbackTypes.add(HelpCategory.TYPE_SCREEN_INVALID);
        feedbackTypes.add(HelpCategory.TYPE_NET_INVALID);
        feedbackTypes.add(HelpCategory.TYPE_EXIT_EXCEPTIONALLY);
        feedbackTypes.add(HelpCategory.TYPE_LOSE_DATA);
        feedbackTypes.add(HelpCategory.TYPE_NO_SIM);
        feedbackTypes.add(HelpCategory.TYPE_OTHER_QUESTIONS);
        feedbackTypes.add(HelpCategory.TYPE_SUGGESTIONS);

        ServiceTypeAdapter adapter = new ServiceTypeAdapter(feedbackTypes, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        // Color 0 is fully transparent, so pressed or selected cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));

        // The check runs on every creation, and the task is queued on the thread pool so onCreate
        // does not wait for the copy.
        if ( !PreferenceStore.getInstance().isCopiedFromOldTable()) {
            ThreadPoolManager.getInstance().execute(new CopyOldTableTask());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.problem_menu, menu);
       // Hides the multi_grouop group from problem_menu so only the rest of its items appear on
       // this screen.
       menu.setGroupVisible(R.id.multi_grouop, false);
       AppUtils.isAlwaysEnabled();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // the menu key opens the popup menu
        boolean handled = true;
        // Only a completed, uncancelled release of the menu key opens the popup and counts as
        // handled; any other key, or a cancelled release, goes to the superclass.
        if(KeyEvent.KEYCODE_MENU == keyCode){
            if(KeyEvent.ACTION_UP == event.getAction() && !event.isCanceled()){
                showMenu(anchorView);
            }else{
                handled = super.onKeyUp(keyCode, event);
            }
        }else{
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDeal = true;
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                // REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a
                // new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.custom_menu:
                showMenu(anchorView);
                break;
            // The up arrow just finishes this screen rather than starting a parent activity.
            case android.R.id.home:
                finish();
                break;
            default:
                isDeal = super.onOptionsItemSelected(item);
        }
        return isDeal;
    }

    @Override
    protected void onResume() {
        super.onResume();

        HiAnalyticsReporter.reportLaunch(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause the activity sends both the one-time and the module reports, which pair with
        // the launch report sent in onResume.
        HiAnalyticsReporter.reportOnce(this);
        HiAnalyticsReporter.reportModule(this);

    }
}
