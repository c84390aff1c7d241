package com.huawei.phoneservicepublic;

/**
 * Drawable resource ids, all with type byte 0x02; 0x7f020011 is entry 0x11, which is 17. These are
 * compile-time constants, so other classes that use them hold the number itself. Changing a value
 * here without rebuilding those classes leaves them loading the old entry.
 */
public final class R$drawable {
		/**
		 * Declaration order does not follow entry order; the four lines below run 0x0d, 0x0e,
		 * 0x10, 0x0f.
		 */
		public static final int bottom_background = 0x7f02000d;
		public static final int bottombar_background = 0x7f02000e;
		public static final int bottombar_bg_selector = 0x7f020010;
		public static final int bottombar_backward_normal = 0x7f02000f;
		public static final int bottombar_home = 0x7f020011;
		public static final int bottombar_previous_normal = 0x7f020012;
		public static final int logout_bg_selector = 0x7f020077;

		public static final int selector = 0x7f02008c;
		public static final int inputview_selector = 0x7f020074;

		/**
		 * Each value must stay unique within this class, or two names would load the same image.
		 */
		public static final int btn_check_on_disabled_holo_light = 0x7f020014;
		public static final int btn_check_on_holo = 0x7f020015;
		public static final int btn_default_disabled = 0x7f020016;
		public static final int btn_default_normal = 0x7f020017;
		public static final int btn_default_pressed = 0x7f020018;
		public static final int btn_default_send_msm = 0x7f020019;
		public static final int btn_default_send_msm_on = 0x7f02001a;
		public static final int textview_bg_selector = 0x7f02009a;

		public static final int edittext_selector = 0x7f02003a;
		public static final int ic_image = 0x7f020064;
		public static final int ic_image_pressed = 0x7f020065;
		public static final int line = 0x7f020075;
		public static final int ic_bg = 0x7f020061;
		public static final int cloudservice_huaweilogo = 0x7f020022;

		public static final int cloudservice_list_style = 0x7f020026;
		public static final int cloudservice_list_pressed = 0x7f020024;
		public static final int cloudservice_list_pressed_holo_light = 0x7f020025;
		public static final int cloudservice_ic_menu_network_setting = 0x7f020023;
		public static final int cloudservice_spinner_holo_style = 0x7f02002c;
		public static final int cloudservice_spinner_default = 0x7f020029;
		public static final int cloudservice_spinner_disabled = 0x7f02002a;
		public static final int cloudservice_spinner_foused = 0x7f02002b;
		public static final int cloudservice_spinner_pressed = 0x7f02002d;
		public static final int cloudservice_menu_dropdown_panel = 0x7f020027;
		public static final int cloudservice_popup_full_bright = 0x7f020028;
		public static final int cloudservice_edit_text_holo_light = 0x7f020021;
		
		
		public static final int cloudservice_textfield_activated_holo_light = 0x7f02002f;
		public static final int cloudservice_textfield_default_holo_light = 0x7f020030;
		public static final int cloudservice_textfield_disabled_focused_holo_light = 0x7f020031;
		public static final int cloudservice_textfield_disabled_holo_light = 0x7f020032;
		public static final int cloudservice_textfield_focused_holo_light = 0x7f020033;
		public static final int cloudservice_text_cursor = 0x7f02002e;
		public static final int cloudservice_bottom_button_style = 0x7f020020;
		public static final int dialog_bottom_holo_light2 = 0x7f020035;
		
		public static final int service_network = 0x7f02008f;
		public static final int service_policy = 0x7f020090;
		/**
		 * dian_on and dian_off are separate entries, 0x37 and 0x36. Swapping their values swaps
		 * the two images everywhere they are used.
		 */
		public static final int dian_on = 0x7f020037;
		public static final int dian_off = 0x7f020036;
		public static final int guide = 0x7f020054;

		public static final int hotline_tel_icon = 0x7f020059;
		public static final int use_skill = 0x7f02009b;
		public static final int common_problem = 0x7f020034;
		public static final int off = 0x7f02007c;
		public static final int off_press = 0x7f02007d;

		public static final int ic_back = 0x7f020060;
		public static final int bbs = 0x7f02000a;
		public static final int home = 0x7f020056;
		public static final int backward_arrow = 0x7f020006;
		public static final int backward_arrow_disable = 0x7f020007;
		public static final int foward_arrow = 0x7f020051;
		public static final int foward_arrow_disable = 0x7f020052;
		public static final int home_disable = 0x7f020057;
		public static final int ic_about = 0x7f02005c;

		public static final int hotline = 0x7f020058;

		public static final int page_indicator = 0x7f02007f;
		public static final int page_indicator_focused = 0x7f020080;
		/**
		 * pic3 is 0x84, not 0x83, because 0x83 belongs to pic2remote further down. The pic1 to
		 * pic3 entries are therefore not contiguous.
		 */
		public static final int pic1 = 0x7f020081;
		public static final int pic2 = 0x7f020082;
		public static final int pic3 = 0x7f020084;
		public static final int blue_line = 0x7f02000c;
		public static final int tb_ic_home = 0x7f020094;
		public static final int tb_ic_forward = 0x7f020093;
		public static final int tb_ic_backward = 0x7f020092;

