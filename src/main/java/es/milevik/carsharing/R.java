package es.milevik.carsharing;

// This part of the R class declares the resource identifier constants for the anim, array, attr,
// color and dimen resource types. The other parts of the class hold the remaining resource types.
public final class R {
  private R() {}
  
  public static final class anim {
    public static int enter_fragment=0x7f01001c;
    public static int exit_fragment=0x7f01001d;
    public static int main_fragment_enter=0x7f01002b;
    public static int main_fragment_exit=0x7f01002c;
    public static int pop_enter_fragment=0x7f010034;
    public static int pop_exit_fragment=0x7f010035;
    public static int slide_down=0x7f010036;
    public static int slide_up=0x7f010037;
    public static int spinner_rotation=0x7f010038;

    private anim() {}
  }
  
  public static final class array {
    public static int country_codes=0x7f030000;

    private array() {}
  }
  
  public static final class attr {
    public static int colorFillOff=0x7f040122;
    public static int colorFillOn=0x7f040123;
    public static int colorFillPressedOff=0x7f040124;
    public static int colorFillPressedOn=0x7f040125;
    public static int colorOutlineOff=0x7f04013d;
    public static int colorOutlineOn=0x7f04013e;
    public static int colorOutlinePressedOff=0x7f04013f;
    public static int colorOutlinePressedOn=0x7f040140;
    public static int currency=0x7f0401a5;
    public static int dsv_orientation=0x7f0401e9;
    public static int fareName=0x7f04023c;
    public static int fieldType=0x7f040242;
    public static int gap=0x7f040281;
    public static int headerText=0x7f040296;
    public static int image=0x7f0402ba;
    public static int isBackButtonVisible=0x7f0402d1;
    public static int isEditable=0x7f0402d2;
    public static int isHeaderTextVisible=0x7f0402d3;
    public static int isMandatory=0x7f0402d5;
    public static int isRightIconVisible=0x7f0402d9;
    public static int isTextAllCaps=0x7f0402da;
    public static int polygonRotation=0x7f040489;
    public static int polygonVertices=0x7f04048a;
    public static int strokeWidth=0x7f04052f;
    public static int text=0x7f040569;
    public static int text_about=0x7f0405b7;
    public static int title=0x7f0405da;
    public static int trailingIcon=0x7f040610;
    public static int trailingIconColor=0x7f040611;
    public static int value=0x7f04062a;

    private attr() {}
  }
  
