package com.huawei.phoneservicepublic;

/**
 * View ids, type byte 0x0c; CS_btn_back, 0x7f0c0029, is entry 41. A view lookup with an id that
 * the inflated layout does not contain returns null. Being compile-time constants, these can serve
 * as switch case labels, where two names with one value would not compile.
 */
public final class R$id {
		/**
		 * The CS_ button ids differ from the unprefixed ones below; CS_btn_cancel is 0x27 while
		 * btn_cancel is 0x4f. Each set finds a different view.
		 */
		public static final int CS_btn_back = 0x7f0c0029;
		public static final int CS_btn_cancel = 0x7f0c0027;
		public static final int CS_btn_done = 0x7f0c002a;
		public static final int CS_btn_modify = 0x7f0c0026;
		public static final int CS_btn_next = 0x7f0c0028;
		public static final int CS_btn_previous = 0x7f0c006e;
		
		/**
		 * CS_email_name (0x3b) and CS_eMail_name (0x64) differ only in letter case, yet they are
		 * separate ids. Java names are case-sensitive, so the wrong one finds another view or
		 * none.
		 */
		public static final int CS_edit_password_box = 0x7f0c003a;
		public static final int CS_email_name = 0x7f0c003b;
		public static final int CS_email_password = 0x7f0c003c;
		public static final int CS_tv_register = 0x7f0c003e;
		public static final int CS_btn_email_login = 0x7f0c003d;
		/**
		 * Four similar ids each name their own view: CS_display_password 0x66, display_password
		 * 0x33, CS_display_pwd 0x46 and display_pwd 0x62.
		 */
		public static final int CS_display_password = 0x7f0c0066;
		
		public static final int user_name = 0x7f0c0031;
		public static final int user_password = 0x7f0c0032;
		
	   	public static final int showsearchresult = 0x7f0c010c;
	   	
	   	public static final int searchLayout = 0x7f0c0113;
		
		public final static int page_one_title = 0x7f0c00ae;
		public final static int page_three_title = 0x7f0c00af;
		public final static int centerservice_nametitle = 0x7f0c00bf;
		public final static int privacy_txtview = 0x7f0c00b0;
		public final static int privacy = 0x7f0c012b;
		public final static int home_setting_btn = 0x7f0c007d;
		public final static int account_has_new = 0x7f0c00a7;
		public final static int forward = 0x7f0c00ac;
		/**
		 * Shares its name with the no_service_outlets color, layout and string. The type byte 0x0c
		 * keeps this id apart from those three.
		 */
		public final static int no_service_outlets = 0x7f0c00cf;
		public final static int refresh_outlets_no_network = 0x7f0c00ce;
		public final static int information = 0x7f0c0131;
		/**
		 * The line ids are not consecutive: line1 0x120, line2 0x117, line3 0x124, line5 0x12a,
		 * line8 0x12c.
		 */
		public final static int line1=0x7f0c0120;
		public final static int only_wifi_switch=0x7f0c0126;
		public final static int account_layout=0x7f0c0121;
		public final static int logout_btn_forum=0x7f0c0018;
		public final static int btn_done = 0x7f0c0050;
		public final static int CS_Btn_retry_lay = 0x7f0c0055;
		public final static int CS_Btn_retry = 0x7f0c0056;
		public final static int CS_introduce_tv = 0x7f0c0057;
		public final static int CS_ok_btn = 0x7f0c0058;
		public final static int CS_editbox_search = 0x7f0c0074;
		public final static int CS_country_list = 0x7f0c0076;
		public final static int CS_select_prompt = 0x7f0c0075;
		/**
		 * Three verify-code fields are separate ids: CS_verifycode_et 0x79, CS_verifycode_edittext
		 * 0x6a and verifycode_edittext 0x23.
		 */
		public final static int CS_verifycode_et = 0x7f0c0079;
		public final static int CS_btn_retrieve = 0x7f0c006b;
		public final static int about = 0x7f0c012d;

