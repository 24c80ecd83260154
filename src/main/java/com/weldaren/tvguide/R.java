package com.weldaren.tvguide;

/**
 * Wrapper class for resource IDs defined in XML files. The values of
 * the constants in this file are generated at build time. 
 *
 */
public final class R {

    public static final class attr {
        public static final int metaButtonBarButtonStyle = 0x7f010001;
        public static final int metaButtonBarStyle = 0x7f010000;
    }
    public static final class array {
        public static final int notification_period_options=0x7f050000;
        public static final int notification_period_options_values=0x7f050001;
        public static final int notify_about_option_values=0x7f050002;
        public static final int notify_about_options=0x7f050003;
    }
    public static final class color {
        public static final int black_overlay=0x7f060000;
    }
    public static final class drawable {
        public static final int ad = 0x7f020000;
        public static final int ae = 0x7f020001;
        public static final int alarm_clock = 0x7f020002;
        public static final int ar = 0x7f020003;
        public static final int arrow = 0x7f020004;
        public static final int at = 0x7f020005;
        public static final int au = 0x7f020006;
        public static final int ba = 0x7f020007;
        public static final int be = 0x7f020008;
        public static final int br = 0x7f020009;
        public static final int by = 0x7f02000a;
        public static final int ca = 0x7f02000b;
        public static final int ch = 0x7f02000c;
        public static final int ci = 0x7f02000d;
        public static final int cl = 0x7f02000e;
        public static final int cm = 0x7f02000f;
        public static final int co = 0x7f020010;
        public static final int cogwheel = 0x7f020011;
        public static final int cr = 0x7f020012;
        public static final int de = 0x7f020013;
        public static final int dk = 0x7f020014;
        public static final int dz = 0x7f020015;
        public static final int ec = 0x7f020016;
        public static final int en = 0x7f020017;
        public static final int es = 0x7f020018;
        public static final int fr = 0x7f020019;
        public static final int gb = 0x7f02001a;
        public static final int gh = 0x7f02001b;
        public static final int gr = 0x7f02001c;
        public static final int gradient_bg = 0x7f02001d;
        public static final int gradient_bg_hover = 0x7f02001e;
        public static final int hn = 0x7f02001f;
        public static final int hr = 0x7f020020;
        public static final int icon = 0x7f020021;
        public static final int ie = 0x7f020022;
        public static final int il = 0x7f020023;
        public static final int image_bg = 0x7f020024;
        public static final int ir = 0x7f020025;
        public static final int it = 0x7f020026;
        public static final int jp = 0x7f020027;
        public static final int kr = 0x7f020028;
        public static final int list_selector = 0x7f020029;
        public static final int mx = 0x7f02002a;
        public static final int ng = 0x7f02002b;
        public static final int nl = 0x7f02002c;
        public static final int no = 0x7f02002d;
        public static final int no_alarm = 0x7f02002e;
        public static final int pl = 0x7f02002f;
        public static final int play = 0x7f020030;
        public static final int pt = 0x7f020031;
        public static final int refresh = 0x7f020032;
        public static final int ru = 0x7f020033;
        public static final int se = 0x7f020034;
        public static final int tshirt = 0x7f020035;
        public static final int tv = 0x7f020036;
        public static final int ua = 0x7f020037;
        public static final int us = 0x7f020038;
        public static final int uy = 0x7f020039;
    }
    public static final class id {
        public static final int away_team = 0x7f0a0005;
        public static final int broadcast_state = 0x7f0a0008;
        public static final int channel_name = 0x7f0a0009;
        public static final int date = 0x7f0a000b;
        public static final int flag_away = 0x7f0a0004;
        public static final int flag_home = 0x7f0a0003;
        public static final int group = 0x7f0a000c;
        public static final int home_team = 0x7f0a0002;
        public static final int icon = 0x7f0a0007;
        public static final int icon_group = 0x7f0a0006;
        public static final int list = 0x7f0a000a;
        public static final int progressBar = 0x7f0a0010;
        public static final int refresh = 0x7f0a0012;
        public static final int settings = 0x7f0a0013;
        public static final int stadium = 0x7f0a000d;
        public static final int status = 0x7f0a000e;
        public static final int textView = 0x7f0a0011;
        public static final int thumbnail = 0x7f0a0001;
        public static final int title = 0x7f0a0000;
        public static final int tv_schedule_listview = 0x7f0a000f;
    }
    public static final class layout {
        public static final int date_header_row = 0x7f030000;
        public static final int game_row = 0x7f030001;
        public static final int main = 0x7f030002;
        public static final int match_details = 0x7f030003;
        public static final int tv_scedule_row = 0x7f030004;
        public static final int wait_list_item = 0x7f030005;
    }
    public static final class menu {
        public static final int main_menu = 0x7f090000;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int dummy_button = 0x7f070001;
        public static final int dummy_content = 0x7f070002;
        public static final int live = 0x7f070003;
        public static final int my_country = 0x7f070004;
        public static final int my_team = 0x7f070005;
        public static final int no_broadcast_found = 0x7f070006;
        public static final int notifications_enabled = 0x7f070007;
        public static final int pref_header_general = 0x7f070008;
        public static final int pref_header_notifications = 0x7f070009;
        public static final int rec = 0x7f07000a;
        public static final int rec_color = 0x7f07000b;
        public static final int refresh = 0x7f07000c;
        public static final int settings_button = 0x7f07000d;
        public static final int title_activity_match_details = 0x7f07000e;
        public static final int title_activity_settings = 0x7f07000f;
        public static final int users_country = 0x7f070010;
    }
    public static final class style {
        public static final int ButtonBar = 0x7f080000;
        public static final int ButtonBarButton = 0x7f080001;
        public static final int FullscreenActionBarStyle = 0x7f080004;
        public static final int FullscreenTheme = 0x7f080002;
        public static final int live = 0x7f080003;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
    }
    public static final class xml {
        public static final int pref_general=0x7f040000;
        public static final int pref_headers=0x7f040001;
        public static final int pref_notification=0x7f040002;
    }
}
