package com.huawei.phoneservicepublic;

/**
 * Layout resource ids, type byte 0x03; about, 0x7f030000, is entry 0. They are meant for
 * inflation. Given where a view id is expected, they find nothing.
 */
public final class R$layout {
		/**
		 * A different layout (0x22) from cloudservice_register_phone_number (0x20).
		 */
		public static final int cloudservice_register_via_phone_number = 0x7f030022;

		public final static int firstguide_main = 0x7f030033;
		public final static int guidepage_one = 0x7f030036;
		public final static int guidepage_two = 0x7f030038;
		public final static int guidepage_three = 0x7f030037;
		public final static int phoneservice_feedback_preview = 0x7f03004b;
		public final static int forum_actionbar = 0x7f030034;
		public final static int popup_menu = 0x7f030053;
		/**
		 * This declaration spans a blank line. Java ignores the break, so popup_menu_item is an
		 * ordinary constant with entry 0x54.
		 */
		public final static int

		popup_menu_item = 0x7f030054;
		public final static int menu_account = 0x7f03003e;
		public final static int feedback_detail_list_item_left = 0x7f03002e;
		public final static int feedback_detail_list_item_right = 0x7f03002f;
		public final static int feedback_detail_top_type_item = 0x7f030030;
		public final static int overflow_menu = 0x7f030044;
		public final static int no_content_show = 0x7f03003f;
		public final static int retrywithcookies = 0x7f030058;
		public final static int searchprogressbarp = 0x7f03005b;
	
		/**
		 * Shares its name with the activity_help_center menu (0x7f0b0004), but is a different
		 * resource.
		 */
		public final static int activity_help_center=0x7f030004;		

		public final static int about = 0x7f030000;
		public final static int account_info = 0x7f030001;
		public final static int account_info_detail = 0x7f030002;
		public final static int activity_feedback = 0x7f030003;
		public final static int activity_hotline = 0x7f030005;
		public final static int center_service_description_dialog = 0x7f030006;
		public final static int centerserviceitem = 0x7f030007;
		public final static int cloudservice_bind_phone_number = 0x7f030008;
		public final static int cloudservice_bottom_back_modify = 0x7f030009;
		public final static int cloudservice_bottom_back_next = 0x7f03000a;
		public final static int cloudservice_bottom_back_save = 0x7f03000b;
		public final static int cloudservice_bottom_back_submit = 0x7f03000c;
		public final static int cloudservice_bottom_skip_next = 0x7f03000d;
		public final static int cloudservice_check_logined_dialog = 0x7f03000e;
		public final static int cloudservice_common_weblink_dialog = 0x7f03000f;
		public final static int cloudservice_country_region = 0x7f030010;
		public final static int cloudservice_countrycode_list = 0x7f030011;
		public final static int cloudservice_findpwd_email = 0x7f030012;
		public final static int cloudservice_findpwd_phonenumber = 0x7f030013;
		public final static int cloudservice_input_edit_dialog = 0x7f030014;
		public final static int cloudservice_list_candidate = 0x7f030015;
		public final static int cloudservice_login_activity = 0x7f030016;
		public final static int cloudservice_login_dialog = 0x7f030017;
		public final static int cloudservice_modify_password_activity = 0x7f030018;
		public final static int cloudservice_pim_settings = 0x7f030019;
		public final static int cloudservice_privacy_policy = 0x7f03001a;
		public final static int cloudservice_quick_login = 0x7f03001b;
		public final static int cloudservice_quick_register = 0x7f03001c;
		public final static int cloudservice_quick_register_confirm = 0x7f03001d;
		public final static int cloudservice_quick_resetpassword = 0x7f03001e;
		public final static int cloudservice_register_email = 0x7f03001f;
		public final static int cloudservice_register_phone_number = 0x7f030020;
		public final static int cloudservice_register_type_activity = 0x7f030021;
		public final static int cloudservice_reset_pwd_by_phone_activity = 0x7f030023;
		public final static int cloudservice_reset_pwd_step1 = 0x7f030024;
		public final static int cloudservice_reset_pwd_type = 0x7f030025;
		public final static int cloudservice_select_country_code = 0x7f030026;
		public final static int cloudservice_selectloginaccount = 0x7f030027;
		public final static int cloudservice_verifycode_activity = 0x7f030028;
		public final static int custom_actionbar = 0x7f030029;
		public final static int custom_actionbar_homepage = 0x7f03002a;
		public final static int custom_actionbar_onlytitle = 0x7f03002b;
		public final static int download_view = 0x7f03002c;
		public final static int feedback_detail = 0x7f03002d;
		public final static int feedbackresult = 0x7f030031;
		public final static int feedbackresult_item_new = 0x7f030032;
		public final static int forum_exchange = 0x7f030035;
		public final static int hotline_dialog = 0x7f030039;
		public final static int hotline_list_item = 0x7f03003a;
		public final static int phoneservice_feedback_draft = 0x7f030045;
		public final static int phoneservice_feedback_draft_list_item = 0x7f030046;
		public final static int phoneservice_feedback_edit = 0x7f030047;
		public final static int phoneservice_feedback_menu = 0x7f030048;
		public final static int phoneservice_feedback_menu_actionbar = 0x7f030049;
		public final static int phoneservice_feedback_menu_gridview_item = 0x7f03004a;
		public final static int phoneservice_search_actionbar = 0x7f03004c;
		public final static int phoneservice_search_more_actionbar = 0x7f03004d;
		public final static int phoneservice_search_more_page = 0x7f03004e;
		public final static int phoneservice_search_page = 0x7f03004f;
		public final static int phoneservice_search_result_list_first_item = 0x7f030050;
		public final static int phoneservice_search_result_list_item = 0x7f030051;
		public final static int phoneservice_search_result_list_title = 0x7f030052;
		public final static int privacy_dialog = 0x7f030056;
		public final static int servicecenterdescription = 0x7f03005d;
		public final static int settings = 0x7f03005e;
		/**
		 * This package's own layout (0x5f), distinct from the Android framework's
		 * android.R.layout.simple_spinner_item.
		 */
		public final static int simple_spinner_item = 0x7f03005f;
		public final static int tellist = 0x7f030060;

		public final static int list_item = 0x7f03003b;
		public final static int mapshowactivity = 0x7f03003c;
		public final static int mapviewactivity = 0x7f03003d;
		public final static int no_network_prompt = 0x7f030040;
		public final static int no_service_outlets = 0x7f030041;
		public final static int nocenterresult = 0x7f030042;
		public final static int noresult = 0x7f030043;
		public final static int popup_setting = 0x7f030055;
		public final static int progressbar = 0x7f030057;
		public final static int search_footer_layout = 0x7f030059;
		public final static int searchlayout = 0x7f03005a;
		public final static int searchresult = 0x7f03005c;
		public final static int update_apk_dialog = 0x7f030061;
	}
