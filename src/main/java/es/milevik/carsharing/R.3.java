package es.milevik.carsharing;

public final class R {
    public static final class font {
        public static int mblz_bold = 2131296257;

        public static int mblz_text = 2131296258;

        public static int mblz_title = 2131296259;

        private font() {}
    }

    public static final class ViewId {
        public static int abl_sign_up_validation_app_bar = 2131361806;

        public static int accept_button = 2131361809;

        public static int access_vehicle_desc = 2131361810;

        public static int access_vehicle_title = 2131361811;

        public static int access_walking_desc = 2131361812;

        public static int access_walking_title = 2131361813;

        public static int account_icon = 2131361847;

        public static int account_info_view = 2131361848;

        public static int action_button_one = 2131361862;

        public static int action_button_two = 2131361863;

        public static int active_promo_icon = 2131361877;

        public static int active_promos_header = 2131361878;

        public static int active_promos_recycler = 2131361879;

        public static int addAnotherDamageButton = 2131361882;

        public static int addPaymentMethod = 2131361883;

        public static int add_btn = 2131361884;

        public static int add_business_profile = 2131361885;

        public static int add_business_profile_payment_method = 2131361886;

        public static int add_credit_card_personal = 2131361887;

        public static int add_payment_method = 2131361888;

        public static int add_payment_method_btn = 2131361889;

        public static int add_payment_method_text = 2131361891;

        public static int add_promo_code_text = 2131361892;

        public static int addedBalance = 2131361893;

        public static int additional_info_title = 2131361894;

        public static int additional_photo = 2131361895;

        public static int address = 2131361896;

        public static int address_details = 2131361897;

        public static int address_distance = 2131361898;

        public static int address_field = 2131361899;

        public static int address_icon = 2131361900;

        public static int address_name = 2131361901;

        public static int address_text = 2131361902;

        public static int advertisement_button = 2131361906;

        public static int advertisement_container = 2131361907;

        public static int advertisement_image = 2131361908;

        public static int animation = 2131361932;

        public static int announcement_img = 2131361933;

        public static int answer_text = 2131361934;

        public static int apply_button = 2131361939;

        public static int arrival = 2131361941;

        public static int arrivalDatetime = 2131361942;

        public static int arrivalTitle = 2131361943;

        public static int arrival_info = 2131361944;

        public static int arrival_label = 2131361945;

        public static int arrival_layout = 2131361946;

        public static int arrival_time = 2131361947;

        public static int arrowImage = 2131361949;

        public static int arrow_img = 2131361950;

        public static int autonomySlider = 2131361960;

        public static int autonomyTitle = 2131361961;

        public static int autonomyValue = 2131361962;

        public static int available_vehicles = 2131361964;

        public static int baby_seat_filter = 2131361966;

        public static int back_btn = 2131361967;

        public static int back_button = 2131361968;

        public static int back_icon = 2131361969;

        public static int back_left_photo = 2131361970;

        public static int back_right_photo = 2131361971;

        public static int background = 2131361972;

        public static int balance_container = 2131361973;

        public static int balance_title = 2131361974;

        public static int balance_value_text = 2131361975;

        public static int battery_level_autonomy = 2131361979;

        public static int battery_level_icon = 2131361980;

        public static int battery_level_percent = 2131361981;

        public static int besty = 2131361986;

        public static int besty_balance_label = 2131361987;

        public static int besty_balance_text = 2131361988;

        public static int besty_button = 2131361989;

        public static int besty_card_button = 2131361990;

        public static int besty_card_image = 2131361991;

        public static int besty_container = 2131361992;

        public static int besty_dialog_container = 2131361993;

        public static int besty_image = 2131361994;

        public static int besty_text = 2131361995;

        public static int besty_title = 2131361996;

        public static int besty_view = 2131361997;

        public static int besty_zity_image = 2131361998;

        public static int billing_frequency_image = 2131362000;

        public static int billing_frequency_info_btn = 2131362001;

        public static int billing_frequency_message = 2131362002;

        public static int billing_frequency_title = 2131362003;

        public static int birthday = 2131362005;

        public static int birthday_text = 2131362006;

        public static int blurOverlay = 2131362008;

        public static int blurView = 2131362009;

        public static int bonus_car_text = 2131362011;

        public static int bonus_code_edittext = 2131362012;

        public static int bonus_code_layout = 2131362013;

        public static int bonus_filter = 2131362014;

        public static int bonus_for_friends_view = 2131362015;

        public static int bonus_friends = 2131362016;

        public static int bonus_header = 2131362017;

