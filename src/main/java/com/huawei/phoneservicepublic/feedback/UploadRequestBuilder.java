package com.huawei.phoneservicepublic.feedback;

/**
 * 
 * 问题上传请求构造器，该类封装了构造上传请求的一些细节，使一些复杂对象的构造变得灵活简单。
 * 
 */
public final class UploadRequestBuilder {
    /**
     * 问题报告对象
     */
    ProblemReport report;
    
    /**
     * 问题描述字符串
     */
    String description;
    
    /**
     * 提问的方式
     */
    int type;
    
    /**
     * 请求优先级
     */
    int priority = 0;
    
    /**
     * 构造UploadRequestBuilder对象
     * @param problem 问题
     * @param description 问题描述
     * @param type 提问方式
     */
    public UploadRequestBuilder(final ProblemReport problem,
                    final String description,
                    final int type) {
        // Values are stored without null checks.
        this.report = problem;
        this.description = description;
        this.type = type;
    }
    
    /**
     * 构造DraftRecord对象
     * @return 构造好的DraftRecord对象
     */
    public DraftRecord build() {
        return new DraftRecord(this);
    }

    /**
     * 可选属性：设置priority
     * @param priority 请求优先级
     * @return 该UploadRequestBuilder对象
     */
    public UploadRequestBuilder setPriority(final int priority) {
        // When not set, priority stays 0.
        this.priority = priority;
        // Returns this so setPriority can be chained before build().
        return this;
    }

    /**
     * 设置草稿Id，即priority
     * @param id 草稿Id
     * @return 该UploadRequestBuilder对象
     */
    public UploadRequestBuilder setId(final int id) {
        return setPriority(id);
    }
}
