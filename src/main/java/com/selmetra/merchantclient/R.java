package com.selmetra.merchantclient;

/**
 * 自动生成的资源文件
 */
public final class R {
	public static final class anim {
		public static final int close_enter = 0x7f040000;
		public static final int close_exit = 0x7f040001;
		public static final int open_enter = 0x7f040002;
		public static final int open_exit = 0x7f040003;
		public static final int picture_fade_ins = 0x7f040004;
		public static final int picture_hold = 0x7f040005;
		public static final int picture_push_bottom_in = 0x7f040006;
		public static final int picture_push_bottom_in_2 = 0x7f040007;
		public static final int picture_push_up_out = 0x7f040008;
		public static final int slide_in_left = 0x7f040009;
		public static final int slide_in_right = 0x7f04000a;
		public static final int slide_out_left = 0x7f04000b;
		public static final int slide_out_right = 0x7f04000c;
	}
	public static final class array {
		public static final int main_tab_names = 0x7f060000;
	}
	public static final class attr {
		/**
		 * 主题色
		 */
		public static final int themeColor = 0x7f010000;
		/**
		 * 按钮色
		 */
		public static final int buttonColor = 0x7f010001;
		public static final int isOpen = 0x7f010002;
		/**
		 * 形状，默认是圆圈0，1是矩形
		 */
		public static final int shape = 0x7f010003;
		public static final int drawableWidth = 0x7f010004;
		public static final int drawableHeight = 0x7f010005;
		public static final int res = 0x7f010006;
		public static final int text = 0x7f010007;
		public static final int textColor = 0x7f010008;
		public static final int textSize = 0x7f010009;
		public static final int drawableGravity = 0x7f01000a;
		/**
		 * 是否选中
		 */
		public static final int checked = 0x7f01000b;
		/**
		 * 边界宽度
		 */
		public static final int border_width = 0x7f01000c;
		/**
		 * 边界颜色
		 */
		public static final int border_color = 0x7f01000d;
	}
	public static final class color {
		public static final int aliceblue = 0x7f080045;
		public static final int antiquewhite = 0x7f08003b;
		public static final int aqua = 0x7f08009b;
		public static final int aquamarine = 0x7f08007c;
		public static final int azure = 0x7f080043;
		public static final int background = 0x7f08000c;
		public static final int beige = 0x7f080040;
		public static final int bisque = 0x7f080027;
		public static final int black = 0x7f080006;
		public static final int blanchedalmond = 0x7f080025;
		public static final int blue = 0x7f0800a6;
		public static final int blueviolet = 0x7f080074;
		public static final int brown = 0x7f080069;
		public static final int burlywood = 0x7f08004d;
		public static final int cadetblue = 0x7f08008a;
		public static final int chartreuse = 0x7f08007d;
		public static final int chocolate = 0x7f080058;
		public static final int coral = 0x7f080030;
		public static final int cornflowerblue = 0x7f080089;
		public static final int cornsilk = 0x7f080021;
		public static final int crimson = 0x7f080050;
		public static final int cyan = 0x7f08009c;
		public static final int dark_gray = 0x7f080001;
		public static final int darkblue = 0x7f0800a8;
		public static final int darkcyan = 0x7f0800a2;
		public static final int darkgoldenrod = 0x7f080060;
		public static final int darkgray = 0x7f080067;
		public static final int darkgreen = 0x7f0800a5;
		public static final int darkgrey = 0x7f080068;
		public static final int darkkhaki = 0x7f08005d;
		public static final int darkmagenta = 0x7f080072;
		public static final int darkolivegreen = 0x7f08008b;
		public static final int darkorange = 0x7f08002f;
		public static final int darkorchid = 0x7f08006b;
		public static final int darkred = 0x7f080073;
		public static final int darksalmon = 0x7f08004a;
		public static final int darkseagreen = 0x7f080070;
		public static final int darkslateblue = 0x7f08008e;
		public static final int darkslategray = 0x7f080094;
		public static final int darkslategrey = 0x7f080095;
		public static final int darkturquoise = 0x7f0800a0;
		public static final int darkviolet = 0x7f08006d;
		public static final int deeppink = 0x7f080034;
		public static final int deepskyblue = 0x7f0800a1;
		public static final int dimgray = 0x7f080086;
		public static final int dimgrey = 0x7f080087;
		public static final int dodgerblue = 0x7f080099;
		public static final int firebrick = 0x7f080061;
		public static final int floralwhite = 0x7f08001f;
		public static final int forestgreen = 0x7f080097;
		public static final int fuchsia = 0x7f080035;
		public static final int gainsboro = 0x7f08004f;
		public static final int ghostwhite = 0x7f08003d;
		public static final int gold = 0x7f08002b;
		public static final int goldenrod = 0x7f080052;
		public static final int gray = 0x7f080077;
		public static final int green = 0x7f0800a4;
		public static final int greenyellow = 0x7f080065;
		public static final int grey = 0x7f080078;
		public static final int honeydew = 0x7f080044;
		public static final int hotpink = 0x7f080031;
		public static final int indianred = 0x7f08005a;
		public static final int indigo = 0x7f08008c;
		public static final int ivory = 0x7f08001b;
		public static final int khaki = 0x7f080046;
		public static final int lavender = 0x7f08004b;
		public static final int lavenderblush = 0x7f080023;
		public static final int lawngreen = 0x7f08007e;
		public static final int lemonchiffon = 0x7f080020;
		public static final int light_gray = 0x7f080002;
		public static final int lightblue = 0x7f080066;
		public static final int lightcoral = 0x7f080047;
		public static final int lightcyan = 0x7f08004c;
		public static final int lightgoldenrodyellow = 0x7f080039;
		public static final int lightgray = 0x7f080055;
		public static final int lightgreen = 0x7f08006f;
		public static final int lightgrey = 0x7f080056;
		public static final int lightpink = 0x7f08002d;
		public static final int lightsalmon = 0x7f08002e;
		public static final int lightseagreen = 0x7f080098;
		public static final int lightskyblue = 0x7f080075;
		public static final int lightslategray = 0x7f080080;
		public static final int lightslategrey = 0x7f080081;
		public static final int lightsteelblue = 0x7f080063;
		public static final int lightyellow = 0x7f08001c;
		public static final int lime = 0x7f08009e;
		public static final int limegreen = 0x7f080093;
		public static final int line_gray = 0x7f080003;
		public static final int linen = 0x7f08003a;
		public static final int lock = 0x7f080019;
		public static final int login_edit = 0x7f08000a;
		public static final int login_edit_hint = 0x7f08000b;
		public static final int magenta = 0x7f080036;
		public static final int maroon = 0x7f08007b;
		public static final int mediumaquamarine = 0x7f080088;
		public static final int mediumblue = 0x7f0800a7;
		public static final int mediumorchid = 0x7f08005f;
		public static final int mediumpurple = 0x7f08006e;
		public static final int mediumseagreen = 0x7f080092;
		public static final int mediumslateblue = 0x7f08007f;
		public static final int mediumspringgreen = 0x7f08009f;
		public static final int mediumturquoise = 0x7f08008d;
		public static final int mediumvioletred = 0x7f08005b;
		public static final int midnightblue = 0x7f08009a;
		public static final int mintcream = 0x7f08003e;
		public static final int mistyrose = 0x7f080026;
		public static final int moccasin = 0x7f080028;
		public static final int navajowhite = 0x7f080029;
		public static final int navy = 0x7f0800a9;
		public static final int notice_item_time = 0x7f080011;
		public static final int notice_item_title = 0x7f080010;
		public static final int oldlace = 0x7f080038;
		public static final int olive = 0x7f080079;
		public static final int olivedrab = 0x7f080084;
		public static final int orange = 0x7f080004;
		public static final int orangered = 0x7f080033;
		public static final int orchid = 0x7f080053;
		public static final int palegoldenrod = 0x7f080048;
		public static final int palegreen = 0x7f08006c;
		public static final int paleturquoise = 0x7f080064;
		public static final int palevioletred = 0x7f080051;
		public static final int papayawhip = 0x7f080024;
		public static final int peachpuff = 0x7f08002a;
		public static final int personal_line = 0x7f08000d;
		public static final int peru = 0x7f080059;
		public static final int pink = 0x7f08002c;
		public static final int plum = 0x7f08004e;
		public static final int powderblue = 0x7f080062;
		public static final int purple = 0x7f08007a;
		public static final int red = 0x7f080037;
		public static final int reserve = 0x7f08001a;
		public static final int rosybrown = 0x7f08005e;
		public static final int royalblue = 0x7f080090;
		public static final int saddlebrown = 0x7f080071;
		public static final int salmon = 0x7f08003c;
		public static final int sandybrown = 0x7f080042;
		public static final int schedule_calendar_bg_bottom = 0x7f080013;
		public static final int schedule_calendar_bg_head = 0x7f080012;
		public static final int schedule_calendar_bg_title = 0x7f080015;
		public static final int schedule_calendar_reserve = 0x7f080016;
		public static final int schedule_calendar_seperate_bottom = 0x7f080014;
		public static final int schedule_calendar_seperate_gray = 0x7f080017;
		public static final int schedule_calendar_text_second_title = 0x7f080018;
		public static final int seaShell = 0x7f080022;
		public static final int seagreen = 0x7f080096;
		public static final int selector_dialog_btn = 0x7f0800ac;
		public static final int selector_main_tab = 0x7f0800ad;
		public static final int selector_notice_tab = 0x7f0800ae;
		public static final int selector_reserve_time_btn = 0x7f0800af;
		public static final int seperate_gray = 0x7f080005;
		public static final int set_advice_text = 0x7f08000f;
		public static final int set_tv_version = 0x7f08000e;
		public static final int sienna = 0x7f08006a;
		public static final int silver = 0x7f08005c;
		public static final int skyblue = 0x7f080076;
		public static final int slateblue = 0x7f080085;
		public static final int slategray = 0x7f080082;
		public static final int slategrey = 0x7f080083;
		public static final int snow = 0x7f08001e;
		public static final int springgreen = 0x7f08009d;
		public static final int steelblue = 0x7f08008f;
		public static final int style_divider_color = 0x7f0800ab;
		public static final int style_red = 0x7f0800aa;
		public static final int tan = 0x7f080057;
		public static final int teal = 0x7f0800a3;
		public static final int text = 0x7f080008;
		public static final int thistle = 0x7f080054;
		public static final int title_bg = 0x7f080009;
		public static final int tomato = 0x7f080032;
		public static final int transparent = 0x7f080000;
		public static final int turquoise = 0x7f080091;
		public static final int violet = 0x7f080049;
		public static final int wheat = 0x7f080041;
		public static final int white = 0x7f080007;
		public static final int whitesmoke = 0x7f08003f;
		public static final int yellow = 0x7f08001d;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f090023;
		public static final int anim_width = 0x7f090000;
		public static final int anim_width_under_zero = 0x7f090001;
		public static final int content_margin_title = 0x7f090003;
		/**
		 * 标题布局高度
		 */
		public static final int title_height = 0x7f090002;
		public static final int itentify_btn_width = 0x7f090004;
		public static final int login_input_width = 0x7f090005;
		public static final int login_input_height = 0x7f090006;
		public static final int login_text_title_size = 0x7f090007;
		public static final int login_text_content_size = 0x7f090008;
		public static final int login_text_bottom_size = 0x7f090009;
		public static final int login_input_size = 0x7f09000a;
		public static final int main_tab_icon_width = 0x7f09000b;
		public static final int main_tab_icon_height = 0x7f09000c;
		public static final int main_title_text_size = 0x7f09000d;
		public static final int mine_item_height = 0x7f09000e;
		public static final int mine_item_paddingleft = 0x7f09000f;
		public static final int mine_item_icon_width = 0x7f090010;
		public static final int mine_item_icon_height = 0x7f090011;
		public static final int mine_item_icon_marginleft = 0x7f090012;
		public static final int mine_item_arrow_width = 0x7f090013;
		public static final int mine_item_arrow_height = 0x7f090014;
		public static final int mine_item_text_size = 0x7f090015;
		public static final int personal_item_height = 0x7f090016;
		public static final int personal_item_paddingleft = 0x7f090017;
		public static final int personal_item_paddingright = 0x7f090018;
		public static final int personal_item_text_marginleft = 0x7f090019;
		public static final int phone_modify_width = 0x7f09001a;
		public static final int phone_modify_height = 0x7f09001b;
		public static final int notice_radius = 0x7f09001c;
		public static final int notice_item_icon_width = 0x7f09001d;
		public static final int notice_item_icon_height = 0x7f09001e;
		public static final int calendar_btn_width = 0x7f09001f;
		public static final int calendar_btn_height = 0x7f090020;
		public static final int calendar_btn_corner = 0x7f090021;
		public static final int customer_requirement_textsize = 0x7f090022;
	}
	public static final class drawable {
		public static final int aaa = 0x7f020000;
		public static final int arrow = 0x7f020001;
		public static final int arrowddd = 0x7f020002;
		public static final int back_icon = 0x7f020003;
		public static final int back_image = 0x7f020004;
		public static final int banner_dian_blur = 0x7f020005;
		public static final int banner_dian_focus = 0x7f020006;
		public static final int bg_dialog = 0x7f020007;
		public static final int bg_transparent = 0x7f020008;
		public static final int bgd_relatly_line = 0x7f020009;
		public static final int box_input_bg = 0x7f02000a;
		public static final int bt_add_pic = 0x7f02000b;
		public static final int bt_nobgd = 0x7f02000c;
		public static final int bt_queding = 0x7f02000d;
		public static final int bt_quxiao = 0x7f02000e;
		public static final int bt_shanchu = 0x7f02000f;
		public static final int btn_calendar_lock = 0x7f020010;
		public static final int btn_calendar_reserve = 0x7f020011;
		public static final int btn_calendar_undo = 0x7f020012;
		public static final int btn_identify_normal = 0x7f020013;
		public static final int btn_identify_not_enable = 0x7f020014;
		public static final int btn_identify_pressed = 0x7f020015;
		public static final int btn_reserve_time_btn_normal = 0x7f020016;
		public static final int calendar_cell_icon_lock = 0x7f020017;
		public static final int calendar_cell_icon_reserve = 0x7f020018;
		public static final int calendar_icon_afternoon = 0x7f020019;
		public static final int calendar_icon_lock = 0x7f02001a;
		public static final int calendar_icon_morning = 0x7f02001b;
		public static final int calendar_icon_night = 0x7f02001c;
		public static final int calendar_icon_reserve = 0x7f02001d;
		public static final int calendar_title_arrow = 0x7f02001e;
		public static final int customer_detail_icon_call = 0x7f02001f;
		public static final int ddd = 0x7f020020;
		public static final int delete_icon = 0x7f020021;
		public static final int dialog_btn_bg_normal = 0x7f020022;
		public static final int dialog_btn_bg_pressed = 0x7f020023;
		public static final int eee = 0x7f020024;
		public static final int fast_search_image = 0x7f020025;
		public static final int forget_input = 0x7f020026;
		public static final int guide_btn_normal = 0x7f020027;
		public static final int guide_btn_pressed = 0x7f020028;
		public static final int guide_one = 0x7f020029;
		public static final int guide_three = 0x7f02002a;
		public static final int guide_two = 0x7f02002b;
		public static final int ic_launcher = 0x7f02002c;
		public static final int icon_addpic_focused = 0x7f02002d;
		public static final int icon_addpic_unfocused = 0x7f02002e;
		public static final int icon_call = 0x7f02002f;
		public static final int icon_queding_focused = 0x7f020030;
		public static final int icon_queding_unfocused = 0x7f020031;
		public static final int icon_quxiao_focused = 0x7f020032;
		public static final int icon_quxiao_unfocused = 0x7f020033;
		public static final int icon_shanchu_focused = 0x7f020034;
		public static final int icon_shanchu_unfocused = 0x7f020035;
		public static final int inquiry_mine_icon_done = 0x7f020036;
		public static final int inquiry_mine_icon_finished = 0x7f020037;
		public static final int inquiry_mine_icon_locked = 0x7f020038;
		public static final int inquiry_mine_icon_reserved = 0x7f020039;
		public static final int inquiry_offer_icon_ok = 0x7f02003a;
		public static final int launch_bg = 0x7f02003b;
		public static final int login_bg = 0x7f02003c;
		public static final int login_btn_not_enable = 0x7f02003d;
		public static final int login_btn_pressed = 0x7f02003e;
		public static final int login_button = 0x7f02003f;
		public static final int login_button_pressed = 0x7f020040;
		public static final int login_input = 0x7f020041;
		public static final int login_logo = 0x7f020042;
		public static final int main_customer_list_item_icon = 0x7f020043;
		public static final int main_tabbar_icon_custom_manager_normal = 0x7f020044;
		public static final int main_tabbar_icon_custom_manager_selected = 0x7f020045;
		public static final int main_tabbar_icon_me_normal = 0x7f020046;
		public static final int main_tabbar_icon_me_selected = 0x7f020047;
		public static final int main_tabbar_icon_price_normal = 0x7f020048;
		public static final int main_tabbar_icon_price_selected = 0x7f020049;
		public static final int main_tabbar_icon_schedule_normal = 0x7f02004a;
		public static final int main_tabbar_icon_schedule_selected = 0x7f02004b;
		public static final int mine_about_icon = 0x7f02004c;
		public static final int mine_advice_icon = 0x7f02004d;
		public static final int mine_arrow_icon = 0x7f02004e;
		public static final int mine_cache_icon = 0x7f02004f;
		public static final int mine_hide_phone_icon = 0x7f020050;
		public static final int mine_notice_icon = 0x7f020051;
		public static final int mine_password_icon = 0x7f020052;
		public static final int mine_phone_icon = 0x7f020053;
		public static final int mine_set_icon = 0x7f020054;
		public static final int mine_version_icon = 0x7f020055;
		public static final int notice_list_item_checkbox_checked = 0x7f020056;
		public static final int notice_list_item_checkbox_normal = 0x7f020057;
		public static final int number_bg_icon = 0x7f020058;
		public static final int password_icon = 0x7f020059;
		public static final int personal_bg = 0x7f02005a;
		public static final int personal_logo = 0x7f02005b;
		public static final int pop_window_bg = 0x7f02005c;
		public static final int progress_circular = 0x7f02005d;
		public static final int progress_loading2 = 0x7f02005e;
		public static final int reserve_time_btn_selected = 0x7f02005f;
		public static final int reset_phone_icon = 0x7f020060;
		public static final int schedule_delete_icon = 0x7f020061;
		public static final int schedule_detail_desk = 0x7f020062;
		public static final int schedule_detail_grouping = 0x7f020063;
		public static final int schedule_detail_new_decoration = 0x7f020064;
		public static final int schedule_detail_no_column = 0x7f020065;
		public static final int schedule_detail_party = 0x7f020066;
		public static final int schedule_detail_photo = 0x7f020067;
		public static final int schedule_detail_platform = 0x7f020068;
		public static final int schedule_detail_site_founder = 0x7f020069;
		public static final int schedule_detail_sound = 0x7f02006a;
		public static final int schedule_detail_table = 0x7f02006b;
		public static final int schedule_detail_theatre = 0x7f02006c;
		public static final int schedule_detail_wifi = 0x7f02006d;
		public static final int schedule_field_detail_photo = 0x7f02006e;
		public static final int schedule_lock_reserve_icon_company = 0x7f02006f;
		public static final int search_bg02 = 0x7f020070;
		public static final int selector_btn_identify = 0x7f020071;
		public static final int selector_calendar_btn_reserve = 0x7f020072;
		public static final int selector_calendar_checkbox = 0x7f020073;
		public static final int selector_dialog_btn = 0x7f020074;
		public static final int selector_guide_btn = 0x7f020075;
		public static final int selector_login_btn = 0x7f020076;
		public static final int selector_main_tab_customer = 0x7f020077;
		public static final int selector_main_tab_inquiry = 0x7f020078;
		public static final int selector_main_tab_mine = 0x7f020079;
		public static final int selector_main_tab_schedule = 0x7f02007a;
		public static final int selector_notice_list_item_checkbox = 0x7f02007b;
		public static final int selector_reserve_time_btn = 0x7f02007c;
		public static final int sign_bg = 0x7f02007d;
		public static final int switch_off = 0x7f02007e;
		public static final int switch_on = 0x7f02007f;
		public static final int switch_thumb = 0x7f020080;
		public static final int text_while = 0x7f020081;
		public static final int user_icon = 0x7f020082;
	}
	public static final class id {
		public static final int bottom = 0x7f070003;
		public static final int btn_add_modify = 0x7f070051;
		public static final int btn_afternoon = 0x7f070097;
		public static final int btn_bottom = 0x7f07008d;
		public static final int btn_change = 0x7f0700ca;
		public static final int btn_delay = 0x7f0700c8;
		public static final int btn_exit = 0x7f0700fb;
		public static final int btn_finish = 0x7f070103;
		public static final int btn_identify = 0x7f070080;
		public static final int btn_lock = 0x7f0700cb;
		public static final int btn_login = 0x7f0700cf;
		public static final int btn_modify = 0x7f0700ff;
		public static final int btn_morning = 0x7f070092;
		public static final int btn_night = 0x7f07009c;
		public static final int btn_offer = 0x7f0700bf;
		public static final int btn_offer_again = 0x7f0700c1;
		public static final int btn_receive = 0x7f0700b2;
		public static final int btn_sure = 0x7f070042;
		public static final int button3 = 0x7f070104;
		public static final int button_add = 0x7f070046;
		public static final int center = 0x7f070006;
		public static final int checkbox = 0x7f0700fd;
		public static final int checkbox_afternoon = 0x7f070098;
		public static final int checkbox_morning = 0x7f070093;
		public static final int checkbox_night = 0x7f07009d;
		public static final int circle = 0x7f070001;
		public static final int civ_head_image = 0x7f07004b;
		public static final int count = 0x7f07010e;
		public static final int edit_activity_money = 0x7f070026;
		public static final int edit_activity_number = 0x7f070023;
		public static final int edit_content = 0x7f07014a;
		public static final int edit_dinner_number = 0x7f070035;
		public static final int edit_dinner_price = 0x7f07013a;
		public static final int edit_dinner_times = 0x7f070038;
		public static final int edit_identify = 0x7f070082;
		public static final int edit_lunch_number = 0x7f07002c;
		public static final int edit_lunch_price = 0x7f070133;
		public static final int edit_lunch_times = 0x7f07002f;
		public static final int edit_password = 0x7f0700ce;
		public static final int edit_password_make_sure = 0x7f070084;
		public static final int edit_password_new = 0x7f070083;
		public static final int edit_password_old = 0x7f070117;
		public static final int edit_phone = 0x7f070100;
		public static final int edit_phone_sure = 0x7f070101;
		public static final int edit_price = 0x7f070072;
		public static final int edit_reason = 0x7f070069;
		public static final int edit_search = 0x7f0700d9;
		public static final int edit_sleep_number = 0x7f07003e;
		public static final int edit_sleep_price = 0x7f070142;
		public static final int edit_sleep_times = 0x7f070041;
		public static final int edit_user = 0x7f0700cd;
		public static final int edit_username = 0x7f070081;
		public static final int editor_company = 0x7f07004e;
		public static final int editor_customer = 0x7f07004f;
		public static final int editor_phone = 0x7f070050;
		public static final int gridview = 0x7f070102;
		public static final int gv_layout = 0x7f070128;
		public static final int icon_about = 0x7f0700f9;
		public static final int icon_activity_type = 0x7f070020;
		public static final int icon_add_reminder = 0x7f070147;
		public static final int icon_advice = 0x7f0700f6;
		public static final int icon_afternoon = 0x7f07000c;
		public static final int icon_arrow = 0x7f0700b6;
		public static final int icon_cache = 0x7f0700f2;
		public static final int icon_call = 0x7f070044;
		public static final int icon_contact_company = 0x7f07012c;
		public static final int icon_dinner_type = 0x7f070134;
		public static final int icon_ground_price = 0x7f070143;
		public static final int icon_hide_phone = 0x7f0700ea;
		public static final int icon_lunch_type = 0x7f07012d;
		public static final int icon_morning = 0x7f07000b;
		public static final int icon_night = 0x7f07000d;
		public static final int icon_notice = 0x7f0700e1;
		public static final int icon_ok = 0x7f0700c0;
		public static final int icon_password = 0x7f0700e7;
		public static final int icon_phone = 0x7f0700e4;
		public static final int icon_reserve_time = 0x7f070145;
		public static final int icon_select = 0x7f07009f;
		public static final int icon_sleep_type = 0x7f07013c;
		public static final int icon_title = 0x7f070016;
		public static final int icon_version = 0x7f0700ee;
		public static final int image = 0x7f07010b;
		public static final int imageView1 = 0x7f070105;
		public static final int image_afternoon = 0x7f0700cc;
		public static final int image_morning = 0x7f070064;
		public static final int image_night = 0x7f070066;
		public static final int image_noon = 0x7f070065;
		public static final int img_back = 0x7f070089;
		public static final int isselected = 0x7f07010c;
		public static final int item_grida_image = 0x7f070114;
		public static final int item_image_grid_text = 0x7f07010f;
		public static final int item_popupwindows_Photo = 0x7f070112;
		public static final int item_popupwindows_camera = 0x7f070111;
		public static final int item_popupwindows_cancel = 0x7f070113;
		public static final int iv_facility_item = 0x7f07011f;
		public static final int iv_layout_item = 0x7f070129;
		public static final int layout_about = 0x7f0700f8;
		public static final int layout_activity_money = 0x7f070024;
		public static final int layout_activity_number = 0x7f070021;
		public static final int layout_activity_time = 0x7f070061;
		public static final int layout_activity_type = 0x7f07001f;
		public static final int layout_advice = 0x7f0700f5;
		public static final int layout_afternoon = 0x7f070094;
		public static final int layout_all = 0x7f07008a;
		public static final int layout_back = 0x7f0700c2;
		public static final int layout_body = 0x7f07007f;
		public static final int layout_bottom = 0x7f070118;
		public static final int layout_button = 0x7f07008e;
		public static final int layout_buttons = 0x7f0700a8;
		public static final int layout_buttons_locked = 0x7f07005e;
		public static final int layout_buttons_unlock = 0x7f07005c;
		public static final int layout_cache = 0x7f0700f1;
		public static final int layout_call = 0x7f070049;
		public static final int layout_delete = 0x7f070085;
		public static final int layout_detail = 0x7f070009;
		public static final int layout_dining_price = 0x7f0700b8;
		public static final int layout_dinner = 0x7f070031;
		public static final int layout_dinner_number = 0x7f070032;
		public static final int layout_dinner_price = 0x7f070138;
		public static final int layout_dinner_times = 0x7f070036;
		public static final int layout_dinner_type = 0x7f070033;
		public static final int layout_ground = 0x7f070019;
		public static final int layout_ground_price = 0x7f0700b5;
		public static final int layout_gv_parent = 0x7f070127;
		public static final int layout_is_contact = 0x7f0700a0;
		public static final int layout_lock = 0x7f070119;
		public static final int layout_lunch = 0x7f070028;
		public static final int layout_lunch_number = 0x7f070029;
		public static final int layout_lunch_price = 0x7f070131;
		public static final int layout_lunch_times = 0x7f07002d;
		public static final int layout_lunch_type = 0x7f07002a;
		public static final int layout_morning = 0x7f07008f;
		public static final int layout_night = 0x7f070099;
		public static final int layout_notice = 0x7f0700e0;
		public static final int layout_offer_price = 0x7f0700bd;
		public static final int layout_other_offer = 0x7f0700c4;
		public static final int layout_other_requirement = 0x7f070055;
		public static final int layout_password = 0x7f0700e6;
		public static final int layout_personal = 0x7f0700dd;
		public static final int layout_phone = 0x7f0700af;
		public static final int layout_points = 0x7f07011d;
		public static final int layout_price = 0x7f070057;
		public static final int layout_remark = 0x7f0700a5;
		public static final int layout_reminder = 0x7f0700c9;
		public static final int layout_reserve = 0x7f07011a;
		public static final int layout_reserve_day = 0x7f07005a;
		public static final int layout_reserve_time = 0x7f0700bc;
		public static final int layout_reset = 0x7f07014d;
		public static final int layout_room_price = 0x7f0700ba;
		public static final int layout_room_type = 0x7f07003b;
		public static final int layout_show_phone = 0x7f0700e9;
		public static final int layout_sleep = 0x7f07003a;
		public static final int layout_sleep_number = 0x7f07003c;
		public static final int layout_sleep_price = 0x7f070140;
		public static final int layout_sleep_times = 0x7f07003f;
		public static final int layout_sleep_type = 0x7f07013b;
		public static final int layout_time = 0x7f07009e;
		public static final int layout_title = 0x7f070010;
		public static final int layout_title_center = 0x7f070014;
		public static final int layout_title_left = 0x7f070012;
		public static final int layout_title_right = 0x7f070017;
		public static final int layout_total = 0x7f070073;
		public static final int layout_total_price = 0x7f0700a2;
		public static final int layout_version = 0x7f0700ed;
		public static final int left = 0x7f070004;
		public static final int list_choice = 0x7f070067;
		public static final int list_ground = 0x7f0700a1;
		public static final int list_requirement = 0x7f070045;
		public static final int list_time = 0x7f070086;
		public static final int listview = 0x7f070011;
		public static final int ll = 0x7f0700d7;
		public static final int ll_popup = 0x7f070110;
		public static final int lv_company = 0x7f07014b;
		public static final int lv_customer = 0x7f0700db;
		public static final int mPullRefreshView = 0x7f0700da;
		public static final int name = 0x7f07010d;
		public static final int noScrollgridview = 0x7f07010a;
		public static final int photo_bt_del = 0x7f070108;
		public static final int photo_bt_enter = 0x7f070109;
		public static final int photo_bt_exit = 0x7f070107;
		public static final int photo_relativeLayout = 0x7f070106;
		public static final int radioButtonFour = 0x7f0700d6;
		public static final int radioButtonOne = 0x7f0700d3;
		public static final int radioButtonThree = 0x7f0700d5;
		public static final int radioButtonTwo = 0x7f0700d4;
		public static final int radiogroup = 0x7f0700d2;
		public static final int rect = 0x7f070000;
		public static final int right = 0x7f070005;
		public static final int slideswitch = 0x7f07014c;
		public static final int slideswitch_dinner = 0x7f070030;
		public static final int slideswitch_hide_phone = 0x7f0700ec;
		public static final int slideswitch_lunch = 0x7f070027;
		public static final int slideswitch_sleep = 0x7f070039;
		public static final int sv_parent = 0x7f070121;
		public static final int top = 0x7f070002;
		public static final int tv = 0x7f070071;
		public static final int tv_about = 0x7f0700fa;
		public static final int tv_activity_money = 0x7f070048;
		public static final int tv_activity_money_unit = 0x7f070025;
		public static final int tv_activity_number = 0x7f070047;
		public static final int tv_activity_number_pre = 0x7f0700ac;
		public static final int tv_activity_number_unit = 0x7f070022;
		public static final int tv_activity_time = 0x7f070062;
		public static final int tv_activity_time_name = 0x7f0700ad;
		public static final int tv_activity_type = 0x7f070007;
		public static final int tv_activity_type_pre = 0x7f0700ab;
		public static final int tv_advice = 0x7f0700f7;
		public static final int tv_afternoon = 0x7f070095;
		public static final int tv_afternoon_time = 0x7f070096;
		public static final int tv_area = 0x7f070123;
		public static final int tv_bdname = 0x7f07000e;
		public static final int tv_cache = 0x7f0700f3;
		public static final int tv_cache_size = 0x7f0700f4;
		public static final int tv_camera = 0x7f070115;
		public static final int tv_cancel = 0x7f07005f;
		public static final int tv_capacity = 0x7f07012b;
		public static final int tv_choice_name = 0x7f07014f;
		public static final int tv_close = 0x7f0700a9;
		public static final int tv_company = 0x7f07001e;
		public static final int tv_company_name = 0x7f07004a;
		public static final int tv_contact_company = 0x7f07001d;
		public static final int tv_contact_person = 0x7f07001a;
		public static final int tv_contact_phone = 0x7f07001c;
		public static final int tv_current_phone = 0x7f0700fe;
		public static final int tv_customer = 0x7f07001b;
		public static final int tv_customer_name = 0x7f07004c;
		public static final int tv_date = 0x7f07000a;
		public static final int tv_days = 0x7f0700b1;
		public static final int tv_detail = 0x7f0700fc;
		public static final int tv_dining_price = 0x7f07007d;
		public static final int tv_dining_price_pre = 0x7f0700b9;
		public static final int tv_dinner = 0x7f070053;
		public static final int tv_dinner_number = 0x7f070136;
		public static final int tv_dinner_number_unit = 0x7f070034;
		public static final int tv_dinner_price = 0x7f070139;
		public static final int tv_dinner_times = 0x7f070137;
		public static final int tv_dinner_times_unit = 0x7f070037;
		public static final int tv_dinner_type = 0x7f070135;
		public static final int tv_duration_time = 0x7f0700b4;
		public static final int tv_facility_item = 0x7f070120;
		public static final int tv_forget = 0x7f0700d1;
		public static final int tv_ground = 0x7f0700b0;
		public static final int tv_ground_name = 0x7f07006a;
		public static final int tv_ground_price = 0x7f07006b;
		public static final int tv_ground_price_pre = 0x7f0700b7;
		public static final int tv_group_name = 0x7f07014e;
		public static final int tv_have = 0x7f0700c6;
		public static final int tv_height = 0x7f070125;
		public static final int tv_hide_phone = 0x7f0700eb;
		public static final int tv_info = 0x7f07006c;
		public static final int tv_last_month = 0x7f07008b;
		public static final int tv_layout_item = 0x7f07012a;
		public static final int tv_length_width = 0x7f070124;
		public static final int tv_lock = 0x7f07005d;
		public static final int tv_lunch = 0x7f070052;
		public static final int tv_lunch_number = 0x7f07012f;
		public static final int tv_lunch_number_unit = 0x7f07002b;
		public static final int tv_lunch_price = 0x7f070132;
		public static final int tv_lunch_times = 0x7f070130;
		public static final int tv_lunch_times_unit = 0x7f07002e;
		public static final int tv_lunch_type = 0x7f07012e;
		public static final int tv_morning = 0x7f070090;
		public static final int tv_morning_time = 0x7f070091;
		public static final int tv_name = 0x7f070043;
		public static final int tv_name_pre = 0x7f070075;
		public static final int tv_next_month = 0x7f07008c;
		public static final int tv_night = 0x7f07009a;
		public static final int tv_night_time = 0x7f07009b;
		public static final int tv_no_inquiry = 0x7f0700c3;
		public static final int tv_notice = 0x7f0700e2;
		public static final int tv_notice_number = 0x7f0700e3;
		public static final int tv_null = 0x7f0700dc;
		public static final int tv_number = 0x7f07006e;
		public static final int tv_number_pre = 0x7f07006d;
		public static final int tv_offer = 0x7f0700c7;
		public static final int tv_offer_price = 0x7f0700be;
		public static final int tv_offer_time = 0x7f070079;
		public static final int tv_offer_time_pre = 0x7f070078;
		public static final int tv_one = 0x7f07011b;
		public static final int tv_one_day = 0x7f07007a;
		public static final int tv_other_quote = 0x7f0700c5;
		public static final int tv_other_requirement = 0x7f070056;
		public static final int tv_password = 0x7f0700e8;
		public static final int tv_people = 0x7f070126;
		public static final int tv_personal_name = 0x7f0700de;
		public static final int tv_personal_phone = 0x7f0700df;
		public static final int tv_phone = 0x7f07000f;
		public static final int tv_phoneNumber_name = 0x7f07004d;
		public static final int tv_phone_number = 0x7f0700e5;
		public static final int tv_photos = 0x7f070116;
		public static final int tv_price = 0x7f070059;
		public static final int tv_price_pre = 0x7f070144;
		public static final int tv_push_time = 0x7f0700ae;
		public static final int tv_re_lock = 0x7f070060;
		public static final int tv_re_offer = 0x7f0700aa;
		public static final int tv_remark = 0x7f0700a7;
		public static final int tv_remark_pre = 0x7f0700a6;
		public static final int tv_reminder = 0x7f070149;
		public static final int tv_reminder_left = 0x7f070148;
		public static final int tv_reserve_day = 0x7f07005b;
		public static final int tv_reserve_days = 0x7f0700a4;
		public static final int tv_reserve_days_pre = 0x7f0700a3;
		public static final int tv_reserve_time = 0x7f070146;
		public static final int tv_room_price = 0x7f07007e;
		public static final int tv_room_price_pre = 0x7f0700bb;
		public static final int tv_sign = 0x7f0700d0;
		public static final int tv_site_name = 0x7f070063;
		public static final int tv_sleep = 0x7f070054;
		public static final int tv_sleep_number = 0x7f07013e;
		public static final int tv_sleep_number_unit = 0x7f07003d;
		public static final int tv_sleep_price = 0x7f070141;
		public static final int tv_sleep_times = 0x7f07013f;
		public static final int tv_sleep_times_unit = 0x7f070040;
		public static final int tv_sleep_type = 0x7f07013d;
		public static final int tv_start_time = 0x7f0700b3;
		public static final int tv_state = 0x7f070008;
		public static final int tv_store_name = 0x7f070077;
		public static final int tv_store_name_pre = 0x7f070076;
		public static final int tv_sure = 0x7f070068;
		public static final int tv_three_day = 0x7f07007c;
		public static final int tv_time = 0x7f070087;
		public static final int tv_times = 0x7f070070;
		public static final int tv_times_pre = 0x7f07006f;
		public static final int tv_title = 0x7f070015;
		public static final int tv_title_left = 0x7f070013;
		public static final int tv_title_right = 0x7f070018;
		public static final int tv_total_price = 0x7f070074;
		public static final int tv_total_price_pre = 0x7f070058;
		public static final int tv_two = 0x7f07011c;
		public static final int tv_two_day = 0x7f07007b;
		public static final int tv_version = 0x7f0700ef;
		public static final int tv_version_name = 0x7f0700f0;
		public static final int view_bar = 0x7f0700d8;
		public static final int viewpager = 0x7f070088;
		public static final int vp_big_picture = 0x7f07011e;
		public static final int vp_schedule_detail = 0x7f070122;
	}
	public static final class layout {
		public static final int calenda_detail_list_item = 0x7f030000;
		public static final int calendar_detail_activity = 0x7f030001;
		public static final int common_title_layout = 0x7f030002;
		public static final int customer_add_requirement = 0x7f030003;
		public static final int customer_add_requirement_activity = 0x7f030004;
		public static final int customer_detail = 0x7f030005;
		public static final int customer_layout_detail_info = 0x7f030006;
		public static final int customer_list_item = 0x7f030007;
		public static final int customer_modify = 0x7f030008;
		public static final int customer_requirement_detail_activity = 0x7f030009;
		public static final int customer_requirement_list_item = 0x7f03000a;
		public static final int customer_schedule_detail_item = 0x7f03000b;
		public static final int dialog_choice = 0x7f03000c;
		public static final int dialog_edit = 0x7f03000d;
		public static final int dialog_ground_item = 0x7f03000e;
		public static final int dialog_info = 0x7f03000f;
		public static final int dialog_list = 0x7f030010;
		public static final int dialog_list_dining_item = 0x7f030011;
		public static final int dialog_list_edit = 0x7f030012;
		public static final int dialog_list_edit_item = 0x7f030013;
		public static final int dialog_list_item = 0x7f030014;
		public static final int dialog_list_room_item = 0x7f030015;
		public static final int dialog_offer_item = 0x7f030016;
		public static final int dialog_other_offer = 0x7f030017;
		public static final int dialog_reserve_time = 0x7f030018;
		public static final int dialog_total_price = 0x7f030019;
		public static final int forget_activity = 0x7f03001a;
		public static final int forget_fragment = 0x7f03001b;
		public static final int ground_list_view_item_ground = 0x7f03001c;
		public static final int ground_list_view_item_time = 0x7f03001d;
		public static final int guide_activity = 0x7f03001e;
		public static final int guide_fragment = 0x7f03001f;
		public static final int inquiry_calendar_activity = 0x7f030020;
		public static final int inquiry_choice_list_item = 0x7f030021;
		public static final int inquiry_delayed_detail = 0x7f030022;
		public static final int inquiry_fragment = 0x7f030023;
		public static final int inquiry_ground_list_item = 0x7f030024;
		public static final int inquiry_locked_detail = 0x7f030025;
		public static final int inquiry_mine_list_item = 0x7f030026;
		public static final int inquiry_new_detail = 0x7f030027;
		public static final int inquiry_new_list_item = 0x7f030028;
		public static final int inquiry_offer_activity = 0x7f030029;
		public static final int inquiry_offer_finish_activity = 0x7f03002a;
		public static final int inquiry_packages_detail = 0x7f03002b;
		public static final int inquiry_readonly_detail = 0x7f03002c;
		public static final int inquiry_received_detail = 0x7f03002d;
		public static final int inquiry_received_list_item = 0x7f03002e;
		public static final int inquiry_reserved_detail = 0x7f03002f;
		public static final int inquiry_reserved_package = 0x7f030030;
		public static final int item_time_selected = 0x7f030031;
		public static final int launch_activity = 0x7f030032;
		public static final int line = 0x7f030033;
		public static final int login_activity = 0x7f030034;
		public static final int main_activity = 0x7f030035;
		public static final int main_customer_fragment = 0x7f030036;
		public static final int main_inquiry_fragment = 0x7f030037;
		public static final int main_mine = 0x7f030038;
		public static final int main_mine_about_activity = 0x7f030039;
		public static final int main_mine_fragment = 0x7f03003a;
		public static final int main_schdule_fragment = 0x7f03003b;
		public static final int notice_activity = 0x7f03003c;
		public static final int notice_fragment = 0x7f03003d;
		public static final int notice_list_item = 0x7f03003e;
		public static final int phone_activity = 0x7f03003f;
		public static final int phone_fragment = 0x7f030040;
		public static final int phone_modify_fragment = 0x7f030041;
		public static final int picture_activity_image_bucket = 0x7f030042;
		public static final int picture_activity_image_grid = 0x7f030043;
		public static final int picture_activity_main = 0x7f030044;
		public static final int picture_activity_photo = 0x7f030045;
		public static final int picture_activity_selectimg = 0x7f030046;
		public static final int picture_item_image_bucket = 0x7f030047;
		public static final int picture_item_image_grid = 0x7f030048;
		public static final int picture_item_popupwindows = 0x7f030049;
		public static final int picture_item_published_grida = 0x7f03004a;
		public static final int pop_window = 0x7f03004b;
		public static final int pulltorefresh_fragment = 0x7f03004c;
		public static final int reset_activity = 0x7f03004d;
		public static final int schedule_calendar_activity = 0x7f03004e;
		public static final int schedule_calendar_dialog = 0x7f03004f;
		public static final int schedule_calendar_fragment = 0x7f030050;
		public static final int schedule_detail_big_picture = 0x7f030051;
		public static final int schedule_facility_item = 0x7f030052;
		public static final int schedule_ground_detail_activity = 0x7f030053;
		public static final int schedule_layout_gridview_list_item = 0x7f030054;
		public static final int schedule_list_item = 0x7f030055;
		public static final int schedule_lock_reserve = 0x7f030056;
		public static final int schedule_lock_reserve_activity = 0x7f030057;
		public static final int schedule_reminder_activity = 0x7f030058;
		public static final int schedule_select_company_activity = 0x7f030059;
		public static final int set_activity = 0x7f03005a;
		public static final int set_advice_activity = 0x7f03005b;
		public static final int set_fragment = 0x7f03005c;
		public static final int sign_activity = 0x7f03005d;
		public static final int single_choice_activity = 0x7f03005e;
		public static final int single_choice_list_item = 0x7f03005f;
	}
	public static final class string {
		public static final int anim_duration = 0x7f050002;
		public static final int app_key = 0x7f050000;
		public static final int app_name = 0x7f050001;
		public static final int delete_before = 0x7f050003;
		public static final int no_data = 0x7f050004;
		public static final int exit_text = 0x7f050005;
		public static final int reserve = 0x7f050007;
		public static final int locked = 0x7f050008;
		public static final int reserved = 0x7f050009;
		public static final int lock = 0x7f050006;
		public static final int main_schedule_name = 0x7f05000a;
		public static final int main_inquiry_name = 0x7f05000b;
		public static final int main_customer_name = 0x7f05000c;
		public static final int main_mine_name = 0x7f05000d;
		public static final int main_customer_add = 0x7f05000e;
		public static final int login_title = 0x7f05000f;
		public static final int login_button = 0x7f050010;
		public static final int login_forget = 0x7f050011;
		public static final int login_sign = 0x7f050012;
		public static final int login_user = 0x7f050013;
		public static final int login_password = 0x7f050014;
		public static final int login_text_title = 0x7f050015;
		public static final int login_text_content = 0x7f050016;
		public static final int forget_title = 0x7f050017;
		public static final int forget_reset_title = 0x7f050018;
		public static final int forget_phone = 0x7f05001a;
		public static final int forget_username = 0x7f050019;
		public static final int forget_identify = 0x7f05001b;
		public static final int forget_company = 0x7f05001c;
		public static final int forget_reset_password_old = 0x7f05001f;
		public static final int forget_reset_password_new = 0x7f050020;
		public static final int forget_reset_password_make_sure = 0x7f050021;
		public static final int forget_reset_btn_sure = 0x7f050022;
		public static final int forget_btn_identify = 0x7f05001d;
		public static final int forget_btn_next = 0x7f05001e;
		public static final int mine_notice = 0x7f050023;
		public static final int mine_set = 0x7f050024;
		public static final int mine_phone = 0x7f050025;
		public static final int mine_password = 0x7f050026;
		public static final int mine_about = 0x7f050027;
		public static final int mine_exit = 0x7f050028;
		public static final int customer_list = 0x7f05005b;
		public static final int customer_detail_title = 0x7f050059;
		public static final int customer_detail_edit = 0x7f05005a;
		public static final int customer_modify_btn_text = 0x7f05005c;
		public static final int customer_add_requirement_title = 0x7f05005d;
		public static final int customer_add_requirement_choose_ground_time = 0x7f05005e;
		public static final int customer_add_requirement_choose_time = 0x7f05005f;
		public static final int customer_add_requirement_activity_type = 0x7f050060;
		public static final int customer_add_requirement_activity_number = 0x7f050061;
		public static final int customer_add_requirement_lunch = 0x7f050062;
		public static final int customer_add_requirement_lunch_number = 0x7f050063;
		public static final int customer_add_requirement_lunch_type = 0x7f050064;
		public static final int customer_add_requirement_lunch_times = 0x7f050065;
		public static final int customer_add_requirement_lunch_price = 0x7f050066;
		public static final int customer_add_requirement_dinner = 0x7f050068;
		public static final int customer_add_requirement_dinner_price = 0x7f050067;
		public static final int customer_add_requirement_room = 0x7f050069;
		public static final int customer_add_requirement_room_type = 0x7f05006a;
		public static final int customer_add_requirement_room_number = 0x7f05006b;
		public static final int customer_add_requirement_room_times = 0x7f05006c;
		public static final int customer_add_requirement_room_price = 0x7f05006d;
		public static final int customer_add_requirement_btn_sure = 0x7f05006e;
		public static final int inquiry_new = 0x7f05006f;
		public static final int inquiry_received = 0x7f050070;
		public static final int inquiry_mine = 0x7f050071;
		public static final int inquiry_offer = 0x7f050072;
		public static final int inquiry_choose_ground_time = 0x7f050073;
		public static final int inquiry_choose_time = 0x7f050074;
		public static final int inquiry_reserve_time = 0x7f050075;
		public static final int inquiry_offer_price = 0x7f050076;
		public static final int inquiry_remark = 0x7f050077;
		public static final int inquiry_btn_offer = 0x7f050078;
		public static final int inquiry_btn_new_offer = 0x7f050079;
		public static final int inquiry_close = 0x7f05007a;
		public static final int inquiry_close_reason = 0x7f05007b;
		public static final int inquiry_delay_reason = 0x7f05007c;
		public static final int inquiry_head_ground = 0x7f05007d;
		public static final int inquiry_head_time = 0x7f05007e;
		public static final int inquiry_head_days = 0x7f05007f;
		public static final int inquiry_head_activity_type = 0x7f050080;
		public static final int inquiry_head_activity_number = 0x7f050081;
		public static final int inquiry_head_activity_money = 0x7f050082;
		public static final int inquiry_head_lunch = 0x7f050083;
		public static final int inquiry_head_dinner = 0x7f050084;
		public static final int inquiry_head_sleep = 0x7f050085;
		public static final int inquiry_head_memo = 0x7f050086;
		public static final int jiuyi = 0x7f05008c;
		public static final int yingyongbao = 0x7f05008b;
		public static final int sanliuling = 0x7f05008d;
		public static final int baidu = 0x7f05008f;
		public static final int android_market = 0x7f05008e;
		public static final int wandoujia = 0x7f050090;
		public static final int xiaomi = 0x7f050091;
		public static final int unit_people = 0x7f050092;
		public static final int unit_day = 0x7f050093;
		public static final int unit_times = 0x7f050094;
		public static final int unit_room = 0x7f050095;
		public static final int unit_night = 0x7f050096;
		public static final int unit_money = 0x7f050097;
		public static final int notice_title = 0x7f050049;
		public static final int notice_place_notice = 0x7f05004a;
		public static final int notice_system_notice = 0x7f05004b;
		public static final int set_title = 0x7f05004c;
		public static final int set_push = 0x7f05004d;
		public static final int set_clear_cache = 0x7f05004e;
		public static final int set_version = 0x7f05004f;
		public static final int set_show_phone = 0x7f050050;
		public static final int set_reset = 0x7f050051;
		public static final int set_reset_different = 0x7f050052;
		public static final int set_advice = 0x7f050053;
		public static final int set_advice_title = 0x7f050054;
		public static final int set_advice_tv = 0x7f050055;
		public static final int set_advice_hint = 0x7f050056;
		public static final int set_advice_sure = 0x7f050057;
		public static final int set_update_str = 0x7f050058;
		public static final int about = 0x7f050088;
		public static final int about_app = 0x7f050087;
		public static final int channel = 0x7f050089;
		public static final int net = 0x7f05008a;
		public static final int personal_title = 0x7f05003b;
		public static final int personal_name = 0x7f05003c;
		public static final int personal_sex = 0x7f05003d;
		public static final int personal_phone = 0x7f05003e;
		public static final int personal_reset_password = 0x7f05003f;
		public static final int phone_title = 0x7f050040;
		public static final int phone_btn_modify = 0x7f050041;
		public static final int phone_modify_title = 0x7f050042;
		public static final int phone_modify_number = 0x7f050043;
		public static final int phone_sure_number = 0x7f050044;
		public static final int phone_different = 0x7f050045;
		public static final int phone_modify_identify = 0x7f050046;
		public static final int phone_modify_password = 0x7f050047;
		public static final int phone_modify_sure = 0x7f050048;
		public static final int schedule_reminder_title = 0x7f050038;
		public static final int schedule_reminder_hint = 0x7f050039;
		public static final int schedule_please_select_time = 0x7f05003a;
		public static final int schedule_area = 0x7f050029;
		public static final int schedule_area_unit = 0x7f05002a;
		public static final int schedule_length = 0x7f05002b;
		public static final int schedule_length_unit = 0x7f05002c;
		public static final int schedule_height = 0x7f05002d;
		public static final int schedule_height_unit = 0x7f05002e;
		public static final int schedule_capacity = 0x7f05002f;
		public static final int schedule_capacity_unit = 0x7f050030;
		public static final int schedule_limit_time = 0x7f050031;
		public static final int schedule_calendar_btn_text_lock = 0x7f050032;
		public static final int schedule_calendar_btn_text_reserve = 0x7f050033;
		public static final int schedule_calendar_btn_text_undo = 0x7f050034;
		public static final int schedule_calendar_morning = 0x7f050035;
		public static final int schedule_calendar_afternoon = 0x7f050036;
		public static final int schedule_calendar_night = 0x7f050037;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0000;
		public static final int AppTheme = 0x7f0a0001;
		public static final int ThemeActivity = 0x7f0a0002;
		public static final int AnimationActivity = 0x7f0a0003;
		public static final int myDialogTheme = 0x7f0a0004;
		public static final int myListDialogTheme = 0x7f0a0005;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a CircleImageView.
         */
		public static final int[] CircleImageView = {
			0x7f01000c, 0x7f01000d
		};
		/**
		 * 边界颜色
		 */
		public static final int CircleImageView_border_color = 1;
		/**
		 * 边界宽度
		 */
		public static final int CircleImageView_border_width = 0;
		/**
		 * Attributes that can be used with a myRadioButton.
         */
		public static final int[] myRadioButton = {
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
			0x7f010009, 0x7f01000a, 0x7f01000b
		};
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#checked}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:checked
         */
		public static final int myRadioButton_checked = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#drawableGravity}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:drawableGravity
         */
		public static final int myRadioButton_drawableGravity = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#drawableHeight}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:drawableHeight
         */
		public static final int myRadioButton_drawableHeight = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#drawableWidth}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:drawableWidth
         */
		public static final int myRadioButton_drawableWidth = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#res}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:res
         */
		public static final int myRadioButton_res = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#text}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:text
         */
		public static final int myRadioButton_text = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#textColor}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:textColor
         */
		public static final int myRadioButton_textColor = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#textSize}
		 * attribute's value can be found in the {@link #myRadioButton} array.
		 *
		 * @attr name com.selmetra.merchantclient:textSize
         */
		public static final int myRadioButton_textSize = 5;
		/**
		 * Attributes that can be used with a slideSwitch.
         */
		public static final int[] slideSwitch = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#buttonColor}
		 * attribute's value can be found in the {@link #slideSwitch} array.
		 *
		 * @attr name com.selmetra.merchantclient:buttonColor
         */
		public static final int slideSwitch_buttonColor = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#isOpen}
		 * attribute's value can be found in the {@link #slideSwitch} array.
		 *
		 * @attr name com.selmetra.merchantclient:isOpen
         */
		public static final int slideSwitch_isOpen = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#shape}
		 * attribute's value can be found in the {@link #slideSwitch} array.
		 *
		 * @attr name com.selmetra.merchantclient:shape
         */
		public static final int slideSwitch_shape = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.selmetra.merchantclient.R.attr#themeColor}
		 * attribute's value can be found in the {@link #slideSwitch} array.
		 *
		 * @attr name com.selmetra.merchantclient:themeColor
         */
		public static final int slideSwitch_themeColor = 0;
	}
}
