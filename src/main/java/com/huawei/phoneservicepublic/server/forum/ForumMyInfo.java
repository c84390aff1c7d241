package com.huawei.phoneservicepublic.server.forum;

import java.io.Serializable;

/**
 * Serializable holder for the user's forum summary, filled by ForumResponse.parseMyInfo. A field
 * whose JSON key was missing keeps its default of 0, false or null. Java serialization matches
 * fields by name, so renaming a field or changing its type breaks reading of instances written
 * earlier.
 */
public final class ForumMyInfo implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 论坛动态更新URL
     */
    private String detailUrl;

    /**
     * 我的帖子数量
     */
    private int articleNum;
    /**
     * 我的帖子URL
     */
    private String articleUrl;
    /**
     * 我的帖子是否有更新
     */
    private boolean articleHasNew;

    /**
     * 跟帖数量
     */
    private int repliedArticleNum;
    /**
     * 跟帖URL
     */
    private String repliedArticleUrl;
    /**
     * 跟帖是否有更新
     */
    private boolean replyArticleHasNew;

    /**
     * 收藏帖子数量
     */
    private int collArticleNum;
    /**
     * 收藏帖子URL
     */
    private String collArticleUrl;

    /**
     * 收藏版块数量
     */
    private int collPlateNum;
    /**
     * 收藏版块URL
     */
    private String collPlateUrl;

    /**
     * 短消息数量
     */
    private int messageNum;
    /**
     * 短消息URL
     */
    private String messageUrl;
    /**
     * 是否有未读短消息
     */
    private boolean messageHasNew;

    /**
     * @param articleNum the articleNum to set
     */
    public final void setArticleNum(int articleNum) {
        // Filled from the "myArticalNum" key. The JSON spelling differs from the field name, and
        // the key must keep the server's spelling.
        this.articleNum = articleNum;
    }

    /**
     * @param messageHasNew the messageHasNew to set
     */
    public final void setMessageHasNew(Boolean messageHasNew) {
        this.messageHasNew = messageHasNew;
    }

    /**
     * @param detailUrl the detailUrl to set
     */
    public final void setDetailUrl(String detailUrl) {
        // Set last in parseMyInfo, so it stays null whenever any earlier key is missing or
        // mistyped.
        this.detailUrl = detailUrl;
    }

    /**
     * @param articleHasNew the articleHasNew to set
     */
    public final void setArticleHasNew(boolean articleHasNew) {
        this.articleHasNew = articleHasNew;
    }

    /**
     * @return the articleHasNew
     */
    public final boolean isArticleHasNew() {
        return articleHasNew;
    }

    /**
     * @param repliedArticleNum the repliedArticleNum to set
     */
    public final void setRepliedArticleNum(int repliedArticleNum) {
        this.repliedArticleNum = repliedArticleNum;
    }

    /**
     * @param articleUrl the articleUrl to set
     */
    public final void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    /**
     * @param replyArticleHasNew the replyArticleHasNew to set
     */
    public final void setReplyArticleHasNew(boolean replyArticleHasNew) {
        // Filled from "myReplyArticalHasNew", while the count and URL come from keys starting
        // "myRepliedArtical". The two prefixes differ, and each must match the key sent.
        this.replyArticleHasNew = replyArticleHasNew;
    }

    /**
     * @return the replyArticleHasNew
     */
    public final boolean isReplyArticleHasNew() {
        return replyArticleHasNew;
    }

    /**
     * @param collArticleNum the collArticleNum to set
     */
    public final void setCollArticleNum(int collArticleNum) {
        this.collArticleNum = collArticleNum;
    }

    /**
     * @param repliedArticleUrl the repliedArticleUrl to set
     */
    public final void setRepliedArticleUrl(String repliedArticleUrl) {
        this.repliedArticleUrl = repliedArticleUrl;
    }

    /**
     * @return the messageHasNew
     */
    public final boolean isMessageHasNew() {
        return messageHasNew;
    }

    /**
     * @return the detailUrl
     */
    public final String getDetailUrl() {
        return detailUrl;
    }

    /**
     * @param collPlateNum the collPlateNum to set
     */
    public final void setCollPlateNum(int collPlateNum) {
        this.collPlateNum = collPlateNum;
    }

    /**
     * @param collArticleUrl the collArticleUrl to set
     */
    public final void setCollArticleUrl(String collArticleUrl) {
        this.collArticleUrl = collArticleUrl;
    }

    /**
     * @return articleNum
     */
    public final int getArticleNum() {
        return articleNum;
    }

    /**
     * @param messageNum the messageNum to set
     */
    public final void setMessageNum(int messageNum) {
        // Filled from "myMessages", not "myMessageNum". The flag comes from "myMessageHasNew" and
        // the URL from "myMessagesUrl".
        this.messageNum = messageNum;
    }

    /**
     * @param collPlateUrl the collPlateUrl to set
     */
    public final void setCollPlateUrl(String collPlateUrl) {
        this.collPlateUrl = collPlateUrl;
    }

    /**
     * @return articleUrl
     */
    public final String getArticleUrl() {
        return articleUrl;
    }

    /**
     * @param messageUrl the messageUrl to set
     */
    public final void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    /**
     * @return the repliedArticleNum
     */
    public final int getRepliedArticleNum() {
        return repliedArticleNum;
    }

    /**
     * @return the repliedArticleUrl
     */
    public final String getRepliedArticleUrl() {
        return repliedArticleUrl;
    }

    /**
     * @return the collArticleNum
     */
    public final int getCollArticleNum() {
        return collArticleNum;
    }

    /**
     * @return the collArticleUrl
     */
    public final String getCollArticleUrl() {
        return collArticleUrl;
    }

    /**
     * @return the collPlateNum
     */
    public final int getCollPlateNum() {
        return collPlateNum;
    }

    /**
     * @return the collPlateUrl
     */
    public final String getCollPlateUrl() {
        return collPlateUrl;
    }

    /**
     * @return the messageNum
     */
    public final int getMessageNum() {
        return messageNum;
    }

    /**
     * @return the messageUrl
     */
    public final String getMessageUrl() {
        return messageUrl;
    }

    public final boolean getUpdateAvailable() {
        return isArticleHasNew();
    }

    public final boolean getContentUpdate() {
        return isReplyArticleHasNew();
    }

    public final boolean getAppUpdate() {
        return isMessageHasNew();
    }
}
