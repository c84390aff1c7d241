/*
 * Provides email input that suggests completions by appending each suffix from the CS_EmailSuffix
 * array to the typed text. updateSuffixes rebuilds the candidate list and attaches a new adapter
 * over it. setupAdapter sets the email input type and the one-character threshold.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

/**
 * Auto Complete TextView for email address
 *
 */
public class AutoCompleteEmailEdit extends AutoCompleteTextView {
    /**
     * Stays null until the first updateSuffixes call that gets past its checks; after that, the
     * same list is cleared and refilled.
     */
    private ArrayList suffixCandidates = null;

    private ArrayAdapter adapter = null;

    private Context context = null;

    /**
     * Constructor
     * 
     * @param context
     *            context reference
     * @param attrs
     *            attributes
     * */
    public AutoCompleteEmailEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Set adapter
     * */
    public void setupAdapter() {
        setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        adapter = new ArrayAdapter(context, ResourceUtil.getResourceId(
                context, "layout", "cloudservice_list_candidate"),
                suffixCandidates);
        setAdapter(adapter);
        // Suggestions appear after one typed character.
        setThreshold(1);
    }

    /**
     * Update email address suffix candidates.
     * 
     * @param input
     *            the text entered by user, to which the suffixes are appended
     */
    public void updateSuffixes(String input) {

        // The suffix array is loaded before the input checks, so it is read even when the call
        // returns early.
        CharSequence[] suffixes = getResources().getTextArray(
                ResourceUtil.getResourceId(context, "array", "CS_EmailSuffix"));

        // Once the text holds '@', or is null, the previous candidates stay as they were.
        if (input == null || input.indexOf('@') != -1) {
            return;
        }

        if (suffixCandidates != null) {
            suffixCandidates.clear();
        } else {
            suffixCandidates = new ArrayList(suffixes.length);
        }

        for (int i = 0; i < suffixes.length; i++) {
            suffixCandidates.add(input.concat(suffixes[i].toString()));
        }

        // A new adapter is made on every update rather than reusing the old one.
        adapter = new ArrayAdapter(context, ResourceUtil.getResourceId(context,
                "layout", "cloudservice_list_candidate"), suffixCandidates);
        setAdapter(adapter);

    }

}
