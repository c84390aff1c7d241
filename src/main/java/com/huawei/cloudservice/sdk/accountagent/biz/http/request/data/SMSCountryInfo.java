/*
 * Holds one country's calling code, country code and name as strings, filled tag by tag in
 * CountryRequestSender.readElement; a tag missing for a country leaves its field null.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

/** A country the up-SMS works in: calling code, ISO code and name. */
public class SMSCountryInfo
{
    private String callingCode;
    private String countryCode;
    private String countryName;

    public String getCallingCode() { return callingCode; }
    public void setCallingCode(String callingCode) { this.callingCode = callingCode; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
}
