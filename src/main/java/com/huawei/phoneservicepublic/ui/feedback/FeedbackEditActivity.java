package com.huawei.phoneservicepublic.ui.feedback;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.feedback.db.FeedbackDraftTable;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackImageCompressor;
import com.huawei.phoneservicepublic.model.LengthLimitFilter;
import com.huawei.phoneservicepublic.feedback.DraftRecord;
import com.huawei.phoneservicepublic.feedback.ProblemReport;
import com.huawei.phoneservicepublic.feedback.ProblemReportBuilder;
import com.huawei.phoneservicepublic.feedback.ProblemTypes;
import com.huawei.phoneservicepublic.feedback.DraftRecordBuilder;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.util.List;

/**
 * Editor of one feedback report: a new one of the chosen type, or a stored draft (extra
 * "draft_id"). Description, contact, a screenshot from the gallery and the log and report
 * switches; preview and send.
 */
public class FeedbackEditActivity extends PhoneServiceActivity implements DialogInterface.OnClickListener {

    /** request code of the gallery pick */
    static final int REQUEST_PICK_IMAGE = 3021;
    /** request code of the preview (FeedbackPreviewActivity.start) */
    static final int REQUEST_PREVIEW = 3022;

    Context context;
    Activity activity;
    EditText descriptionInput;
    EditText contactInput;
    ProblemReport draft;
    CheckBox logcatCheckBox;
    CheckBox reportCheckBox;
    /** the id of the draft being edited, 0 for a new report */
    int draftId;

    private Button sendButton;
    private Button previewButton;
    private View addImageButton;
    private View imageLayout;
    private ImageView imageView;
    private Bitmap bitmap;

