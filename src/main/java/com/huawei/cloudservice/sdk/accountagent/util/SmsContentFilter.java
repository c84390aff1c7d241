package com.huawei.cloudservice.sdk.accountagent.util;

import android.text.InputFilter;
import android.text.Spanned;

class SmsContentFilter implements InputFilter {

    protected static final int MAX_SMS_CONTENT_LEN = 128;

    /**
     * Filter for SMS content filter
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().contains("\n")) {
            source = source.subSequence(start, end).toString().replaceAll("\n", "");
            start = 0;
            end = source.length();
        }

        // Room left once the replaced range is removed. For example, with 120 characters in dest
        // and 2 being replaced, 128 - 118 = 10 input characters are kept. Newlines are stripped
        // first, and start and end then span the stripped text.
        int keep = MAX_SMS_CONTENT_LEN - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            source = "";
        } else if (keep < end - start) {
            source = source.subSequence(start, start + keep);
        }

        return source;
    }
}
