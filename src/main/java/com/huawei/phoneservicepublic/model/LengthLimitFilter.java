/*
 * Limits a text field to maxLength characters as an InputFilter: it trims or refuses input that
 * would go over the limit and shows the error string as a toast.
 */
package com.huawei.phoneservicepublic.model;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.huawei.phoneservicepublic.util.AppUtils;

/**
 * 字符长度限制的过滤器，用于EditText等接受文本输入的控件
 */
public final class LengthLimitFilter implements InputFilter {
    /** Context对象，用于获取字符串资源 */
    private Context context;
    
    /**该过滤器允许的字符最大长度*/
    private int maxLength;
    
    /**显示过滤器错误的字符串的资源Id*/
    private int errorResId;
    /**
     * 用指定的Context对象构造LengthLimitFilter对象
     * @param context Context对象，用于Toast弹出提示
     * @param maxLength 最大可接受字符长度
     * @param errorResId 弹出提示的字符串的Id
     */
    public LengthLimitFilter(final Context context, final int maxLength, final int errorResId){
        this.context = context;
        this.maxLength = maxLength;
        this.errorResId = errorResId;
    }
    
    /**
     * 执行过滤，在字符可接受时返回null，字符不可接受时返回""或者可接受的子序列
     */
    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end,
            final Spanned dest, final int dstart, final int dend) {
        CharSequence returnIns = null;
        // Room left once the replaced span is removed; for example, maxLength 10 with 8 characters
        // present and nothing replaced gives 2.
        int remain = maxLength - (dest.length() - (dend - dstart));
        if (remain <= 0) {
            AppUtils.showToast(context, context.getString(errorResId));
            // An empty result rejects the whole insertion.
            returnIns = "";
        } else if (remain >= end - start) {
            // 输入的新字符数未超上限时，接受输入
            returnIns = null;
        } else {
            // 输入的新字符数超上限时，部分接受
            if (remain < source.length()) {
                AppUtils.showToast(context, context.getString(errorResId));
            }
            // Keeps only the first remain characters; with remain 2 and a 5-character source, the
            // first 2 are kept and a toast is shown.
            returnIns = source.subSequence(start, start + remain);
        }
        return returnIns;
    }
}
