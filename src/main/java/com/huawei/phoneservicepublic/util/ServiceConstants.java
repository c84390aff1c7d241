package com.huawei.phoneservicepublic.util;

import com.huawei.phoneservicepublic.system.config.ServerUrls;

/**
 * Service normal constants Collect all constants here.
 * 
 */
public class ServiceConstants {

    /**
     * Server address.
     */
    public static final String SERVER_ADDRESS = ServerUrls.osgUrl;

    /**
     * Base URL of all server actions.
     */
    public static final String BASE_URL = SERVER_ADDRESS;
    /**
     * Query FAQ.
     */
    public static final String FAQ_URL = BASE_URL + "/faqAction!Sfindmoble.htm";

    /**
     * Query repair policies
     */
    public static final String POLICY_URL = BASE_URL + "/policyAction!getPolicyInfos.htm";

    /**
     * Contact us.
     */
    public static final String CONTACT_URL = BASE_URL + "/contactAction!getContact.htm";

    /**
     * Question type
     */
    public static final String QUESTION_TYPE_URL = BASE_URL
            + "/questionTypeAction!getQuestionTypes.htm";

    /**
     * News url.
     */
    public static final String NEWS_URL = BASE_URL + "/newsAction!sGetInfo.htm";

    /**
     * Send client infor.
     */
    public static final String SEND_CLIENT_INFO_URL = BASE_URL
            + "/clientInforAction!sendClientInfo.htm";

    /**
     * Query outlet information
     */
    public static final String OUTLET_URL = BASE_URL + "/outletAction!getOutlets.htm";

    /**
     * Send service infor.
     */
    public static final String SEND_SERVICE_INFO_URL = BASE_URL
            + "/clientInforAction!sendServiceInfo.htm";

    /**
     * Version URL
     */
    public static final String VERSION_URL = BASE_URL + "/versionAction!getNewVersioInfo.htm";

    /**
     * Province URL
     */
    public static final String PROVINCE_URL = BASE_URL + "/provAction!sGetInfo.htm";

    /**
     * City URL
     */
    public static final String CITY_URL = BASE_URL + "/cityAction!sGetInfo.htm";
}
