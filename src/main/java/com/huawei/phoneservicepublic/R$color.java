package com.huawei.phoneservicepublic;

/**
 * Color resource ids, not colors. Each value is 0x7f, type byte 0x07, then an entry index. Passing
 * one straight to a method that takes an ARGB value gives the wrong color: CS_white, 0x7f070006,
 * would be read as alpha 0x7f, red 0x07, green 0x00, blue 0x06. Resolve it through the resources
 * first.
 */
public final class R$color {
		/**云服务功能简介*/
		public static final int CS_cloud_service_intro_color = 0x7f070000;
		public static final int CS_security_question_color = 0x7f070001;
		public static final int CS_security_setting_text_color = 0x7f070002;
		/**基本设置标题的颜色*/
		public static final int CS_basic_setting_title_color = 0x7f070003;
		/**链接字符串的颜色*/
		public static final int CS_link_color = 0x7f070004;
		/**需要高亮显示的字体的颜色*/
		public static final int CS_highlight_color = 0x7f070005;
		/**白色*/
		public static final int CS_white = 0x7f070006;
		/**黑色*/
		public static final int CS_black = 0x7f070007;
		/**回复加密的颜色*/
		public static final int CS_answer_encrypt_color = 0x7f070008;
		/**蓝色*/
		public static final int CS_blue = 0x7f070009;
		/**天蓝色*/
		public static final int CS_skyblue = 0x7f07000a;
		/**灰色*/
		public static final int CS_gray = 0x7f07000b;
		/**
		 * Entries are declared out of index order: 0x0d here, then 0x10 and 0x0c below. Only the
		 * value ties a name to its resource, so moving lines changes nothing.
		 */
		public static final int CS_transparent_background = 0x7f07000d;
		/**分隔线的颜色*/
		public static final int CS_divider_color = 0x7f070010;
		/**浅灰色*/
		public static final int CS_gray_light = 0x7f07000c;
		/**快速注册标题的颜色*/
		public static final int CS_quickregister_title_color = 0x7f07000e;
		public static final int CS_gray_text = 0x7f070011;
		/**
		 * Separate from CS_transparent_background. The two names point to different entries, 0x19
		 * and 0x0d.
		 */
		public static final int transparent = 0x7f070019;
		public static final int background = 0x7f07000f;

		public static final int title_level2 = 0x7f070018;
		public static final int title_bar_unnormal_color = 0x7f070017;
		public static final int divider_color = 0x7f070012;
		/**
		 * black, blue, skyblue and white are different entries from CS_black, CS_blue, CS_skyblue
		 * and CS_white. Changing one resource leaves its namesake as it was.
		 */
		public static final int black = 0x7f070013;
		public static final int blue = 0x7f070014;
		public static final int input_url_input_text_color = 0x7f070015;
		public static final int skyblue = 0x7f070016;
		public static final int white = 0x7f07001a;
		public static final int red = 0x7f07001c;
		public static final int light_white = 0x7f07001b;

		public static final int guide_text_color=0x7f070024;
		public static final int guide_privacy_color=0x7f070025;
		public static final int cloudservice_button_text_color = 0x7f070026;
		public static final int overflow_menu_bg = 0x7f07001d;
		
		public static final int listcolor1 = 0x7f07001e;
		
		public static final int feedback_has_reply = 0x7f07001f;
		
		public static final int feedback_no_reply = 0x7f070020;
		
		public static final int gray_text = 0x7f070021;
		public static final int no_service_outlets = 0x7f070022;
		
        public static final int service_detail_gray_line = 0x7f070023;
	}
