package com.huawei.phoneservicepublic.feedback;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 实体信息，用于在不同页面间传递信息。
 */
public final class ProblemEntry implements Serializable {
    
    /**
     *  Serial ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 项目序号。
     */
    private int count;

    /**
     * 问题简述
     */
    private String summary;

    /**
     * 问题详述
     */
    private String detail;

    /**
     * 该问题的联系方式
     */
    private String contact;

    /**
     * 该交互项目的状态
     */
    private int status;

    /** 附加信息 */
    private String extra;

    /** 回复内容 */
    private String reply;

    /** 问题类型索引号 */
    private int typeIndex = -1;

    /**
     * 问题类型键值，可解析为类型索引号
     */
    private String typeKey;

    /** 反馈图片文件路径 */
    private String imagePath;

    /** 带附加信息的简述 */
    private String title;

    /** 反馈图片 */
    private transient Bitmap image;

    /**
     * get Image
     * @return Returns the image.
     */
    public Bitmap getImage() {
        return image;
    }

    /**
     * set count
     * @param count The count to set.
     */
    public void setCount(final int count) {
        // Stored as given. No range check is made.
        this.count = count;
    }

    /**
     * set Image
     * @param image The image to set.
     */
    public void setImage(final Bitmap image) {
        // Bitmap is not Serializable, so the field is transient and a serialized copy has no image.
        this.image = image;
    }

    /**
     * set Image Path
     * @param imagePath The imagePath to set.
     */
    public void setImagePath(final String imagePath) {
        // Independent of image. Setting the path neither loads nor clears the bitmap.
        this.imagePath = imagePath;
    }

    /**
     * get Image Path
     * 
     * @return Returns the imagePath String.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Modify the status of the item.
     * @param status The status to set.
     */
    public void setStatus(final int status) {
        this.status = status;
    }

    /**
     * Modify the title of the item.
     * @param title The title to set.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Get the title of the item.
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Modify the value of the problem type.
     * @param typeIndex The typeIndex to set.
     */
    public void setTypeIndex(final int typeIndex) {
        // Kept apart from typeKey. Setting one never updates the other, and resolveTypeIndex
        // ignores this field.
        this.typeIndex = typeIndex;
    }

    /**
     * Store the key question type value, the index for display.
     * @param type The typeKey to set.
     */
    public void setTypeKey(final String type) {
        this.typeKey = type;
    }

    /**
     * The type key of the problem.
     * @return Returns the typeKey.
     */
    public String getTypeKey() {
        return typeKey;
    }

    /**
     * Modify the extra attach String of the item.
     * @param extra The extra to set.
     */
    public void setExtra(final String extra) {
        this.extra = extra;
    }

    /**
     * Get the extra attach String of the item.
     * @return Returns the extra String.
     */
    public String getExtra() {
        return extra;
    }

    /**
     * set problem value
     * @param summary The summary to set.
     */
    public void setSummary(final String summary) {
        this.summary = summary;
    }

    /**
     * get count
     * @return Returns the count.
     */
    public int getCount() {
        return count;
    }

    /**
     * set problem information
     * @param detail The detail to set.
     */
    public void setDetail(final String detail) {
        this.detail = detail;
    }

    /**
     * get problem value
     * @return Returns the summary.
     */
    public String getSummary() {
        return summary;
    }

    /**
     * set problem contact value
     * @param contact problem contact
     */
    public void setContact(final String contact) {
        this.contact = contact;
    }

    /**
     * get detail information
     * @return Returns the detail.
     */
    public String getDetail() {
        return detail;
    }

    /**
     * set reply
     * @param reply The reply to set.
     */
    public void setReply(final String reply) {
        this.reply = reply;
    }

    /**
     * get contact value
     * @return Returns the contact.
     */
    public String getContact() {
        return contact;
    }

    /**
     * get problem status
     * 
     * @return Returns the status.
     */
    public int getStatus() {
        // The meaning of each status value is not defined in this class.
        return status;
    }

    /**
     * get problem type index
     * 
     * @return the typeIndex
     */
    public int getTypeIndex() {
        // Stays -1 until setTypeIndex is called.
        return typeIndex;
    }

    /**
     * 获取回复消息值。
     * @return 回复消息
     */
    public String getReply() {
        return reply;
    }

    /**
     * Resolve type index of this problem for display on the problem report UI.
     * @return The type index
     */
    public int resolveTypeIndex() {
        // A null typeKey resolves to 0.
        int resolvedIndex = 0;
        if (typeKey != null) {
            try {
                // A numeric key is used as is, with no range check. For example, "3" gives 3 and
                // "-1" gives -1.
                resolvedIndex = Integer.valueOf(typeKey);
            } catch (NumberFormatException e) {
                // A non-numeric key is matched as a type name. For example, "Data loss" gives 4,
                // and an unknown name gives 0.
                resolvedIndex = ProblemTypes.indexOfName(typeKey);
            }
        }
        return resolvedIndex;
    }

    // Names the feedback table and the reply fetch use for the fields above, in the pairing
    // NewFeedbackTable.insertFeedback writes them.

    public void setQuestionId(final String questionId) {
        setTitle(questionId);
    }

    public void setQuestionType(final String questionType) {
        setTypeKey(questionType);
    }

    public void setRecordType(final int recordType) {
        setCount(recordType);
    }

    public void setAnswer(final String answer) {
        setSummary(answer);
    }

    /** 回复内容：推送或查询得到的回答 */
    public String getReplyContent() {
        return getSummary();
    }

    public void setQuestionDate(final String questionDate) {
        setExtra(questionDate);
    }

    public void setPicUrl(final String picUrl) {
        setDetail(picUrl);
    }

    public void setPictureType(final String pictureType) {
        setReply(pictureType);
    }

    public void setParentQuestionId(final String parentQuestionId) {
        setContact(parentQuestionId);
    }

    public void setPicture(final Bitmap picture) {
        setImage(picture);
    }

    /** 回复条数，作为该交互项目的状态保存 */
    public void setReplyCount(final int replyCount) {
        setStatus(replyCount);
    }

    /** Nothing reads the row id, so it is not kept. */
    public void setDbId(final int dbId) {
    }
}
