package com.zenratro.imageprocessing;

public final class R {
    private R() {
        // This constructor is private to prevent creating an utility class instance which is completely useless. The
        // purpose of this class is only providing constants used internally.
    }

    public static final class string {
        private string() {
            // This constructor is private to prevent creating an utility class instance which is completely useless.
        }

        public static int getaccount_permission = 0x7f1305b7;
        public static int getaccount_permission_explication = 0x7f1305b8;
        public static int location_permission = 0x7f1305cc;
        public static int location_permission_explication = 0x7f1305cd;
        public static int read_phone_permission = 0x7f13069a;
        public static int read_phone_permission_explication = 0x7f13069b;
    }
}
