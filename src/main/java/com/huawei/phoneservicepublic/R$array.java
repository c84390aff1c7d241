package com.huawei.phoneservicepublic;

/**
 * Array resource ids. Every value here carries type byte 0x06: 0x7f060003 is package 0x7f, type
 * 0x06, entry 3.
 */
public final class R$array {
		/**性别选项*/
		public static final int CS_sex = 0x7f060000;
		/**国家的列表*/
		public static final int CS_country = 0x7f060001;
		/**国家代码的列表*/
		public static final int CS_national_code = 0x7f060002;
		/**邮箱后缀的列表*/
		public static final int CS_EmailSuffix = 0x7f060003;

		public static final int function_entrance = 0x7f060004;
		public static final int default_province = 0x7f060005;
	}
