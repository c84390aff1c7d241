/*
 * Previews a feedback report before it is sent, showing its title and, when present, a downsampled
 * screenshot. start packs the ProblemReport and a draft id into an intent and launches this screen
 * for a result under REQUEST_PREVIEW, and onCreate and onNewIntent unpack them and call
 * showPreview. The report's model field is used as the screenshot file path; if that file has
 * vanished, showPreview clears the path and the serial number and sets screenshotRemoved. Back and
 * the up arrow then return del_screenshot = true so the caller can drop its own copy. The confirm
 * view passes sending to PreviewSendListener.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.feedback.ProblemReport;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.File;

public class FeedbackPreviewActivity extends PhoneServiceActivity {

    ProblemReport baseInfo;
    /**
     * Defaults to 0 when the intent carries no draft_id, and onNewIntent compares against it to
     * decide whether to reload.
     */
    int draftId = 0;
    private TextView summaryView;
    private ImageView imageView;
    private TextView confirmView;
    Context context;

    /**
     * set when the screenshot file no longer exists, so the result carries
     * del_screenshot = true when the activity finishes
     */

    private boolean screenshotRemoved = false;
    /**
     * Holds the decoded screenshot so onDestroy can recycle it.
     */
    private Bitmap bitmap = null;

    /**
     * Adds 0.5 as a rounding offset, so at density 2.0, 312 dp gives 624.5.
     */
    private static float dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    private void showPreview() {

        summaryView.setText(baseInfo.getTitle());

        if (TextUtils.isEmpty(baseInfo.getModel())) {
            imageView.setVisibility(View.GONE);
        } else {

            // The path is set but the file is gone, so the screenshot fields are emptied instead
            // of trying to show a broken image.
            if ( !new File(baseInfo.getModel()).exists()) {
                // screenshot file no longer exists
                baseInfo.setModel("");
                baseInfo.setSerialNumber("");
                screenshotRemoved = true;
                imageView.setVisibility(View.GONE);
                Toast.makeText(context, context.getString(R.string.screenshot_deleted),
                        Toast.LENGTH_SHORT).show();
            } else {

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                // which gives the source size needed to choose the scale.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(baseInfo.getModel(), opts);
                float srcWidth = opts.outWidth;
                float srcHeight = opts.outHeight;
                float dstWidth = 0.0f;
                float dstHeight = 0.0f;

                if (null != imageView) {
                    dstWidth = dpToPx(this, 312);
                    dstHeight = dpToPx(this, 2000);
                }
                // The 4000 and 624 fallbacks apply only when imageView is null, because only then
                // do both targets stay 0.
                dstHeight = (dstHeight > 0) ? dstHeight : 4000.0f;
                dstWidth = (dstWidth > 0) ? dstWidth : 624.0f;
                // Example at density 2.0: a 1080 x 1920 file against 624.5 x 4000.5 gives
                // widthScale ceil(1.73) = 2 and heightScale ceil(0.48) = 1, so scale is 2 and the
                // image decodes at about 540 x 960.
                int widthScale = (int) Math.ceil(srcWidth / dstWidth);
                int heightScale = (int) Math.ceil(srcHeight / dstHeight);
                int scale = 1;

                // The larger ratio wins so that both sides fit the target box; when the source
                // already fits, scale stays 1 and the file decodes at full size.
                if (widthScale > 1 || heightScale > 1) {
                    if (widthScale > heightScale) {
                        scale = widthScale;
                    } else {
                        scale = heightScale;
                    }
                }

                scale = (scale > 0) ? scale : 1;

                opts.inSampleSize = scale;
                opts.inJustDecodeBounds = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;

                // An out-of-memory error during decoding is logged rather than ending the
                // activity.
                try {
                    bitmap = BitmapFactory.decodeFile(baseInfo.getModel(), opts);
                } catch (OutOfMemoryError e) {
                    Logger.error("FeedbackPreviewActivity", " get scale image error ,out of memory");
                }

                if (bitmap != null) {
                    if (null != imageView) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(bitmap);
                        // The view is sized to the decoded bitmap so it shows at its sampled pixel
                        // size.
                        ViewGroup.LayoutParams para = imageView.getLayoutParams();
                        para.height = bitmap.getHeight();
                        para.width = bitmap.getWidth();

                        imageView.setLayoutParams(para);
                    }
                }
            }
        }

    }

    public static void start(Activity activity, Context context, ProblemReport baseInfo, int draftId) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackPreviewActivity.class);
        // With REORDER_TO_FRONT, a preview that is already running is brought forward and gets the
        // new extras through onNewIntent instead of onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle b = new Bundle();
        b.putSerializable("base_info", baseInfo);
        intent.putExtras(b);
        intent.putExtra("draft_id", draftId);
        // The screen is started for a result so that the del_screenshot flag, set on back or up,
        // reaches the launching activity under REQUEST_PREVIEW.
        activity.startActivityForResult(intent, FeedbackEditActivity.REQUEST_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.feedback_preview);

        summaryView = (TextView) findViewById(R.id.tvWhatHappened);
        imageView = (ImageView) findViewById(R.id.image_screenshot);

        confirmView = (TextView) findViewById(R.id.confirm);
        confirmView.setOnClickListener(new PreviewSendListener(this));

        Intent intent = getIntent();
        baseInfo = (ProblemReport) intent.getSerializableExtra("base_info");
        draftId = intent.getIntExtra("draft_id", 0);
        // showPreview uses the views found above, so it must run after setContentView and the
        // lookups.
        showPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the screenshot pixels as soon as the screen is destroyed, and the
        // isRecycled check avoids recycling twice.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the first back event acts, and repeats from a held key go to the superclass. When
        // no screenshot was removed no result is set, so the caller gets the default cancelled
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (screenshotRemoved) {
                Intent intent = new Intent();
                intent.putExtra("del_screenshot", true);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The preview is reloaded only for a different draft id; the same id keeps the current
        // view. The removed-screenshot mark belonged to the previous draft.
        if (intent.getIntExtra("draft_id", 0) != draftId) {
            draftId = intent.getIntExtra("draft_id", 0);
            screenshotRemoved = false;
            baseInfo = (ProblemReport) intent.getSerializableExtra("base_info");
            showPreview();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDeal = true;
        switch (item.getItemId()) {
            // The up arrow returns the same result as the back key.
            case android.R.id.home:
                if (screenshotRemoved) {
                    Intent intent = new Intent();
                    intent.putExtra("del_screenshot", true);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            default:
                isDeal = super.onOptionsItemSelected(item);
        }
        return isDeal;
    }
}
