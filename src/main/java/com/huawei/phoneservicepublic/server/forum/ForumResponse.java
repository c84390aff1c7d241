/*
 * Parses forum server JSON replies into article lists and per-user forum summaries, keeping the
 * latest parsed status, total, articles and myInfo in fields that callers read through getters
 * after a parse call. Both parse methods follow the same steps: they return 1001 for empty input,
 * 1008 for unparsable JSON and 1007 for a missing or non-numeric status, then hand back any
 * non-zero server status unchanged. Only a zero status goes on to read the payload. Fields are
 * overwritten but never reset before parsing, so values from an earlier call remain when a later
 * call returns early.
 */
package com.huawei.phoneservicepublic.server.forum;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumResponse {

    /**
     * 请求结果
     */
    private int status;

    /**
     * 结果总数量
     */
    private int total;

    /**
     * 存放帖子列表
     */
    private List<ForumArticle> articles;

    /**
     * 完成最新动态查询，我的社区信息查询
     */
    private ForumMyInfo myInfo;

    /**
     * 默认构造函数
     */
    public ForumResponse() {
        // empty
    }

    /**
     * @return the total
     */
    public final int getTotal() {
        return total;
    }

    /**
     * Returns 0 on success and fills total and articles. Example: {"status":"3"} returns 3 without
     * touching total or articles, and {"status":"0","total":"x"} returns 1007.
     */
    public final int parseArticleList(final String response) {
        // 返回值
        int result = 0;

        // 判断参数是否合法
        if (TextUtils.isEmpty(response)) {
            if (Logger.isLoggable(4)) {
                Log.e("ForumResponse", "Input param invalid.");
            }
            result = 1001;
        } else {
            // 返回结果解析
            JSONObject responseObject = null;
            try {
                responseObject = new JSONObject(response);
            } catch (JSONException e) {
                if (Logger.isLoggable(4)) {
                    Log.e("ForumResponse", e.getMessage());
                }
                return 1008;
            }

            String value;
            // 解析状态值
            try {
                value = responseObject.getString("status");
                // Integer.valueOf throws NumberFormatException for text such as "ok", and the
                // broad catch turns that into 1007.
                status = Integer.valueOf(value);
            } catch (Exception e) {
                if (Logger.isLoggable(4)) {
                    Log.e("ForumResponse", e.getMessage());
                }
                return 1007;
            }

            // A non-zero server status is passed through as the return value, so a server status
            // equal to 1001, 1007 or 1008 cannot be told apart from the local codes.
            if (status != 0) {
                return status;
            }

            // 解析总数
            try {
                value = responseObject.getString("total");
                total = Integer.valueOf(value);
            } catch (Exception e) {
                if (Logger.isLoggable(4)) {
                    Log.e("ForumResponse", e.getMessage());
                }
                return 1007;
            }

            // A fresh list replaces any earlier one before results is read, so a reply without a
            // results array still leaves an empty, non-null list.
            articles = new ArrayList<ForumArticle>(20);
            JSONArray articleArray;
            // 解析帖子列表
            try {
                articleArray = responseObject.getJSONArray("results");
            } catch (JSONException e) {
                if (Logger.isLoggable(4)) {
                    Log.e("ForumResponse", e.getMessage());
                }
                // status is 0 at this point, so a missing results array counts as success with no
                // articles.
                return status;
            }

            final int articleArraySize = articleArray.length();
            for (int i = 0; i < articleArraySize; i++) {
                JSONObject articleObject;
                try {
                    articleObject = articleArray.getJSONObject(i);
                } catch (JSONException e) {
                    if (Logger.isLoggable(4)) {
                        Log.e("ForumResponse", e.getMessage());
                    }
                    // A non-object element is skipped and the rest of the array is still read.
                    continue;
                }

                ForumArticle forumArticle = new ForumArticle();
                forumArticle.setTitle(CommonUtils.getJsonString(articleObject, "title", "ForumResponse"));
                forumArticle.setAuthor(CommonUtils.getJsonString(articleObject, "author", "ForumResponse"));
                forumArticle.setReplyNum(CommonUtils.getJsonInt(articleObject, "replyNum", "ForumResponse"));
                forumArticle.setUrl(CommonUtils.getJsonString(articleObject, "url", "ForumResponse"));
                forumArticle.setAccessNum(CommonUtils.getJsonInt(articleObject, "accessNum", "ForumResponse"));
                forumArticle.setCreateTime(CommonUtils.getJsonString(articleObject, "createTime", "ForumResponse"));
                forumArticle.setLastModifyTime(CommonUtils.getJsonString(articleObject, "lastModifyTime", "ForumResponse"));

                // Articles whose title comes back empty or null are dropped; the other fields are
                // not checked.
                if (TextUtils.isEmpty(forumArticle.getTitle())) {
                    forumArticle = null;
                }

                if (forumArticle != null) {
                    articles.add(forumArticle);
                }
            }
        }

        return result;
    }

    /**
     * 解析我的社区信息
     * @param response 解析字符串
     * @return 解析结果
     */
    public final int parseMyInfo(final String response) {
        // Returns the same early codes as parseArticleList, and a zero status always yields 0,
        // even if reading the payload stops partway.
        int result;

        // 判断参数是否合法
        if (TextUtils.isEmpty(response)) {
            if (Logger.isLoggable(4)) {
                Log.e("ForumResponse", "Input param invalid.");
            }
            result = 1001;
        } else {
            // 返回结果解析
            JSONObject responseObject = null;
            try {
                responseObject = new JSONObject(response);
            } catch (JSONException e) {
                if (Logger.isLoggable(4)) {
                    Log.e("ForumResponse", e.getMessage());
                }
                return 1008;
            }

            String value;
            // 解析状态值
            try {
                value = responseObject.getString("status");
                status = Integer.valueOf(value);
            } catch (Exception e) {
                if (Logger.isLoggable(4)) {
                    Log.e("ForumResponse", e.getMessage());
                }
                return 1007;
            }

            if (status != 0) {
                result = status;
            } else {
                myInfo = new ForumMyInfo();
                // getInt, getString and getBoolean throw on a missing or mistyped key, so the
                // first bad key skips every later setter; myInfo keeps the values set before it
                // and defaults after it. Key names, including the Artical spelling, must match the
                // reply exactly.
                try {
                    myInfo.setArticleNum(responseObject.getInt("myArticalNum"));
                    myInfo.setArticleUrl(responseObject.getString("myArticalUrl"));
                    myInfo.setArticleHasNew(responseObject.getBoolean("myArticalHasNew"));
                    myInfo.setRepliedArticleNum(responseObject.getInt("myRepliedArticalNum"));
                    myInfo.setRepliedArticleUrl(responseObject.getString("myRepliedArticalUrl"));
                    myInfo.setReplyArticleHasNew(responseObject.getBoolean("myReplyArticalHasNew"));
                    myInfo.setCollArticleNum(responseObject.getInt("myCollArticalNum"));
                    myInfo.setCollArticleUrl(responseObject.getString("myCollArticalUrl"));
                    myInfo.setCollPlateNum(responseObject.getInt("myCollPlateNum"));
                    myInfo.setCollPlateUrl(responseObject.getString("myCollPlateUrl"));
                    myInfo.setMessageNum(responseObject.getInt("myMessages"));
                    myInfo.setMessageUrl(responseObject.getString("myMessagesUrl"));
                    myInfo.setMessageHasNew(responseObject.getBoolean("myMessageHasNew"));
                    myInfo.setDetailUrl(responseObject.getString("myDetailUrl"));
                } catch (JSONException e) {
                    CommonUtils.logException(e, "ForumResponse");
                } catch (Resources.NotFoundException e) {
                    CommonUtils.logException(e, "ForumResponse");
                }
                // This line runs whether or not the try block finished, so 0 here means only that
                // the status was zero.
                result = 0;
            }
        }

        return result;
    }

    /**
     * @return the articles
     */
    public final List<ForumArticle> getArticles() {
        return articles;
    }

    /**
     * @return the myInfo
     */
    public final ForumMyInfo getMyInfo() {
        return myInfo;
    }
}