        public static int bonus_icon = 2131362018;

        public static int bonus_price = 2131362019;

        public static int bonus_recyclerview = 2131362020;

        public static int bonus_right_icon = 2131362021;

        public static int bonus_text = 2131362022;

        public static int bonus_title = 2131362023;

        public static int bookStepper = 2131362024;

        public static int book_button = 2131362025;

        public static int bookingAndCarInfo = 2131362027;

        public static int bookingButton = 2131362028;

        public static int bookingDynamicHelpView = 2131362029;

        public static int bookingLayout = 2131362030;

        public static int bookingNumberTitle = 2131362031;

        public static int bookingNumberValue = 2131362032;

        public static int bookingPeriod = 2131362033;

        public static int bookingPricingView = 2131362034;

        public static int booking_content = 2131362035;

        public static int booking_description = 2131362036;

        public static int booking_details_layout = 2131362037;

        public static int booking_rules_layout = 2131362038;

        public static int booking_status = 2131362039;

        public static int booking_view = 2131362040;

        public static int bottomDivider = 2131362043;

        public static int bottomNavigationWarning = 2131362044;

        public static int bottom_button = 2131362045;

        public static int bottom_container = 2131362046;

        public static int bottom_sheet_buttons = 2131362047;

        public static int bottom_sheet_container = 2131362048;

        public static int btn_add_payment = 2131362064;

        public static int btn_add_payment_profile = 2131362065;

        public static int btn_add_to_calendar = 2131362066;

        public static int btn_back_to_booking = 2131362067;

        public static int btn_banner_dismiss = 2131362068;

        public static int btn_banner_more_info = 2131362069;

        public static int btn_banner_ok = 2131362070;

        public static int btn_call_support = 2131362071;

        public static int btn_camera = 2131362072;

        public static int btn_cancel = 2131362073;

        public static int btn_close = 2131362074;

        public static int btn_confirm = 2131362075;

        public static int btn_damages_send = 2131362076;

        public static int btn_details = 2131362077;

        public static int btn_dh_action_1 = 2131362078;

        public static int btn_dh_action_2 = 2131362079;

        public static int btn_filter_apply = 2131362080;

        public static int btn_filter_cancel = 2131362081;

        public static int btn_flash = 2131362082;

        public static int btn_lock_and_finish = 2131362083;

        public static int btn_my_bookings = 2131362084;

        public static int btn_negative = 2131362085;

        public static int btn_ok = 2131362086;

        public static int btn_popup_accept = 2131362087;

        public static int btn_popup_cancel = 2131362088;

        public static int btn_positive = 2131362089;

        public static int btn_primary = 2131362090;

        public static int btn_profile_logout = 2131362091;

        public static int btn_rating_send = 2131362092;

        public static int btn_rental_options_cancel = 2131362093;

        public static int btn_rental_options_continue = 2131362094;

        public static int btn_rental_options_finish = 2131362095;

        public static int btn_rental_options_finish_standby = 2131362096;

        public static int btn_rental_options_login = 2131362097;

        public static int btn_rental_options_start_standby = 2131362098;

        public static int btn_retry = 2131362099;

        public static int btn_right = 2131362100;

        public static int btn_rotate_camera = 2131362101;

        public static int btn_save = 2131362102;

        public static int btn_secondary = 2131362103;

        public static int btn_send = 2131362104;

        public static int btn_swipper = 2131362105;

        public static int btn_validate = 2131362106;

        public static int business_bottom_container = 2131362107;

        public static int business_card_data_container = 2131362108;

        public static int business_card_expiration = 2131362109;

        public static int business_card_icon = 2131362110;

        public static int business_card_number = 2131362111;

        public static int business_container_separator = 2131362112;

        public static int business_container_text = 2131362113;

        public static int business_name = 2131362114;

        public static int business_name_field = 2131362115;

        public static int business_profile = 2131362116;

        public static int business_profile_icon = 2131362117;

        public static int business_profile_icon_alert = 2131362118;

        public static int business_profile_icon_selected = 2131362119;

        public static int business_profile_icons_container = 2131362120;

        public static int business_text_container = 2131362121;

        public static int business_upper_container = 2131362122;

        public static int button = 2131362123;

        public static int button1 = 2131362124;

        public static int button2 = 2131362125;

        public static int button_back = 2131362127;

        public static int button_confirm = 2131362128;

        public static int button_container = 2131362129;

        public static int button_done = 2131362130;

        public static int button_got_key = 2131362131;

        public static int button_unsub = 2131362132;

        public static int buttonsContainer = 2131362133;

