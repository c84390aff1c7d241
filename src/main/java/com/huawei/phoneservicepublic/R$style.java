package com.huawei.phoneservicepublic;

/**
 * Style ids, type byte 0x08. When one is applied as a theme, it must be set before the content
 * view is inflated. Views inflated earlier keep the old theme.
 */
public final class R$style {
		public static final int listpadding_vertical = 0x7f08000d;
		public final static int Contenttextviewstyle = 0x7f08000c;

		/**
		 * AppBaseTheme (0x06) and AppTheme (0x07) are separate styles.
		 */
		public static final int AppBaseTheme = 0x7f080006;
		public static final int AppTheme = 0x7f080007;
		public static final int CS_HoloButtonStyle = 0x7f080002;
		public static final int CS_ButtonBar = 0x7f080001;
		public static final int titledecriptionSize=0x7f08000a;
		public static final int titleTextSize=0x7f08000b;
		public static final int ui_padding_horizontal=0x7f080009;
		public static final int Titletextviewstyle=0x7f08000e;
		public static final int NoTitle=0x7f08000f;
		public static final int ListViewStyle=0x7f080010;

		public static final int CS_HoloEditTextStyle = 0x7f080003;
		public static final int CS_LoginDialogStyle = 0x7f080004;
		public static final int CS_linkTextStyle = 0x7f080000;
		public static final int CS_translucent = 0x7f080005;
		public static final int edittext_cursor = 0x7f080008;
	}
