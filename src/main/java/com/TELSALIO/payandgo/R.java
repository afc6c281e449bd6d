package com.TELSALIO.payandgo;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accentColor = 2131034137;
        public static int primaryColor = 2131034855;
        public static int primaryDarkColor = 2131034856;

        private color() {
        }
    }

    public static final class drawable {
        public static int launch_background = 2131165426;

        private drawable() {
        }
    }

    public static final class id {
        public static int view_ssbarcode_scanner = 2131231472;
        public static int view_ssbarcode_scanner_graphicOverlay = 2131231473;
        public static int view_ssbarcode_scanner_preview = 2131231474;

        private id() {
        }
    }

    public static final class layout {
        public static int view_ssbarcode_scanner = 2131427469;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int launcher_icon = 2131558402;

        private mipmap() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820553;
        public static int LaunchTheme = 2131820832;
        public static int NormalTheme = 2131820853;

        private style() {
        }
    }
}
