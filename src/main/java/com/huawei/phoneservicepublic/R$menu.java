package com.huawei.phoneservicepublic;

/**
 * Menu resource ids, type byte 0x0b, for menu inflation.
 */
public final class R$menu {
		public static final int actionbar_centerservice = 0x7f0b0000;
		
		public final static int actionbar_search_and_more = 0x7f0b0003;
		public final static int actionbar_search = 0x7f0b0002;
		/**
		 * A separate menu (0x0b) from feedback_record_more (0x0a).
		 */
		public final static int feedback_recordl_overflow_menu = 0x7f0b000b;

		public final static int actionbar_more = 0x7f0b0001;
		public final static int activity_help_center = 0x7f0b0004;
		public final static int center_service_description_overflow_menu = 0x7f0b0005;
		public final static int feedback_detail_overflow_menu = 0x7f0b0006;
		public final static int feedback_draft_overflow_menu = 0x7f0b0007;
		public final static int feedback_edit_overflow_menu = 0x7f0b0008;
		public final static int feedback_menu_overflow_menu = 0x7f0b0009;
		public final static int feedback_record_more = 0x7f0b000a;
		public final static int forum_settings = 0x7f0b000c;
		public final static int help_center_overflow_menu = 0x7f0b000d;
	}