  public static final class color {
    public static int basalt_grey=0x7f060021;
    public static int bilious_green=0x7f060022;
    public static int black=0x7f060023;
    public static int black_10=0x7f060024;
    public static int black_30=0x7f060025;
    public static int black_50=0x7f060026;
    public static int black_60=0x7f060027;
    public static int black_70=0x7f060028;
    public static int black_pearl=0x7f060029;
    public static int black_pearl_30=0x7f06002a;
    public static int black_russian=0x7f06002b;
    public static int booger=0x7f06002d;
    public static int brownish_grey=0x7f060034;
    public static int cerebral_grey=0x7f060055;
    public static int cerebral_grey_30=0x7f060056;
    public static int citrus=0x7f060057;
    public static int citrus_50=0x7f060058;
    public static int colorError=0x7f06005c;
    public static int colorErrorContainer=0x7f06005d;
    public static int colorPumpkinOrange85=0x7f060063;
    public static int colorSuccess=0x7f060065;
    public static int colorSuccessContainer=0x7f060066;
    public static int colorWarning=0x7f060068;
    public static int colorWarningContainer=0x7f060069;
    public static int colorWhite=0x7f06006a;
    public static int color_background=0x7f06006b;
    public static int color_checkbox=0x7f06006c;
    public static int color_dark=0x7f06006d;
    public static int color_error=0x7f06006e;
    public static int color_on_background=0x7f06006f;
    public static int color_on_error=0x7f060070;
    public static int color_on_primary=0x7f060071;
    public static int color_on_secondary=0x7f060072;
    public static int color_on_surface=0x7f060073;
    public static int color_primary=0x7f060074;
    public static int color_primary_variant=0x7f060075;
    public static int color_secondary=0x7f060076;
    public static int color_secondary_variant=0x7f060077;
    public static int color_surface=0x7f060078;
    public static int dark_cream=0x7f060084;
    public static int dark_cream_25=0x7f060085;
    public static int dark_cream_30=0x7f060086;
    public static int dark_cream_50=0x7f060087;
    public static int dark_lime_green=0x7f060088;
    public static int dark_lime_green_30=0x7f060089;
    public static int dark_lime_green_50=0x7f06008a;
    public static int enoki=0x7f0600b8;
    public static int gainsboro_grey=0x7f0600bd;
    public static int grapefruit=0x7f0600be;
    public static int grapefruit_30=0x7f0600bf;
    public static int grapefruit_50=0x7f0600c0;
    public static int grey_8_percent=0x7f0600c2;
    public static int gunmetal=0x7f0600c3;
    public static int ic_launcher_background=0x7f0600c6;
    public static int lightSage=0x7f0600c8;
    public static int limerick=0x7f0600c9;
    public static int map_filter_button_text=0x7f060328;
    public static int navy_blue=0x7f060411;
    public static int night_rider=0x7f060412;
    public static int nobel=0x7f060413;
    public static int onPrimary=0x7f060417;
    public static int onSecondary=0x7f060418;
    public static int onSecondaryFixed=0x7f060419;
    public static int onSecondary_opacity12=0x7f06041a;
    public static int onSecondary_opacity38=0x7f06041b;
    public static int onSurface=0x7f06041c;
    public static int onSurfaceGrey=0x7f06041d;
    public static int onTertiaryGrey=0x7f06041e;
    public static int pale_red=0x7f06041f;
    public static int pale_red_50=0x7f060420;
    public static int primaryColorHighlighted=0x7f06042e;
    public static int primaryOrangeFixed=0x7f06042f;
    public static int primary_orange_color=0x7f060434;
    public static int progress=0x7f060439;
    public static int progress_bg=0x7f06043a;
    public static int radio_button_color=0x7f06043b;
    public static int razzmatazz=0x7f06043c;
    public static int sapphire=0x7f06043f;
    public static int slate_gray=0x7f060444;
    public static int slate_gray_20=0x7f060445;
    public static int snow=0x7f060446;
    public static int soft_blue=0x7f060447;
    public static int spindle_50=0x7f060448;
    public static int splashBackground=0x7f060449;
    public static int spring_sprout=0x7f06044a;
    public static int squant=0x7f06044b;
    public static int status_bar=0x7f06044c;
    public static int sun_yellow=0x7f06049a;
    public static int sun_yellow_25=0x7f06049b;
    public static int sun_yellow_30=0x7f06049c;
    public static int sun_yellow_50=0x7f06049d;
    public static int super_silver=0x7f06049e;
    public static int super_silver_30=0x7f06049f;
    public static int surfaceColor=0x7f0604a0;
    public static int surfaceContainerHighest=0x7f0604a1;
    public static int surfaceVariant=0x7f0604a2;
    public static int tealish_blue=0x7f0604a9;
    public static int tealish_blue_30=0x7f0604aa;
    public static int tertiary=0x7f0604ab;
    public static int tertiaryGrey=0x7f0604ac;
    public static int text_color_selector_black=0x7f0604ad;
    public static int text_color_selector_edittext=0x7f0604ae;
    public static int text_color_selector_edittext_hint=0x7f0604af;
    public static int text_color_selector_white=0x7f0604b0;
    public static int unpaid_red=0x7f0604b3;
    public static int warm_grey=0x7f0604eb;
    public static int warm_grey_10=0x7f0604ec;
    public static int whisper=0x7f0604ed;
    public static int white_50=0x7f0604ee;
    public static int white_70=0x7f0604ef;
    public static int white_smoke_grey=0x7f0604f0;
    public static int zity_button_red=0x7f0604f1;
    public static int zoneFee=0x7f0604f2;
    public static int zoneFeeStroke=0x7f0604f3;
    public static int zoneUnwanted=0x7f0604f4;
    public static int zoneUnwantedStroke=0x7f0604f5;
    public static int zoneWanted=0x7f0604f6;
    public static int zoneWantedStroke=0x7f0604f7;

    private color() {}
  }
  
  public static final class dimen {
    public static int bonus_highlight_text_size=0x7f070055;
    public static int booking_list_item_corner=0x7f070056;
    public static int camera_preview_min_height=0x7f070059;
    public static int dot_selected_spacing=0x7f07009a;
    public static int dot_size=0x7f07009b;
    public static int dot_unselected_spacing=0x7f07009c;
    public static int fab_size=0x7f0700a4;
    public static int input_height=0x7f0700b0;
    public static int large=0x7f0700b5;
    public static int main_menu_item_height=0x7f070329;
    public static int map_fab_size=0x7f07032a;
    public static int marker_height=0x7f070332;
    public static int marker_width=0x7f070333;
    public static int medium=0x7f0703c1;
    public static int medium_padding=0x7f0703c2;
    public static int none=0x7f070488;
    public static int normal=0x7f070489;
    public static int popup_dialog_button_height=0x7f0704a3;
    public static int profile_item_corner_radius=0x7f0704a4;
    public static int sign_up_progress_height=0x7f0704a7;
    public static int small=0x7f0704a8;
    public static int small_minus=0x7f0704a9;
    public static int small_plus=0x7f0704aa;
    public static int stroke_box=0x7f070508;
    public static int stroke_medium=0x7f070509;
    public static int stroke_small=0x7f07050a;
    public static int text_margin=0x7f07050f;
    public static int text_size_2xl=0x7f070513;
    public static int text_size_3xl=0x7f070514;
    public static int text_size_4xl=0x7f070515;
    public static int text_size_5xl=0x7f070516;
    public static int text_size_6xl=0x7f070517;
    public static int text_size_large=0x7f070518;
    public static int text_size_medium=0x7f070519;
    public static int text_size_micro=0x7f07051a;
    public static int text_size_small=0x7f07051b;
    public static int text_size_xl=0x7f07051c;
    public static int x_large=0x7f070532;
    public static int x_small=0x7f070533;
    public static int xlarge_padding=0x7f070534;
    public static int xx_large=0x7f070535;
    public static int xx_small=0x7f070536;
    public static int zity_back_icon_margin=0x7f070537;
    public static int zone_stroke=0x7f070538;

    private dimen() {}
  }
}
