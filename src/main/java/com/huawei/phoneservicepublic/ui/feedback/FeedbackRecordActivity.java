package com.huawei.phoneservicepublic.ui.feedback;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackDraftStore;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.feedback.ProblemTypes;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback sent so far: one row per thread (newest first) with its type, latest text, date
 * and reply count. A row opens the thread; the menu deletes all threads.
 */
public class FeedbackRecordActivity extends PhoneServiceActivity
        implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

    final List<ProblemEntry> threads = new ArrayList<ProblemEntry>();
    private RecordAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbackresult);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ListView listView = (ListView) findViewById(R.id.feedback_list);
        emptyView = (TextView) findViewById(R.id.feedback_No_result_prompt);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        threads.clear();
        List<ProblemEntry> all = FeedbackDraftStore.getAllDrafts();
        if (all != null) {
            threads.addAll(all);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(threads.isEmpty() ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FeedbackDetailActivity.class);
        intent.putExtra("pQuestionId", threads.get(position).getContact());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback_recordl_overflow_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.feedback_bitch_delete).setEnabled(!threads.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.feedback_bitch_delete:
                new AlertDialog.Builder(this).setTitle(R.string.feedback_bitchdelete_dialog_title)
                        .setMessage(R.string.feedback_bitchdelete_dialog)
                        .setPositiveButton(R.string.ok, this)
                        .setNegativeButton(R.string.cancel, new EmptyDialogClickListener())
                        .create().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** The delete-all dialog's OK: every thread goes. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedbackDraftStore.clearDrafts();
        reload();
    }

    /** Rows of the thread list (layout feedbackresult_item_new). */
    final class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return threads.size();
        }

        @Override
        public Object getItem(int position) {
            return threads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(FeedbackRecordActivity.this)
                        .inflate(R.layout.feedbackresult_item_new, parent, false);
            }
            ProblemEntry entry = threads.get(position);
            ((TextView) row.findViewById(R.id.feedbackType)).setText(
                    ProblemTypes.getTypeName(FeedbackRecordActivity.this, entry.resolveTypeIndex()));
            ((TextView) row.findViewById(R.id.feedbackContent)).setText(entry.getSummary());
            ((TextView) row.findViewById(R.id.feedbackTime)).setText(entry.getExtra());
            TextView reply = (TextView) row.findViewById(R.id.feedbackReply);
            int replies = entry.getStatus(); // the reply count (setReplyCount)
            reply.setText(getResources().getQuantityString(R.plurals.feedbackRecord_reply, replies, replies));
            reply.setTextColor(getResources().getColor(
                    replies > 0 ? R.color.feedback_has_reply : R.color.feedback_no_reply));
            return row;
        }
    }
}
