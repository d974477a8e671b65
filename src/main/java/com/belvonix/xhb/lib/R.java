package com.belvonix.xhb.lib;

public final class R {
	public static final class anim {
		public static final int fade_in = 0x7f05000a;
		public static final int fade_out = 0x7f05000b;
		public static final int loading_animation = 0x7f05000c;
		public static final int q_bottom_in = 0x7f05000d;
		public static final int q_bottom_out = 0x7f05000e;
		public static final int q_fade_out_larger = 0x7f05000f;
		public static final int q_left_in = 0x7f050010;
		public static final int q_left_out = 0x7f050011;
		public static final int q_obj_top_in = 0x7f050012;
		public static final int q_obj_top_out = 0x7f050013;
		public static final int q_popup_enter = 0x7f050014;
		public static final int q_popup_exit = 0x7f050015;
		public static final int q_right_in = 0x7f050016;
		public static final int q_right_out = 0x7f050017;
		public static final int q_stay = 0x7f050018;
		public static final int q_top_in = 0x7f050019;
		public static final int q_top_out = 0x7f05001a;
		public static final int q_zoomin_exit = 0x7f05001b;
		public static final int q_zoomout_enter = 0x7f05001c;
		public static final int slide_down = 0x7f05001d;
		public static final int slide_in_bottom = 0x7f05001e;
		public static final int slide_in_left = 0x7f05001f;
		public static final int slide_in_right = 0x7f050020;
		public static final int slide_out_bottom = 0x7f050021;
		public static final int slide_out_left = 0x7f050022;
		public static final int slide_out_right = 0x7f050023;
		public static final int slide_up = 0x7f050024;
		public static final int welcom = 0x7f050025;
	}
	
	public static final class attr {
		public static final int dividerWidth = 0x7f0100bf;
		public static final int layoutManager = 0x7f0100cd;
		public static final int reverseLayout = 0x7f0100cf;
		public static final int spanCount = 0x7f0100ce;
		public static final int stackFromEnd = 0x7f0100d0;
	}
	