        public static int buttonsLayout = 2131362134;

        public static int buttons_container = 2131362135;

        public static int callContainer = 2131362145;

        public static int call_button = 2131362147;

        public static int call_us_container = 2131362148;

        public static int cameraView = 2131362149;

        public static int cancelButton = 2131362150;

        public static int cancel_button = 2131362152;

        public static int cancel_payment_delete_button = 2131362153;

        public static int carImage = 2131362154;

        public static int carModel = 2131362155;

        public static int car_image = 2131362156;

        public static int car_license_plate_text = 2131362157;

        public static int car_model_text = 2131362158;

        public static int cardOption = 2131362159;

        public static int card_cost_text = 2131362161;

        public static int card_cvc_edittext = 2131362162;

        public static int card_cvc_text_input_layout = 2131362163;

        public static int card_data_container = 2131362164;

        public static int card_date_edittext = 2131362165;

        public static int card_date_text_input_layout = 2131362166;

        public static int card_desc_text = 2131362167;

        public static int card_documents = 2131362168;

        public static int card_expiration = 2131362169;

        public static int card_icon = 2131362170;

        public static int card_more_info_text = 2131362172;

        public static int card_name_edittext = 2131362175;

        public static int card_name_text_input_layout = 2131362176;

        public static int card_number = 2131362177;

        public static int card_number_edittext = 2131362179;

        public static int card_number_text = 2131362181;

        public static int card_number_text_input_layout = 2131362182;

        public static int card_subscription_icon = 2131362183;

        public static int card_surname_edittext = 2131362184;

        public static int card_surname_text_input_layout = 2131362185;

        public static int card_title = 2131362186;

        public static int card_type_icon = 2131362187;

        public static int card_validity = 2131362188;

        public static int cards_favorite = 2131362189;

        public static int cards_recycler = 2131362190;

        public static int carousel_vehicle_info_view = 2131362191;

        public static int cart_bottom_container = 2131362193;

        public static int cart_chosen_item_name = 2131362194;

        public static int cart_chosen_item_value = 2131362195;

        public static int cart_chosen_pack_name = 2131362196;

        public static int cart_chosen_pack_value = 2131362197;

        public static int cart_item = 2131362198;

        public static int cart_quantity_name = 2131362199;

        public static int cart_quantity_value = 2131362200;

        public static int cart_title = 2131362201;

        public static int cart_total_name = 2131362202;

        public static int cart_total_value = 2131362203;

        public static int cb_check = 2131362204;

        public static int cb_checkbox = 2131362205;

        public static int change_password_btn = 2131362217;

        public static int checkMarcksLayout = 2131362218;

        public static int check_icon_card = 2131362220;

        public static int checkbox = 2131362221;

        public static int checks_layout = 2131362223;

        public static int choose_share_btn = 2131362225;

        public static int choose_zity_btn = 2131362226;

        public static int cities_recycler = 2131362229;

        public static int city = 2131362230;

        public static int city_field = 2131362231;

        public static int civility = 2131362232;

        public static int cl_container = 2131362233;

        public static int cl_dialog_container = 2131362234;

        public static int cl_filter_container = 2131362235;

        public static int cl_popup_container = 2131362236;

        public static int clickable_area = 2131362239;

        public static int close_button = 2131362243;

        public static int close_icon = 2131362244;

        public static int club_zity = 2131362246;

        public static int code = 2131362247;

        public static int code_container = 2131362249;

        public static int code_explanation = 2131362250;

        public static int code_header = 2131362251;

        public static int code_section = 2131362252;

        public static int code_text = 2131362253;

        public static int comment = 2131362257;

        public static int comment_edit_text = 2131362258;

        public static int comment_input_layout = 2131362259;

        public static int comments_limit = 2131362260;

        public static int comments_title = 2131362261;

        public static int comments_value = 2131362262;

        public static int completeProfile = 2131362264;

        public static int completeReportButton = 2131362265;

        public static int complete_image = 2131362266;

        public static int connectedVehicleButton = 2131362272;

        public static int connectedVehicleIcon = 2131362273;

        public static int connectedVehicleImage = 2131362274;

        public static int connectedVehicleLayout = 2131362275;

        public static int connectedVehicleText = 2131362276;

        public static int connectedVehicleTitle = 2131362277;

        public static int connected_vehicle_image = 2131362278;

        public static int container = 2131362281;

        public static int containerActivity = 2131362282;

        public static int containerNotAllowedZone = 2131362283;

        public static int container_fragment = 2131362284;

