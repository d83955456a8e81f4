/*
 * Holds one int constant per mipmap image resource, so code can name each image by a field instead
 * of a literal number, as Android calls taking a resource ID expect. The class has only static
 * constants and an empty constructor, so there is no state, no call order and nothing to
 * initialize. Values start at 2131558400 and rise by exactly one per field, with fields in plain
 * character-code name order, ending at 2131558596 across 197 fields.
 */
package com.raltaro.cvideo;

/**
 * Declared final with only static constants; callers read fields as R$mipmap.name and never need
 * an instance.
 */
public final class R$mipmap {
    /**
     * Each field is a static final int with a literal initializer, so Java treats it as a
     * compile-time constant and copies the number into every class that uses it; a value changed
     * here does not reach those callers until they are compiled again.
     */
    public static final int ad_close = 2131558400;
    public static final int ad_icon_ch = 2131558401;
    public static final int ad_icon_ks = 2131558402;
    public static final int ad_icon_tt = 2131558403;
    /**
     * agree sits between ad_icon_tt and arrow_left_color because ordering follows plain character
     * codes, and its value 2131558404 is one above ad_icon_tt's 2131558403.
     */
    public static final int agree = 2131558404;
    /**
     * The underscore has a lower character code than any lowercase letter, which is why
     * arrow_left_color (2131558405) comes before arrows (2131558406).
     */
    public static final int arrow_left_color = 2131558405;
    public static final int arrows = 2131558406;
    public static final int base_arrow_down = 2131558407;
    public static final int base_arrow_right = 2131558408;
    public static final int base_close = 2131558409;
    public static final int base_edit_clear = 2131558410;
    public static final int base_network_error = 2131558411;
    public static final int base_share_light = 2131558412;
    public static final int bg_cover_def2 = 2131558413;
    public static final int bg_golden_egg_cd = 2131558414;
    public static final int bg_golden_egg_tip = 2131558415;
    public static final int bg_mini_video = 2131558416;
    public static final int bg_no_atten = 2131558417;
    public static final int bg_no_like = 2131558418;
    public static final int bg_slogon = 2131558419;
    public static final int bg_tip_view_bg = 2131558420;
    public static final int bg_update_top = 2131558421;
    public static final int box_gold_icon = 2131558422;
    /**
     * c_arrow_left_color (2131558423) precedes chip_bike (2131558425) for the same reason: the
     * underscore after c sorts below h.
     */
    public static final int c_arrow_left_color = 2131558423;
    public static final int c_arrow_left_white = 2131558424;
    public static final int chip_bike = 2131558425;
    public static final int chip_phone = 2131558426;
    public static final int close = 2131558427;
    public static final int coin_exchange_bg = 2131558428;
    public static final int coin_single = 2131558429;
    public static final int comment_none = 2131558430;
    public static final int cover = 2131558431;
    public static final int dalaba = 2131558432;
    public static final int default_avatar = 2131558433;
    public static final int download = 2131558434;
    public static final int draw_red_bag = 2131558435;
    public static final int empty = 2131558436;
    public static final int feedback = 2131558437;
    public static final int fuka_lb = 2131558438;
    public static final int gain_fortune_top = 2131558439;
    public static final int gain_multi_gold = 2131558440;
    public static final int game_banner = 2131558441;
    public static final int game_close = 2131558442;
    public static final int game_win_button = 2131558443;
    public static final int game_win_coin_times = 2131558444;
    public static final int gold_icon_40px = 2131558445;
    public static final int goto_receive_gold = 2131558446;
    public static final int home_me_bg = 2131558447;
    public static final int home_walk_data_icon = 2131558448;
    public static final int home_walk_icon = 2131558449;
    /**
     * The ic_action_ group is contiguous from 2131558450 to 2131558475, twenty-six fields, because
     * the shared prefix keeps them adjacent in name order.
     */
    public static final int ic_action_arrow_back = 2131558450;
    public static final int ic_action_autorenew = 2131558451;
    /**
     * ic_action_battery with no suffix comes before its numbered variants, since a name that is a
     * prefix of another sorts first; _10 to _90 then take 2131558453 to 2131558461 one step apart.
     */
    public static final int ic_action_battery = 2131558452;
    public static final int ic_action_battery_10 = 2131558453;
    public static final int ic_action_battery_20 = 2131558454;
    public static final int ic_action_battery_30 = 2131558455;
    public static final int ic_action_battery_40 = 2131558456;
    public static final int ic_action_battery_50 = 2131558457;
    public static final int ic_action_battery_60 = 2131558458;
    public static final int ic_action_battery_70 = 2131558459;
    public static final int ic_action_battery_80 = 2131558460;
    public static final int ic_action_battery_90 = 2131558461;
    public static final int ic_action_brightness = 2131558462;
    public static final int ic_action_close = 2131558463;
    public static final int ic_action_fast_forward = 2131558464;
    public static final int ic_action_fast_rewind = 2131558465;
    public static final int ic_action_fullscreen = 2131558466;
    public static final int ic_action_fullscreen_exit = 2131558467;
    public static final int ic_action_lock_open = 2131558468;
    public static final int ic_action_lock_outline = 2131558469;
    public static final int ic_action_pause = 2131558470;
    public static final int ic_action_play = 2131558471;
    public static final int ic_action_play_arrow = 2131558472;
    public static final int ic_action_replay = 2131558473;
    public static final int ic_action_volume_off = 2131558474;
    public static final int ic_action_volume_up = 2131558475;
    public static final int ic_attention = 2131558476;
    public static final int ic_back_black = 2131558477;
    public static final int ic_button_most_bg = 2131558478;
    public static final int ic_comment_close = 2131558479;
    public static final int ic_comment_like_nomal = 2131558480;
    public static final int ic_comment_like_select = 2131558481;
    public static final int ic_common_title_top = 2131558482;
    public static final int ic_common_top_1 = 2131558483;
    public static final int ic_copy = 2131558484;
    public static final int ic_count_down_clock = 2131558485;
    public static final int ic_egg_center = 2131558486;
    /**
     * ic_f_overlay_close (2131558487) falls ahead of ic_face2face (2131558488) because the
     * underscore sorts before a.
     */
    public static final int ic_f_overlay_close = 2131558487;
    public static final int ic_face2face = 2131558488;
    public static final int ic_female = 2131558489;
    public static final int ic_fuka = 2131558490;
    public static final int ic_hand = 2131558491;
    public static final int ic_help = 2131558492;
    public static final int ic_home_activity_box = 2131558493;
    public static final int ic_home_activity_reward_bg = 2131558494;
    /**
     * A plain ic_home_ name is followed directly by its _select name unless another name with the
     * same stem sorts between them: ic_home_black is 2131558495 and ic_home_black_select
     * 2131558496, but ic_home_earn (2131558497) is followed by the two earn_black fields before
     * ic_home_earn_select at 2131558500.
     */
    public static final int ic_home_black = 2131558495;
    public static final int ic_home_black_select = 2131558496;
    public static final int ic_home_earn = 2131558497;
    public static final int ic_home_earn_black = 2131558498;
    public static final int ic_home_earn_black_select = 2131558499;
    public static final int ic_home_earn_select = 2131558500;
    public static final int ic_home_earn_white = 2131558501;
    public static final int ic_home_earn_white_select = 2131558502;
    public static final int ic_home_profile = 2131558503;
    public static final int ic_home_profile_black = 2131558504;
    public static final int ic_home_profile_black_select = 2131558505;
    public static final int ic_home_profile_select = 2131558506;
    public static final int ic_home_profile_white = 2131558507;
    public static final int ic_home_profile_white_select = 2131558508;
    public static final int ic_home_white = 2131558509;
    public static final int ic_home_white_select = 2131558510;
    public static final int ic_launcher = 2131558511;
    public static final int ic_like_small_white = 2131558512;
    public static final int ic_male = 2131558513;
    public static final int ic_no_hag = 2131558514;
    public static final int ic_overlay_credit = 2131558515;
    public static final int ic_profile_invite = 2131558516;
    public static final int ic_profile_like = 2131558517;
    public static final int ic_red_down_arrow = 2131558518;
    public static final int ic_right_arrow = 2131558519;
    public static final int ic_setting = 2131558520;
    public static final int ic_small_golden_egg = 2131558521;
    public static final int ic_tip_arrow_up = 2131558522;
    public static final int ic_tobe_uploader = 2131558523;
    public static final int ic_update_close = 2131558524;
    /**
     * ic_wechat_white ends the ic_ names; icon_ad_avatar1 follows because the underscore in ic_
     * sorts before the o in icon.
     */
    public static final int ic_wechat = 2131558525;
    public static final int ic_wechat_white = 2131558526;
    /**
     * The five avatar fields numbered 1 to 5 take 2131558527 to 2131558531, so with single digits
     * the numeric suffix and the ID order agree.
     */
    public static final int icon_ad_avatar1 = 2131558527;
    public static final int icon_ad_avatar2 = 2131558528;
    public static final int icon_ad_avatar3 = 2131558529;
    public static final int icon_ad_avatar4 = 2131558530;
    public static final int icon_ad_avatar5 = 2131558531;
    public static final int icon_ad_video_button_arrow_gray = 2131558532;
    public static final int icon_ad_video_button_arrow_white = 2131558533;
    public static final int icon_ad_video_button_download = 2131558534;
    public static final int icon_ad_video_button_download_gray = 2131558535;
    public static final int icon_ad_video_button_enter = 2131558536;
    public static final int icon_ad_video_button_enter_gray = 2131558537;
    public static final int icon_ad_video_close = 2131558538;
    public static final int icon_status_play = 2131558539;
    public static final int img_bg_annomouse = 2131558540;
    public static final int img_bg_loged = 2131558541;
    public static final int img_login_need = 2131558542;
    /**
     * income_detail_go comes after img_login_need because n has a higher character code than m.
     */
    public static final int income_detail_go = 2131558543;
    public static final int light = 2131558544;
    public static final int load_more = 2131558545;
    public static final int loading_error = 2131558546;
    public static final int login_cover = 2131558547;
    public static final int login_logo = 2131558548;
    public static final int lottery = 2131558549;
    /**
     * The lucky_ fields run contiguously from 2131558550 to 2131558557, eight values in name
     * order.
     */
    public static final int lucky_back = 2131558550;
    public static final int lucky_bg = 2131558551;
    public static final int lucky_clock_icon = 2131558552;
    public static final int lucky_gold_icon = 2131558553;
    public static final int lucky_help = 2131558554;
    public static final int lucky_rmb_icon = 2131558555;
    public static final int lucky_title = 2131558556;
    public static final int lucky_white_bg = 2131558557;
    public static final int me_arrow = 2131558558;
    public static final int me_go_black = 2131558559;
    public static final int mini_video_detail_comment = 2131558560;
    public static final int mini_video_detail_thumb_up = 2131558561;
    public static final int mini_video_detail_thumb_up_select = 2131558562;
    public static final int mini_video_play_res = 2131558563;
    /**
     * mz_push_notification_small_icon lands between mini_video_play_res and news_comment_back_news
     * purely by name order, taking 2131558564.
     */
    public static final int mz_push_notification_small_icon = 2131558564;
    public static final int news_comment_back_news = 2131558565;
    public static final int news_comments = 2131558566;
    public static final int news_comments_white = 2131558567;
    public static final int news_detail_like = 2131558568;
    public static final int news_detail_like_normal = 2131558569;
    public static final int not_agree = 2131558570;
    public static final int overlay_ad_light = 2131558571;
    public static final int overlay_ad_light_red = 2131558572;
    public static final int overlay_close = 2131558573;
    public static final int overlay_gold_light = 2131558574;
    public static final int overlay_gold_top = 2131558575;
    public static final int overlay_head_img = 2131558576;
    public static final int overlay_header = 2131558577;
    public static final int pig_close = 2131558578;
    public static final int remind = 2131558579;
    public static final int reward_coin = 2131558580;
    public static final int reward_redbag = 2131558581;
    public static final int screen_view_extra_gold_bg = 2131558582;
    public static final int screen_view_redbag = 2131558583;
    public static final int screen_view_redbag_none = 2131558584;
    public static final int screen_view_time = 2131558585;
    public static final int settings = 2131558586;
    public static final int share_icon = 2131558587;
    public static final int slogon = 2131558588;
    /**
     * splash_bg, splash_logo and splash_start_bg hold 2131558589, 2131558590 and 2131558591 in
     * that order.
     */
    public static final int splash_bg = 2131558589;
    public static final int splash_logo = 2131558590;
    public static final int splash_start_bg = 2131558591;
    public static final int strength = 2131558592;
    public static final int upper_profile_top_bg = 2131558593;
    public static final int wechat_login = 2131558594;
    public static final int withdraw_bg = 2131558595;
    /**
     * This last constant, 2131558596, is 196 above the first, which matches 197 fields with no
     * gaps in the numbering.
     */
    public static final int yc_pop_oveylay_close = 2131558596;

    /**
     * Public no-argument constructor with an empty body; an instance carries no data, since every
     * member above is static.
     */
    public R$mipmap() {
    }
}
