package com.huawei.phoneservicepublic.server.forum;

import java.io.Serializable;

/**
 * One forum post as parsed by ForumResponse.parseArticleList. Posts whose title is empty are
 * dropped before they reach the list.
 */
public final class ForumArticle implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 4598971091158988331L;

    /**
     * 标题
     */
    private String title;

    /**
     * 回复数量
     */
    private int replyNum;

    /**
     * 帖子地址
     */
    private String url;

    /**
     * 访问次数
     */
    private int accessNum;

    /**
     * 帖子作者
     */
    private String author;

    /**
     * 发表时间
     */
    private String createTime;

    /**
     * 最后回复的时间
     */
    private String lastModifyTime;

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param replyNum the replyNum to set
     */
    public final void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    /**
     * @param title the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the url
     */
    public final String getUrl() {
        return url;
    }

    /**
     * @param accessNum the accessNum to set
     */
    public final void setAccessNum(int accessNum) {
        this.accessNum = accessNum;
    }

    /**
     * @param author the author to set
     */
    public final void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @param url the url to set
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param createTime the createTime to set
     */
    public final void setCreateTime(String createTime) {
        // Times are kept as the strings received. Nothing here parses them or checks their format.
        this.createTime = createTime;
    }

    /**
     * @param lastModifyTime the lastModifyTime to set
     */
    public final void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
