package com.huawei.phoneservicepublic;

/**
 * String resource ids, type byte 0x05; CS_btn_ok, 0x7f050011, is entry 17. The int is an id, so
 * turning it into text needs the resources. Concatenating it directly yields digits, 2131034129 in
 * that case.
 */
public final class R$string {
		/**
		 * CS_appName (0x05), app_name (0x98) and cloudpush_app_name (0x00) are three separate
		 * strings.
		 */
		public static final int CS_appName = 0x7f050005;
		public static final int CS_notification = 0x7f050048;
		public static final int CS_btn_ok = 0x7f050011;
		public static final int CS_btn_cancel = 0x7f050010;
		public static final int CS_network_connect_error = 0x7f05003e;
		public static final int CS_loading = 0x7f050036;
		public static final int CS_use_other_account = 0x7f050081;

		
		/**
		 * Blank-line groups carry no meaning. Each value must stay unique here, since a duplicate
		 * would break any switch that uses both as case labels.
		 */
		public static final int CS_quickregister_content2 = 0x7f05005c;
		public static final int CS_quickregister_regsucc = 0x7f050061;
		
		public static final int CS_save_button = 0x7f050071;
		public static final int CS_saving = 0x7f050072;
		public static final int CS_account_info_header = 0x7f050004;
		public static final int CS_base_info_setting = 0x7f05000c;
		public static final int CS_base_info_name = 0x7f05000b;
		public static final int CS_base_info_sex = 0x7f05000d;
		public static final int CS_base_info_birthday = 0x7f050008;
		public static final int CS_base_info_country = 0x7f050009;
		public static final int CS_base_info_device_name = 0x7f05000a;
		public static final int CS_edit_name_text = 0x7f050020;
		public static final int CS_huawei_policy = 0x7f05002e;
		public static final int CS_choose_sex_dialog_title = 0x7f050017;
		public static final int CS_sex_male = 0x7f05007d;
		public static final int CS_sex_female = 0x7f05007c;
		public static final int CS_sex_secrecy = 0x7f05007e;
		public static final int CS_choose_birthday_dialog_title = 0x7f050014;
		public static final int CS_choose_country_dialog_title = 0x7f050015;
		public static final int CS_country_or_region = 0x7f05001d;
		public static final int CS_hwid_hint = 0x7f05002f;
		public static final int CS_back_button = 0x7f050007;
		public static final int CS_choose_account = 0x7f050013;
		public static final int CS_quickregister_hwid = 0x7f05005d;
		public static final int CS_quickregister_initpswd = 0x7f05005e;
		public static final int CS_quickregister_login = 0x7f05005f;
		public static final int CS_quickregister_usenow = 0x7f050062;
		public static final int CS_quickregister_content1 = 0x7f05005b;
		public static final int CS_general_setting = 0x7f05002c;
		public static final int CS_count_down = 0x7f05001c;
		public static final int CS_logining_message = 0x7f050038;
		public static final int CS_registering_message = 0x7f050067;
		public static final int CS_register_email_hint = 0x7f050064;
		public static final int CS_enter_verification_code = 0x7f050027;
		public static final int CS_old_pwd_hint = 0x7f05004c;
		public static final int CS_error_old_pwd_message = 0x7f050028;
		public static final int CS_delete_account = 0x7f05001e;
		public static final int CS_logout = 0x7f050039;
		public static final int CS_server_network_error = 0x7f050078;
		public static final int CS_username_already_login = 0x7f050083;
		public static final int CS_password_incorrect = 0x7f05004f;
		public static final int CS_username_not_exist = 0x7f050086;
		public static final int CS_username_error = 0x7f050085;
		public static final int CS_password_too_short = 0x7f050051;
		public static final int CS_username_short = 0x7f050087;
		public static final int CS_waiting_progress_message = 0x7f05008f;
		public static final int CS_modify_pwd = 0x7f05003b;
		public static final int CS_no_security_Email_Phone = 0x7f050046;
		public static final int CS_forget_password = 0x7f05002b;
		
