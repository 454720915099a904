/*
 * Holds the platform app ids and the preference file and key names under which a login's session
 * id, avatar URL, nickname and VIP level are stored.
 */
package org.cocos2dx.javascript;

public class AppConstants {
    // 各平台分配给本应用的 id，首次提交中没有给出
    public static final String RED_APP_ID = "";
    public static final String RED_APP_SECRET = "";
    public static final String QQ_APP_ID = "";
    public static final String WEAPP_ID = "";
    public static final String WEPAY_PARTNER_ID = "";

    // 登录信息
    public static final String SP_LOGIN_INFO_NAME = "login_info";
    /**
     * LoginTest reads this key from login_info and expects it to equal the identi field sent in
     * LoginCallBack.
     */
    public static final String SP_LOGIN_INFO_RED_SESSION_ID = "red_session_id";
    public static final String SP_LOGIN_INFO_RED_HEAD_IMG_URL = "red_head_img_url";
    public static final String SP_LOGIN_INFO_RED_NICK_NAME = "red_nick_name";
    public static final String SP_LOGIN_INFO_RED_VIP_LEVEL = "red_vip_level";
}
