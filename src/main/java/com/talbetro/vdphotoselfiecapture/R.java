package com.talbetro.vdphotoselfiecapture;

public final class R {
    private R() {}

    public static final class color {
        public static int vd_photo_black = 2131100870;
        public static int vd_photo_black_overlay = 2131100871;
        public static int vd_photo_close = 2131100872;
        public static int vd_photo_colorAccent = 2131100873;
        public static int vd_photo_colorPrimary = 2131100874;
        public static int vd_photo_colorPrimaryDark = 2131100875;
        public static int vd_photo_dialogBackground = 2131100876;
        public static int vd_photo_dialogButton = 2131100877;
        public static int vd_photo_far = 2131100878;
        public static int vd_photo_gray_tutorial_points_color = 2131100879;
        public static int vd_photo_middle = 2131100880;
        public static int vd_photo_secundary_help_gray_color = 2131100881;
        public static int vd_photo_selfie_green = 2131100882;
        public static int vd_photo_selfie_red = 2131100883;
        public static int vd_photo_title_colors = 2131100884;
        public static int vd_photo_transparent = 2131100885;
        public static int vd_photo_transparent_grey = 2131100886;
        public static int vd_photo_transparent_layer = 2131100887;
        public static int vd_photo_transparent_white = 2131100888;
        public static int vd_photo_very_close = 2131100889;
        public static int vd_photo_very_far = 2131100890;
        public static int vd_photo_white = 2131100891;

        private color() {}
    }

    public static final class dimen {
        public static int vd_photo_alert_title_size = 2131166508;
        public static int vd_photo_document_face_text_size = 2131166509;
        public static int vd_photo_principal_help_text_size = 2131166510;
        public static int vd_photo_secundary_help_text_size = 2131166511;

        private dimen() {}
    }

    public static final class drawable {
        public static int smart_selfie_image = 2131231420;
        public static int vd_photo_alert_error_button = 2131231635;
        public static int vd_photo_arrow_0 = 2131231636;
        public static int vd_photo_arrow_1 = 2131231637;
        public static int vd_photo_arrow_2 = 2131231638;
        public static int vd_photo_arrow_3 = 2131231639;
        public static int vd_photo_arrow_4 = 2131231640;
        public static int vd_photo_arrow_5 = 2131231641;
        public static int vd_photo_closebutton = 2131231642;
        public static int vd_photo_error1 = 2131231643;
        public static int vd_photo_error2 = 2131231644;
        public static int vd_photo_error3 = 2131231645;
        public static int vd_photo_help = 2131231646;
        public static int vd_photo_nextbuttonarrow2 = 2131231647;
        public static int vd_photo_previousbuttonarrow2 = 2131231648;
        public static int vd_photo_rectangle_helper = 2131231649;
        public static int vd_photo_slide_circle = 2131231650;
        public static int vd_photo_tutorial1 = 2131231651;
        public static int vd_photo_tutorial2 = 2131231652;
        public static int vd_photo_tutorial3_ngas = 2131231653;
        public static int vd_photo_tutorial3_smile = 2131231654;
        public static int vd_photo_zenratro_logo_blue_coral = 2131231655;

        private drawable() {}
    }

    public static final class id {
        public static int alert_error_button = 2131361910;
        public static int alert_error_description = 2131361911;
        public static int alert_error_step1 = 2131361912;
        public static int alert_error_step1_image = 2131361913;
        public static int alert_error_step2 = 2131361914;
        public static int alert_error_step2_image = 2131361915;
        public static int alert_error_step3 = 2131361916;
        public static int alert_error_step3_image = 2131361917;
        public static int alert_error_title = 2131361918;
        public static int alert_error_title_line = 2131361919;
        public static int firstLinear = 2131362599;
        public static int imagetutorial = 2131362711;
        public static int landscape_countdown_text_view_left = 2131362771;
        public static int linearPoints = 2131362792;
        public static int nextButton = 2131362998;
        public static int previousButton = 2131363208;
        public static int tutorialsteps = 2131363636;
        public static int tutorialtitle = 2131363637;
        public static int vd_photo_arrow_bottom = 2131363762;
        public static int vd_photo_arrow_left = 2131363763;
        public static int vd_photo_arrow_right = 2131363764;
        public static int vd_photo_arrow_top = 2131363765;
        public static int vd_photo_check_selfie_text = 2131363766;
        public static int vd_photo_close_button = 2131363767;
        public static int vd_photo_container = 2131363768;
        public static int vd_photo_countdown_text_view = 2131363769;
        public static int vd_photo_face_oval = 2131363770;
        public static int vd_photo_gifIv = 2131363771;
        public static int vd_photo_gifIv2 = 2131363772;
        public static int vd_photo_image = 2131363773;
        public static int vd_photo_imageView = 2131363774;
        public static int vd_photo_information = 2131363775;
        public static int vd_photo_landscape_countdown_text_view_right = 2131363776;
        public static int vd_photo_mask_arrow_container = 2131363777;
        public static int vd_photo_negative_button = 2131363778;
        public static int vd_photo_ngas_step_text = 2131363779;
        public static int vd_photo_orientation_guide_image_view = 2131363780;
        public static int vd_photo_popup = 2131363781;
        public static int vd_photo_position_or_smile_text_view = 2131363782;
        public static int vd_photo_position_or_smile_view = 2131363783;
        public static int vd_photo_positive_button = 2131363784;
        public static int vd_photo_preview_surface = 2131363785;
        public static int vd_photo_second_linear = 2131363786;
        public static int vd_photo_smile_image_view = 2131363787;
        public static int vd_photo_tick_view = 2131363788;
        public static int vd_photo_translucent_layer = 2131363789;
        public static int vd_photo_tutorial_container = 2131363790;
        public static int vd_photo_tutorial_continue_button = 2131363791;
        public static int vd_photo_tutorial_general_title = 2131363792;
        public static int vd_photo_tutorial_view_pager = 2131363793;
        public static int vd_photo_zenratro_logo = 2131363794;

