package com.huawei.phoneservicepublic;

/**
 * Plural resource id, type byte 0x0a. Read it with getQuantityString and a count, which picks the
 * wording for that number.
 */
public final class R$plurals {

	 public static final int feedbackRecord_reply=0x7f0a0000;
}
