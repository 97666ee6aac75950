package com.zenratro.common.core;

public final class R {
    private R() {
        // This constructor is private to prevent creating an utility class instance which is completely useless. The
        // purpose of this class is only providing constants used internally.
    }

    public static final class color {
        private color() {
            // This constructor is private to prevent creating an utility class instance which is completely useless.
        }

        public static int cc_black = 0x7f060041;
        public static int cc_color_background = 0x7f060042;
        public static int cc_color_error = 0x7f060043;
        public static int cc_color_on_background = 0x7f060044;
        public static int cc_color_on_error = 0x7f060045;
        public static int cc_color_on_primary = 0x7f060046;
        public static int cc_color_on_secondary = 0x7f060047;
        public static int cc_color_on_surface = 0x7f060048;
        public static int cc_color_primary = 0x7f060049;
        public static int cc_color_primary_variant = 0x7f06004a;
        public static int cc_color_secondary = 0x7f06004b;
        public static int cc_color_secondary_variant = 0x7f06004c;
        public static int cc_color_status_bar = 0x7f06004d;
        public static int cc_color_surface = 0x7f06004e;
        public static int cc_purple_200 = 0x7f06004f;
        public static int cc_purple_500 = 0x7f060050;
        public static int cc_purple_700 = 0x7f060051;
        public static int cc_teal_200 = 0x7f060052;
        public static int cc_teal_700 = 0x7f060053;
        public static int cc_white = 0x7f060054;
    }

    public static final class string {
        private string() {
            // This constructor is private to prevent creating an utility class instance which is completely useless.
        }

        public static int cc_rationale_message = 0x7f13057c;
        public static int cc_rationale_negative_button = 0x7f13057d;
        public static int cc_rationale_positive_button = 0x7f13057e;
        public static int cc_rationale_title = 0x7f13057f;
    }

    public static final class style {
        private style() {
            // This constructor is private to prevent creating an utility class instance which is completely useless.
        }

        public static int VDMaterialComponentsTheme = 0x7f14047a;
        public static int VDMaterialComponentsTheme_AppBarOverlay = 0x7f14047b;
        public static int VDMaterialComponentsTheme_PopupOverlay = 0x7f14047c;
        public static int VDMaterialComponentsTheme_TransparentActivity = 0x7f14047d;
    }
}