	public static final class color {
		public static final int error_color = 0x7f0a0030;
		public static final int error_textColor = 0x7f0a0031;
		public static final int message_color = 0x7f0a0042;
		public static final int message_textColor = 0x7f0a0043;
		public static final int q_transparent = 0x7f0a004e;
		public static final int success_color = 0x7f0a0055;
		public static final int success_textColor = 0x7f0a0056;
		public static final int warning_color = 0x7f0a005b;
		public static final int warning_textColor = 0x7f0a005c;
		public static final int white = 0x7f0a005d;
	}
	
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07005e;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07005f;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f070060;
		public static final int rcdWidth = 0x7f07006c;
		public static final int rcdmarginright = 0x7f07006d;
		public static final int sec_tv_margin = 0x7f07006e;
		public static final int sec_txtsize_key = 0x7f07006f;
	}
	

	public static final class drawable {
		public static final int bottom_line_gray = 0x7f020059;
		public static final int btn_selector = 0x7f02005b;
		public static final int btn_white = 0x7f02005c;
		public static final int ic_next = 0x7f020073;
		public static final int icon = 0x7f020075;
		public static final int icon_rep_add = 0x7f020076;
		public static final int load = 0x7f02007d;
		public static final int loading_anim_circle = 0x7f02007e;
		public static final int loading_bg = 0x7f02007f;
		public static final int navibar_back_white = 0x7f020080;
		public static final int q_bg_check = 0x7f020098;
		public static final int q_bg_click = 0x7f020099;
		public static final int q_bg_nav = 0x7f02009a;
		public static final int q_bg_navbar_tile = 0x7f02009b;
		public static final int q_bg_radio = 0x7f02009c;
		public static final int q_btn_nav = 0x7f02009d;
		public static final int q_btn_nav_pressed = 0x7f02009e;
		public static final int q_effect_btn_transparent = 0x7f02009f;
		public static final int q_effect_btn_transparent_border = 0x7f0200a0;
		public static final int q_ic_checked = 0x7f0200a1;
		public static final int q_ic_nav_back = 0x7f0200a2;
		public static final int q_ic_tick = 0x7f0200a3;
		public static final int q_ic_unchecked = 0x7f0200a4;
		public static final int q_ph_img = 0x7f0200a5;
		public static final int q_selector_btn_nav = 0x7f0200a6;
		public static final int q_selector_clickable = 0x7f0200a7;
		public static final int q_shape_rect_transparent = 0x7f0200a8;
		public static final int q_shape_rect_transparent_click = 0x7f0200a9;
		public static final int q_shape_rect_transparent_click_border = 0x7f0200aa;
		public static final int q_tab_radio = 0x7f0200ab;
		public static final int q_tab_se = 0x7f0200ac;
		public static final int q_tab_un = 0x7f0200ad;
		public static final int q_top_shadow_bg = 0x7f0200ae;
		public static final int toast_header_bg = 0x7f0200b4;
		public static final int vpi__tab_selected_focused_holo = 0x7f0200b6;
		public static final int vpi__tab_selected_holo = 0x7f0200b7;
		public static final int vpi__tab_selected_pressed_holo = 0x7f0200b8;
		public static final int vpi__tab_unselected_focused_holo = 0x7f0200b9;
		public static final int vpi__tab_unselected_holo = 0x7f0200ba;
		public static final int vpi__tab_unselected_pressed_holo = 0x7f0200bb;
		public static final int white_circle = 0x7f0200be;
	}
	
	public static final class layout {
		public static final int activity_main = 0x7f04001b;
		public static final int bilayer_sliding_menu = 0x7f04001c;
		public static final int dialog_three_button = 0x7f040024;
		public static final int dialog_toast = 0x7f040025;
		public static final int fragment_main = 0x7f04002a;
		public static final int item_top_simple = 0x7f04002d;
		public static final int item_user_simple = 0x7f04002e;
		public static final int loading = 0x7f040032;
		public static final int loading_anim = 0x7f040033;
		public static final int progress_dialog = 0x7f04004f;
		public static final int q_act_base = 0x7f040050;
		public static final int toast = 0x7f040058;
	}
	public static final class id {
		public static final int btn_1 = 0x7f0b008d;
		public static final int btn_2 = 0x7f0b008e;
		public static final int btn_cancel = 0x7f0b008f;
		public static final int checkbox = 0x7f0b0004;
		public static final int close = 0x7f0b0005;
		public static final int confirm = 0x7f0b0006;
		public static final int container = 0x7f0b0072;
		public static final int decimals = 0x7f0b0007;
		public static final int delete = 0x7f0b0008;
		public static final int edit = 0x7f0b0009;
		public static final int fl_top_layer = 0x7f0b0075;
		public static final int fl_top_layer_inner = 0x7f0b0076;
		public static final int fl_under_layer = 0x7f0b0073;
		public static final int id_key = 0x7f0b000d;
		public static final int id_unit = 0x7f0b000e;
		public static final int id_value = 0x7f0b000f;
		public static final int id_value_tag = 0x7f0b0010;
		public static final int ic_arrow = 0x7f0b009b;
		public static final int img = 0x7f0b00a0;
		public static final int item_touch_helper_previous_elevation = 0x7f0b0011;
		public static final int iv1 = 0x7f0b00a2;
		public static final int iv2 = 0x7f0b00a3;
		public static final int iv_divider = 0x7f0b0099;
		public static final int iv_nav_left = 0x7f0b0012;
		public static final int iv_nav_right = 0x7f0b0013;
		public static final int l1 = 0x7f0b0098;
		public static final int list = 0x7f0b0014;
		public static final int ll_r = 0x7f0b009a;
		public static final int lyt_content = 0x7f0b0086;
		public static final int lyt_nav_left = 0x7f0b0015;
		public static final int lyt_nav_right = 0x7f0b0016;
		public static final int lyt_navbar = 0x7f0b00ce;
		public static final int message = 0x7f0b00cc;
		public static final int number = 0x7f0b0017;
		public static final int photoTagKey = 0x7f0b0018;
		public static final int progressbar = 0x7f0b00cb;
		public static final int rcd_hline_id = 0x7f0b001b;
		public static final int root = 0x7f0b008c;
		public static final int save = 0x7f0b001c;
		public static final int statusBar = 0x7f0b00cd;
		public static final int sv_top_layer = 0x7f0b0074;
		public static final int text = 0x7f0b001f;
		public static final int tipTextView = 0x7f0b00a1;
		public static final int top = 0x7f0b0040;
		public static final int tv = 0x7f0b0090;
		public static final int tv_nav_left = 0x7f0b0020;
		public static final int tv_nav_right = 0x7f0b0021;
		public static final int tv_nav_title = 0x7f0b0022;
	}
	
	public static final class integer {
		public static final int num_cols = 0x7f0c0003;
	}
	
	public static final class string {
		public static final int loading = 0x7f060015;
	}
	
	public static final class style {
		public static final int AppBaseTheme = 0x7f0800a3;
		public static final int AppTheme = 0x7f0800a4;
		public static final int Dialog = 0x7f0800e2;
		public static final int DropDownDialogAnimation = 0x7f0800e3;
		public static final int FadeDialogAnimation = 0x7f0800e6;
		public static final int SlideInLeftDialogAnimation = 0x7f0800e7;
		public static final int SlideInRightDialogAnimation = 0x7f0800e8;
		public static final int SlideUpDialogAnimation = 0x7f0800e9;
		public static final int custom_toast_anim_view = 0x7f08017d;
		public static final int ff = 0x7f08017e;
		public static final int ffh = 0x7f08017f;
		public static final int ffv = 0x7f080180;
		public static final int ffw = 0x7f080181;
		public static final int ffwh = 0x7f080182;
		public static final int ffwv = 0x7f080183;
		public static final int fw = 0x7f080184;
		public static final int fwh = 0x7f080185;
		public static final int fwv = 0x7f080186;
		public static final int fww = 0x7f080187;
		public static final int fwwh = 0x7f080188;
		public static final int fwwv = 0x7f080189;
		public static final int line_h = 0x7f08018b;
		public static final int line_v = 0x7f08018c;
		public static final int loading_dialog = 0x7f08018d;
		public static final int multiChoiceDialogTheme = 0x7f08018e;
		public static final int multiChoiceDialogTheme2 = 0x7f08018f;
		public static final int photoDialogTheme2 = 0x7f080190;
		public static final int tv_single_line_center_fw = 0x7f080193;
		public static final int tv_single_line_fw = 0x7f080194;
		public static final int w_fill_parent_h_fill_parent = 0x7f080195;
		public static final int w_fill_parent_h_fill_parent_vertical = 0x7f080196;
		public static final int w_fill_parent_h_fill_parent_vertical_horizontal = 0x7f080197;
		public static final int w_fill_parent_h_fill_parent_weight_1 = 0x7f080198;
		public static final int w_fill_parent_h_fill_parent_weight_1_horizontal = 0x7f080199;
		public static final int w_fill_parent_h_fill_parent_weight_1_vertical = 0x7f08019a;
		public static final int w_fill_parent_h_wrap_content = 0x7f08019b;
		public static final int w_fill_parent_h_wrap_content_horizontal = 0x7f08019c;
		public static final int w_fill_parent_h_wrap_content_vertical = 0x7f08019d;
		public static final int w_fill_parent_h_wrap_content_weight_1 = 0x7f08019e;
		public static final int w_fill_parent_h_wrap_content_weight_1_horizontal = 0x7f08019f;
		public static final int w_fill_parent_h_wrap_content_weight_1_vertical = 0x7f0801a0;
		public static final int w_wrap_content_h_fill_parent = 0x7f0801a1;
		public static final int w_wrap_content_h_fill_parent_vertical = 0x7f0801a2;
		public static final int w_wrap_content_h_fill_parent_weight_1 = 0x7f0801a3;
		public static final int w_wrap_content_h_wrap_content = 0x7f0801a4;
		public static final int w_wrap_content_h_wrap_content_horizontal = 0x7f0801a5;
		public static final int w_wrap_content_h_wrap_content_vertical = 0x7f0801a6;
		public static final int w_wrap_content_h_wrap_content_weight_1 = 0x7f0801a7;
		public static final int wheelNumber = 0x7f0801ad;
		public static final int wf = 0x7f0801a8;
		public static final int wfh = 0x7f0801a9;
		public static final int wfv = 0x7f0801aa;
		public static final int wfw = 0x7f0801ab;
		public static final int ww = 0x7f0801af;
		public static final int wwh = 0x7f0801b0;
		public static final int wwv = 0x7f0801b1;
		public static final int www = 0x7f0801b2;
	}
	
	public static final class styleable {
		public static final int[] HorizontalListView = {
			0x010100e0, 0x01010129, 0x010103a5, 0x7f0100bf
		};
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;
		public static final int[] RecyclerView = {
			0x010100c4, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0
		};
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
	}
}