		public static final int CS_welcome_text = 0x7f050090;
		public static final int CS_your_name = 0x7f050091;
		
		/**
		 * Not the view id updatetime, 0x7f0c0005. This one has type byte 0x05.
		 */
		public static final int updatetime = 0x7f0500ad;

		public final static int setting_detectversion = 0x7f0500a6;
		public final static int setting_policy = 0x7f0500a7;
		public final static int setting_about = 0x7f0500a8;

		public final static int version = 0x7f0500a9;
		public final static int version_name = 0x7f0500aa;

		public final static int userGroup = 0x7f0500b4;
		public final static int userName = 0x7f0500b3;
	
		public static final int familiar_question = 0x7f0500c1;

		public final static int jifen = 0x7f0500b7;
		public final static int prestige = 0x7f0500b6;
		public final static int popularity = 0x7f0500b5;

		public final static int feedback_auto_restart = 0x7f0500ca;
		public final static int feedback_screen_invalid = 0x7f0500cb;
		public final static int feedback_net_invalid = 0x7f0500cc;
		public final static int feedback_exit_exceptionally = 0x7f0500cd;
		public static final int problem_report = 0x7f050112;
		public static final int more_record = 0x7f0500c6;
		public static final int problem_report_detail = 0x7f050113;
		public static final int no_record = 0x7f0500c5;
		public static final int draft_box=0x7f0500db;
		public static final int no_draft=0x7f0500dc;
		public static final int clear_drafts=0x7f0500dd;
		public static final int whether_or_not_clear_drafts=0x7f0500de;
		public static final int system_log = 0x7f0500d7;
		public static final int once_more = 0x7f050157;
		public static final int no_service_outlets = 0x7f050154;
		public static final int service_outlets = 0x7f0500c0;
		public static final int related_record_size = 0x7f0500c7;
		/**
		 * A separate text (0xd1) from feedback_no_sim (0xd0); pick it by name.
		 */
		public static final int feedback_no_sim_one_line = 0x7f0500d1;
		public static final int feedback_no_sim = 0x7f0500d0;
		public static final int feedback_exit_exceptionally_one_line = 0x7f0500ce;
		public static final int feedback_lose_data = 0x7f0500cf;
		public static final int feedback_other_questions = 0x7f0500d2;
		public static final int feedback_suggestions = 0x7f0500d3;
		public static final int feedback_msg_title = 0x7f0500d4;
		public static final int feedback_continue_ask = 0x7f0500d5;
		
		
		public static final int select_province_and_city = 0x7f050177;
		public static final int GPS = 0x7f05017a;

		public final static int setting_bbs = 0x7f0500a4;
		/**
		 * Callers reference the name as spelled. Renaming it breaks every reference.
		 */
		public final static int settting_account_String = 0x7f0500a5;
		public final static int setting_account_detail = 0x7f0500b0;
		public final static int setting_pic_display = 0x7f0500b1;

		public final static int privacy_use = 0x7f05015a;
		public final static int privacy_content = 0x7f05015b;

		public static final int dialog_title = 0x7f0500ae;
		public static final int dialog_content = 0x7f0500af;

		public static final int cloudpush_app_name = 0x7f050000;
		public static final int guide_privacy_info=0x7f05016f;

		public static final int update_progressdialog_title = 0x7f050108;
		public static final int update_progressdialog_loading = 0x7f050109;
		public static final int update_finished = 0x7f05010a;
		public static final int update_check_error = 0x7f05010c;
		public static final int update_no_apk = 0x7f05010b;
		public static final int update_download_apk_error = 0x7f05010d;
		public static final int update_download_content_error = 0x7f05010e;
		public static final int update_checking = 0x7f0500fe;
		public static final int update_downloading_apk = 0x7f05010f;
		public static final int update_no_space = 0x7f050110;
		public static final int update_dialog_updateNow = 0x7f050101;
		public static final int update_dialog_versionName = 0x7f050102;
		public static final int update_no_newVersion = 0x7f050103;
		public static final int update_firstPre = 0x7f0500fd;
		
