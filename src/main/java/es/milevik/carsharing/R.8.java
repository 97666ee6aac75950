package es.milevik.carsharing;

public final class R {

    public static final class string {
        private string() {
        }

        public static int adjust_app_token = 2131952997;
        public static int app_name = 2131952999;
        public static int booking_start_not_possible = 2131953004;
        public static int booking_start_vehicle_in_use = 2131953005;
        public static int com_crashlytics_android_build_id = 2131953032;
        public static int default_web_client_id = 2131953056;
        public static int firebase_database_url = 2131953076;
        public static int forbidden_member_status_booking = 2131953077;
        public static int gcm_defaultSenderId = 2131953078;
        public static int google_api_key = 2131953081;
        public static int google_app_id = 2131953082;
        public static int google_crash_reporting_api_key = 2131953083;
        public static int google_storage_bucket = 2131953084;
        public static int invite_code_button = 2131953092;
        public static int invite_code_hint = 2131953093;
        public static int invite_code_message = 2131953094;
        public static int invite_code_register_button = 2131953095;
        public static int invite_code_title = 2131953096;
        public static int project_id = 2131953302;
        public static int WALLET_PROMO_VIEW_TEXT_PROMO_BOTH = 2131952960;
        public static int WALLET_PROMO_VIEW_TEXT_PROMO_PERC = 2131952961;
        public static int WALLET_PROMO_VIEW_VALID_CODE = 2131952962;
        public static int WALLET_SEE_MORE = 2131952963;
        public static int WANT_IT = 2131952964;
        public static int WHATSAPP_HELLO = 2131952965;
        public static int WINDSHIELD = 2131952966;
        public static int YES = 2131952967;
        public static int YES_WANT = 2131952968;
        public static int ZONE_UNWANTED = 2131952969;
    }

    public static final class style {
        private style() {
        }

