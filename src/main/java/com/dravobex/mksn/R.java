package com.dravobex.mksn;

public final class R {
    public static final class anim {
        public static final int lib_addimage_visible_animation=0x7f040000;
        public static final int lib_loading_animation=0x7f040001;
        public static final int lib_non=0x7f040002;
        public static final int lib_pop_to_left_top=0x7f040003;
        public static final int lib_slide_down_out=0x7f040004;
        public static final int lib_slide_up_in=0x7f040005;
        public static final int pay_loading_animation=0x7f040006;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int confirm_logout=0x7f010012;
        public static final int done_button_background=0x7f01001c;
        public static final int done_button_text=0x7f01001a;
        public static final int extra_fields=0x7f010017;
        public static final int fetch_user_info=0x7f010013;
        public static final int is_cropped=0x7f010022;
        public static final int login_text=0x7f010014;
        public static final int logout_text=0x7f010015;
        public static final int mapType=0x7f010003;
        public static final int multi_select=0x7f010011;
        public static final int preset_size=0x7f010021;
        public static final int radius_in_meters=0x7f01001d;
        public static final int results_limit=0x7f01001e;
        public static final int search_text=0x7f01001f;
        public static final int show_pictures=0x7f010016;
        public static final int show_search_box=0x7f010020;
        public static final int show_title_bar=0x7f010018;
        public static final int title_bar_background=0x7f01001b;
        public static final int title_text=0x7f010019;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f080000;
        public static final int com_facebook_loginview_text_color=0x7f080001;
        public static final int com_facebook_picker_search_bar_background=0x7f080002;
        public static final int com_facebook_picker_search_bar_text=0x7f080003;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080005;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080006;
        public static final int common_action_bar_splitter=0x7f080007;
        public static final int common_signin_btn_dark_text_default=0x7f080008;
        public static final int common_signin_btn_dark_text_disabled=0x7f080009;
        public static final int common_signin_btn_dark_text_focused=0x7f08000a;
        public static final int common_signin_btn_dark_text_pressed=0x7f08000b;
        public static final int common_signin_btn_default_background=0x7f08000c;
        public static final int common_signin_btn_light_text_default=0x7f08000d;
        public static final int common_signin_btn_light_text_disabled=0x7f08000e;
        public static final int common_signin_btn_light_text_focused=0x7f08000f;
        public static final int common_signin_btn_light_text_pressed=0x7f080010;
        public static final int common_signin_btn_text_dark=0x7f080024;
        public static final int common_signin_btn_text_light=0x7f080025;
        public static final int dialog_text=0x7f080011;
        public static final int lib_black=0x7f080012;
        public static final int lib_gray=0x7f080013;
        public static final int lib_home_tab_default=0x7f080014;
        public static final int lib_home_tab_return=0x7f080015;
        public static final int lib_light_gray=0x7f080016;
        public static final int lib_menu_hiddenpop_bg=0x7f080017;
        public static final int lib_orange=0x7f080018;
        public static final int lib_personhome_bind=0x7f080019;
        public static final int lib_personhome_unbind=0x7f08001a;
        public static final int lib_red=0x7f08001b;
        public static final int lib_select_dialog_item_pressed=0x7f08001c;
        public static final int lib_selectdialog_text=0x7f08001d;
        public static final int lib_setting_item_pressed=0x7f08001e;
        public static final int lib_top_button_background_read=0x7f08001f;
        public static final int lib_transparent=0x7f080020;
        public static final int lib_transparent_black=0x7f080021;
        public static final int lib_white=0x7f080022;
        public static final int pay_white=0x7f080023;
    }
    public static final class dimen {
        public static final int com_facebook_picker_divider_width=0x7f070000;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f070001;
        public static final int com_facebook_loginview_padding_bottom=0x7f070002;
        public static final int com_facebook_loginview_padding_left=0x7f070003;
        public static final int com_facebook_loginview_padding_right=0x7f070004;
        public static final int com_facebook_loginview_padding_top=0x7f070005;
        public static final int com_facebook_loginview_text_size=0x7f070006;
        public static final int com_facebook_picker_place_image_size=0x7f070007;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f070008;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f070009;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f07000a;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f07000b;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f07000c;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f07000d;
        public static final int lib_edittext_height=0x7f07000e;
        public static final int lib_edittext_width=0x7f07000f;
    }
    public static final class drawable {
        public static final int btn_crop_operator=0x7f020000;
        public static final int btn_crop_pressed=0x7f020001;
        public static final int camera_crop_height=0x7f020002;
        public static final int camera_crop_width=0x7f020003;
        public static final int com_facebook_button_blue=0x7f020004;
        public static final int com_facebook_button_blue_focused=0x7f020005;
        public static final int com_facebook_button_blue_normal=0x7f020006;
        public static final int com_facebook_button_blue_pressed=0x7f020007;
        public static final int com_facebook_button_check=0x7f020008;
        public static final int com_facebook_button_check_off=0x7f020009;
        public static final int com_facebook_button_check_on=0x7f02000a;
        public static final int com_facebook_button_grey_focused=0x7f02000b;
        public static final int com_facebook_button_grey_normal=0x7f02000c;
        public static final int com_facebook_button_grey_pressed=0x7f02000d;
        public static final int com_facebook_close=0x7f02000e;
        public static final int com_facebook_inverse_icon=0x7f02000f;
        public static final int com_facebook_list_divider=0x7f020010;
        public static final int com_facebook_list_section_header_background=0x7f020011;
        public static final int com_facebook_loginbutton_silver=0x7f020012;
        public static final int com_facebook_logo=0x7f020013;
        public static final int com_facebook_picker_default_separator_color=0x7f0200be;
        public static final int com_facebook_picker_item_background=0x7f020014;
        public static final int com_facebook_picker_list_focused=0x7f020015;
        public static final int com_facebook_picker_list_longpressed=0x7f020016;
        public static final int com_facebook_picker_list_pressed=0x7f020017;
        public static final int com_facebook_picker_list_selector=0x7f020018;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020019;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02001a;
        public static final int com_facebook_picker_magnifier=0x7f02001b;
        public static final int com_facebook_picker_top_button=0x7f02001c;
        public static final int com_facebook_place_default_icon=0x7f02001d;
        public static final int com_facebook_profile_default_icon=0x7f02001e;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02001f;
        public static final int com_facebook_profile_picture_blank_square=0x7f020020;
        public static final int com_facebook_tooltip_black_background=0x7f020021;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020022;
        public static final int com_facebook_tooltip_black_topnub=0x7f020023;
        public static final int com_facebook_tooltip_black_xout=0x7f020024;
        public static final int com_facebook_tooltip_blue_background=0x7f020025;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020026;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020027;
        public static final int com_facebook_tooltip_blue_xout=0x7f020028;
        public static final int com_facebook_top_background=0x7f020029;
        public static final int com_facebook_top_button=0x7f02002a;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002b;
        public static final int common_dotted_line=0x7f02002c;
        public static final int common_signin_btn_icon_dark=0x7f02002d;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02002e;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02002f;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020030;
        public static final int common_signin_btn_icon_disabled_light=0x7f020031;
        public static final int common_signin_btn_icon_focus_dark=0x7f020032;
        public static final int common_signin_btn_icon_focus_light=0x7f020033;
        public static final int common_signin_btn_icon_light=0x7f020034;
        public static final int common_signin_btn_icon_normal_dark=0x7f020035;
        public static final int common_signin_btn_icon_normal_light=0x7f020036;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020037;
        public static final int common_signin_btn_icon_pressed_light=0x7f020038;
        public static final int common_signin_btn_text_dark=0x7f020039;
        public static final int common_signin_btn_text_disabled_dark=0x7f02003a;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02003b;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02003c;
        public static final int common_signin_btn_text_disabled_light=0x7f02003d;
        public static final int common_signin_btn_text_focus_dark=0x7f02003e;
        public static final int common_signin_btn_text_focus_light=0x7f02003f;
        public static final int common_signin_btn_text_light=0x7f020040;
        public static final int common_signin_btn_text_normal_dark=0x7f020041;
        public static final int common_signin_btn_text_normal_light=0x7f020042;
        public static final int common_signin_btn_text_pressed_dark=0x7f020043;
        public static final int common_signin_btn_text_pressed_light=0x7f020044;
        public static final int dcp_2d_rbut=0x7f020045;
        public static final int dialog_bg=0x7f020046;
        public static final int ic_launcher=0x7f020047;
        public static final int ic_plusone_medium_off_client=0x7f020048;
        public static final int ic_plusone_small_off_client=0x7f020049;
        public static final int ic_plusone_standard_off_client=0x7f02004a;
        public static final int ic_plusone_tall_off_client=0x7f02004b;
        public static final int ic_rotate_left=0x7f02004c;
        public static final int ic_rotate_right=0x7f02004d;
        public static final int icon=0x7f02004e;
        public static final int indicator_autocrop=0x7f02004f;
        public static final int lib_account_icon_bg=0x7f020050;
        public static final int lib_arrow_right=0x7f020051;
        public static final int lib_background_message_selector=0x7f020052;
        public static final int lib_background_white=0x7f020053;
        public static final int lib_base_authcode_time_bg=0x7f020054;
        public static final int lib_base_title_return=0x7f020055;
        public static final int lib_base_top_line=0x7f020056;
        public static final int lib_bg_common=0x7f020057;
        public static final int lib_bg_common_slice=0x7f020058;
        public static final int lib_btn_bind_email_normal=0x7f020059;
        public static final int lib_btn_bind_email_pressed=0x7f02005a;
        public static final int lib_btn_bind_email_selector=0x7f02005b;
        public static final int lib_btn_bind_facebook_normal=0x7f02005c;
        public static final int lib_btn_bind_facebook_pressed=0x7f02005d;
        public static final int lib_btn_bind_facebook_selector=0x7f02005e;
        public static final int lib_btn_blue_normal=0x7f02005f;
        public static final int lib_btn_blue_pressed=0x7f020060;
        public static final int lib_btn_blue_selector=0x7f020061;
        public static final int lib_btn_exit_normal=0x7f020062;
        public static final int lib_btn_exit_pressed=0x7f020063;
        public static final int lib_btn_exit_selector=0x7f020064;
        public static final int lib_btn_green_normal=0x7f020065;
        public static final int lib_btn_green_pressed=0x7f020066;
        public static final int lib_btn_green_selector=0x7f020067;
        public static final int lib_btn_red_normal=0x7f020068;
        public static final int lib_btn_red_pressed=0x7f020069;
        public static final int lib_btn_red_selector=0x7f02006a;
        public static final int lib_btn_yellow_normal=0x7f02006b;
        public static final int lib_btn_yellow_pressed=0x7f02006c;
        public static final int lib_btn_yellow_selector=0x7f02006d;
        public static final int lib_button_more_selector=0x7f02006e;
        public static final int lib_button_refresh_selector=0x7f02006f;
        public static final int lib_button_refresh_theme_selector=0x7f020070;
        public static final int lib_clear_edit=0x7f020071;
        public static final int lib_comment_reference_background=0x7f020072;
        public static final int lib_common_camera=0x7f020073;
        public static final int lib_common_default_avatar=0x7f020074;
        public static final int lib_common_edittext_bg=0x7f020075;
        public static final int lib_common_user_avatar_bg=0x7f020076;
        public static final int lib_dialog_bg=0x7f020077;
        public static final int lib_dialog_black_background=0x7f020078;
        public static final int lib_dialog_close=0x7f020079;
        public static final int lib_dialog_loading=0x7f02007a;
        public static final int lib_dialog_toast_bg=0x7f02007b;
        public static final int lib_dialog_toast_icon=0x7f02007c;
        public static final int lib_divider=0x7f02007d;
        public static final int lib_download_tip_icon=0x7f02007e;
        public static final int lib_edittext_lab_email=0x7f02007f;
        public static final int lib_edittext_lab_nickname=0x7f020080;
        public static final int lib_edittext_lab_password=0x7f020081;
        public static final int lib_facebook_number_bg=0x7f020082;
        public static final int lib_forward_normal=0x7f020083;
        public static final int lib_forward_pressed=0x7f020084;
        public static final int lib_frame_divider=0x7f020085;
        public static final int lib_goback_normal=0x7f020086;
        public static final int lib_goback_pressed=0x7f020087;
        public static final int lib_list_refresh_icon=0x7f020088;
        public static final int lib_logo=0x7f020089;
        public static final int lib_message_refresh=0x7f02008a;
        public static final int lib_more_normal=0x7f02008b;
        public static final int lib_more_pressed=0x7f02008c;
        public static final int lib_more_theme_normal=0x7f02008d;
        public static final int lib_more_theme_pressed=0x7f02008e;
        public static final int lib_notification_icon=0x7f02008f;
        public static final int lib_person_home_right_arrow=0x7f020090;
        public static final int lib_progressbar_background=0x7f020091;
        public static final int lib_refresh_disable=0x7f020092;
        public static final int lib_refresh_normal=0x7f020093;
        public static final int lib_refresh_pressed=0x7f020094;
        public static final int lib_refresh_theme_normal=0x7f020095;
        public static final int lib_refresh_theme_pressed=0x7f020096;
        public static final int lib_refreshing=0x7f020097;
        public static final int lib_repeat_dotted_line=0x7f020098;
        public static final int lib_select_account_account_evdavan=0x7f020099;
        public static final int lib_select_account_account_temp=0x7f02009a;
        public static final int lib_select_account_arrow=0x7f02009b;
        public static final int lib_select_account_delete=0x7f02009c;
        public static final int lib_select_account_popup_bg=0x7f02009d;
        public static final int lib_select_dialog_item_selector=0x7f02009e;
        public static final int lib_selected_account_bg=0x7f02009f;
        public static final int lib_seperate_line=0x7f0200a0;
        public static final int lib_seperate_line_1=0x7f0200a1;
        public static final int lib_seperate_line_port=0x7f0200a2;
        public static final int lib_session_item_pressed=0x7f0200a3;
        public static final int lib_setting_item_background=0x7f0200a4;
        public static final int lib_shade_divider=0x7f0200a5;
        public static final int lib_start_account_arrows=0x7f0200a6;
        public static final int lib_start_account_lab_email=0x7f0200a7;
        public static final int lib_start_account_lab_facebook=0x7f0200a8;
        public static final int lib_tab_button_normal=0x7f0200a9;
        public static final int lib_tab_button_pressed=0x7f0200aa;
        public static final int lib_temp_account_lab_email=0x7f0200ab;
        public static final int lib_temp_account_lab_facebook=0x7f0200ac;
        public static final int lib_top_delete_normal=0x7f0200ad;
        public static final int lib_top_delete_pressed=0x7f0200ae;
        public static final int lib_top_delete_selector=0x7f0200af;
        public static final int lib_top_divider=0x7f0200b0;
        public static final int lib_top_forward_selector=0x7f0200b1;
        public static final int lib_top_layout_btn_background=0x7f0200b2;
        public static final int lib_top_return_selector=0x7f0200b3;
        public static final int lib_top_seperate_line=0x7f0200b4;
        public static final int lib_upload_tip_icon=0x7f0200b5;
        public static final int lib_viewgroup_photoselect_left=0x7f0200b6;
        public static final int lib_viewgroup_photoselect_right=0x7f0200b7;
        public static final int lib_white_with_corner_background=0x7f0200b8;
        public static final int pay_dialog_bg=0x7f0200b9;
        public static final int pay_dialog_close=0x7f0200ba;
        public static final int pay_dialog_loading=0x7f0200bb;
        public static final int selector_crop_button=0x7f0200bc;
        public static final int temp_forum_info=0x7f0200bd;
    }
    public static final class id {
        public static final int button1=0x7f0b002f;
        public static final int button2=0x7f0b0030;
        public static final int close=0x7f0b0025;
        public static final int com_facebook_body_frame=0x7f0b0019;
        public static final int com_facebook_button_xout=0x7f0b001b;
        public static final int com_facebook_login_activity_progress_bar=0x7f0b0009;
        public static final int com_facebook_picker_activity_circle=0x7f0b0008;
        public static final int com_facebook_picker_checkbox=0x7f0b000b;
        public static final int com_facebook_picker_checkbox_stub=0x7f0b000f;
        public static final int com_facebook_picker_divider=0x7f0b0013;
        public static final int com_facebook_picker_done_button=0x7f0b0012;
        public static final int com_facebook_picker_image=0x7f0b000c;
        public static final int com_facebook_picker_list_section_header=0x7f0b0010;
        public static final int com_facebook_picker_list_view=0x7f0b0007;
        public static final int com_facebook_picker_profile_pic_stub=0x7f0b000d;
        public static final int com_facebook_picker_row_activity_circle=0x7f0b000a;
        public static final int com_facebook_picker_search_text=0x7f0b0018;
        public static final int com_facebook_picker_title=0x7f0b000e;
        public static final int com_facebook_picker_title_bar=0x7f0b0015;
        public static final int com_facebook_picker_title_bar_stub=0x7f0b0014;
        public static final int com_facebook_picker_top_bar=0x7f0b0011;
        public static final int com_facebook_search_bar_view=0x7f0b0017;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0b001d;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0b001c;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0b001a;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f0b0020;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f0b001e;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f0b001f;
        public static final int content_layout=0x7f0b0031;
        public static final int discard=0x7f0b0027;
        public static final int editText1=0x7f0b002e;
        public static final int forget=0x7f0b0023;
        public static final int frameLayout1=0x7f0b002b;
        public static final int hybrid=0x7f0b0000;
        public static final int image=0x7f0b0026;
        public static final int large=0x7f0b0005;
        public static final int lib_account=0x7f0b003a;
        public static final int lib_account_avatar=0x7f0b004b;
        public static final int lib_account_username=0x7f0b0066;
        public static final int lib_acount_exit=0x7f0b004c;
        public static final int lib_again_send=0x7f0b003d;
        public static final int lib_base_top_goback=0x7f0b0033;
        public static final int lib_base_top_right=0x7f0b0035;
        public static final int lib_base_top_title=0x7f0b0034;
        public static final int lib_bind=0x7f0b0043;
        public static final int lib_bind_account=0x7f0b003e;
        public static final int lib_change_bind=0x7f0b003f;
        public static final int lib_check_pwd=0x7f0b0042;
        public static final int lib_checkbox1=0x7f0b005f;
        public static final int lib_checkbox2=0x7f0b0061;
        public static final int lib_checknewpwd=0x7f0b004a;
        public static final int lib_complete_layout=0x7f0b0069;
        public static final int lib_confirm=0x7f0b003c;
        public static final int lib_confrim_button=0x7f0b0062;
        public static final int lib_control_layout=0x7f0b0078;
        public static final int lib_delete_confirm=0x7f0b0040;
        public static final int lib_download_tip=0x7f0b006d;
        public static final int lib_email_login=0x7f0b0076;
        public static final int lib_email_textview=0x7f0b0052;
        public static final int lib_email_tip=0x7f0b0051;
        public static final int lib_facebook_login=0x7f0b0077;
        public static final int lib_facebook_textview=0x7f0b0054;
        public static final int lib_forget_password=0x7f0b0046;
        public static final int lib_go_back=0x7f0b007a;
        public static final int lib_go_back_layout=0x7f0b0079;
        public static final int lib_go_forward=0x7f0b007c;
        public static final int lib_go_forward_layout=0x7f0b007b;
        public static final int lib_evdavan_icon=0x7f0b0039;
        public static final int lib_loading_progress_bar=0x7f0b006e;
        public static final int lib_loading_text_tip=0x7f0b006f;
        public static final int lib_login_button=0x7f0b0045;
        public static final int lib_login_webview=0x7f0b0080;
        public static final int lib_message=0x7f0b0037;
        public static final int lib_new_pwd=0x7f0b0041;
        public static final int lib_newpwd=0x7f0b0049;
        public static final int lib_nick=0x7f0b0047;
        public static final int lib_nick_tip=0x7f0b004e;
        public static final int lib_nickname=0x7f0b004f;
        public static final int lib_oldpwd=0x7f0b0048;
        public static final int lib_password=0x7f0b0044;
        public static final int lib_perfect_by_email=0x7f0b0067;
        public static final int lib_perfect_by_facebook=0x7f0b0068;
        public static final int lib_progress_icon=0x7f0b0036;
        public static final int lib_refresh=0x7f0b007d;
        public static final int lib_refresh_bar=0x7f0b0072;
        public static final int lib_refresh_layout=0x7f0b0071;
        public static final int lib_refresh_text_tip=0x7f0b0073;
        public static final int lib_register_button=0x7f0b0058;
        public static final int lib_rl_deleteaccount=0x7f0b0056;
        public static final int lib_rl_email=0x7f0b0050;
        public static final int lib_rl_facebook=0x7f0b0053;
        public static final int lib_rl_modifypwd=0x7f0b0055;
        public static final int lib_rl_name=0x7f0b004d;
        public static final int lib_select_account_bg=0x7f0b0059;
        public static final int lib_select_account_close=0x7f0b005d;
        public static final int lib_select_account_popup_anchor=0x7f0b005a;
        public static final int lib_select_list=0x7f0b0038;
        public static final int lib_selected_account=0x7f0b005b;
        public static final int lib_selected_account_delete=0x7f0b0074;
        public static final int lib_selected_account_login=0x7f0b005c;
        public static final int lib_selected_account_name=0x7f0b0075;
        public static final int lib_shade_divider=0x7f0b0070;
        public static final int lib_start_account_bg=0x7f0b0063;
        public static final int lib_start_account_close=0x7f0b0065;
        public static final int lib_start_account_quick_start=0x7f0b0064;
        public static final int lib_terms1_et=0x7f0b005e;
        public static final int lib_terms2_et=0x7f0b0060;
        public static final int lib_top_delete=0x7f0b007f;
        public static final int lib_top_delete_layout=0x7f0b007e;
        public static final int lib_top_layout_id=0x7f0b0032;
        public static final int lib_userid_textview=0x7f0b0057;
        public static final int lib_verification_code=0x7f0b003b;
        public static final int lib_webview=0x7f0b006b;
        public static final int lib_webview_control=0x7f0b006a;
        public static final int mainLayout=0x7f0b0021;
        public static final int menu_hidden_pop_listview=0x7f0b006c;
        public static final int none=0x7f0b0001;
        public static final int normal=0x7f0b0002;
        public static final int pay_message=0x7f0b0082;
        public static final int pay_progress_icon=0x7f0b0081;
        public static final int picker_subtitle=0x7f0b0016;
        public static final int report=0x7f0b0024;
        public static final int rotateLeft=0x7f0b0028;
        public static final int rotateRight=0x7f0b0029;
        public static final int satellite=0x7f0b0003;
        public static final int save=0x7f0b002a;
        public static final int small=0x7f0b0006;
        public static final int terrain=0x7f0b0004;
        public static final int textView1=0x7f0b002c;
        public static final int textView2=0x7f0b002d;
        public static final int txtView=0x7f0b0022;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }
    public static final class layout {
        public static final int com_facebook_friendpickerfragment=0x7f030000;
        public static final int com_facebook_login_activity_layout=0x7f030001;
        public static final int com_facebook_picker_activity_circle_row=0x7f030002;
        public static final int com_facebook_picker_checkbox=0x7f030003;
        public static final int com_facebook_picker_image=0x7f030004;
        public static final int com_facebook_picker_list_row=0x7f030005;
        public static final int com_facebook_picker_list_section_header=0x7f030006;
        public static final int com_facebook_picker_search_box=0x7f030007;
        public static final int com_facebook_picker_title_bar=0x7f030008;
        public static final int com_facebook_picker_title_bar_stub=0x7f030009;
        public static final int com_facebook_placepickerfragment=0x7f03000a;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000b;
        public static final int com_facebook_search_bar_layout=0x7f03000c;
        public static final int com_facebook_tooltip_bubble=0x7f03000d;
        public static final int com_facebook_usersettingsfragment=0x7f03000e;
        public static final int crashhandler=0x7f03000f;
        public static final int cropimage=0x7f030010;
        public static final int dialog=0x7f030011;
        public static final int lib_activity_base_layout=0x7f030012;
        public static final int lib_base_top_layout=0x7f030013;
        public static final int lib_dialog_loading=0x7f030014;
        public static final int lib_dialog_logining=0x7f030015;
        public static final int lib_dialog_select=0x7f030016;
        public static final int lib_dialog_welcome_toast=0x7f030017;
        public static final int lib_fragment_base=0x7f030018;
        public static final int lib_fragment_base_auth_code=0x7f030019;
        public static final int lib_fragment_change_email=0x7f03001a;
        public static final int lib_fragment_delete_account=0x7f03001b;
        public static final int lib_fragment_emailcreate_set_pwd=0x7f03001c;
        public static final int lib_fragment_facebook_bind=0x7f03001d;
        public static final int lib_fragment_facebook_unbind=0x7f03001e;
        public static final int lib_fragment_local_login=0x7f03001f;
        public static final int lib_fragment_modify_nick=0x7f030020;
        public static final int lib_fragment_modifypwd=0x7f030021;
        public static final int lib_fragment_person_home=0x7f030022;
        public static final int lib_fragment_register=0x7f030023;
        public static final int lib_fragment_reset_password=0x7f030024;
        public static final int lib_fragment_select_account=0x7f030025;
        public static final int lib_fragment_send_email=0x7f030026;
        public static final int lib_fragment_service_terms=0x7f030027;
        public static final int lib_fragment_start_account=0x7f030028;
        public static final int lib_fragment_temp_account=0x7f030029;
        public static final int lib_fragment_temporary_account_tips=0x7f03002a;
        public static final int lib_fragment_webview=0x7f03002b;
        public static final int lib_menu_hiddenpop_list=0x7f03002c;
        public static final int lib_refresh_list_footer=0x7f03002d;
        public static final int lib_refresh_list_header=0x7f03002e;
        public static final int lib_select_account_popup_item=0x7f03002f;
        public static final int lib_select_account_popup_listview=0x7f030030;
        public static final int lib_start_account_other_login=0x7f030031;
        public static final int lib_webview_control_layout=0x7f030032;
        public static final int lib_webview_login=0x7f030033;
        public static final int main=0x7f030034;
        public static final int pay_dialog_loading=0x7f030035;
    }
    public static final class raw {
        public static final int ormlite_config=0x7f050000;
    }
    public static final class string {
        public static final int AccountAdapter_1=0x7f060033;
        public static final int AccountAdapter_2=0x7f060034;
        public static final int AccountAdapter_3=0x7f060035;
        public static final int AccountAdapter_4=0x7f060036;
        public static final int AccountAdapter_5=0x7f060037;
        public static final int AccountAdapter_dialog_alert1=0x7f060038;
        public static final int AccountAdapter_dialog_alert2=0x7f060039;
        public static final int AccountAdapter_dialog_tips=0x7f06003a;
        public static final int AccountManager_modify_nick=0x7f06003b;
        public static final int AccountManager_modify_nick_success=0x7f06003c;
        public static final int AccountManager_upload_avatar=0x7f06003d;
        public static final int AccountManager_upload_avatar_failed=0x7f06003e;
        public static final int AccountManager_upload_avatar_success=0x7f06003f;
        public static final int BaseAuthCodeFragment_authcode_tips=0x7f060040;
        public static final int BaseAuthCodeFragment_captcha_null=0x7f060041;
        public static final int BaseAuthCodeFragment_confrim=0x7f060042;
        public static final int BaseAuthCodeFragment_input_authcode=0x7f060043;
        public static final int BaseAuthCodeFragment_second=0x7f060044;
        public static final int BaseAuthCodeFragment_send_again=0x7f060045;
        public static final int BaseAuthCodeFragment_verify_authcode=0x7f060046;
        public static final int BaseAuthCodeFragment_verify_fail=0x7f060047;
        public static final int BaseResultAsyncTask_error=0x7f060048;
        public static final int BaseResultAsyncTask_invalid_token=0x7f060049;
        public static final int BaseResultAsyncTask_login_invalid=0x7f06004a;
        public static final int BaseResultAsyncTask_netword_error=0x7f06004b;
        public static final int BaseResultAsyncTask_network_error=0x7f06004c;
        public static final int BaseResultAsyncTask_unknow_error=0x7f06004d;
        public static final int ChangeEmailFragment_bind_info=0x7f06004e;
        public static final int ChangeEmailFragment_bind_tips=0x7f06004f;
        public static final int ChangeEmailFragment_change_email=0x7f060050;
        public static final int CorePlatform_no_market_app=0x7f060051;
        public static final int DeleteAccountFragment_account=0x7f060052;
        public static final int DeleteAccountFragment_delete_account=0x7f060053;
        public static final int DeleteAccountFragment_delete_confirm=0x7f060054;
        public static final int DeleteAccountFragment_delete_warning=0x7f060055;
        public static final int DeleteAccountFragment_deleting=0x7f060056;
        public static final int DeleteAccountFragment_dialog_delete_warning=0x7f060057;
        public static final int DeleteAccountFragment_tips=0x7f060058;
        public static final int DialogCreater_cancel=0x7f060059;
        public static final int DialogCreater_confrim=0x7f06005a;
        public static final int EmailCreateSetPwdFragment_check_pwd=0x7f06005b;
        public static final int EmailCreateSetPwdFragment_confrim=0x7f06005c;
        public static final int EmailCreateSetPwdFragment_inconsistent=0x7f06005d;
        public static final int EmailCreateSetPwdFragment_length=0x7f06005e;
        public static final int EmailCreateSetPwdFragment_new_pwd=0x7f06005f;
        public static final int EmailCreateSetPwdFragment_pwd_null=0x7f060060;
        public static final int EmailCreateSetPwdFragment_set_pwd=0x7f060061;
        public static final int EmailCreateSetPwdFragment_tips=0x7f060062;
        public static final int EmailCreateSetPwdFragment_title=0x7f060063;
        public static final int Facebook_bind=0x7f060064;
        public static final int Facebook_bind_info=0x7f060065;
        public static final int Facebook_bind_privilege=0x7f060066;
        public static final int Facebook_bind_privilege_friend=0x7f060067;
        public static final int Facebook_bind_privilege_login=0x7f060068;
        public static final int Facebook_bind_privilege_share=0x7f060069;
        public static final int Facebook_bind_tips=0x7f06006a;
        public static final int Facebook_title=0x7f06006b;
        public static final int Facebook_unbind=0x7f06006c;
        public static final int Facebook_unbinding=0x7f06006d;
        public static final int GooglePurchaseActivity_inapp_billing_probem=0x7f06006e;
        public static final int GooglePurchaseActivity_order_fail=0x7f06006f;
        public static final int GooglePurchaseActivity_purchase_again=0x7f060070;
        public static final int GooglePurchaseActivity_purchasing_error=0x7f060071;
        public static final int LGPurchaseActivity_buy_verify=0x7f060072;
        public static final int LGPurchaseActivity_product_no_available=0x7f060073;
        public static final int LGPurchaseActivity_purchase_cancel=0x7f060074;
        public static final int LGPurchaseActivity_purchasing_error=0x7f060075;
        public static final int EvdavanPlatform_auto_login=0x7f060076;
        public static final int EvdavanPlatform_complete_account_for_payment=0x7f060077;
        public static final int EvdavanPlatform_tips=0x7f060078;
        public static final int LocalLoginFragment_2=0x7f060079;
        public static final int LocalLoginFragment_3=0x7f06007a;
        public static final int LocalLoginFragment_email_login=0x7f06007b;
        public static final int LocalLoginFragment_register=0x7f06007c;
        public static final int ModifyNickFragment_confrim=0x7f06007d;
        public static final int ModifyNickFragment_modify=0x7f06007e;
        public static final int ModifyNickFragment_nick_hint=0x7f06007f;
        public static final int ModifyNickFragment_nick_null=0x7f060080;
        public static final int ModifyPasswordFragment_check_pwd=0x7f060081;
        public static final int ModifyPasswordFragment_confrim=0x7f060082;
        public static final int ModifyPasswordFragment_inconsistent=0x7f060083;
        public static final int ModifyPasswordFragment_length=0x7f060084;
        public static final int ModifyPasswordFragment_modify_success=0x7f060085;
        public static final int ModifyPasswordFragment_modifying=0x7f060086;
        public static final int ModifyPasswordFragment_new_pwd=0x7f060087;
        public static final int ModifyPasswordFragment_old_pwd=0x7f060088;
        public static final int ModifyPasswordFragment_pwd_null=0x7f060089;
        public static final int ModifyPasswordFragment_title=0x7f06008a;
        public static final int NaverPayHelper_purchase_cancel=0x7f06008b;
        public static final int NaverPayHelper_purchase_item_request_fail=0x7f06008c;
        public static final int NaverPayHelper_unknown_error=0x7f06008d;
        public static final int NetworkUtil_1=0x7f06008e;
        public static final int PasswordForgotVerificationFragment_1=0x7f06008f;
        public static final int PasswordForgotVerificationFragment_2=0x7f060090;
        public static final int Pay_BaseResultAsyncTask_unknow_error=0x7f060091;
        public static final int PersonHomeFragment_account_delete=0x7f060092;
        public static final int PersonHomeFragment_bind=0x7f060093;
        public static final int PersonHomeFragment_bind_email=0x7f060094;
        public static final int PersonHomeFragment_bind_facebook=0x7f060095;
        public static final int PersonHomeFragment_modify_pwd=0x7f060096;
        public static final int PersonHomeFragment_nickname=0x7f060097;
        public static final int PersonHomeFragment_title=0x7f060098;
        public static final int PersonHomeFragment_unbind=0x7f060099;
        public static final int PhotoSelect_4=0x7f06009a;
        public static final int PhotoSelect_5=0x7f06009b;
        public static final int PhotoSelect_6=0x7f06009c;
        public static final int PhotoSelect_album=0x7f06009d;
        public static final int PhotoSelect_camera=0x7f06009e;
        public static final int PhotoSelect_cancel=0x7f06009f;
        public static final int PhotoSelect_no_album_app=0x7f0600a0;
        public static final int PhotoSelect_no_camera_app=0x7f0600a1;
        public static final int PwdForgotResetPwdFragment_1=0x7f0600a2;
        public static final int PwdForgotResetPwdFragment_2=0x7f0600a3;
        public static final int PwdForgotResetPwdFragment_3=0x7f0600a4;
        public static final int PwdForgotResetPwdFragment_4=0x7f0600a5;
        public static final int PwdForgotResetPwdFragment_5=0x7f0600a6;
        public static final int PwdForgotResetPwdFragment_check_pwd=0x7f0600a7;
        public static final int PwdForgotResetPwdFragment_confrim=0x7f0600a8;
        public static final int PwdForgotResetPwdFragment_new_pwd=0x7f0600a9;
        public static final int RefreshListView_1=0x7f0600aa;
        public static final int RefreshListView_2=0x7f0600ab;
        public static final int RefreshListView_3=0x7f0600ac;
        public static final int RefreshListView_4=0x7f0600ad;
        public static final int RefreshListView_5=0x7f0600ae;
        public static final int RefreshListView_6=0x7f0600af;
        public static final int RegisterFragment_1=0x7f0600b0;
        public static final int RegisterFragment_2=0x7f0600b1;
        public static final int RegisterFragment_4=0x7f0600b2;
        public static final int RegisterFragment_5=0x7f0600b3;
        public static final int SelectAccountFragment_1=0x7f0600b4;
        public static final int SelectAccountFragment_2=0x7f0600b5;
        public static final int SelectAccountFragment_3=0x7f0600b6;
        public static final int SendEmailFragment_3=0x7f0600b7;
        public static final int SendEmailFragment_4=0x7f0600b8;
        public static final int SendEmailFragment_account_hint=0x7f0600b9;
        public static final int SendEmailFragment_bind_email=0x7f0600ba;
        public static final int SendEmailFragment_confrim=0x7f0600bb;
        public static final int SendEmailFragment_retrieve_password=0x7f0600bc;
        public static final int ServiceTermsFragment_accept_terms=0x7f0600bd;
        public static final int ServiceTermsFragment_confrim=0x7f0600be;
        public static final int ServiceTermsFragment_terms=0x7f0600bf;
        public static final int StartAccountFragment_1=0x7f0600c0;
        public static final int StartAccountFragment_2=0x7f0600c1;
        public static final int TStoreHelper_purchase_data_invalid=0x7f0600c2;
        public static final int TStoreHelper_purchase_data_null=0x7f0600c3;
        public static final int TStoreHelper_purchase_item_request_fail=0x7f0600c4;
        public static final int TStoreHelper_verify_receipt_fail=0x7f0600c5;
        public static final int TempAccountFragment_perfect_account=0x7f0600c6;
        public static final int TempAccountFragment_perfect_after=0x7f0600c7;
        public static final int TempAccountFragment_perfect_by_email=0x7f0600c8;
        public static final int TempAccountFragment_perfect_by_facebook=0x7f0600c9;
        public static final int TempAccountFragment_perfect_ways=0x7f0600ca;
        public static final int TempAccountFragment_reclick_payment=0x7f0600cb;
        public static final int TemporaryAccountTipsFragment_tips=0x7f0600cc;
        public static final int app_id=0x7f0600f5;
        public static final int app_name=0x7f0600f6;
        public static final int auth_client_needs_enabling_title=0x7f060000;
        public static final int auth_client_needs_installation_title=0x7f060001;
        public static final int auth_client_needs_update_title=0x7f060002;
        public static final int auth_client_play_services_err_notification_msg=0x7f060003;
        public static final int auth_client_requested_by_msg=0x7f060004;
        public static final int auth_client_using_bad_version_title=0x7f060005;
        public static final int author_email=0x7f0600f7;
        public static final int cancel=0x7f0600cd;
        public static final int check_network=0x7f0600ce;
        public static final int clear_state=0x7f0600f8;
        public static final int close=0x7f0600f9;
        public static final int com_facebook_choose_friends=0x7f06001a;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f06001b;
        public static final int com_facebook_internet_permission_error_message=0x7f06001c;
        public static final int com_facebook_internet_permission_error_title=0x7f06001d;
        public static final int com_facebook_loading=0x7f06001e;
        public static final int com_facebook_loginview_cancel_action=0x7f06001f;
        public static final int com_facebook_loginview_log_in_button=0x7f060020;
        public static final int com_facebook_loginview_log_out_action=0x7f060021;
        public static final int com_facebook_loginview_log_out_button=0x7f060022;
        public static final int com_facebook_loginview_logged_in_as=0x7f060023;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060024;
        public static final int com_facebook_logo_content_description=0x7f060025;
        public static final int com_facebook_nearby=0x7f060026;
        public static final int com_facebook_picker_done_button_text=0x7f060027;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f060028;
        public static final int com_facebook_placepicker_subtitle_format=0x7f060029;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f06002a;
        public static final int com_facebook_requesterror_password_changed=0x7f06002b;
        public static final int com_facebook_requesterror_permissions=0x7f06002c;
        public static final int com_facebook_requesterror_reconnect=0x7f06002d;
        public static final int com_facebook_requesterror_relogin=0x7f06002e;
        public static final int com_facebook_requesterror_web_login=0x7f06002f;
        public static final int com_facebook_tooltip_default=0x7f0600fa;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f060030;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f060031;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f060032;
        public static final int common_exit=0x7f0600cf;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060007;
        public static final int common_google_play_services_enable_title=0x7f060008;
        public static final int common_google_play_services_install_button=0x7f060009;
        public static final int common_google_play_services_install_text_phone=0x7f06000a;
        public static final int common_google_play_services_install_text_tablet=0x7f06000b;
        public static final int common_google_play_services_install_title=0x7f06000c;
        public static final int common_google_play_services_invalid_account_text=0x7f06000d;
        public static final int common_google_play_services_invalid_account_title=0x7f06000e;
        public static final int common_google_play_services_network_error_text=0x7f06000f;
        public static final int common_google_play_services_network_error_title=0x7f060010;
        public static final int common_google_play_services_unknown_issue=0x7f060011;
        public static final int common_google_play_services_unsupported_date_text=0x7f060012;
        public static final int common_google_play_services_unsupported_text=0x7f060013;
        public static final int common_google_play_services_unsupported_title=0x7f060014;
        public static final int common_google_play_services_update_button=0x7f060015;
        public static final int common_google_play_services_update_text=0x7f060016;
        public static final int common_google_play_services_update_title=0x7f060017;
        public static final int common_signin_button_text=0x7f060018;
        public static final int common_signin_button_text_long=0x7f060019;
        public static final int crash_preamble=0x7f0600fb;
        public static final int crash_subject=0x7f0600fc;
        public static final int crashed=0x7f0600fd;
        public static final int crashtitle=0x7f0600fe;
        public static final int email_subject=0x7f0600ff;
        public static final int get_log_failed=0x7f060100;
        public static final int getting_log=0x7f060101;
        public static final int lib_bind_email=0x7f0600d0;
        public static final int lib_bind_fail=0x7f0600d1;
        public static final int lib_change_email=0x7f0600d2;
        public static final int lib_complete_fail=0x7f0600d3;
        public static final int lib_forget_password=0x7f0600d4;
        public static final int lib_init_app_error=0x7f0600d5;
        public static final int lib_local_login_account_hint=0x7f0600d6;
        public static final int lib_local_login_nickname_hint=0x7f0600d7;
        public static final int lib_local_login_password_hint=0x7f0600d8;
        public static final int lib_login=0x7f0600d9;
        public static final int lib_login_fail=0x7f0600da;
        public static final int lib_logining=0x7f0600db;
        public static final int lib_no_user_login=0x7f0600dc;
        public static final int lib_opening_webview=0x7f0600dd;
        public static final int lib_register=0x7f0600de;
        public static final int lib_register_enter=0x7f0600df;
        public static final int lib_register_register_account=0x7f0600e0;
        public static final int lib_send_email_authcode=0x7f0600e1;
        public static final int lib_share_fail=0x7f0600e2;
        public static final int lib_share_ing=0x7f0600e3;
        public static final int lib_share_no_bind_facebook=0x7f0600e4;
        public static final int lib_share_params_null=0x7f0600e5;
        public static final int lib_share_success=0x7f0600e6;
        public static final int lib_start_account_email_login=0x7f0600e7;
        public static final int lib_start_account_facebook_login=0x7f0600e8;
        public static final int lib_start_account_quick_start=0x7f0600e9;
        public static final int lib_welcome_back=0x7f0600ea;
        public static final int location_client_powered_by_google=0x7f060102;
        public static final int no_storage_card=0x7f0600eb;
        public static final int not_enough_space=0x7f0600ec;
        public static final int order_fail=0x7f0600ed;
        public static final int order_waiting=0x7f0600ee;
        public static final int preparing_card=0x7f0600ef;
        public static final int purchase_fail=0x7f0600f0;
        public static final int purchase_success=0x7f0600f1;
        public static final int report=0x7f060103;
        public static final int rule_password=0x7f0600f2;
        public static final int save=0x7f0600f3;
        public static final int saving_image=0x7f0600f4;
        public static final int starting_email=0x7f060104;
        public static final int unknown_version=0x7f060105;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int CropButton=0x7f0a0002;
        public static final int LibDialog=0x7f0a0003;
        public static final int LibDialogActivityStyle=0x7f0a0004;
        public static final int LibEditTextStyle=0x7f0a0005;
        public static final int LibForumInfoTextViewStyle=0x7f0a0006;
        public static final int LibLoadingDialog=0x7f0a0007;
        public static final int LibOtherLoginTextStyle=0x7f0a0008;
        public static final int LibSamllButton=0x7f0a0009;
        public static final int LibSelectAccountTextStyle=0x7f0a000a;
        public static final int PayDialog=0x7f0a000b;
        public static final int PayLoadingDialog=0x7f0a000c;
        public static final int PayLoadingDialogTextStyle=0x7f0a000d;
        public static final int PayTextViewStyle=0x7f0a000e;
        public static final int PayTextViewStyle_Small=0x7f0a000f;
        public static final int PayTopTextViewStyle=0x7f0a0010;
        public static final int com_facebook_loginview_default_style=0x7f0a0011;
        public static final int com_facebook_loginview_silver_style=0x7f0a0012;
        public static final int tooltip_bubble_text=0x7f0a0013;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.dravobex.mksn:adSize}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.dravobex.mksn:adSizes}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.dravobex.mksn:adUnitId}</code></td><td>&nbsp;</td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.dravobex.mksn:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.dravobex.mksn:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.dravobex.mksn:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.dravobex.mksn:cameraBearing}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.dravobex.mksn:cameraTargetLat}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.dravobex.mksn:cameraTargetLng}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.dravobex.mksn:cameraTilt}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.dravobex.mksn:cameraZoom}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.dravobex.mksn:mapType}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.dravobex.mksn:uiCompass}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.dravobex.mksn:uiRotateGestures}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.dravobex.mksn:uiScrollGestures}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.dravobex.mksn:uiTiltGestures}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.dravobex.mksn:uiZoomControls}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.dravobex.mksn:uiZoomGestures}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.dravobex.mksn:useViewLifecycle}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.dravobex.mksn:zOrderOnTop}</code></td><td>&nbsp;</td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.dravobex.mksn:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.dravobex.mksn:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_friend_picker_fragment_multi_select com.dravobex.mksn:multi_select}</code></td><td>&nbsp;</td></tr>
           </table>
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010011
        };
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.


          @attr name com.dravobex.mksn:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Attributes that can be used with a com_facebook_login_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_login_view_confirm_logout com.dravobex.mksn:confirm_logout}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_login_view_fetch_user_info com.dravobex.mksn:fetch_user_info}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_login_view_login_text com.dravobex.mksn:login_text}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_login_view_logout_text com.dravobex.mksn:logout_text}</code></td><td>&nbsp;</td></tr>
           </table>
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.dravobex.mksn:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.dravobex.mksn:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.dravobex.mksn:login_text
        */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.dravobex.mksn:logout_text
        */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Attributes that can be used with a com_facebook_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_pictures com.dravobex.mksn:show_pictures}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_extra_fields com.dravobex.mksn:extra_fields}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_title_bar com.dravobex.mksn:show_title_bar}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_text com.dravobex.mksn:title_text}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_text com.dravobex.mksn:done_button_text}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_bar_background com.dravobex.mksn:title_bar_background}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_background com.dravobex.mksn:done_button_background}</code></td><td>&nbsp;</td></tr>
           </table>
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_text
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_done_button_background
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.


          @attr name com.dravobex.mksn:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.


          @attr name com.dravobex.mksn:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.


          @attr name com.dravobex.mksn:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.


          @attr name com.dravobex.mksn:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.


          @attr name com.dravobex.mksn:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.dravobex.mksn:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.


          @attr name com.dravobex.mksn:title_text
        */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters com.dravobex.mksn:radius_in_meters}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_results_limit com.dravobex.mksn:results_limit}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_search_text com.dravobex.mksn:search_text}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_show_search_box com.dravobex.mksn:show_search_box}</code></td><td>&nbsp;</td></tr>
           </table>
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020
        };
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.


          @attr name com.dravobex.mksn:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.


          @attr name com.dravobex.mksn:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.


          @attr name com.dravobex.mksn:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.


          @attr name com.dravobex.mksn:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_preset_size com.dravobex.mksn:preset_size}</code></td><td>&nbsp;</td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_is_cropped com.dravobex.mksn:is_cropped}</code></td><td>&nbsp;</td></tr>
           </table>
           @see #com_facebook_profile_picture_view_preset_size
           @see #com_facebook_profile_picture_view_is_cropped
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010021, 0x7f010022
        };
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.


          @attr name com.dravobex.mksn:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravobex.mksn.R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          @attr name com.dravobex.mksn:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    };
}
