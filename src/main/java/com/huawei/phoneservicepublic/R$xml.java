package com.huawei.phoneservicepublic;

/**
 * XML resource ids, type byte 0x04, opened through the resources' XML parser getter.
 */
public final class R$xml {
		public static final int cloudservice_appinfo = 0x7f040000;
		public static final int cloudservice_national_code = 0x7f040001;
		public static final int cloudservice_usesdk_packagename = 0x7f040002;
	}
