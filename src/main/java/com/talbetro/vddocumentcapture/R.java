package com.talbetro.vddocumentcapture;

public final class R {
    private R() {
    }

    public static final class color {
        public static int vd_document_black = 2131100852;
        public static int vd_document_black_overlay = 2131100853;
        public static int vd_document_close = 2131100854;
        public static int vd_document_color_accent = 2131100855;
        public static int vd_document_color_primary = 2131100856;
        public static int vd_document_color_primary_dark = 2131100857;
        public static int vd_document_continue_color = 2131100858;
        public static int vd_document_dialog_background = 2131100859;
        public static int vd_document_dialog_button = 2131100860;
        public static int vd_document_far = 2131100861;
        public static int vd_document_middle = 2131100862;
        public static int vd_document_repeat_color = 2131100863;
        public static int vd_document_transparent = 2131100864;
        public static int vd_document_transparent_grey = 2131100865;
        public static int vd_document_transparent_white = 2131100866;
        public static int vd_document_very_close = 2131100867;
        public static int vd_document_very_far = 2131100868;
        public static int vd_document_white = 2131100869;

        private color() {
        }
    }

    public static final class dimen {
        public static int vd_document_activity_horizontal_margin = 2131166501;
        public static int vd_document_activity_vertical_margin = 2131166502;
        public static int vd_document_close_button_size = 2131166503;
        public static int vd_document_document_face_text_size = 2131166504;
        public static int vd_document_max_picture_height = 2131166505;
        public static int vd_document_shutter_button_size = 2131166506;
        public static int vd_document_text_size = 2131166507;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int vd_document_background_with_shadow = 2131231627;
        public static int vd_document_closebutton = 2131231628;
        public static int vd_document_help = 2131231629;
        public static int vd_document_ic_camera_button_web = 2131231630;
        public static int vd_document_info = 2131231631;
        public static int vd_document_popup_arrow = 2131231632;
        public static int vd_document_popup_rectangle = 2131231633;
        public static int vd_document_round_button = 2131231634;

        private drawable() {
        }
    }

    public static final class id {
        public static int vd_document_arrow_bottom_left = 2131363723;
        public static int vd_document_arrow_bottom_right = 2131363724;
        public static int vd_document_arrow_top_left = 2131363725;
        public static int vd_document_arrow_top_right = 2131363726;
        public static int vd_document_back_button = 2131363727;
        public static int vd_document_bubble_arrow = 2131363728;
        public static int vd_document_bubble_arrow_drawable = 2131363729;
        public static int vd_document_bubble_text = 2131363730;
        public static int vd_document_camera_button_shutter = 2131363731;
        public static int vd_document_check_document_fragment = 2131363732;
        public static int vd_document_confirmation_text = 2131363733;
        public static int vd_document_content_panel = 2131363734;
        public static int vd_document_countdown = 2131363735;
        public static int vd_document_document_continue_button = 2131363736;
        public static int vd_document_document_fragment = 2131363737;
        public static int vd_document_document_gif = 2131363738;
        public static int vd_document_document_image = 2131363739;
        public static int vd_document_document_rectangle_less21 = 2131363740;
        public static int vd_document_document_steps = 2131363741;
        public static int vd_document_document_translucent_layer = 2131363742;
        public static int vd_document_document_tutorial_container = 2131363743;
        public static int vd_document_documents_text_view = 2131363744;
        public static int vd_document_first_linear = 2131363745;
        public static int vd_document_fullScreen = 2131363746;
        public static int vd_document_help_text_document_less21 = 2131363747;
        public static int vd_document_image_view_help_documents_less21 = 2131363748;
        public static int vd_document_information = 2131363749;
        public static int vd_document_layout_popup = 2131363750;
        public static int vd_document_light_spots_view = 2131363751;
        public static int vd_document_like_button = 2131363752;
        public static int vd_document_loading = 2131363753;
        public static int vd_document_popup_id = 2131363754;
        public static int vd_document_rectangle_esp_dni20_fragment_api_less21 = 2131363755;
        public static int vd_document_repeat_button = 2131363756;
        public static int vd_document_second_linear = 2131363757;
        public static int vd_document_surface_view_camera = 2131363758;
        public static int vd_document_text_view = 2131363759;
        public static int vd_document_tick_view = 2131363760;
        public static int vd_document_tutorial_title = 2131363761;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_check_document = 2131558430;
        public static int activity_document = 2131558431;
        public static int activity_document_capture_tutorial = 2131558432;
        public static int activity_help = 2131558433;
        public static int bubble_popup = 2131558479;
        public static int fragment_ckeck_document = 2131558528;
        public static int fragment_document = 2131558529;
        public static int fragment_document_capture_tutorial = 2131558530;
        public static int popup_window = 2131558722;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int vd_document_circle = 2131755014;
        public static int vd_document_tick = 2131755015;

        private mipmap() {
        }
    }

    public static final class string {
        public static int vd_document_app_name_document = 2131953749;
        public static int vd_document_avoid_brights = 2131953750;
        public static int vd_document_bad_quality_picture_info = 2131953751;
        public static int vd_document_bad_quality_picture_info2 = 2131953752;
        public static int vd_document_camera_access = 2131953753;
        public static int vd_document_camera_error_alert = 2131953754;
        public static int vd_document_camera_error_alert_title = 2131953755;
        public static int vd_document_camera_request = 2131953756;
        public static int vd_document_capture_brights_detection_text = 2131953757;
        public static int vd_document_check_document_text = 2131953758;
        public static int vd_document_document_empty = 2131953759;
        public static int vd_document_document_tutorial_text = 2131953760;
        public static int vd_document_document_tutorial_title = 2131953761;
        public static int vd_document_document_very_close = 2131953762;
        public static int vd_document_document_very_far = 2131953763;
        public static int vd_document_hardware_requirements_message = 2131953764;
        public static int vd_document_hardware_requirements_title = 2131953765;
        public static int vd_document_help_dialog_message = 2131953766;
        public static int vd_document_help_dialog_negative_button = 2131953767;
        public static int vd_document_help_dialog_positive_button = 2131953768;
        public static int vd_document_help_dialog_title = 2131953769;
        public static int vd_document_info_alert = 2131953770;
        public static int vd_document_info_alert_passport = 2131953771;
        public static int vd_document_like = 2131953772;
        public static int vd_document_obverse_not_found_text = 2131953773;
        public static int vd_document_passport_not_found = 2131953774;
        public static int vd_document_repeat = 2131953775;
        public static int vd_document_reverse_not_found_text = 2131953776;
        public static int vd_document_shutter_button_message = 2131953777;
        public static int vd_document_user_help_text = 2131953778;
        public static int vd_document_user_info = 2131953779;

        private string() {
        }
    }

    public static final class style {
        public static int VDDocumentCaptureTheme_NoTitleNavBar = 2132018297;
        public static int ZenratroDialog = 2132018304;
        public static int ZenratroMonospaceBold = 2132018305;
        public static int ZenratroProgressDialog = 2132018306;

        private style() {
        }
    }
}