        public static int About_Version_Text = 2132017152;
        public static int AlertDialogButton = 2132017155;
        public static int AppTextInputStyle = 2132017165;
        public static int AppTheme_Picker = 2132017166;
        public static int Besty_Banner = 2132017459;
        public static int CardVehicleModel = 2132017460;
        public static int CardVehicleOptions = 2132017461;
        public static int DialogTheme = 2132017468;
        public static int DropdownTextInputLayout = 2132017470;
        public static int EditTextError = 2132017473;
        public static int FilledButton_Black_Large = 2132017474;
        public static int FilledButton_Orange_Large = 2132017475;
        public static int FilledButton_Orange_Medium = 2132017476;
        public static int Filter_Title_Text = 2132017477;
        public static int GibsonSemibold = 2132017480;
        public static int GlityRadioButton = 2132017481;
        public static int LatoBold = 2132017482;
        public static int LatoHeavy = 2132017483;
        public static int LatoMedium = 2132017484;
        public static int LatoSemibold = 2132017485;
        public static int MBLZ_Bold_2XL = 2132017486;
        public static int MBLZ_Bold_3XL = 2132017487;
        public static int MBLZ_Bold_4XL = 2132017488;
        public static int MBLZ_Bold_5XL = 2132017489;
        public static int MBLZ_Bold_Large = 2132017490;
        public static int MBLZ_Bold_Medium = 2132017491;
        public static int MBLZ_Bold_Small = 2132017492;
        public static int MBLZ_Bold_XL = 2132017493;
        public static int MBLZ_Filter_Button = 2132017494;
        public static int MBLZ_Filter_Button_Number = 2132017495;
        public static int MBLZ_Filter_Button_Wide = 2132017496;
        public static int MBLZ_Filter_Flexbox = 2132017505;
        public static int MBLZ_Filter_Title = 2132017497;
        public static int MBLZ_Regular_Large = 2132017498;
        public static int MBLZ_Regular_Medium = 2132017499;
        public static int MBLZ_Regular_Small = 2132017500;
        public static int MBLZ_Regular_XL = 2132017501;
        public static int MBLZ_Title_4XL = 2132017502;
        public static int MBLZ_Title_5XL = 2132017503;
        public static int MBLZ_Title_6XL = 2132017504;
        public static int MaterialAlertDialog_Zity_Title_Text = 2132017533;
        public static int MaterialAlertDialogStyle = 2132017534;
        public static int MenuUserInitials = 2132017567;
        public static int More_Active_Promos_Bonus_Code_Value = 2132017568;
        public static int More_Active_Promos_Promos_Code_Title = 2132017569;
        public static int MuseoSansRounded300 = 2132017576;
        public static int MuseoSansRounded500 = 2132017577;
        public static int MuseoSansRounded700 = 2132017578;
        public static int MyriadProRegular = 2132017579;
        public static int No_Connectivity_Bluetooth_GPS_Dialog = 2132017580;
        public static int OutlinedButton_Black_Large = 2132017581;
        public static int OutlinedButton_Black_Medium = 2132017582;
        public static int OutlinedButton_White_Large = 2132017583;
        public static int ParkingSlotItem = 2132017584;
        public static int PdfView_Text = 2132017587;
        public static int PhoneNumberText = 2132017588;
        public static int Phone_SMS_Code = 2132017589;
        public static int ProfileField = 2132017604;
        public static int ProfileUserName = 2132017605;
        public static int ReservationRemainingText = 2132017609;
        public static int ReservationStateText = 2132017610;
        public static int SearchTextInputStyle = 2132017628;
        public static int SemiBoldTitle = 2132017629;
        public static int ShapeAppearance_Zity_LargeComponent = 2132017702;
        public static int ShapeAppearance_Zity_MediumComponent = 2132017703;
        public static int ShapeAppearance_Zity_SmallComponent = 2132017704;
        public static int ShapeAppearanceOverlay_Zity_MediumComponent = 2132017724;
        public static int ShapeAppearanceOverlay_Zity_Rental = 2132017725;
        public static int Sign_Up_Payment_Profile_Radiobutton = 2132017726;
        public static int SplashTheme = 2132017767;
        public static int TabTextAppearence = 2132017817;
        public static int TextAppearance_Zity_Body1 = 2132017974;
        public static int TextAppearance_Zity_Body2 = 2132017975;
        public static int TextAppearance_Zity_Button = 2132017976;
        public static int TextAppearance_Zity_Caption = 2132017977;
        public static int TextAppearance_Zity_Carousel_InfoWindow_Title = 2132017978;
        public static int TextAppearance_Zity_EditText_Comments = 2132017979;
        public static int TextAppearance_Zity_Headline4 = 2132017980;
        public static int TextAppearance_Zity_Headline5 = 2132017981;
        public static int TextAppearance_Zity_Headline6 = 2132017982;
        public static int TextAppearance_Zity_HintText_Comments = 2132017983;
        public static int TextAppearance_Zity_Overline = 2132017984;
        public static int TextAppearance_Zity_Rental_Header = 2132017985;
        public static int TextAppearance_Zity_Rental_Header_Time = 2132017986;
        public static int TextAppearance_Zity_SubTitle1 = 2132017987;
        public static int TextAppearance_Zity_Trips_EmptyView = 2132017988;
        public static int TextButton_Black_Large = 2132017989;
        public static int TextButton_Orange_Large = 2132017990;
        public static int Theme_PdfView_SelectedTheme = 2132018120;
        public static int Theme_Zity = 2132018125;
        public static int Theme_Zity_Base = 2132018126;
        public static int Theme_Zity_DayNight = 2132018127;
        public static int Theme_Zity_Fullscreen = 2132018128;
        public static int ThemeOverlay_Zity_AlertDialog = 2132018278;
        public static int ThemeOverlay_Zity_Grey_Ripple_MenuItem = 2132018279;
        public static int ThemeOverlay_Zity_Orange_Ripple = 2132018280;
        public static int ThemeOverlay_Zity_Rental = 2132018281;
        public static int TranslucentDialogTheme = 2132018286;
        public static int TransparentActivity = 2132018287;
        public static int Trips_Detail_Betsy_Little_Text = 2132018288;
        public static int Trips_Detail_Betsy_Price = 2132018289;
        public static int Trips_Detail_Betsy_Text = 2132018290;
        public static int Trips_List_Car_Name = 2132018291;
        public static int Trips_List_Date = 2132018292;
        public static int Trips_List_Distance_Time = 2132018293;
        public static int Trips_List_License_Plate = 2132018294;
        public static int Trips_List_Location = 2132018295;
        public static int Trips_List_Price = 2132018296;
        public static int Widget_Zity_EditText = 2132018777;
        public static int Widget_Zity_EditText_Comments = 2132018778;
        public static int Widget_Zity_Icon_Back = 2132018779;
        public static int Widget_Zity_Icon_Menu = 2132018780;
        public static int Widget_Zity_ProgressBar_Loading = 2132018781;
        public static int Widget_Zity_Rental = 2132018782;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] AboutButtonView = {2130970039};
        public static int AboutButtonView_text_about = 0;
        public static int[] DiscreteScrollView = {2130969065};
        public static int DiscreteScrollView_dsv_orientation = 0;
        public static int[] FlexibleRatingBar = {2130968866, 2130968867, 2130968868, 2130968869, 2130968893, 2130968894, 2130968895, 2130968896, 2130969217, 2130969737, 2130969738, 2130969903};
        public static int FlexibleRatingBar_colorFillOff = 0;
        public static int FlexibleRatingBar_colorFillOn = 1;
        public static int FlexibleRatingBar_colorFillPressedOff = 2;
        public static int FlexibleRatingBar_colorFillPressedOn = 3;
        public static int FlexibleRatingBar_colorOutlineOff = 4;
        public static int FlexibleRatingBar_colorOutlineOn = 5;
        public static int FlexibleRatingBar_colorOutlinePressedOff = 6;
        public static int FlexibleRatingBar_colorOutlinePressedOn = 7;
        public static int FlexibleRatingBar_gap = 8;
        public static int FlexibleRatingBar_polygonRotation = 9;
        public static int FlexibleRatingBar_polygonVertices = 10;
        public static int FlexibleRatingBar_strokeWidth = 11;
        public static int[] MapFilterVehicleItemView = {2130969961};
        public static int MapFilterVehicleItemView_text = 0;
        public static int[] PhoneSmsConfirmView = new int[0];
        public static int[] PopupView = {2130969961, 2130970074};
        public static int PopupView_text = 0;
        public static int PopupView_title = 1;
        public static int[] ProfileItemView = {2130969274, 2130970074};
        public static int ProfileItemView_image = 0;
        public static int ProfileItemView_title = 1;
        public static int[] VehicleFareView = {2130968997, 2130969148, 2130970154};
        public static int VehicleFareView_currency = 0;
        public static int VehicleFareView_fareName = 1;
        public static int VehicleFareView_value = 2;
        public static int[] ZityEditText = {16842927, 16843088, 16843104, 16843296, 16843364, 2130969154, 2130969238, 2130969298, 2130969299, 2130969301, 2130969306, 2130969961};
        public static int ZityEditText_android_gravity = 0;
        public static int ZityEditText_android_hint = 1;
        public static int ZityEditText_android_imeOptions = 4;
        public static int ZityEditText_android_inputType = 3;
        public static int ZityEditText_android_maxLength = 2;
        public static int ZityEditText_fieldType = 5;
        public static int ZityEditText_headerText = 6;
        public static int ZityEditText_isEditable = 7;
        public static int ZityEditText_isHeaderTextVisible = 8;
        public static int ZityEditText_isMandatory = 9;
        public static int ZityEditText_isTextAllCaps = 10;
        public static int ZityEditText_text = 11;
        public static int[] ZityToolbar = {2130969297, 2130969305, 2130969961, 2130970128, 2130970129};
        public static int ZityToolbar_isBackButtonVisible = 0;
        public static int ZityToolbar_isRightIconVisible = 1;
        public static int ZityToolbar_text = 2;
        public static int ZityToolbar_trailingIcon = 3;
        public static int ZityToolbar_trailingIconColor = 4;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132148224;
        public static int network_security_config = 2132148231;
        public static int toggle_switch_motion_scene = 2132148232;
    }
}
