/*
 * Holds the fields of one problem report; instances come only from ProblemReportBuilder, because
 * the constructor is package-private and copies the builder's fields. Besides the plain accessors,
 * a second set of names reads and writes the same fields: type is the id, screenshot path and
 * screenshot type are model and serial number, the logcat and report flags are resolved and
 * uploaded, description is the title, and contact and email are the content. Writing through
 * either name therefore changes what both names read.
 */
package com.huawei.phoneservicepublic.feedback;

import java.io.Serializable;

/**
 * 该类代表一个问题报告对象
 *
 */
public final class ProblemReport implements Serializable {
    
    /**
     *  Serial ID
     */
    private static final long serialVersionUID = -2395298400687665764L;
    
    /**问题Id*/
    private int id;
    
    /**问题类型*/
    private String title;
    
    /**机型*/
    private String model;
    
    /**序列号*/
    private String serialNumber;
    
    /**是否已解决*/
    private boolean resolved;
    
    /**是否已上传*/
    private boolean uploaded;
    
    /**问题内容*/
    private String content;

    /**
     * 构造函数
     * @param builder
     */
    ProblemReport(final ProblemReportBuilder builder) {
        // Each field is taken as the builder holds it; the builder defaults are empty strings and
        // false, so a string here is null only if a builder setter was given null.
        this.id = builder.id;
        this.title = builder.title;
        this.model = builder.model;
        this.serialNumber = builder.serialNumber;
        this.resolved = builder.resolved;
        this.uploaded = builder.uploaded;
        this.content = builder.content;
    }

    /**
     * 获取问题Id
     * @return 问题Id
     */
    public int getId() {
        // The id has no setter, so it stays the value given to the ProblemReportBuilder
        // constructor.
        return id;
    }
    
    /**
     * 设置问题标题
     * @param title 要设置的问题标题
     */
    public void setTitle(final String title) {
        this.title = title;
    }
    
    /**
     * 设置问题是否已解决
     * @param resolved 问题是否已解决
     */
    public void setResolved(final boolean resolved) {
        this.resolved = resolved;
    }
    
    /**
     * 获取问题标题
     * @return 问题标题
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * 设置手机型号
     * @param model 要设置的手机型号
     */
    public void setModel(final String model) {
        this.model = model;
    }

    /**
     * 设置问题是否已上传
     * @param uploaded 问题是否已上传
     */
    public void setUploaded(final boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * 获取手机型号
     * @return 手机型号
     */
    public String getModel() {
        return model;
    }
    
    /**
     * 设置序列号
     * @param serialNumber 要设置的序列号
     */
    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }
    
    /**
     * 获取序列号
     * @return 序列号
     */
    public String getSerialNumber() {
        return serialNumber;
    }
    
    /**
     * 设置问题内容
     * @param content 要设置的问题内容
     */
    public void setContent(final String content) {
        this.content = content;
    }
    
    /**
     * 问题是否已解决
     * @return 问题是否已解决
     */
    public boolean isResolved() {
        return resolved;
    }
    
    /**
     * 问题是否已上传
     * @return 问题是否已上传
     */
    public boolean isUploaded() {
        return uploaded;
    }
    
    /**
     * 获取问题内容
     * @return 问题内容
     */
    public String getContent() {
        return content;
    }
        

    /** 问题类型 */
    public int getType() {
        // Returns the id, which ProblemAdapter passes to ProblemTypes.getTypeName as a type index.
        return getId();
    }

    /** 截图路径 */
    public String getScreenshot() {
        return getModel();
    }

    /** 截图类型 */
    public String getScreenshotType() {
        return getSerialNumber();
    }

    public boolean isLogcat() {
        // Shares the resolved flag, so setResolved and setLogcatEnabled write the same value.
        return isResolved();
    }

    public void setLogcatEnabled(final boolean logcat) {
        setResolved(logcat);
    }

    public boolean isReport() {
        // Shares the uploaded flag with isUploaded and setReportEnabled.
        return isUploaded();
    }

    public void setReportEnabled(final boolean report) {
        setUploaded(report);
    }

    /** 问题描述 */
    public void setDescription(final String description) {
        // Overwrites the title, which getTitle returns and ProblemAdapter shows in its rows.
        setTitle(description);
    }

    /** 联系方式 */
    public void setContact(final String contact) {
        // Stored in content, so getContent and getEmail both return it.
        setContent(contact);
    }

    /** 联系方式（邮箱） */
    public String getEmail() {
        return getContent();
    }
}
