/*
 * Holds app-wide constants: third-party login and payment settings, image and upload settings,
 * preference keys, payment codes and a default location. Every member is static, so callers read
 * values without an instance; only the location fields can change at runtime, and the upload path
 * is taken from FileUtils when this class initializes.
 */
package com.bm.meiya.constant;

import com.bm.meiya.photo.util.FileUtils;

public class Constants {
    /**
     * Being a compile-time constant, branches guarded by this flag are dropped by javac while it
     * stays false.
     */
    public static final boolean debug = false;

    // Weibo
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * The scopes join into one comma-separated string with no spaces, so a new scope needs its
     * comma kept.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    // WeChat
    public final static String APP_ID = "YOUR_WEIXIN_APP_ID";
    public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    // APP_SECRET
    public final static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String MCH_ID = "YOUR_WEIXIN_MCH_ID";
    // API_KEY
    public static final String API_KEY = "YOUR_WEIXIN_API_KEY";

    // Alipay
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA_PUBLIC = "";
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";

    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";

    public static final String IMAGE_TYPE = ".jpg";
    public static final String UPLOAD_IMG_TYPE = "image/jpeg";

    public static final String FIRST_ENTER = "first_enter";
    public static final String USER_INFO = "user_info";
    public static final int photoNum = 9;

    /**
     * Payment type: Alipay
     */
    public static final int PAY_ALIPAY = 1;
    /**
     * Payment type: WeChat
     */
    public static final int PAY_WECHAT = 2;

    /**
     * Message flag for the payment SDK result
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Message flag for the payment SDK check result
     */
    public static final int SDK_CHECK_FLAG = 2;

    public static final String USER_LOGIN_STATE = "user_login_state";

    public static final String USER_LOGIN_TIME = "user_login_time";
    public static final String IS_PASSWORD_SETTED = "isPasswordSetted";
    public static final String MSG_ENABLE = "message";
    public static final String ORDER_STATE = "orderState";

    // Default location
    public static double lng = 116.403694d;
    /**
     * These three fields are not final, so any code may overwrite them; readers then see the
     * latest value instead of the default.
     */
    public static double lat = 39.913385d;
    public static String city = "北京市";
    /**
     * Local path for upload files
     */
    public static final String SAVE_UPLOAD_PATH = FileUtils.SDPATH;

}
