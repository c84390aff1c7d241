package com.huawei.phoneservicepublic;

/**
 * Dimension resource ids. The int is an index, not a size, so read it through the resources to get
 * a scaled value.
 */
public final class R$dimen {
		/**应用显示名称的字体大小*/
		public static final int text_size_app_name = 0x7f090000;
		/**版本号的字体大小*/
		public static final int text_size_version = 0x7f090001;
		/**设置界面的字体大小*/
		public static final int text_size_setting = 0x7f090002;
		/**服务热线的号码字体大小*/
		public static final int text_size_hotline_number = 0x7f090003;
		/**大字体*/
		public static final int text_size_large = 0x7f090004;
		/**普通字体*/
		public static final int text_size_normal = 0x7f090005;

		public static final int margintop = 0x7f090006;
		public static final int logoutmargin = 0x7f090007;
		public static final int input_box_height = 0x7f090008;
		public static final int overflow_width = 0x7f090009;
		public static final int overflow_height = 0x7f09000a;
		public static final int text_size_gridview_text = 0x7f09000b;
		
		/**
		 * Declared before its _normal pair, although its entry, 0x0d, follows 0x0c.
		 */
		public static final int feedback_bottom_height_large = 0x7f09000d;
	    public static final int feedback_bottom_height_normal = 0x7f09000c;
	    
	    public static final int actionbar_switch_right_padding = 0x7f09000e;
	}
