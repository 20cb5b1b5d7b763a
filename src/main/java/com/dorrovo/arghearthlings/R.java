package com.dorrovo.arghearthlings;

public final class R {
    private R() {}

    public static final class drawable {
        public static int appicon_background=0x7f060000;
        public static int appicon_foreground=0x7f060001;
        public static int ic_launcher_background=0x7f060002;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0a0000;
        public static int ic_launcher_foreground=0x7f0a0001;
        public static int ic_launcher_round=0x7f0a0002;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name=0x7f0b0001;
        public static int app_version=0x7f0b0002;
        private string() {}
    }

    public static final class style {
        public static int GdxTheme=0x7f0c0000;
        private style() {}
    }

}
