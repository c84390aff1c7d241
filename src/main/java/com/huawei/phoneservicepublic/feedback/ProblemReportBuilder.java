/*
 * Collects the values for a ProblemReport in package-private fields that the ProblemReport
 * constructor reads directly, after which build() creates the report. Only the id is required,
 * through the constructor; strings default to empty and the flags to false. Each setter returns
 * the builder so that calls chain, and build() may be called again to get a new report from the
 * current values. The alias setters write the same fields as the plain ones, so when two calls set
 * one field the later one wins.
 */
package com.huawei.phoneservicepublic.feedback;

/**
 * 用该类来构造ProblemReport对象，使用该类的build()方法进行构造。
 * 
 */
public final class ProblemReportBuilder {
    
    /**
     * 问题Id，必须显式设置
     */
    int id;
    
    /**
     * 问题标题
     */
    String title = "";
    
    /**
     * 问题机型
     */
    String model = "";
    
    /**
     * 问题序列号
     */
    String serialNumber = "";
    
    /**
     * 问题是否已解决
     */
    boolean resolved = false;
    
    /**
     * 问题是否已上传
     */
    boolean uploaded = false;
    
    /**
     * 问题内容
     */
    String content = "";
    
    /**
     * 构造ProblemReportBuilder对象
     * @param id ProblemReport对象的id
     */
    public ProblemReportBuilder(final int id) {
        // No range check is made; ProblemAdapter later uses this id as an index into ProblemTypes,
        // which covers 0 to 7.
        this.id = id;
    }

    /**
     * 构造ProblemReport对象
     * @return 构造出的ProblemReport对象
     */
    public ProblemReport build() {
        // Passes this builder so the constructor copies every field; changing the builder
        // afterwards does not alter a report that was already built.
        return new ProblemReport(this);
    }
    
    /**
     * 可选属性：设置title
     * @param title 问题标题
     * @return 该ProblemReportBuilder对象
     */
    public ProblemReportBuilder setTitle(final String title) {
        this.title = title;
        return this;
    }
    
    /**
     * 可选属性：设置resolved
     * @param resolved 是否已经解决
     * @return 该ProblemReportBuilder对象
     */
    public ProblemReportBuilder setResolved(final boolean resolved) {
        this.resolved = resolved;
        return this;
    }
    
    /**
     * 可选属性：设置model
     * @param model 手机型号
     * @return 该ProblemReportBuilder对象
     */
    public ProblemReportBuilder setModel(final String model) {
        this.model = model;
        return this;
    }

    /**
     * 可选属性：设置uploaded
     * @param uploaded 是否已上传
     * @return 该ProblemReportBuilder对象
     */
    public ProblemReportBuilder setUploaded(final boolean uploaded) {
        this.uploaded = uploaded;
        return this;
    }
    
    /**
     * 可选属性：设置serialNumber
     * @param serialNumber 序列号
     * @return 该ProblemReportBuilder对象
     */
    public ProblemReportBuilder setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }
    
    /**
     * 可选属性：设置content
     * @param content 问题内容
     * @return 该ProblemReportBuilder对象
     */
    public ProblemReportBuilder setContent(final String content) {
        this.content = content;
        return this;
    }

    public ProblemReportBuilder setScreenshot(final String screenshot) {
        // Stored as the model; for example, setModel("a").setScreenshot("b") leaves the model as
        // "b".
        return setModel(screenshot);
    }

    public ProblemReportBuilder setScreenshotType(final String screenshotType) {
        return setSerialNumber(screenshotType);
    }

    public ProblemReportBuilder setLogcat(final boolean logcat) {
        // Sets the resolved flag, which isResolved and isLogcat read back.
        return setResolved(logcat);
    }

    public ProblemReportBuilder setReport(final boolean report) {
        return setUploaded(report);
    }

    public ProblemReportBuilder setEmail(final String email) {
        // Sets the content, which getContent and getEmail read back.
        return setContent(email);
    }
}
