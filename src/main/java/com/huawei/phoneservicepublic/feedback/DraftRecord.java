/*
 * Immutable snapshot of a feedback draft: DraftRecordBuilder's fields are copied once in the
 * constructor, and afterwards the record only hands them out through its getters.
 */
package com.huawei.phoneservicepublic.feedback;

/**
 * 反馈草稿记录，由DraftRecordBuilder构造：问题报告、保存时间（yyyyMMddHHmmss）、提问方式和草稿Id。
 */
public final class DraftRecord {
    private final ProblemReport report;

    private final String time;

    private final int reason;

    private final int id;

    /**
     * Package-private, so only classes in this package can create records, normally through
     * DraftRecordBuilder.build().
     */
    DraftRecord(final DraftRecordBuilder builder) {
        this.report = builder.report;
        this.time = builder.time;
        this.reason = builder.reason;
        this.id = builder.id;
    }

    public ProblemReport getProblemReport() {
        return report;
    }

    public ProblemReport getReport() {
        return report;
    }

    /** 保存时间，格式yyyyMMddHHmmss */
    public String getTime() {
        return time;
    }

    /** 提问方式 */
    public int getReason() {
        return reason;
    }

    /** 草稿Id，0表示尚未保存 */
    public int getId() {
        return id;
    }

    /** 问题类型索引 */
    public int getType() {
        // The type is read from the report's id, so a record built with a null report throws here.
        return report.getId();
    }
}
