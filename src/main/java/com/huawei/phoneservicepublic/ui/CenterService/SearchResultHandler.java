/*
 * Switches the search-result screen between states by message code: -100 shows the no-network
 * view, -101 searches again, and 11 processes a downloaded response. For 11, the response zip in
 * the app's files directory is unzipped, and the extracted file is read and decrypted with
 * DesCipher. The decrypted XML is imported into the activity's searchRequest. The results from
 * loadSearchResults then decide between the empty view and the result list. The activity's views
 * and its results list are shared with ResultItemClickListener, which reads the list by position.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.phoneservicepublic.util.DesCipher;
import com.huawei.phoneservicepublic.util.FileUtil;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.ZipUtils;

import java.io.File;

/**
 * handler for callback
 */
final class SearchResultHandler
extends Handler
{
    /**
     * enclosing activity
     */
    final SearchResultActivity activity;

    /**
     * constructor, cache parameters
     */
    SearchResultHandler(final SearchResultActivity activity)
    {
        this.activity = activity;
    }

    /**
     * handle the commands
     */
    @Override
    public final void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            // No-network state: only the blocker, title and icon stay visible. RetryClickListener
            // leaves this state by posting -101.
            case -100:
                // hide loading icon
                this.activity.loadingLayout.setVisibility(View.GONE);
                // show no network blocker
                this.activity.noNetworkLayout.setVisibility(View.VISIBLE);
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.titleView.setVisibility(View.VISIBLE);
            	this.activity.iconView.setVisibility(View.VISIBLE);
                // hide search result list
                this.activity.resultList.setVisibility(View.GONE);
                break;
            case -101:
                // request the search again
                this.activity.startSearch();
                break;
            // Expects centerservicesearch.zip to already be in the files directory when this
            // message arrives.
            case 11:
                // download OK, do process
                String responseFileName = "";
                try
                {
                    // unzip and get file name
                    responseFileName = ZipUtils.unzipFolder(
                            this.activity.getFilesDir().getPath() + File.separator
                            + "centerservicesearch.zip",
                            this.activity.getFilesDir().getPath()
                            + File.separator);
                    // An empty name from unzipFolder means nothing was extracted. The screen then
                    // only loses its loading view, in the finally block.
                    if (!TextUtils.isEmpty(responseFileName))
                    {
                        // read file and decrypt
                        String responseEncryptXml = FileUtil
                                                    .readFileToString(this.activity.getFilesDir().getPath()
                                                            + File.separator + responseFileName);
                        Logger.log(this.activity.logTag, "responseXml: " + responseEncryptXml);
                        DesCipher cipher = new DesCipher("YOUR_KEY");
                        String responseXml = cipher.decrypt(responseEncryptXml);
                        responseXml.getBytes("UTF-8");
                        Logger.log(this.activity.logTag, "desXml: " + responseXml);
                        // parse xml
                        this.activity.searchRequest.importXml(responseXml);
                        this.activity.results = this.activity.loadSearchResults();

                        // check result size
                        if (this.activity.results.size() == 0)
                        {
                            this.activity.emptyLayout.setVisibility(View.VISIBLE);
                            this.activity.titleView.setVisibility(View.VISIBLE);
                            this.activity.iconView.setVisibility(View.VISIBLE);
                            this.activity.resultList.setVisibility(View.GONE);
                            this.activity.noNetworkLayout.setVisibility(View.GONE);
                        }
                        else
                        {
                            // update list results
                            CenterServiceAdapter adapter =
                                new CenterServiceAdapter(
                                this.activity.results, this.activity);
                            // A new adapter is built on every load, over the same results list
                            // that ResultItemClickListener reads by position.
                            this.activity.resultList.setAdapter(adapter);
                            this.activity.resultList.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }

                        // set listener
                        this.activity.resultList
                        .setOnItemClickListener(new ResultItemClickListener(this));
                    }
                }
                catch (RuntimeException exception)
                {
                    // Runtime exceptions propagate after the finally block runs. Only checked
                    // exceptions lead to the retry view.
                    throw exception;
                }
                catch (Exception exception)
                {
                    // The -100 message is handled after this call returns, so it runs after the
                    // finally block has hidden the loading view.
                    Logger.log(this.activity.logTag, "unzip file failed");
                    // show the retry view, as for a failed download
                    this.sendEmptyMessage(-100);
                }
                finally
                {
                    // delete response file
                    FileUtil.deleteFile(this.activity.getFilesDir().getPath()
                                        + File.separator + "centerservicesearch.zip");
                    // Both the archive and the extracted file are deleted whether processing
                    // succeeded or failed, so neither stays in the files directory after this
                    // message.
                    FileUtil.deleteFile(this.activity.getFilesDir().getPath()
                                        + File.separator + responseFileName);
                    // hide loading icon
                    this.activity.loadingLayout.setVisibility(View.GONE);
                }

                break;
        }
    }
}
