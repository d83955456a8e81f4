/*
 * Integer codes for each ad network and format, returned by BaseAdRequestConfig.getAdType and
 * matched in AdSDK's switch statements. Because an annotation type's fields are implicitly public
 * static final compile-time constants, they can be used as case labels.
 */
package com.meltezo.adsdkgroup;

public @interface AdType {

    public static final int TT_SPLASH = 1001;     //穿山甲开屏广告
    public static final int TT_NATIVE = 1002;     //穿山甲信息流广告

    public static final int TT_REWARD = 1003;     //穿山甲激励视频广告
    public static final int TT_FULLSCREEN = 1004;     //穿山甲全屏视频广告


    public static final int TT_DRAW = 1005;     //穿山甲短视频广告
    public static final int GDT_SPLASH = 1006;  //广点通开屏广告
    public static final int GDT_TEMPLATE = 1007;  //广点通信息流模板广告
    public static final int GDT_REWARD = 1008;  //广点通-激励视频
    public static final int API = 1009;  // 后台提供广告


    public static final int DK_VIDEO = 1010;  // 点告视频


    public static final int NATIVE_GDT = 1011;  // 广点通原生广告
    public static final int TT_TEMPLATE = 1014;  // 穿山甲-模板广告


    public static final int TT_REWARD_TEMPLATE = 1015;     //穿山甲激励视频广告-模板渲染
    public static final int TT_FULLSCREEN_TEMPLATE = 1016;     //穿山甲全屏视频广告-模板渲染
    public static final int TT_DRAW_TEMPLATE = 1017;     //穿山甲短视频广告-模板渲染

    public static final int KS_REWARD = 1018;     //快手激励广告
    public static final int KS_FULL = 1019;     //快手全屏视频广告
    public static final int KS_DRAW = 1020;     //快手短视频广告


    public static final int KS_NATIVE = 1021;     //快手信息流广告
    public static final int API_REWARD = 1022;     //上游返回激励视频广告


    /**
     * Declared out of order; only the value matters. Codes used together in one switch must stay
     * distinct, or the case labels fail to compile.
     */
    public static final int JS = 1012;  // 网页

    /**
     * These two codes lie outside the 1001-and-up range used by the other codes.
     */
    public static final int ZK_SHARE = 11;     //转砖激励视频-分享成功
    public static final int ZK_SPLASH = 28;     //转砖开屏广告
}