    public static void launch(Activity activity, Context context, int draftId, int type) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackEditActivity.class);
        intent.putExtra("draft_id", draftId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /** Send and preview are offered only once the description holds some text. */
    static void updateSubmitState(FeedbackEditActivity activity) {
        boolean hasText = activity.descriptionInput.getText().toString().trim().length() > 0;
        activity.sendButton.setEnabled(hasText);
        activity.previewButton.setEnabled(hasText);
    }

    /** Loads the stored draft with this id; null when it is gone. */
    private static ProblemReport loadDraft(int draftId) {
        List<DraftRecord> drafts = FeedbackDraftTable.queryDrafts();
        if (drafts != null) {
            for (DraftRecord record : drafts) {
                if (record.getId() == draftId) {
                    return record.getReport();
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(R.layout.phoneservice_feedback_edit);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        draftId = getIntent().getIntExtra("draft_id", 0);
        if (draftId != 0) {
            draft = loadDraft(draftId);
        }
        if (draft == null) {
            draftId = 0;
            draft = new ProblemReportBuilder(getIntent().getIntExtra("type", 0)).build();
        }

        ((TextView) findViewById(R.id.feedback_edit_activity_type_textview))
                .setText(ProblemTypes.getTypeName(this, draft.getId()));

        descriptionInput = (EditText) findViewById(R.id.feedback_edit_activity_content_edittext);
        descriptionInput.setText(draft.getTitle());
        contactInput = (EditText) findViewById(R.id.feedback_edit_activity_contact_edittext);
        contactInput.setFilters(new InputFilter[]{
                new LengthLimitFilter(this, 50, R.string.contact_cannot_more_than_50_characters)});
        contactInput.setText(draft.getEmail());

        sendButton = (Button) findViewById(R.id.feedback_edit_activity_send_btn);
        sendButton.setOnClickListener(new SubmitFeedbackListener(this));
        previewButton = (Button) findViewById(R.id.feedback_edit_activity_preview_btn);
        previewButton.setOnClickListener(new OpenPreviewListener(this));
        updateSubmitState(this);
        descriptionInput.addTextChangedListener(new EditTextWatcher(this));

        addImageButton = findViewById(R.id.feedback_edit_activity_add_image);
        addImageButton.setOnClickListener(new EditActionClickListener(this));
        imageLayout = findViewById(R.id.feedback_edit_activity_image_layout);
        imageView = (ImageView) findViewById(R.id.feedback_edit_activity_image);
        imageView.setOnClickListener(new EditActionClickListener(this));
        findViewById(R.id.feedback_edit_activity_delete_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage();
            }
        });
        showImage();

        logcatCheckBox = (CheckBox) findViewById(R.id.feedback_edit_activity_log_checkbox);
        logcatCheckBox.setChecked(draft.isLogcat());
        logcatCheckBox.setOnClickListener(new LogcatOnlyToggleListener(this));
        findViewById(R.id.systemlog_layout).setOnClickListener(new LogcatCheckToggleListener(this));
        reportCheckBox = (CheckBox) findViewById(R.id.feedback_edit_activity_report_chechbox);
        reportCheckBox.setChecked(draft.isReport());
        reportCheckBox.setOnClickListener(new ReportOnlyToggleListener(this));
        findViewById(R.id.problemreport_layout).setOnClickListener(new ReportCheckToggleListener(this));
    }

    /**
     * Adds or replaces the screenshot: opens the gallery (with a note first when one is being
     * replaced).
     */
    void handleAction() {
        if (!TextUtils.isEmpty(draft.getModel())) {
            Toast.makeText(context, R.string.notify_to_replace_pic, Toast.LENGTH_SHORT).show();
        }
        pickImage(this, REQUEST_PICK_IMAGE);
    }

    /** Opens the gallery; the picture comes back to onActivityResult under requestCode. */
    static void pickImage(Activity activity, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        activity.startActivityForResult(pick, requestCode);
    }

    /**
     * The picture the gallery returned, compressed for upload; null, after a toast saying why,
     * when it is not an image or cannot be made small enough.
     */
    static String compressPickedImage(Activity activity, Intent data) {
        String path = CommonUtils.getFilePathFromUri(activity, data.getData());
        if (path == null || !AppUtils.isImageFile(path)) {
            Toast.makeText(activity, R.string.screenshot_not_exist_and_choose_again, Toast.LENGTH_SHORT).show();
            return null;
        }
        String compressed = FeedbackImageCompressor.compress(path);
        if (compressed == null) {
            Toast.makeText(activity, R.string.file_larger_than_2M, Toast.LENGTH_SHORT).show();
        }
        return compressed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            String compressed = compressPickedImage(this, data);
            if (compressed == null) {
                return;
            }
            draft.setModel(compressed);
            draft.setSerialNumber(compressed.substring(compressed.lastIndexOf('.') + 1));
            showImage();
        } else if (requestCode == REQUEST_PREVIEW) {
            if (data.getBooleanExtra("sent", false)) {
                finish();
            } else if (data.getBooleanExtra("del_screenshot", false)) {
                clearImage();
            }
        }
    }

    /** Shows the draft's screenshot, or the add button when it has none. */
    private void showImage() {
        if (bitmap != null) {
            imageView.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
        if (!TextUtils.isEmpty(draft.getModel())) {
            bitmap = AppUtils.decodeScaledBitmap(draft.getModel(), 0, 0);
        }
        if (bitmap == null) {
            imageLayout.setVisibility(View.GONE);
            addImageButton.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageBitmap(bitmap);
            imageLayout.setVisibility(View.VISIBLE);
            addImageButton.setVisibility(View.GONE);
        }
    }

    private void clearImage() {
        draft.setModel("");
        draft.setSerialNumber("");
        showImage();
    }

    /** Leaving with a description asks whether to keep it in the draft box. */
    private void leave() {
        if (descriptionInput.getText().toString().trim().isEmpty()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.save_feedback_into_draft_box)
                .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, this)
                .create().show();
    }

    /** The leave dialog: OK stores the draft, Cancel drops the edits; both close the editor. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            draft.setDescription(descriptionInput.getText().toString());
            draft.setContact(contactInput.getText().toString());
            FeedbackImageCompressor.submitRecord(new DraftRecordBuilder(draft,
                    CommonUtils.getCurrentTimeString(), 0).setId(draftId).build());
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