		public static final int feedback_add_image_selector = 0x7f020040;
		public static final int ic_attachment_holo_light = 0x7f02005e;
		public static final int ic_search_delete = 0x7f020071;
		public static final int feedbackdetail_bg = 0x7f02004f;
		/**
		 * A separate entry, 0x50, from feedbackdetail_bg (0x4f) and from feedback_detail_bg
		 * (0x43).
		 */
		public static final int feedbackdetail_bg_png=0x7f020050;
		public static final int ic_clear_search_api_holo_light = 0x7f020062;
		public static final int feedback_detail_ask = 0x7f020042;
		public static final int feedback_detail_answer = 0x7f020041;
		public static final int feedback_icon_no_sim=0x7f02004a;
		public static final int feedback_icon_net_invalid=0x7f020049;
		public static final int feedback_icon_screen_invalid=0x7f02004c;
		public static final int feedback_icon_auto_restart=0x7f020044;
		public static final int feedback_icon_call_invalid=0x7f020045;
		
		public static final int feedback_icon_exit_exceptionally= 0x7f020047;
		public static final int feedback_icon_lose_data= 0x7f020048;
		public static final int feedback_icon_other_questions= 0x7f02004b;
		public static final int feedback_icon_suggestions= 0x7f02004d;
		public static final int feedback_icon_exhaust_more= 0x7f020046;
		
		public static final int chat_bubble_receive= 0x7f02001e;
		public static final int chat_bubble_send_blue= 0x7f02001f;
		public static final int bar_bottom_chat= 0x7f020009;
		public static final int chat_body_input_box=0x7f02001c;
		public static final int chat_body_input_box_on=0x7f02001d;
		
		public static final int wenli =0x7f02009c;
		public static final int bg =0x7f02000b;
		public static final int ic_audio_phone =0x7f02005f;
		public static final int ab_bottom=0x7f020000;
		public static final int sending=0x7f02008e;
		public static final int remote_support_new=0x7f020088;
		public static final int downloading=0x7f020039;
		public static final int success=0x7f020091;
		public static final int send_failed=0x7f02008d;
		public static final int faq=0x7f02003b;
		public static final int feedback=0x7f02003f;
		public static final int no_wifi=0x7f02007b;
		public static final int icon_helpcenter = 0x7f020072;
		public static final int icon_pressed = 0x7f020073;
		public static final int action_bg = 0x7f020005;
		public static final int grid_selector = 0x7f020053;
		public static final int bubble_image = 0x7f02001b;
		
		public static final int hotline_tel_logo2 = 0x7f02005a;
		public static final int badge_action_call = 0x7f020008;
		
		public static final int ic_new = 0x7f02006e;
		public static final int ic_plus_disabled_holo_dark = 0x7f02006f;
		public static final int ic_menu_moreoverflow_normal_holo_dark = 0x7f02006c;
		public static final int menu_bg_popup = 0x7f020078;
		public static final int menu_bg_popup_pressed = 0x7f020079;
		public static final int overflow_menu_bg_selector = 0x7f02007e;
		public static final int ic_search = 0x7f020070;
		public static final int ic_menu_search_holo_dark = 0x7f02006d;
		public static final int search_button_bg = 0x7f020089;
		public static final int search_cursor = 0x7f02008a;
		public static final int pushmsg_icon = 0x7f020087;
		
		public static final int ic_cursor = 0x7f020063;	
		public static final int accountinfo_has_new = 0x7f020004;	
		
		public static final int ic_map=0x7f020069;
		public static final int ic_actionbar=0x7f02005d;
		public static final int ic_launcher_tem=0x7f020068;
		public static final int ic_ab_search_holo_dark = 0x7f02005b;

		public static final int ab_ic_menu = 0x7f020001;
		public static final int ab_ic_search = 0x7f020002;
		public static final int ab_transparent_light_holo = 0x7f020003;
		public static final int btn_bg_selector = 0x7f020013;
		public static final int divider_vertical_gray = 0x7f020038;
		/**
		 * feature_guide_0 to feature_guide_2 sit on consecutive entries 0x3c to 0x3e. Nothing here
		 * guarantees that after the resources are rebuilt, so refer to each one by name.
		 */
		public static final int feature_guide_0 = 0x7f02003c;
		public static final int feature_guide_1 = 0x7f02003d;
		public static final int feature_guide_2 = 0x7f02003e;
		public static final int feedback_detail_bg = 0x7f020043;
		public static final int feedback_send_btn_selector = 0x7f02004e;
		public static final int guide_bg = 0x7f020055;
		public static final int ic_launcher = 0x7f020066;
		public static final int ic_launcher_browser = 0x7f020067;
		public static final int ic_map2 = 0x7f02006a;
		public static final int ic_map_btn = 0x7f02006b;
		public static final int list_section_divider_holo_light = 0x7f020076;
		public static final int myprogress_style = 0x7f02007a;
		public static final int pic2remote = 0x7f020083;
		/**
		 * The normal and pressed images are separate entries, 0x85 and 0x86.
		 */
		public static final int pic_help_center_03 = 0x7f020085;
		public static final int pic_help_center_press_03 = 0x7f020086;
		public static final int search_delete_image_normal = 0x7f02008b;
		public static final int textfield_activated_holo_light = 0x7f020095;
		public static final int textfield_default_holo_light = 0x7f020096;
		public static final int textfield_disabled_focused_holo_light = 0x7f020097;
		public static final int textfield_disabled_holo_light = 0x7f020098;
		public static final int textfield_focused_holo_light = 0x7f020099;
	}
