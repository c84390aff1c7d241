/*
 * Holds endpoint strings built once, when the class loads, by appending fixed paths to prefixes
 * read through ConfigHelper and to ServerUrls.osgHttpsUrl. testVersionLegacy reads the same
 * test_version key as testVersion, and searchUrl is built on testVersionLegacy.
 */
package com.huawei.phoneservicepublic.system.net;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;

/**
 * Url常量
 */

public final class UrlConstants {

	/**
	 * upHttpPrefix，http前缀
	 */
	public static final String upHttpPrefix = ConfigHelper
			.getString("up.url.prefix.http");

	/**
	 * upHttpsPrefix，https前缀
	 */
	public static final String upHttpsPrefix = ConfigHelper
			.getString("up.url.prefix.https");

	/**
	 * testVersion，测试版本
	 */
	public static final String testVersion = ConfigHelper.getString("test_version");

	/**
	 * outletsPrefix,线下服务点
	 */
	public static final String outletsPrefix = ConfigHelper.getString("outlets.url.prefix.https");
	
	/**
	 * testVersionLegacy，测试版本
	 */
	public static final String testVersionLegacy = ConfigHelper.getString("test_version");

	/**
	 * forumPrefix,论坛https前缀
	 */
	public static final String forumPrefix = ConfigHelper.getString("forum.url.prefix.https");
	
	/**
	 * Static fields initialize in declaration order, so the base and prefix fields must stay above
	 * the URLs composed from them. modelBase and feedbackBase hold the same ServerUrls value.
	 */
	public static final String modelBase = ServerUrls.osgHttpsUrl;
	
	public static final String feedbackBase = ServerUrls.osgHttpsUrl;
	
	/**
	 * 获取线下服务点的URL
	 */
	public static final String outletsListUrl = outletsPrefix + "getOutlets";
	
	/**
	 * 提问URL
	 */
	public static final String feedbackAddQuestionUrl = feedbackBase + "feedbackAction!addQuestion.htm";
	
	/**
	 * 搜索接口URL
	 */
	public static final String searchUrl = testVersionLegacy + "search?key=";
	
	/**
	 * 获取反馈回复消息的服务器地址
	 */
	public static final String  feedbackRespMsgUrl = feedbackBase + "feedbackAction!getRespMsg.htm";
}
