package de.garvonex.android.eqinfo;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static int bundled_libs=0x7f010000;
        public static int load_local_libs=0x7f010001;
        public static int qt_libs=0x7f010002;
    }
    public static final class drawable {
        private drawable() {}
        public static int icon=0x7f060006;
        public static int icon_notification=0x7f060007;
        public static int logo=0x7f060008;
        public static int logo_landscape=0x7f060009;
        public static int logo_portrait=0x7f06000a;
        public static int splashscreen=0x7f060018;
    }
    public static final class string {
        private string() {}
        public static int bundle_local_qt_libs=0x7f0a0001;
        public static int fatal_error_msg=0x7f0a0009;
        public static int static_init_classes=0x7f0a000a;
        public static int system_libs_prefix=0x7f0a000c;
        public static int unsupported_android_version=0x7f0a000d;
        public static int use_local_qt_libs=0x7f0a000e;
    }
    public static final class style {
        private style() {}
        public static int MainTheme=0x7f0b0000;
        public static int splashScreenTheme=0x7f0b0008;
    }
    public static final class xml {
        private xml() {}
        public static int filepaths=0x7f0d0000;
    }
}