        public static int container_logged_warning = 2131362285;

        public static int container_sms_sent = 2131362286;

        public static int container_stepper = 2131362287;

        public static int container_title = 2131362288;

        public static int container_where_when = 2131362290;

        public static int content = 2131362291;

        public static int contentLayout = 2131362292;

        public static int content_layout = 2131362294;

        public static int continueButton = 2131362296;

        public static int continue_btn = 2131362297;

        public static int continue_button = 2131362298;

        public static int contry_text = 2131362300;

        public static int cost_center_field = 2131362303;

        public static int cost_text = 2131362304;

        public static int country = 2131362306;

        public static int country_field = 2131362308;

        public static int country_name = 2131362310;

        public static int credit_card_brand = 2131362313;

        public static int credit_card_info = 2131362314;

        public static int credit_card_layout = 2131362315;

        public static int credit_card_number = 2131362316;

        public static int credit_card_valid = 2131362317;

        public static int credit_card_value = 2131362318;

        public static int currency_field = 2131362319;

        public static int customFieldsView = 2131362322;

        public static int custom_button = 2131362324;

        public static int custom_fields_button = 2131362325;

        public static int customer_service_button = 2131362326;

        public static int damageView = 2131362340;

        public static int damage_checkbox = 2131362341;

        public static int damage_notify_button = 2131362342;

        public static int damage_picture = 2131362343;

        public static int damage_type = 2131362344;

        public static int damage_types_recycler = 2131362345;

        public static int damage_zone = 2131362346;

        public static int damage_zone_title = 2131362347;

        public static int damage_zone_value = 2131362348;

        public static int damages_recycler_view = 2131362349;

        public static int date = 2131362351;

        public static int date_end_text = 2131362352;

        public static int date_icon = 2131362353;

        public static int date_location_container = 2131362354;

        public static int date_picker = 2131362355;

        public static int date_start_text = 2131362357;

        public static int date_title = 2131362358;

        public static int date_value = 2131362359;

        public static int debt_alert = 2131362360;

        public static int debt_header_message_text = 2131362361;

        public static int debt_header_text = 2131362362;

        public static int debt_header_warning_icon = 2131362363;

        public static int declareDamageButton = 2131362366;

        public static int delete_button = 2131362369;

        public static int delete_card = 2131362370;

        public static int delete_card_icon = 2131362371;

        public static int delete_payment_button = 2131362372;

        public static int delete_picture_button = 2131362373;

        public static int delete_profile_btn = 2131362374;

        public static int departure = 2131362376;

        public static int departureDatetime = 2131362377;

        public static int departureTitle = 2131362378;

        public static int departure_info = 2131362379;

        public static int departure_label = 2131362380;

        public static int departure_layout = 2131362381;

        public static int departure_time = 2131362382;

        public static int desc_text = 2131362384;

        public static int description = 2131362385;

        public static int descriptionNotAllowedArea = 2131362386;

        public static int description_text = 2131362387;

        public static int details = 2131362393;

        public static int details_and_discount_container = 2131362394;

        public static int dialog_body = 2131362395;

        public static int dialog_container = 2131362397;

        public static int dialog_footer = 2131362398;

        public static int dialog_image = 2131362399;

        public static int dialog_message = 2131362400;

        public static int dialog_switch = 2131362401;

        public static int dialog_switch_container = 2131362402;

        public static int dialog_title = 2131362403;

        public static int discount_applied_container = 2131362411;

        public static int discount_applied_value = 2131362412;

        public static int discount_code = 2131362413;

        public static int discount_code_container = 2131362414;

        public static int dismiss_button = 2131362416;

        public static int divider = 2131362417;

        public static int divider1 = 2131362418;

        public static int divider2 = 2131362419;

        public static int divider3 = 2131362420;

        public static int divider_details = 2131362422;

        public static int dl_insufficient_experience_img = 2131362423;

        public static int dont_show_again_message = 2131362426;

        public static int download_invoice_btn = 2131362429;

        public static int driving_fare = 2131362438;

        public static int driving_license_expiration_date = 2131362439;

        public static int driving_license_first_issue_date = 2131362440;

        public static int driving_license_issue_date = 2131362441;

        public static int driving_license_number = 2131362442;

        public static int driving_license_place_of_issue = 2131362443;

        public static int dtp_end = 2131362445;

        public static int dtp_start = 2131362446;

        public static int dtp_view_pager = 2131362447;

        public static int duration_icon = 2131362448;

        public static int duration_label = 2131362449;

        public static int duration_view = 2131362450;

        public static int edit_business_info = 2131362456;

