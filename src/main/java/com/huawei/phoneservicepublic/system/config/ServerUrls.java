package com.huawei.phoneservicepublic.system.config;

/**
 * 管理服务器URL地址
 */
public final class ServerUrls {
    /**OSG网络请求URL地址*/
    public static final String osgUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.10:8081/osg" : ConfigHelper.getString("osgUrl", "http://support.example:8081/osg");

    /**OSG Https网络请求URL地址*/
    public static final String osgHttpsUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "https://203.0.113.10:28443/osg/" : ConfigHelper.getString("osgHttpsUrl", "https://support.example:443/osg/");
    
    /**获取手机服务地址*/
    public static final String phoneServiceUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.11:8180/phoneservice/v2/" : ConfigHelper.getString("phoneServiceUrl", "http://api.example/PhoneService/v2/");
    
    /**emui服务地址,https*/
    public static final String emuiAuthHttpsUrl = ConfigHelper.getString("test_version").equals("true") ? 
    		"https://203.0.113.12:48081/zh/emuiAuth.php" : ConfigHelper.getString("emuiAuthHttpsUrl", "https://forum.example/emuiAuth.php");
    
    /**emui服务地址*/
    public static final String emuiAuthUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.12:48080/zh/emuiAuth.php" : ConfigHelper.getString("emuiAuthUrl", "http://forum.example/emuiAuth.php");
    
    /**emuiForum服务地址*/
    public static final String forumUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.12:48080/zh/forum.php?mobile=yes" : ConfigHelper.getString("forumUrl", "http://forum.example/forum.php?mobile=yes");

    /**personInfo服务地址,https*/
    public static final String personInfoUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "https://203.0.113.12:48081/zh/emuiGetPersonInfo.php" : ConfigHelper.getString("personInfoUrl", "https://forum.example/emuiGetPersonInfo.php");
    
    /**emui搜索服务地址*/
    public static final String searchUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.12:48080/zh/emuiSearch.php" : ConfigHelper.getString("searchUrl", "http://forum.example/emuiSearch.php");
    
    /**emui用户论坛服务地址*/
    public static final String cnUiUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.12:48080/zh/" : ConfigHelper.getString("cnUiUrl", "http://forum.example/");

    /**论坛-昵称认证服务地址*/
    public static final String nickAuthUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.12:48080/zh/nickAuth.php?mobile=yes" : ConfigHelper.getString("nickAuthUrl", "http://forum.example/nickAuth.php?mobile=yes");
    
    /**论坛-创建昵称服务地址*/
    public static final String emuiWloginUrl = ConfigHelper.getString("test_version").equals("true") ? 
            "http://203.0.113.12:48080/zh/emuiWlogin.php?mobile=yes" : ConfigHelper.getString("emuiWloginUrl", "http://forum.example/emuiWlogin.php?mobile=yes");
    
    /**内容语言默认值*/
    public static final String contentLanguage = ConfigHelper.getString("content_default_language", "en-us");
    
    /**免责、隐私声明默认语言*/
    public static final String policyPrivacyLanguage = ConfigHelper.getString("policy_privacy_default_language", "en-us");
    
    /**免责、隐私声明语言列表*/
    public static final String policyPrivacyLanguageList = ConfigHelper.getString("policy_privacy_language_list", "en-us");
    
    /**是否需要新手向导*/
    public static final boolean needFirstGuide = ConfigHelper.getBoolean("need_first_guide", false);
}
