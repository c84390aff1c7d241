/*
 * Gathers the three required draft values in the constructor and an optional id through
 * setPriority or setId, then build() passes the builder itself to DraftRecord's constructor, which
 * copies the fields. The fields are package-private so that constructor can read them directly.
 */
package com.huawei.phoneservicepublic.feedback;

/**
 * 
 * 反馈草稿记录构造器，该类封装了构造草稿记录的一些细节，使一些复杂对象的构造变得灵活简单。
 * 
 */
public final class DraftRecordBuilder {
    /**
     * 问题报告对象
     */
    ProblemReport report;
    
    /**
     * 保存时间字符串
     */
    String time;
    
    /**
     * 提问的方式
     */
    int reason;
    
    /**
     * 草稿Id
     */
    int id = 0;
    
    /**
     * 构造DraftRecordBuilder对象
     * @param problem 问题
     * @param time 保存时间
     * @param reason 提问方式
     */
    public DraftRecordBuilder(final ProblemReport problem,
                    final String time,
                    final int reason) {
        // Values are stored without null checks.
        this.report = problem;
        this.time = time;
        this.reason = reason;
    }
    
    /**
     * 构造DraftRecord对象
     * @return 构造好的DraftRecord对象
     */
    public DraftRecord build() {
        // The record copies the fields now, so setter calls made on this builder later do not
        // change records already built.
        return new DraftRecord(this);
    }

    /**
     * 可选属性：设置草稿Id
     * @param id 草稿Id
     * @return 该DraftRecordBuilder对象
     */
    public DraftRecordBuilder setPriority(final int id) {
        // When not set, id stays 0.
        this.id = id;
        // Returns this so setPriority can be chained before build().
        return this;
    }

    /**
     * 设置草稿Id，即priority
     * @param id 草稿Id
     * @return 该DraftRecordBuilder对象
     */
    public DraftRecordBuilder setId(final int id) {
        // setId and setPriority write the same field, so whichever is called last wins.
        return setPriority(id);
    }
}
