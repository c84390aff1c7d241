/*
 * Setters fill the four fields, and each toJson call copies them into a new JSONObject without
 * validating any value.
 */
package com.huawei.phoneservicepublic.logic.update.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of one download, sent to the update server's updateReport.action.
 */
public final class ReportData {
    private String state;
    private String phoneVersion;
    private String stateExplain;
    private String version;

    /** "3" when the update succeeded, "4" when it failed. */
    public void setState(String state) {
        this.state = state;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setStateExplain(String stateExplain) {
        this.stateExplain = stateExplain;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Putting a null value removes the key, so fields that were never set are left out of
            // the JSON.
            json.put("state", state);
            json.put("version", version);
            json.put("phoneVersion", phoneVersion);
            json.put("stateExplain", stateExplain);
        } catch (JSONException e) {
            // put throws only for invalid numbers, which String values cannot be, so the exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
