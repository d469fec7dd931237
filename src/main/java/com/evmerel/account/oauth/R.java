package com.evmerel.account.oauth;

public final class R {
    private R() {
    }

    public static final class color {

        private color() {
        }

        public static int account_title_bg = 2131034139;

        public static int account_title_line_bg = 2131034140;

        public static int header_view_middle_title_color = 2131034223;

        public static int light_title_color = 2131034265;

        public static int small_title_text_color = 2131034322;

        public static int text_color_title = 2131034331;
    }

    public static final class drawable {

        private drawable() {
        }

        /**
         * Background of the activity.
         */
        public static int account_activity_background_drawable = 2131165263;

        public static int account_activity_title_bar = 2131165264;

        public static int account_webprogress_head = 2131165265;

        public static int account_webprogress_highlight = 2131165266;

        public static int account_webprogress_tail = 2131165267;

        public static int account_webview_connect_fail = 2131165268;

        public static int back_btn_drawable = 2131165316;

        public static int back_btn_normal = 2131165317;

        public static int back_btn_presss = 2131165318;

        /**
         * Background of the dialog.
         */
        public static int oauth_account_dialog_background = 2131165651;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int account_activity_title_size = 2131099729;

        /**
         * The height of the title line.
         */
        public static int account_title_line_height = 2131099730;

        public static int bbkcloud_title_left_botton_marginleftright = 2131099765;

        public static int bbkwindowTitleButtonTextSize = 2131099766;

        public static int bbkwindowTitleTextSize = 2131099767;

        public static int change_pwd_lable_paddingLeft = 2131099770;

        public static int header_view_left_image_margin_left = 2131099783;

        public static int header_view_left_image_margin_right = 2131099784;

        public static int header_view_left_maxwidth = 2131099785;

        public static int header_view_middle_padding_left = 2131099786;

        public static int header_view_middle_padding_right = 2131099787;

        public static int small_title_text_size = 2131100100;

        public static int titleBarDefaultHeight = 2131100105;
    }

    public static final class id {

        private id() {
        }

        public static int btn_account_dialog_negative = 2131230922;

        public static int btn_account_dialog_positive = 2131230923;

        public static int comm_retry_btn = 2131230936;

        public static int container = 2131230939;

        public static int header_view = 2131231019;

        /**
         * The error hint icon
         */
        public static int iv_net_error = 2131231033;

        public static int layout_error_page = 2131231734;

        public static int layout_web_content = 2131231735;

        public static int left_button = 2131231737;

        public static int left_view = 2131231738;

        public static int middle_title = 2131231755;

        public static int middle_view = 2131231756;

        public static int right_button = 2131231790;

        public static int right_view = 2131231793;

        public static int small_title = 2131232186;

        public static int title = 2131232229;

        public static int titleLayout = 2131232231;

        public static int titleLeftBtn = 2131232232;

        public static int titleLeftBtntextview = 2131232233;

        public static int titleLeftBtnview = 2131232234;

        public static int titleRightBtn = 2131232235;

        public static int titleRightBtntextview = 2131232236;

        public static int title_bar = 2131232237;

        public static int title_bottom_line = 2131232238;

        public static int titlelayout = 2131232241;

        public static int top_layout = 2131232245;

        public static int tv_account_dialog_message = 2131232268;

        public static int tv_account_dialog_title = 2131232269;

        /**
         * The description of the error
         */
        public static int tv_net_error_hint = 2131232270;

        public static int web_progress = 2131232288;

        public static int webview_layout = 2131232289;
    }

    public static final class layout {

        private layout() {
        }

        public static int oauth_account_dialog_alert_layout = 2131427630;

        public static int oauth_account_title = 2131427631;

        public static int oauth_authorizelayout = 2131427632;

        public static int oauth_vivo_common_header_view = 2131427633;
    }

    public static final class string {

        private string() {
        }

        public static int authorize = 2131689658;

        public static int vivo_account_web_ssl_error_content = 2131689982;

        public static int vivo_account_web_ssl_error_continue = 2131689983;

        public static int vivo_account_web_ssl_error_exit = 2131689984;

        public static int vivo_account_web_ssl_error_title = 2131689985;

        public static int vivo_account_webview_error_hint = 2131689986;

        public static int vivo_account_webview_refresh = 2131689987;
    }

    public static final class style {

        private style() {
        }

        public static int DialogTheme = 2131755179;

        public static int Theme_Splash = 2131755342;

        public static int account_oauth_dialog_style = 2131755430;
    }
}