        public static int edit_business_profile = 2131362457;

        public static int edit_card = 2131362458;

        public static int edit_personal_profile = 2131362459;

        public static int edit_text = 2131362461;

        public static int effectiveArrivalDatetime = 2131362463;

        public static int effectiveArrivalTitle = 2131362464;

        public static int effectiveArrowImage = 2131362465;

        public static int effectiveDateDivider = 2131362466;

        public static int effectiveDepartureDatetime = 2131362467;

        public static int effectiveDepartureTitle = 2131362468;

        public static int email_field = 2131362471;

        public static int email_textview = 2131362473;

        public static int empty_container = 2131362475;

        public static int empty_state_icon = 2131362476;

        public static int empty_state_layout = 2131362477;

        public static int empty_state_text = 2131362478;

        public static int empty_view = 2131362479;

        public static int end_date = 2131362483;

        public static int end_divider = 2131362484;

        public static int end_guideline = 2131362485;

        public static int end_indicator_text = 2131362486;

        public static int enter_six = 2131362491;

        public static int errorDescription = 2131362493;

        public static int error_code = 2131362494;

        public static int error_phoneNumber = 2131362495;

        public static int error_text = 2131362496;

        public static int error_text_view = 2131362497;

        public static int et_rating_comments_layout = 2131362510;

        public static int et_rating_comments_text = 2131362511;

        public static int ev_my_profile_trips_empty_view = 2131362513;

        public static int ev_my_trips_empty_view = 2131362514;

        public static int ev_search_asset_angent_empty = 2131362515;

        public static int expirationText = 2131362523;

        public static int expiration_header = 2131362524;

        public static int explanation_text_view = 2131362527;

        public static int extendReservationButton = 2131362528;

        public static int extra_fee_switch = 2131362529;

        public static int extra_fee_text = 2131362530;

        public static int extra_fee_title = 2131362531;

        public static int fab_sign_up_validation_next = 2131362532;

        public static int faq_container = 2131362534;

        public static int fare_name_field = 2131362535;

        public static int fares_recyclerview = 2131362536;

        public static int feedbackView = 2131362538;

        public static int fees_list_title = 2131362539;

        public static int fees_title = 2131362540;

        public static int fields_container = 2131362541;

        public static int fields_container_scroll = 2131362542;

        public static int fields_recycler_view = 2131362543;

        public static int fields_recyclerview = 2131362544;

        public static int filter_automatic = 2131362552;

        public static int filter_battery_image = 2131362553;

        public static int filter_battery_text = 2131362554;

        public static int filter_brake_image = 2131362555;

        public static int filter_brake_text = 2131362556;

        public static int filter_button = 2131362557;

        public static int filter_cancel_button = 2131362558;

        public static int filter_checkbox = 2131362559;

        public static int filter_commercial = 2131362560;

        public static int filter_connected = 2131362561;

        public static int filter_diesel = 2131362562;

        public static int filter_electric = 2131362563;

        public static int filter_engine_image = 2131362564;

        public static int filter_engine_text = 2131362565;

        public static int filter_finish_button = 2131362566;

        public static int filter_fuel_type_buttons = 2131362567;

        public static int filter_fuel_type_title = 2131362568;

        public static int filter_gas = 2131362569;

        public static int filter_gear_image = 2131362570;

        public static int filter_gear_text = 2131362571;

        public static int filter_header_text = 2131362572;

        public static int filter_hybrid = 2131362573;

        public static int filter_items_image = 2131362574;

        public static int filter_items_text = 2131362575;

        public static int filter_lpg = 2131362576;

        public static int filter_manual = 2131362577;

        public static int filter_map_image = 2131362578;

        public static int filter_map_text = 2131362579;

        public static int filter_non_connected = 2131362580;

        public static int filter_passenger = 2131362581;

        public static int filter_scooter = 2131362582;

        public static int filter_seat_2 = 2131362583;

        public static int filter_seat_3 = 2131362584;

        public static int filter_seat_4 = 2131362585;

        public static int filter_seat_5 = 2131362586;

        public static int filter_seat_6 = 2131362587;

        public static int filter_seats_buttons = 2131362588;

        public static int filter_seats_title = 2131362589;

        public static int filter_title = 2131362590;

        public static int filter_transmission_buttons = 2131362591;

        public static int filter_transmission_title = 2131362592;

        public static int filter_type_of_rent = 2131362593;

        public static int filter_type_of_rent_buttons = 2131362594;

        public static int filter_vehicle_type_buttons = 2131362595;

    }
}
