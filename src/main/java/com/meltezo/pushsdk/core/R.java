package com.meltezo.pushsdk.core;

public final class R {

    public static final class color {

        public static final int upsdk_black = 0x7f05011d;
        public static final int upsdk_blue_text_007dff = 0x7f05011e;
        public static final int upsdk_category_button_select_pressed = 0x7f05011f;
        public static final int upsdk_category_button_select_stroke = 0x7f050120;
        public static final int upsdk_white = 0x7f050121;
    }

    public static final class dimen {

        public static final int upsdk_dialog_content_size = 0x7f06035d;
        public static final int upsdk_dialog_subtitle_size = 0x7f06035e;
    }

    public static final class drawable {

        public static final int border_bg = 0x7f070076;
        public static final int bottom_bg = 0x7f070077;
        public static final int corners_bg = 0x7f070088;
        public static final int ic_launcher = 0x7f0700a5;
        public static final int mz_push_notification_small_icon = 0x7f0700f5;
        public static final int news_detail_credit_tip_bg = 0x7f0700f8;
        public static final int stripes = 0x7f070136;
        public static final int tiledstripes = 0x7f070137;
        public static final int top_bg = 0x7f07013b;
        public static final int upsdk_btn_emphasis_normal_layer = 0x7f07019b;
        public static final int upsdk_cancel_normal = 0x7f07019c;
        public static final int upsdk_cancel_pressed = 0x7f07019d;
        public static final int upsdk_third_download_bg = 0x7f07019e;
        public static final int upsdk_update_all_button = 0x7f07019f;
    }

    public static final class id {

        public static final int action = 0x7f08002c;
        public static final int appsize_textview = 0x7f080061;
        public static final int cancel_imageview = 0x7f080092;
        public static final int content_layout = 0x7f0800b7;
        public static final int content_textview = 0x7f0800b8;
        public static final int divider = 0x7f0800ca;
        public static final int download_info_progress = 0x7f0800cb;
        public static final int hms_message_text = 0x7f0800f9;
        public static final int hms_progress_bar = 0x7f0800fa;
        public static final int hms_progress_text = 0x7f0800fb;
        public static final int icon = 0x7f08012a;
        public static final int m_icon = 0x7f080207;
        public static final int m_text = 0x7f080208;
        public static final int m_title = 0x7f080209;
        public static final int name_layout = 0x7f080224;
        public static final int name_textview = 0x7f080225;
        public static final int push_big_bigtext_defaultView = 0x7f080268;
        public static final int push_big_bigview_defaultView = 0x7f080269;
        public static final int push_big_defaultView = 0x7f08026a;
        public static final int push_big_notification = 0x7f08026b;
        public static final int push_big_notification_content = 0x7f08026c;
        public static final int push_big_notification_date = 0x7f08026d;
        public static final int push_big_notification_icon = 0x7f08026e;
        public static final int push_big_notification_icon2 = 0x7f08026f;
        public static final int push_big_notification_title = 0x7f080270;
        public static final int push_big_pic_default_Content = 0x7f080271;
        public static final int push_big_text_notification_area = 0x7f080272;
        public static final int push_pure_bigview_banner = 0x7f080273;
        public static final int push_pure_bigview_expanded = 0x7f080274;
        public static final int size_layout = 0x7f0802c1;
        public static final int text = 0x7f0802e1;
        public static final int third_app_dl_progress_text = 0x7f0802ea;
        public static final int third_app_dl_progressbar = 0x7f0802eb;
        public static final int third_app_warn_text = 0x7f0802ec;
        public static final int time = 0x7f0802ed;
        public static final int title = 0x7f0802f3;
        public static final int version_layout = 0x7f080383;
        public static final int version_textview = 0x7f080384;
    }

    public static final class layout {

        public static final int customer_notitfication_layout = 0x7f0b0047;
        public static final int customer_notitfication_layout_one = 0x7f0b0048;
        public static final int hms_download_progress = 0x7f0b005d;
        public static final int push_expandable_big_image_notification = 0x7f0b00d7;
        public static final int push_expandable_big_text_notification = 0x7f0b00d8;
        public static final int push_pure_pic_notification = 0x7f0b00d9;
        public static final int upsdk_app_dl_progress_dialog = 0x7f0b0100;
        public static final int upsdk_ota_update_view = 0x7f0b0101;
    }

    public static final class mipmap {

        public static final int mz_push_notification_small_icon = 0x7f0d00a4;
    }

    public static final class raw {

        public static final int keep = 0x7f0e0001;
    }

    public static final class string {

        public static final int connect_server_fail_prompt_toast = 0x7f0f0059;
        public static final int getting_message_fail_prompt_toast = 0x7f0f0063;
        public static final int hms_abort = 0x7f0f0067;
        public static final int hms_abort_message = 0x7f0f0068;
        public static final int hms_bindfaildlg_message = 0x7f0f0069;
        public static final int hms_cancel = 0x7f0f006a;
        public static final int hms_check_failure = 0x7f0f006b;
        public static final int hms_check_no_update = 0x7f0f006c;
        public static final int hms_checking = 0x7f0f006d;
        public static final int hms_confirm = 0x7f0f006e;
        public static final int hms_download_failure = 0x7f0f006f;
        public static final int hms_download_no_space = 0x7f0f0070;
        public static final int hms_download_retry = 0x7f0f0071;
        public static final int hms_downloading = 0x7f0f0072;
        public static final int hms_downloading_loading = 0x7f0f0073;
        public static final int hms_downloading_new = 0x7f0f0074;
        public static final int hms_gamebox_name = 0x7f0f0075;
        public static final int hms_install = 0x7f0f0076;
        public static final int hms_install_message = 0x7f0f0077;
        public static final int hms_retry = 0x7f0f0078;
        public static final int hms_update = 0x7f0f0079;
        public static final int hms_update_message = 0x7f0f007a;
        public static final int hms_update_message_new = 0x7f0f007b;
        public static final int hms_update_title = 0x7f0f007c;
        public static final int no_available_network_prompt_toast = 0x7f0f00ae;
        public static final int third_app_dl_cancel_download_prompt_ex = 0x7f0f00cc;
        public static final int third_app_dl_install_failed = 0x7f0f00cd;
        public static final int third_app_dl_sure_cancel_download = 0x7f0f00ce;
        public static final int upsdk_app_dl_installing = 0x7f0f00fa;
        public static final int upsdk_app_download_info_new = 0x7f0f00fb;
        public static final int upsdk_app_size = 0x7f0f00fc;
        public static final int upsdk_app_version = 0x7f0f00fd;
        public static final int upsdk_cancel = 0x7f0f00fe;
        public static final int upsdk_checking_update_prompt = 0x7f0f00ff;
        public static final int upsdk_choice_update = 0x7f0f0100;
        public static final int upsdk_detail = 0x7f0f0101;
        public static final int upsdk_install = 0x7f0f0102;
        public static final int upsdk_ota_app_name = 0x7f0f0103;
        public static final int upsdk_ota_cancel = 0x7f0f0104;
        public static final int upsdk_ota_force_cancel_new = 0x7f0f0105;
        public static final int upsdk_ota_notify_updatebtn = 0x7f0f0106;
        public static final int upsdk_ota_title = 0x7f0f0107;
        public static final int upsdk_update_check_no_new_version = 0x7f0f0108;
        public static final int upsdk_updating = 0x7f0f0109;
    }

    public static final class style {

        public static final int upsdkDlDialog = 0x7f100259;
    }
}
