package com.qw.fishbase;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent = 0x7f060000;
        public static final int colorPrimary = 0x7f060001;
        public static final int colorPrimaryDark = 0x7f060002;
    }
    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int yw_1222_0335 = 0x7f020001;
        public static final int yw_1222_0335_mwua = 0x7f020002;
    }
    public static final class id {
        public static final int activity_normal_web = 0x7f080001;
        public static final int activity_web = 0x7f080005;
        public static final int button = 0x7f080003;
        public static final int img_album = 0x7f080000;
        public static final int title = 0x7f080002;
        public static final int webView = 0x7f080004;
    }
    public static final class layout {
        public static final int activity_album = 0x7f040000;
        public static final int activity_normal_web = 0x7f040001;
        public static final int activity_web = 0x7f040002;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
        public static final int ic_launcher_round = 0x7f030001;
    }
    public static final class string {
        public static final int app_name = 0x7f050000;
    }
    public static final class style {
        public static final int UnityThemeSelector = 0x7f070000;
    }
}