        private id() {}
    }

    public static final class layout {
        public static int activity_selfie = 2131558447;
        public static int activity_selfie_tutorial = 2131558448;
        public static int activity_show_selfie = 2131558449;
        public static int alert_alive_selfie_error = 2131558462;
        public static int fragment_selfie = 2131558532;
        public static int fragment_selfie_tutorial = 2131558533;
        public static int tutorial_item = 2131558820;
        public static int vd_photo_popup_window = 2131558824;

        private layout() {}
    }

    public static final class mipmap {
        public static int vd_photo_circle = 2131755016;
        public static int vd_photo_tick = 2131755017;

        private mipmap() {}
    }

    public static final class raw {
        public static int vd_photo_bottom = 2131886089;
        public static int vd_photo_bottomtocenter = 2131886090;
        public static int vd_photo_centertobottom = 2131886091;
        public static int vd_photo_centertoleft = 2131886092;
        public static int vd_photo_centertoright = 2131886093;
        public static int vd_photo_centertotop = 2131886094;
        public static int vd_photo_left = 2131886095;
        public static int vd_photo_lefttocenter = 2131886096;
        public static int vd_photo_right = 2131886097;
        public static int vd_photo_righttocenter = 2131886098;
        public static int vd_photo_sound_ok = 2131886099;
        public static int vd_photo_top = 2131886100;
        public static int vd_photo_toptocenter = 2131886101;

        private raw() {}
    }

    public static final class string {
        public static int vd_photo_app_name = 2131953780;
        public static int vd_photo_bring_closer_face_text = 2131953781;
        public static int vd_photo_center_face_text = 2131953782;
        public static int vd_photo_check_selfie_text = 2131953783;
        public static int vd_photo_continue_text = 2131953784;
        public static int vd_photo_device_incorrect_position = 2131953785;
        public static int vd_photo_error_cant_decode_token = 2131953786;
        public static int vd_photo_fixed_oval_down = 2131953787;
        public static int vd_photo_fixed_oval_up = 2131953788;
        public static int vd_photo_info_alert = 2131953789;
        public static int vd_photo_like = 2131953790;
        public static int vd_photo_movement_bottom = 2131953791;
        public static int vd_photo_movement_center = 2131953792;
        public static int vd_photo_movement_left = 2131953793;
        public static int vd_photo_movement_right = 2131953794;
        public static int vd_photo_movement_top = 2131953795;
        public static int vd_photo_next_button = 2131953796;
        public static int vd_photo_ngas_alert_error_button = 2131953797;
        public static int vd_photo_ngas_alert_error_description = 2131953798;
        public static int vd_photo_ngas_alert_error_step1 = 2131953799;
        public static int vd_photo_ngas_alert_error_step2 = 2131953800;
        public static int vd_photo_ngas_alert_error_step3 = 2131953801;
        public static int vd_photo_ngas_alert_error_title = 2131953802;
        public static int vd_photo_ngas_step_name = 2131953803;
        public static int vd_photo_ngas_step_number = 2131953804;
        public static int vd_photo_no_face = 2131953805;
        public static int vd_photo_permission_camera = 2131953806;
        public static int vd_photo_permission_required = 2131953807;
        public static int vd_photo_please_wait = 2131953808;
        public static int vd_photo_previous_button = 2131953809;
        public static int vd_photo_repeat_text = 2131953810;
        public static int vd_photo_selfie_help_text = 2131953811;
        public static int vd_photo_selfie_step_name = 2131953812;
        public static int vd_photo_selfie_tutorial_general_title = 2131953813;
        public static int vd_photo_selfie_tutorial_ngas_step3_description = 2131953814;
        public static int vd_photo_selfie_tutorial_ngas_step3_title = 2131953815;
        public static int vd_photo_selfie_tutorial_smile_step3_description = 2131953816;
        public static int vd_photo_selfie_tutorial_smile_step3_title = 2131953817;
        public static int vd_photo_selfie_tutorial_step1_description = 2131953818;
        public static int vd_photo_selfie_tutorial_step1_title = 2131953819;
        public static int vd_photo_selfie_tutorial_step2_description = 2131953820;
        public static int vd_photo_selfie_tutorial_step2_title = 2131953821;
        public static int vd_photo_smile_request_more_serious = 2131953822;
        public static int vd_photo_smile_request_more_smile = 2131953823;
        public static int vd_photo_smile_request_serious = 2131953824;
        public static int vd_photo_smile_request_smile = 2131953825;
        public static int vd_photo_smile_timeout_message = 2131953826;
        public static int vd_photo_user_info = 2131953827;

        private string() {}
    }

    public static final class style {
        public static int VDPhotoSelfieCaptureTheme_NoTitle = 2132018302;
        public static int VDPhotoSelfieCaptureTheme_NoTitleNavBar = 2132018303;
        public static int ZenratroDialog = 2132018304;
        public static int ZenratroMonospaceBold = 2132018305;

        private style() {}
    }
}