		public static final int update_dialog_show_newContent = 0x7f050105;
		public static final int update_dialog_cancel = 0x7f050106;
		public static final int update_dialog_update = 0x7f050107;

		/**
		 * retry (0xee) and CS_retry (0x6f) are different strings.
		 */
		public static final int retry = 0x7f0500ee;



		public static final int feedback_delete_reply = 0x7f05013a;
		public static final int feedbackNoRecord = 0x7f050134;
		public static final int feedbackBitchDelete = 0x7f050133;
		public static final int feedbackDetail_title = 0x7f050135;
		public static final int feedbackDetail_delete = 0x7f050136; 
		public static final int feedback_delete_dialog_title = 0x7f05013b;
		/**
		 * A separate string (0xeb) from logoutaccount (0xea).
		 */
		public final static int logoutfourm = 0x7f0500eb;
		public final static int myreplypoststring = 0x7f0500f2;
		public final static int mysendpoststring = 0x7f0500f1;
		public final static int mymsgstring = 0x7f0500f5;
		
		/**
		 * loading (0x17e), CS_loading (0x36) and loading_tip (0x141) are different strings.
		 */
		public static final int refresh_outletes = 0x7f05017f;
		public static final int waiting = 0x7f050173;
		public static final int toast_not_install_remoteassist = 0x7f0500f6;
		public static final int logoutaccount = 0x7f0500ea;
		public static final int refresh_forum = 0x7f0500e9;
		public static final int menu_settings = 0x7f050099;

		public final static int otherapkname = 0x7f0500ef;
		public final static int otherapkclass = 0x7f0500f0;

		public final static int lastVisitTime = 0x7f0500ba;
		public final static int regTime = 0x7f0500b9;
		public final static int friendNum = 0x7f0500bb;
		public final static int hotline_button_content = 0x7f050127;
		public final static int call_hotline_title = 0x7f050128;

		public static final int feedback_push_title = 0x7f050137;
		public static final int feedback_push_content = 0x7f050138;
		public static final int contacted = 0x7f050178;

		public final static int menu_more=0x7f050158;
		public final static int search_results=0x7f050159;
		
		public static final int singlehanded_operation=0x7f050168;
		public static final int suspend_button=0x7f050169;
		public static final int content_description=0x7f05015f;
		public static final int send_fail = 0x7f050174;
		public static final int province_name = 0x7f05017b;
		public static final int worktime = 0x7f050179;

		public static final int screenshot_not_exist_and_choose_again=0x7f050120;
		public static final int screenshot_not_exist=0x7f050121;
		
		/**
		 * A plain string id, not the feedbackRecord_reply plural, so it does not vary with a
		 * count.
		 */
		public static final int replyNum = 0x7f0500bc;