		public static final int CS_agree_policy = 0x7f0c0067;
		public static final int CS_auth_code_edit = 0x7f0c006f;
		public static final int CS_bootup_btn_layout = 0x7f0c002c;
		public static final int CS_btn_email = 0x7f0c006c;
		public static final int CS_btn_forget_password = 0x7f0c003f;
		public static final int CS_btn_phone = 0x7f0c006d;
		public static final int CS_btn_submit = 0x7f0c002b;
		public static final int CS_change_password_btn = 0x7f0c005f;
		public static final int CS_confirm_pwd_edit = 0x7f0c0045;
		public static final int CS_content_lay = 0x7f0c0052;
		public static final int CS_country_code = 0x7f0c0036;
		public static final int CS_country_name = 0x7f0c0038;
		public static final int CS_countryregion_spinner = 0x7f0c0035;
		public static final int CS_display_pwd = 0x7f0c0046;
		public static final int CS_eMail_name = 0x7f0c0064;
		public static final int CS_eMail_password = 0x7f0c0065;
		public static final int CS_email_findpwd = 0x7f0c0039;
		public static final int CS_intro_agent = 0x7f0c0068;
		public static final int CS_intro_skip = 0x7f0c002e;
		public static final int CS_intro_start = 0x7f0c002d;
		public static final int CS_new_pwd_edit = 0x7f0c0044;
		public static final int CS_old_pwd_edit = 0x7f0c0043;
		public static final int CS_password = 0x7f0c0069;
		public static final int CS_phone_number = 0x7f0c0037;
		public static final int CS_quickregister_hwid_tv = 0x7f0c005d;
		public static final int CS_quickregister_showpswd_tv = 0x7f0c005e;
		public static final int CS_retry_button_last = 0x7f0c007a;
		public static final int CS_retry_lay = 0x7f0c0054;
		public static final int CS_start_use_btn = 0x7f0c0060;
		public static final int CS_text = 0x7f0c0034;
		public static final int CS_verify_code_tv = 0x7f0c0078;
		public static final int CS_verifycode_edittext = 0x7f0c006a;
		public static final int CS_verifycode_title = 0x7f0c0077;
		public static final int CS_waiting_lay = 0x7f0c0051;
		public static final int CS_webview = 0x7f0c0053;
		public static final int ItemText = 0x7f0c00bc;
		public static final int ItemTitle = 0x7f0c00bb;
		public static final int MyListItem = 0x7f0c00ba;
		public static final int ScrollView = 0x7f0c00be;
		/**
		 * Setting (0xad), settings (0x13c) and menu_settings (0x142) are three different ids.
		 */
		public static final int Setting = 0x7f0c00ad;
		public static final int aboutVerison = 0x7f0c0003;
		public static final int account_button = 0x7f0c00cb;
		public static final int account_info_detail_textview = 0x7f0c000a;
		public static final int account_login = 0x7f0c00a6;
		public static final int accountinfo_editText = 0x7f0c0009;
		public static final int action_title = 0x7f0c007b;
		public static final int actionbar_more_group = 0x7f0c0134;
		public static final int actionbar_search_and_history_group = 0x7f0c0132;
		public static final int actionbar_search_and_more_group = 0x7f0c0136;
		public static final int add_image_btn = 0x7f0c008b;
		public static final int address_nametitle = 0x7f0c00c2;
		public static final int address_textview = 0x7f0c00c3;
		public static final int agree_privacy_linLay = 0x7f0c00ff;
		/**
		 * Not the app_name string. That one is 0x7f050098, while this one is a view id with type
		 * byte 0x0c.
		 */
		public static final int app_name = 0x7f0c0001;
		public static final int approve_open_gps = 0x7f0c001e;
		public static final int back = 0x7f0c00aa;
		public static final int bbs_account_name = 0x7f0c0122;
		public static final int bbs_dis = 0x7f0c0119;
		public static final int bbs_msg = 0x7f0c0123;
		public static final int blank = 0x7f0c00a3;
		public static final int bmapView = 0x7f0c00bd;
		public static final int btn_cancel = 0x7f0c004f;
		public static final int btn_email = 0x7f0c0072;
		public static final int btn_forget_password = 0x7f0c0042;
		public static final int btn_login = 0x7f0c0040;
		public static final int btn_phone = 0x7f0c0073;
		public static final int btn_retrieve = 0x7f0c0024;
		public static final int btn_submit = 0x7f0c0025;
		public static final int button = 0x7f0c00d9;
		public static final int caltel_layout = 0x7f0c00c5;
		public static final int cancel_btn = 0x7f0c005b;
		public static final int center_layout = 0x7f0c0111;
		public static final int center_search = 0x7f0c0133;
		public static final int center_service_address = 0x7f0c0021;
		public static final int center_service_txt1 = 0x7f0c001f;
		public static final int center_service_txt2 = 0x7f0c0022;
		public static final int centerdervice_call = 0x7f0c00c8;
		public static final int centerservice_map = 0x7f0c00c4;
		public static final int centerservice_name = 0x7f0c00c0;
		public static final int centerservice_range = 0x7f0c00ca;
		public static final int centerservice_tel = 0x7f0c00c7;
		public static final int cities = 0x7f0c0115;
		public static final int content = 0x7f0c00b4;
		public static final int date = 0x7f0c0006;
		public static final int detect_layout = 0x7f0c0127;
		public static final int detect_new_image = 0x7f0c0129;
		public static final int detect_new_version = 0x7f0c0128;
		public static final int devicename_edit = 0x7f0c004e;
		public static final int display_password = 0x7f0c0033;
		public static final int display_pwd = 0x7f0c0062;
		public static final int distance = 0x7f0c0020;
		public static final int downLoadProgress = 0x7f0c0082;
		public static final int downloadingIcon = 0x7f0c007e;
		public static final int downloadingTitle = 0x7f0c0080;
		public static final int draft_box = 0x7f0c013f;
		public static final int edit_hwid = 0x7f0c0070;
		public static final int edit_name = 0x7f0c0047;
		public static final int email_tab = 0x7f0c002f;
		public static final int feedbackContent = 0x7f0c009e;
		public static final int feedbackItem = 0x7f0c009d;
		public static final int feedbackQuestion = 0x7f0c00a0;
		public static final int feedbackReply = 0x7f0c00a2;
		public static final int feedbackTime = 0x7f0c00a1;
		public static final int feedbackType = 0x7f0c009f;
		public static final int feedback_No_result_prompt = 0x7f0c009c;
		public static final int feedback_bitch_delete = 0x7f0c0140;
		public static final int feedback_bottom_layout = 0x7f0c0085;
		public static final int feedback_clear_drafts = 0x7f0c013d;
		public static final int feedback_continue_txtview = 0x7f0c0089;
		public static final int feedback_datail_layout = 0x7f0c0083;
		public static final int feedback_delete_image = 0x7f0c0088;
		public static final int feedback_detail_list = 0x7f0c0084;
		public static final int feedback_draft_content = 0x7f0c00d7;
		public static final int feedback_draft_list = 0x7f0c00d4;
		public static final int feedback_draft_time = 0x7f0c00d8;
		public static final int feedback_draft_type = 0x7f0c00d6;
		public static final int feedback_edit_activity_add_image = 0x7f0c00df;
		public static final int feedback_edit_activity_contact_edittext = 0x7f0c00e8;
		public static final int feedback_edit_activity_contact_textview = 0x7f0c00e7;
		public static final int feedback_edit_activity_content_edittext = 0x7f0c00de;
		public static final int feedback_edit_activity_delete_image = 0x7f0c00e2;
		public static final int feedback_edit_activity_image = 0x7f0c00e1;
		public static final int feedback_edit_activity_image_layout = 0x7f0c00e0;
		public static final int feedback_edit_activity_log_checkbox = 0x7f0c00e4;
		public static final int feedback_edit_activity_preview_btn = 0x7f0c00da;
		public static final int feedback_edit_activity_report_chechbox = 0x7f0c00e6;
		public static final int feedback_edit_activity_send_btn = 0x7f0c00db;
		public static final int feedback_edit_activity_type_textview = 0x7f0c00dd;
		public static final int feedback_gridview = 0x7f0c001a;
		public static final int feedback_image_layout = 0x7f0c0086;
		public static final int feedback_image_view = 0x7f0c0087;
		public static final int feedback_input_layout = 0x7f0c008a;
		public static final int feedback_input_view = 0x7f0c008c;
		public static final int feedback_left_content = 0x7f0c0092;
		public static final int feedback_left_date = 0x7f0c0091;
		public static final int feedback_left_img = 0x7f0c0093;
		public static final int feedback_left_title = 0x7f0c0090;
		public static final int feedback_left_title_layout = 0x7f0c008f;
		public static final int feedback_left_txt_layout = 0x7f0c008e;
		public static final int feedback_list = 0x7f0c009b;
		public static final int feedback_no_draft_prompt = 0x7f0c00d5;
		public static final int feedback_preview_activity_content_textview = 0x7f0c00ef;
		public static final int feedback_preview_activity_image = 0x7f0c00f0;
		public static final int feedback_preview_activity_send_btn = 0x7f0c00ed;
		public static final int feedback_preview_button = 0x7f0c00ec;
		public static final int feedback_preview_scroll_view = 0x7f0c00ee;
		public static final int feedback_records = 0x7f0c013e;
		public static final int feedback_right_content = 0x7f0c0098;
		public static final int feedback_right_date = 0x7f0c0097;
		public static final int feedback_right_img = 0x7f0c0099;
		public static final int feedback_right_title = 0x7f0c0096;
		public static final int feedback_right_title_layout = 0x7f0c0095;
		public static final int feedback_right_txt_layout = 0x7f0c0094;
		public static final int feedback_send_btn = 0x7f0c008d;
		public static final int feedback_title = 0x7f0c00e9;
		public static final int feedback_top_type_txtview = 0x7f0c009a;
		public static final int gridview_icon = 0x7f0c00ea;
		public static final int gridview_title = 0x7f0c00eb;
		public static final int guide_btn = 0x7f0c00b1;
		public static final int guidedot = 0x7f0c00a5;
		public static final int guidepage = 0x7f0c00a4;
		public static final int hasAgree = 0x7f0c0101;
		public static final int homepage = 0x7f0c00ab;
		public static final int hotline_button = 0x7f0c00b6;
		public static final int hotline_charge = 0x7f0c00b8;
		public static final int hotline_list = 0x7f0c001d;
		public static final int hotline_number = 0x7f0c00b5;
		public static final int hotline_time = 0x7f0c00b9;
		public static final int hotline_verticlal_line = 0x7f0c00b7;
		public static final int httpconnectretry = 0x7f0c0106;
		public static final int icon = 0x7f0c0000;
		public static final int input_edit_dialog_textview_1 = 0x7f0c0030;
		public static final int input_url_input_layout = 0x7f0c00f1;
		public static final int isAgree_privacy = 0x7f0c0100;
		public static final int line2 = 0x7f0c0117;
		public static final int line3 = 0x7f0c0124;
		public static final int line5 = 0x7f0c012a;
		public static final int line8 = 0x7f0c012c;
		public static final int list_account_info_detail = 0x7f0c0019;
		public static final int list_nearby = 0x7f0c011d;
		public static final int logout_btn = 0x7f0c012e;
		public static final int main_menu_gridview = 0x7f0c001c;
		public static final int mapshow_layout = 0x7f0c00c1;
		/**
		 * Not the layout of the same name, which is 0x7f03003e. This one is a view or item id.
		 */
		public static final int menu_account = 0x7f0c013b;
		public static final int menu_group_bbs = 0x7f0c013a;
		public static final int menu_group_more = 0x7f0c0139;
		public static final int menu_group_search = 0x7f0c0138;
		public static final int menu_more = 0x7f0c0135;
		/**
		 * A selected item matches these values only if the menu resource declares the same id
		 * name.
		 */
		public static final int menu_quit_forum = 0x7f0c0143;
		public static final int menu_refresh = 0x7f0c0141;
		public static final int menu_search = 0x7f0c0137;
		public static final int menu_settings = 0x7f0c0142;
		public static final int my_account = 0x7f0c0008;
		public static final int my_msg_NUM = 0x7f0c0016;
		public static final int my_msg_layout = 0x7f0c0015;
		public static final int my_msg_new = 0x7f0c0017;
		public static final int my_reply_post_NUM = 0x7f0c000f;
		public static final int my_reply_post_layout = 0x7f0c000e;
		public static final int my_reply_post_new = 0x7f0c0010;
		public static final int my_send_post_NUM = 0x7f0c000c;
		public static final int my_send_post_layout = 0x7f0c000b;
		public static final int my_send_post_new = 0x7f0c000d;
		public static final int my_store_plate_NUM = 0x7f0c0014;
		public static final int my_store_plate_layout = 0x7f0c0013;
		public static final int my_store_post_NUM = 0x7f0c0012;
		public static final int my_store_post_layout = 0x7f0c0011;
		public static final int nearby_listimage = 0x7f0c011e;
		public static final int nearby_text = 0x7f0c011b;
		public static final int nearbyandcontacthistroy = 0x7f0c011c;
		public static final int next_btn = 0x7f0c005c;
		public static final int no_content_show = 0x7f0c00cc;
		public static final int no_network_prompt = 0x7f0c00cd;
		public static final int nocentersearchresult = 0x7f0c00d0;
		public static final int nosearchresult = 0x7f0c00d1;
		public static final int ok_btn = 0x7f0c0063;
		public static final int open_gps = 0x7f0c011a;
		public static final int open_gps_layout = 0x7f0c0118;
		public static final int overflow_menu_layout = 0x7f0c00d3;
		public static final int page_two_img = 0x7f0c00b3;
		public static final int page_two_title = 0x7f0c00b2;
		public static final int personal_msg = 0x7f0c011f;
		public static final int policy_ck = 0x7f0c0059;
		public static final int popupSetting = 0x7f0c00fd;
		public static final int popup_menu_anchor = 0x7f0c001b;
		public static final int popup_menu_item_textview = 0x7f0c00fc;
		public static final int popup_menu_listview = 0x7f0c00fb;
		public static final int popup_menu_search = 0x7f0c0112;
		public static final int privacy_link = 0x7f0c0102;
		public static final int problemreport_layout = 0x7f0c00e5;
		public static final int progress = 0x7f0c0103;
		public static final int progressPercent = 0x7f0c0081;
		public static final int progressbar = 0x7f0c0104;
		public static final int progressbarBtn = 0x7f0c00a8;
		public static final int provinces = 0x7f0c0114;
		public static final int qr_policy_tv = 0x7f0c005a;
		public static final int quick_pswd_et = 0x7f0c0061;
		/**
		 * The rLayout_ containers (0x48, 0x4a, 0x4c) each sit one entry before their text_ fields
		 * (0x49, 0x4b, 0x4d).
		 */
		public static final int rLayout_birthday = 0x7f0c004a;
		public static final int rLayout_country = 0x7f0c004c;
		public static final int rLayout_sex = 0x7f0c0048;
		public static final int range_nametitle = 0x7f0c00c9;
		public static final int reset_pwd_step1_submit = 0x7f0c0071;
		public static final int retrywithcks = 0x7f0c0105;
		public static final int scroll_view = 0x7f0c00dc;
		public static final int scrolview = 0x7f0c00fe;
		public static final int search = 0x7f0c0116;
		public static final int searchAddress = 0x7f0c010f;
		public static final int searchName = 0x7f0c010e;
		public static final int searchTelNo = 0x7f0c0110;
		public static final int search_button = 0x7f0c007c;
		public static final int search_input_delete = 0x7f0c00f3;
		public static final int search_input_editText = 0x7f0c00f2;
		public static final int search_more_title_content = 0x7f0c00f4;
		public static final int search_result_list = 0x7f0c00f5;
		public static final int search_result_list_item_content = 0x7f0c00f7;
		public static final int search_result_list_item_line = 0x7f0c00f8;
		public static final int search_result_list_title_content = 0x7f0c00f9;
		public static final int search_result_list_title_line = 0x7f0c00fa;
		public static final int search_result_prompt = 0x7f0c00f6;
		public static final int search_waiting = 0x7f0c0108;
		public static final int search_waiting_layout = 0x7f0c0107;
		public static final int search_waiting_prompt = 0x7f0c0109;
		public static final int searchprogresslayoutp = 0x7f0c010d;
		public static final int searchresult_line = 0x7f0c010b;
		public static final int searchresult_title = 0x7f0c010a;
		public static final int searchretry = 0x7f0c00d2;
		public static final int settings = 0x7f0c013c;
		public static final int statement = 0x7f0c0007;
		public static final int systemlog_layout = 0x7f0c00e3;
		public static final int tel = 0x7f0c0130;
		public static final int tel_nametitle = 0x7f0c00c6;
		public static final int text1 = 0x7f0c012f;
		public static final int text_birthday = 0x7f0c004b;
		public static final int text_country = 0x7f0c004d;
		public static final int text_sex = 0x7f0c0049;
		public static final int tv_register = 0x7f0c0041;
		public static final int update_title_and_progress = 0x7f0c007f;
		public static final int updatetime = 0x7f0c0005;
		public static final int verifycode_edittext = 0x7f0c0023;
		public static final int version = 0x7f0c0004;
		public static final int version_info = 0x7f0c0002;
		public static final int webview = 0x7f0c00a9;
		public static final int wifi_switch_layout = 0x7f0c0125;

	}