		public static final int CS_attention_message = 0x7f050006;
		public static final int CS_bind_devices_excess = 0x7f05000e;
		public static final int CS_bind_phone_title = 0x7f05000f;
		public static final int CS_check_password_hint = 0x7f050012;
		public static final int CS_check_password_title = 0x7f050097;
		public static final int CS_choose_another = 0x7f050093;
		public static final int CS_choose_hint_message = 0x7f050016;
		public static final int CS_cloud_version = 0x7f050002;
		public static final int CS_confirm_passwd_prompt = 0x7f050018;
		public static final int CS_confirm_password = 0x7f050019;
		public static final int CS_confirm_pwd_hint = 0x7f05001a;
		public static final int CS_connect_timeout_error = 0x7f05001b;
		public static final int CS_display_password = 0x7f05001f;
		public static final int CS_email_address_error = 0x7f050021;
		public static final int CS_email_register = 0x7f050022;
		public static final int CS_email_reset_pwd_message = 0x7f050023;
		public static final int CS_email_reset_pwd_submit = 0x7f050024;
		public static final int CS_email_verifysend_toast = 0x7f050025;
		public static final int CS_enter_phone = 0x7f050026;
		public static final int CS_findpwdbyemail = 0x7f050029;
		public static final int CS_findpwdbyphonenumbertitle = 0x7f05002a;
		public static final int CS_huawei_id_hint = 0x7f05002d;
		public static final int CS_incorrect_verificode = 0x7f050030;
		public static final int CS_input_email = 0x7f050031;
		public static final int CS_input_exist_invalid_blank = 0x7f050032;
		public static final int CS_input_password = 0x7f050033;
		public static final int CS_input_password_is_different = 0x7f050034;
		public static final int CS_input_right_verifycode = 0x7f050035;
		public static final int CS_log_in = 0x7f050037;
		public static final int CS_menu_network_setting = 0x7f05003a;
		public static final int CS_modify_pwd_succ = 0x7f05003c;
		public static final int CS_modify_pwd_title = 0x7f05003d;
		public static final int CS_new_pwd = 0x7f05003f;
		public static final int CS_new_pwd_hint = 0x7f050040;
		public static final int CS_new_pwd_invalid = 0x7f050041;
		public static final int CS_next = 0x7f050042;
		public static final int CS_no_connection = 0x7f050043;
		public static final int CS_no_network_content = 0x7f050044;
		public static final int CS_no_network_title = 0x7f050045;
		public static final int CS_not_verified = 0x7f050047;
		public static final int CS_notverified = 0x7f050049;
		public static final int CS_noverify_account_message = 0x7f05004a;
		public static final int CS_old_pwd = 0x7f05004b;
		public static final int CS_overload_message = 0x7f05004d;
		public static final int CS_passward = 0x7f05004e;
		public static final int CS_password_input_invalid = 0x7f050050;
		public static final int CS_phone_number = 0x7f050052;
		public static final int CS_phone_register = 0x7f050053;
		public static final int CS_phonenumber_adress = 0x7f050054;
		public static final int CS_phonenumber_verified = 0x7f050055;
		public static final int CS_prompt_dialog_title = 0x7f050056;
		public static final int CS_pwd_not_allowed_empty = 0x7f050057;
		public static final int CS_quest_times_overrun = 0x7f050058;
		public static final int CS_quick_login = 0x7f050059;
		public static final int CS_quick_registration = 0x7f05005a;
		public static final int CS_quickregister_login_intro = 0x7f050060;
		public static final int CS_register_email = 0x7f050063;
		public static final int CS_register_now = 0x7f050065;
		public static final int CS_register_text = 0x7f050094;
		public static final int CS_register_via_phone_number = 0x7f050066;
		public static final int CS_reset_pwd_email = 0x7f050068;
		public static final int CS_reset_pwd_label = 0x7f050069;
		public static final int CS_reset_pwd_phone = 0x7f05006a;
		public static final int CS_reset_pwd_step1 = 0x7f05006b;
		public static final int CS_reset_pwd_step2 = 0x7f05006c;
		public static final int CS_reset_pwd_succ_message = 0x7f05006d;
		public static final int CS_retrieve = 0x7f05006e;
		public static final int CS_retry = 0x7f05006f;
		public static final int CS_rigest_failed = 0x7f050070;
		public static final int CS_security_phone_error = 0x7f050073;
		public static final int CS_select_country_hint = 0x7f050074;
		public static final int CS_select_country_title = 0x7f050075;
		public static final int CS_send_verification_error = 0x7f050092;
		public static final int CS_send_verify_email = 0x7f050076;
		public static final int CS_sending_email_waiting_message = 0x7f050077;
		public static final int CS_server_unavailable_message = 0x7f050079;
		public static final int CS_server_unavailable_title = 0x7f05007a;
		public static final int CS_service_policy = 0x7f05007b;
		public static final int CS_sim_card_unavailable = 0x7f050003;
		public static final int CS_sim_unvailable = 0x7f050095;
		public static final int CS_skip = 0x7f05007f;
		public static final int CS_submit = 0x7f050080;
		public static final int CS_system_error_tip = 0x7f050096;
		public static final int CS_username_already_exist = 0x7f050082;
		public static final int CS_username_already_register = 0x7f050084;
		public static final int CS_verification_code = 0x7f050088;
		public static final int CS_verification_send = 0x7f050089;
		public static final int CS_verified = 0x7f05008a;
		public static final int CS_verify_account = 0x7f05008b;
		public static final int CS_verify_dialog_message = 0x7f05008c;
		public static final int CS_verify_waiting_progress_message = 0x7f05008d;
		public static final int CS_verifycode_content = 0x7f05008e;
		public static final int add_image = 0x7f0500d6;
		public static final int add_screenshot = 0x7f050170;
		public static final int address = 0x7f050144;
		public static final int agree_privacy = 0x7f05015c;
		public static final int all = 0x7f050146;
		public static final int apk_is_downloading_canel = 0x7f050164;
		public static final int apk_is_downloading_exit = 0x7f050165;
		public static final int apk_is_downloading_msg = 0x7f050163;
		public static final int apk_is_downloading_title = 0x7f050162;
		public static final int app_name = 0x7f050098;
		public static final int append_failed_and_save_feedback_into_draft = 0x7f0500e3;
		public static final int baidu_map_privacy = 0x7f05017c;
		public static final int cancel = 0x7f05012a;
		public static final int cloudpush_version_value = 0x7f050001;
		public static final int colon = 0x7f0500c4;
		public static final int contact_cannot_more_than_50_characters = 0x7f05011e;
		public static final int content_is_initing = 0x7f050166;
		public static final int downloading = 0x7f0500fc;
		public static final int exit_title = 0x7f050172;
		public static final int feedbackRecord_draft = 0x7f05012e;
		public static final int feedbackRecord_hasReply = 0x7f05012c;
		public static final int feedbackRecord_noReply = 0x7f05012d;
		public static final int feedbackRecord_title = 0x7f05012b;
		public static final int feedbackRecord_type = 0x7f05012f;
		public static final int feedbackReply_title = 0x7f050131;
		public static final int feedbackReply_title1 = 0x7f050132;
		public static final int feedbackServices = 0x7f050130;
		public static final int feedback_bitchdelete_dialog = 0x7f05013e;
		public static final int feedback_bitchdelete_dialog_has_noReply = 0x7f05013d;
		public static final int feedback_bitchdelete_dialog_title = 0x7f05013c;
		public static final int feedback_delete_noReply = 0x7f050139;
		public static final int feedback_records = 0x7f05011c;
		public static final int feedback_type = 0x7f050118;
		public static final int file_format_not_support = 0x7f05011f;
		public static final int file_format_request = 0x7f0500da;
		public static final int file_larger_than_2M = 0x7f050175;
		public static final int file_not_exist = 0x7f050176;
		public static final int find = 0x7f05014b;
		public static final int forum = 0x7f0500c2;
		public static final int forum__account_info = 0x7f0500e8;
		public static final int forum_download_toast = 0x7f0500fa;
		public static final int forum_searching = 0x7f0500c8;
		public static final int gettinguserinfo = 0x7f0500ec;
		public static final int gps_message = 0x7f050151;
		public static final int gps_prompt_detail_message = 0x7f050150;
		public static final int gps_prompt_message = 0x7f05014f;
		public static final int guide_one_text = 0x7f05016a;
		public static final int guide_start = 0x7f05016e;
		public static final int guide_three_text = 0x7f05016c;
		public static final int guide_two_remotecontrol_text = 0x7f05016b;
		public static final int guide_two_text = 0x7f05016d;
		public static final int hotline_title = 0x7f050171;
		public static final int hotlines_charge = 0x7f050122;
		public static final int hotlines_charge_1 = 0x7f050123;
		public static final int hotlines_number = 0x7f050125;
		public static final int hotlines_number2 = 0x7f050126;
		public static final int hotlines_working_time = 0x7f050124;
		public static final int huabanNum = 0x7f0500b8;
		public static final int huawei_name = 0x7f0500ac;
		public static final int huawei_service_center = 0x7f050147;
		public static final int huawei_service_map = 0x7f050148;
		public static final int hw_privacy = 0x7f05015d;
		public static final int input_email_or_phone = 0x7f050119;
		public static final int input_feedback_content = 0x7f050117;
		public static final int input_feedback_hint = 0x7f050116;
		public static final int input_search_key = 0x7f0500bf;
		public static final int invalid_net = 0x7f0500f9;
		public static final int loading = 0x7f05017e;
		public static final int loading_tip = 0x7f050141;
		public static final int locate_nearby_outlets = 0x7f05014d;
		public static final int login_account = 0x7f0500e6;
		public static final int mailservice_cancel = 0x7f0500d8;
		public static final int mailservice_send = 0x7f0500d9;
		public static final int more_than_500_characters = 0x7f05011d;
		public static final int must_input_feedback_content = 0x7f050115;
		public static final int mystorepoststring = 0x7f0500f3;
		public static final int mystroeplatestring = 0x7f0500f4;
		public static final int near_by = 0x7f050142;
		public static final int net_error_and_save_feedback_into_draft_box = 0x7f0500e2;
		public static final int networking_tips = 0x7f05014c;
		public static final int no_centersearchresult_prompt = 0x7f050156;
		public static final int no_content = 0x7f050161;
		public static final int no_network_connection_prompt = 0x7f050155;
		public static final int nosearchresult = 0x7f05017d;
		public static final int notify_to_replace_pic = 0x7f050167;
		public static final int ok = 0x7f050129;
		public static final int open_gps = 0x7f05014e;
		public static final int preview = 0x7f05011a;
		public static final int range = 0x7f050145;
		public static final int save_feedback_into_draft_box = 0x7f0500e1;
		public static final int search = 0x7f0500be;
		public static final int search_waiting = 0x7f0500c3;
		public static final int select_city = 0x7f050140;
		public static final int select_province = 0x7f05013f;
		public static final int send = 0x7f05011b;
		public static final int send_failed_and_save_feedback_into_draft_box = 0x7f0500e0;
		public static final int send_successfully = 0x7f0500e4;
		public static final int sending_your_feedback = 0x7f0500df;
		public static final int serviceOutlets_searching = 0x7f0500c9;
		public static final int serviceToken_invalid = 0x7f0500f8;
		public static final int serviceToken_invalid_net = 0x7f0500f7;
		public static final int service_call = 0x7f050149;
		public static final int service_center_details = 0x7f050153;
		public static final int setting_account = 0x7f0500e7;
		public static final int setting_personal = 0x7f0500a2;
		public static final int setting_versions = 0x7f0500a3;
		public static final int symbol = 0x7f05015e;
		public static final int system_log_detail = 0x7f050111;
		public static final int tel = 0x7f050143;
		public static final int the_problem_you_feedback = 0x7f0500e5;
		/**
		 * title_helpcenter_01 to title_helpcenter_08 sit on consecutive entries 0x9a to 0xa1. That
		 * order is not guaranteed once the resources are rebuilt, so refer to each by name.
		 */
		public static final int title_helpcenter_01 = 0x7f05009a;
		public static final int title_helpcenter_02 = 0x7f05009b;
		public static final int title_helpcenter_03 = 0x7f05009c;
		public static final int title_helpcenter_04 = 0x7f05009d;
		public static final int title_helpcenter_05 = 0x7f05009e;
		public static final int title_helpcenter_06 = 0x7f05009f;
		public static final int title_helpcenter_07 = 0x7f0500a0;
		public static final int title_helpcenter_08 = 0x7f0500a1;
		public static final int topicNum = 0x7f0500bd;
		public static final int totalsearch = 0x7f05014a;
		public static final int unablegetuserinfo = 0x7f0500ed;
		public static final int understand_and_approve = 0x7f050152;
		public static final int update_dialog_newApk = 0x7f0500ff;
		public static final int update_dialog_nextTime = 0x7f050100;
		public static final int update_dialog_title_newContent = 0x7f050104;
		public static final int update_versionName = 0x7f0500fb;
		public static final int userinfo = 0x7f0500b2;
		public static final int view_content_description = 0x7f050160;
		public static final int websitename = 0x7f0500ab;
		public static final int your_contact = 0x7f050114;
		
	}
