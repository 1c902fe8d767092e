/*
 * Holds the request keys and endpoint address strings for network calls. The int KEY_ constants
 * fill three numeric blocks, 1001 to 1057, 2001 to 2015 and 3000 to 3012, and each block is fully
 * used. All String fields except api_store_type are per-instance and stay null until initUrl fills
 * them. Callers get the one shared object through getInstanceUrls, assign BASE_URL and then call
 * initUrl. That order matters because initUrl joins BASE_URL onto every address it builds.
 */
package com.bm.meiya.constant;

import java.io.File;

public class Urls {

    /**
     * Zero lies below every key block, so it cannot equal any KEY_ value.
     */
    public static final int RESULT_OK = 0;

    /**
     * Keys share one number space. At present every key has a distinct value, so check a new key
     * against the others before adding it, or two keys could not be told apart by value.
     */
    public static final int KEY_HOME = 1001;
    /**
     * Keys here are declared out of numeric order. Each value from 1001 through 1057 is taken
     * exactly once across the class, so the next free value in this block is 1058.
     */
    public static final int KEY_PUBLIC_UPLOAD  = 1034;
    public static final int KEY_ARTICLE_DETAIL  = 1051;


    public static final int KEY_ARTICLE_COMMENT  = 1043;
    public static final int KEY_BTSORDER_CONSUME = 1040;
    public static final int KEY_HOME_PROJECT = 1003;

    public static final int KEY_PERSONAL_MYGIFT = 1031;

    /**
     * KEY_CODEAUTH and KEY_RESETPASS fall inside the 2001 to 2015 login and show block.
     */
    public static final int KEY_CODEAUTH = 2003;

    public static final int KEY_ARTICLE_SUPPORT = 1047;

    public static final int KEY_WORKER_WORKER = 1045;

    public static final int KEY_PERSONAL_MYORDERDETAIL = 1041;
    public static final int KEY_PERSONAL_DELETEORDER = 1046;
    public static final int KEY_PERSONAL_WORKERORDER = 1042;
    public static final int KEY_PERSONAL_DRAWBACK = 1049;

    public static final int KEY_STORE_GIFTDO = 1039;

    public static final int  KEY_ARTICLE_HISFANS = 1055;

    public static final int KEY_RESETPASS = 2004;
    // 评论秀
    public static final int KEY_SHOW_COMMENT = 3000;
    //点赞秀
    public static final int KEY_SHOW_UPVOTE = 3001;
    // 上传数据
    public static final int KEY_UP_DATA = 3002;
    // 获取服务器数据
    public static final int KEY_DOWN_DATA = 3003;
    // 删除收藏
    public static final int KEY_DELETE_MYFAVOR = 3004;
    // 删除秀
    public static final int KEY_SHOW_DELETE = 3005;

    /**
     * 可约时间「二」
     */
    public static final int KEY_PROJECT_WORKER2 = 3008;
    /**
     * hint 词
     */
    public static final int KEY_HELPITEMBYNAME = 3007;
    /**
     * 商户分类
     */
    public static final int KEY_STORE_STORETYPE = 3009;

    /**
     * 随机带有AuthCode的登陆
     */
    public static final int KEY_LOGIN_QUICKLOGIN = 3010;

    /**
     * 已经设置过密码接口
     */
    public static final int KEY_LOGIN_PASSWORDSETTED = 3011;
    /**
     * 向该手机号码发送验证码
     */
    public static final int KEY_LOGIN_QUICKCODE = 3012;

    /**
     * 关注用户
     */
    public static final  int KEY_SHOW_FOCUS = 3006;

    // 获取第一个界面的轮播图
    public static final int KEY_HOME_PIC = 1054;
    /**
     * These take the consecutive values 1004 to 1010; 1048 is declared among them but belongs to
     * the later part of the block.
     */
    public static final int KEY_HOME_PROJECT_MORE = 1004;
    public static final int KEY_PROJECT_ORDER = 1005;
    public static final int KEY_PROJECT_ORDER_MORE = 1006;
    public static final int KEY_HOME_MORE = 1007;
    public static final int KEY_HOME_MORE_MORE = 1008;
    public static final int KEY_PUBLIC_CITY = 1009;
    public static final int KEY_PUBLIC_GETCITY = 1010;
    public static final int KEY_PUBLIC_PERSONALSEARCH = 1048;
    /**
     * 1011, skipped here, is KEY_PROJECT_DISCOUNT_MORE.
     */
    public static final int KEY_PROJECT_DETAIL = 1012;
    public static final int KEY_ARTICLE_FAVOR = 1013;
    public static final int KEY_STORE_GIFT = 1014;
    public static final int KEY_PUBLIC_GETLABEL = 1044;
    public static final int KEY_STORE_PLATFORMGIFT = 1015;
    public static final int KEY_PROJECT_FAVOR = 1018;
    public static final int KEY_PROJECT_WORKER = 1019;
    public static final int KEY_PROJECT_DISCOUNT_MORE = 1011;
    /**
     * 1002 sits numerically between KEY_HOME and KEY_HOME_PROJECT, but it is declared here next to
     * the other discount key, 1011.
     */
    public static final int KEY_PROJECT_DISCOUNT = 1002;
    public static final int KEY_PROJECT_WORKTIME = 1020;
    public static final int KEY_PROJECT_GIFT = 1023;
    /**
     * 1027, skipped here, is KEY_STORE_INDEX_MORE.
     */
    public static final int KEY_ARTICLE_ARTICLE = 1024;
    public static final int KEY_SHOWS_FOUND = 1025;
    public static final int KEY_STORE_INDEX = 1026;
    public static final int KEY_STORE_DETAIL = 1028;
    public static final int KEY_STORE_FOCUS = 1029;
    public static final int KEY_STORE_INDEX_MORE = 1027;
    public static final int KEY_PERSONAL_MYCOMMENTDO = 1053;

    /**
     * 2001 to 2013; 2006 is KEY_ADDSHOW.
     */
    public static final int KEY_REGISTER = 2001;
    public static final int KEY_LOGIN = 2002;
    public static final int KEY_ADDSHOW = 2006;
    public static final int KEY_SHOWS = 2005;
    public static final int KEY_SHOWDETAIL = 2007;
    public static final int KEY_DIANZAN = 2008;
    public static final int KEY_COMMENT = 2010;
    public static final int KEY_REPLY = 2009;
    public static final int KEY_FOUNDUSER = 2011;
    public static final int KEY_MEJOIN = 2012;
    public static final int KEY_EDIT = 2013;

    public static final int KEY_PROJECT_ORDERTIME = 1050;
    public static final int KEY_LOOKPERSONNALINFO = 2014;
    /**
     * KEY_REGCODE closes the 2001 to 2015 block with every value in it taken. The 3000 block runs
     * from 3000 to 3012 with none skipped, so new keys there start at 3013.
     */
    public static final int KEY_REGCODE = 2015;

    /**
     * 环境
     */
    public static final int KEY_STORE_ENVIRONMENT = 1057;

    /**
     * 店铺
     */
    public static final int KEY_STORE_ADD = 1033;

    public static final int KEY_PUBLIC_STORE = 1032;

    /**
     * 我的积分
     */
    public static final int KEY_PERSONAL_MYSCORE = 1037;

    public static final int KEY_PERSONAL_MYORDER_MORE = 1036;
    /**
     * 我的订单
     */
    public static final int KEY_PERSONAL_MYORDER = 1035;

    public static final int KEY_WORKER_WORKERINFO = 1056;

    /**
     * 1016 and 1017 fill the gap between KEY_STORE_PLATFORMGIFT at 1015 and KEY_PROJECT_FAVOR at
     * 1018.
     */
    public static final int KEY_STORE_PLATFORMGIFT_MORE = 1017;
    public static final int KEY_STORE_GIFT_MORE = 1016;
    public static final int KEY_PROJECT_SUBMITDO = 1022;
    public static final int KEY_LOGIN_ORDERCODE = 1021;
    public static final int KEY_STORE_MYGIFT = 1030;
    public static final int KEY_STORE_SCOREGIFT = 1038;

    public static final int KEY_WORKER_WORKESTORE = 1052;

    /**
     * Nothing in this class assigns it, so the caller must set it before initUrl. Concatenating a
     * null BASE_URL gives addresses that begin with the text null, for example null/api/home. A
     * value ending in a slash gives doubled slashes, since every path below starts with one.
     */
    public String BASE_URL;
    /**
     * initUrl builds it from BASE_URL plus File.separator, the platform's name separator, which is
     * a forward slash on Unix-like systems.
     */
    public String BASE_IMAGE_URL;

    public String api_public_getlabel;
    /**
     * It is set at construction rather than in initUrl, so it keeps this relative form with no
     * BASE_URL and no leading slash. It is not rebuilt when BASE_URL changes.
     */
    public String api_store_type = "api/store/type";
    public String api_personal_deleteorder;
    public String api_public_store;
    public String api_personal_workerorder;
    public String api_personal_myOrderDetail;
    public String api_btsOrder_consume;
    /**
     * Each of these is null on a new instance, and initUrl gives it BASE_URL plus a fixed path.
     * Several share one path: get_mejoin, get_edit and get_lookpersonnalinfo all hold
     * /api/show/index, while get_comment, get_reply and get_dianzan equal GET_SHOW_COMMENT,
     * GET_SHOW_REPLY and GET_SHOW_UPVOTE.
     */
    public String api_home, api_project_discount, api_home_project, api_project_order,
            api_public, api_home_more, api_public_getcity, api_public_city, api_project_detail, api_article_favor, api_store_gift, get_register,
            get_login, api_store_platformgift, api_public_personalSearch, api_worker_workerInfo, api_worker_workStore,
            api_article_comment, api_article_detail, api_home_pic, api_article_support, api_store_scoregift,
            api_project_worker, api_project_worktime, api_project_orderTime, get_regCode, get_codeauth,
            get_resetpass, api_project_favor, api_login_orderCode, api_project_submitDo, api_project_gift,
            api_store_mygift, api_store_index, api_shows_found, api_article_hisfans,
            api_article_article, api_store_detail, api_store_focus, api_store_add, api_personal_myscore,
            api_personal_mygift, api_personal_mycommentDo,
            api_store_giftDo, api_personal_myorder, api_personal_drawback,
            GET_HOME_CANCEL,
            get_dianzan, get_reply, get_comment, get_founduser, get_mejoin, get_edit, get_lookpersonnalinfo, get_lunbo,
            GET_PERSONAL_INFO, GET_PERSONAL_EDIT, GET_PERSONAL_MYFOCUS, GET_SHOW_FOCUS,
            GET_SHOW_DATA, GET_PERSONAL_HEADIMG_UPLOAD, GET_SHOW_DETAIL, GET_SHOW_COMMENT, GET_SHOW_UPVOTE,
            GET_SHOW_REPLY, GET_SHOW_PUBLISH, GET_PERSONAL_MYFUN, GET_SHOW_DELETE, GET_MY_FAVOR,
            GET_MY_DELETE_FAVOR_PRO, GET_MY_DELETE_FAVOR_HAIR, GET_MY_DELETE_FOCUS_SHOP, GET_PERSONAL_OTHER,
            GET_PERSONAL_GALLERY, GET_PERSONAL_SHOW, GET_PERSONAL_MYCOMMENT, GET_SHOP_COMMENT,
            GET_SET_MODIFY_PASSWORD, GET_SET_MODIFY_MOBILE_STEP_ONE, GET_SET_MODIFY_MOBILE_STEP_TWO, GET_SET_MODIFY_MOBILE_END,
            GET_PERSONAL_OUTWORKER, GET_PERSONAL_WORKER, GET_PERSONAL_MSG, GET_PERSONAL_WORKER_STATE, GET_SET_FEEDBACK,
            GET_HELP, GET_COUNT, GET_PUBLIC_SHARE, GET_SHOP_EVN, GET_OUT_WORK, GET_PAY_STYLE,
            api_project_worker2, api_store_storeType, api_login_quickLogin, api_login_passwordSetted, api_login_quickCode;


    /**
     * The field is volatile, so a thread that reads it as non-null also sees a fully built object.
     * Being public and non-final, it can also be read or replaced directly without
     * getInstanceUrls.
     */
    public static volatile Urls instance = null;

    /**
     * Creates the shared instance lazily with double-checked locking. The outer null check skips
     * the lock once the object exists. The inner check, made while holding the class lock, stops
     * two threads that both saw null from each creating an object. It only constructs the object,
     * so BASE_URL and initUrl are left to the caller.
     */
    public static Urls getInstanceUrls() {
        if (instance == null) {
            synchronized (Urls.class) {
                if (instance == null) {
                    instance = new Urls();
                }
            }
        }

        return instance;
    }

    /**
     * Sets every String field other than BASE_URL and api_store_type by prefixing BASE_URL to a
     * fixed path, using BASE_URL as it stands at call time. For a BASE_URL of B, api_home becomes
     * B/api/home. A second call after BASE_URL changes overwrites the same fields with the new
     * base.
     */
    public void initUrl() {

        // File.separator depends on the platform, so on Windows this ends with a backslash, while
        // the addresses below use a literal forward slash.
        BASE_IMAGE_URL = BASE_URL + File.separator;



        api_home = BASE_URL + "/api/home";
        api_project_discount = BASE_URL + "/api/project/discount";
        api_home_project = BASE_URL + "/api/home/project";
        // The order field points at the btsOrder path, not at a path ending in order.
        api_project_order = BASE_URL + "/api/project/btsOrder";
        api_public = BASE_URL + "/api/public";
        api_home_more = BASE_URL + "/api/home/more";
        api_public_city = BASE_URL + "/api/public/city";
        api_public_getcity = BASE_URL + "/api/public/getcity";
        api_project_detail = BASE_URL + "/api/project/detail";
        api_article_favor = BASE_URL + "/api/article/favor";
        api_store_gift = BASE_URL + "/api/store/gift";
        api_store_platformgift = BASE_URL + "/api/store/platformgift";
        api_project_favor = BASE_URL + "/api/project/favor";
        api_project_worker = BASE_URL + "/api/project/worker";
        api_project_worktime = BASE_URL + "/api/project/worktime";
        api_login_orderCode = BASE_URL + "/api/login/orderCode";
        api_project_submitDo = BASE_URL + "/api/project/submitDo";
        api_project_gift = BASE_URL + "/api/project/gift";
        api_article_article = BASE_URL+"/api/article/article";
        api_shows_found = BASE_URL+"/api/shows/found";
        api_store_index = BASE_URL+"/api/store/index";
        api_store_detail = BASE_URL+"/api/store/detail";
        api_store_focus = BASE_URL+"/api/store/focus";
        api_store_mygift = BASE_URL+"/api/store/mygift";
        api_personal_mygift = BASE_URL+"/api/personal/mygift";
        api_public_store = BASE_URL + "/api/public/store";
        api_store_add = BASE_URL+"/api/store/add";
        api_personal_myorder = BASE_URL+"/api/personal/myorder";
        api_personal_myscore = BASE_URL+"/api/personal/myscore";
        api_store_scoregift = BASE_URL + "/api/store/scoregift";
        api_store_giftDo = BASE_URL + "/api/store/giftDo";
        api_btsOrder_consume = BASE_URL + "/api/btsOrder/consume";
        api_personal_myOrderDetail = BASE_URL + "/api/personal/myOrderDetail";
        api_personal_workerorder = BASE_URL + "/api/personal/workerorder";
        api_article_comment = BASE_URL + "/api/article/comment";
        api_public_getlabel = BASE_URL + "/api/public/getlabel";
        api_personal_deleteorder = BASE_URL + "/api/personal/deleteorder";
        api_article_support = BASE_URL + "/api/article/support";
        api_public_personalSearch = BASE_URL + "/api/public/personalSearch";
        api_personal_drawback = BASE_URL + "/api/personal/drawback";
        api_project_orderTime = BASE_URL + "/api/project/orderTime";
        api_article_detail = BASE_URL + "/api/article/detail";
        api_worker_workStore = BASE_URL + "/api/worker/workStore";
        api_personal_mycommentDo = BASE_URL + "/api/personal/mycommentDo";
        api_home_pic = BASE_URL + "/api/home/pic";
        api_article_hisfans = BASE_URL + "/api/article/hisfans";
        api_worker_workerInfo = BASE_URL + "/api/worker/workerInfo";
        // Registration uses /api/login/reg, a sub-path of get_login's /api/login.
        get_register = BASE_URL + "/api/login/reg";
        get_login = BASE_URL + "/api/login";
        get_regCode = BASE_URL + "/api/login/regCode";
        get_codeauth = BASE_URL + "/api/login/recallCode";
        get_resetpass = BASE_URL + "/api/login/resetPassword";
        // 点赞
        get_dianzan = BASE_URL + "/api/shows/support";
        get_reply = BASE_URL + "/api/shows/reply";
        get_comment = BASE_URL + "/api/shows/comment";

        // This path uses the singular show, while api_shows_found and the GET_SHOW_ addresses use
        // the plural shows. So get_founduser and api_shows_found hold different endpoints.
        get_founduser = BASE_URL + "/api/show/found";
        // These three fields hold identical strings, so the address alone does not tell their
        // requests apart.
        get_mejoin = BASE_URL + "/api/show/index";
        get_edit = BASE_URL + "/api/show/index";
        get_lookpersonnalinfo = BASE_URL + "/api/show/index";
        // Unlike the rest, this address stores its query string inside it, and the non-ASCII
        // parameter value is not percent-encoded here. Any extra parameters must be added with an
        // ampersand, not a question mark.
        get_lunbo = BASE_URL + "/trend/api/adv?page=app&board=启动页";

        GET_PERSONAL_INFO = BASE_URL + "/api/personal/index";//我的界面初始化
        GET_PERSONAL_EDIT = BASE_URL + "/api/personal/editdo";//编辑资料
        GET_PERSONAL_HEADIMG_UPLOAD = BASE_URL + "/api/public/upload";//上传头像
        GET_PERSONAL_MYFOCUS = BASE_URL + "/api/personal/myfocus";//我的关注
        GET_PERSONAL_MYFUN = BASE_URL + "/api/personal/focus";//我的粉丝
        GET_SHOW_DATA = BASE_URL + "/api/shows/index";//秀界面获取首页数据
        GET_SHOW_DETAIL = BASE_URL + "/api/shows/detail";//秀界面获取秀的详情
        GET_SHOW_COMMENT = BASE_URL + "/api/shows/comment";//秀界面评论
        GET_SHOW_UPVOTE = BASE_URL + "/api/shows/support";//秀界面点赞
        GET_SHOW_REPLY = BASE_URL + "/api/shows/reply";//秀详情里回复
        GET_SHOW_PUBLISH = BASE_URL + "/api/shows/add";//秀界面发表
        GET_SHOW_DELETE = BASE_URL + "/api/shows/deleteshows";//秀界面删除
        GET_SHOW_FOCUS = BASE_URL + "/api/personal/focususer";//秀界面关注
        GET_MY_FAVOR = BASE_URL + "/api/personal/myfavor";//我的界面我的收藏
        // The project and hairstyle deletions share the myfavordel path, so as addresses the two
        // fields are interchangeable.
        GET_MY_DELETE_FAVOR_PRO = BASE_URL + "/api/personal/myfavordel";//删除收藏的项目
        GET_MY_DELETE_FAVOR_HAIR = BASE_URL + "/api/personal/myfavordel";//删除收藏的发型
        GET_MY_DELETE_FOCUS_SHOP = BASE_URL + "/api/personal/myfocusdel";//我的界面删除关注商铺
        GET_PERSONAL_OTHER = BASE_URL + "/api/personal/search";//个人主页
        GET_PERSONAL_GALLERY = BASE_URL + "/api/personal/myPhoto";//个人主页的相册
        GET_PERSONAL_SHOW = BASE_URL + "/api/personal/myshows";//个人主页的show
        GET_PERSONAL_MYCOMMENT = BASE_URL + "/api/personal/mycomment";//个人主页的comment
        GET_SHOP_COMMENT = BASE_URL + "/api/project/projectComment";//项目评论
        GET_PERSONAL_WORKER = BASE_URL + "/api/worker/worker";//成为助理
        GET_PERSONAL_OUTWORKER = BASE_URL + "/api/personal/outworker";//下班
        GET_PERSONAL_WORKER_STATE = BASE_URL + "/api/worker/isworker";//判断是否为助理
        GET_PERSONAL_MSG = BASE_URL + "/api/personal/mymessage";//我的消息
        GET_SET_FEEDBACK = BASE_URL + "/api/personal/mysuggest";//意见反馈
        GET_SET_MODIFY_PASSWORD = BASE_URL + "/api/personal/editPassword";//修改登录密码
        // The mobile-change steps reuse the login code endpoints: step one equals get_codeauth at
        // recallCode, and step two equals get_regCode at regCode.
        GET_SET_MODIFY_MOBILE_STEP_ONE = BASE_URL + "/api/login/recallCode";//修改绑定手机(一)输入原绑定手机、选择地区
        GET_SET_MODIFY_MOBILE_STEP_TWO = BASE_URL + "/api/login/regCode";//修改绑定手机(二)输入新的绑定手机号
        GET_SET_MODIFY_MOBILE_END = BASE_URL + "/api/personal/editphone";//修改绑定手机最后一步
        GET_HELP = BASE_URL + "/api/public/help";//搜索关键字提示
        // Despite the name, this address is the home banner path.
        GET_COUNT = BASE_URL + "/api/home/banner";
        GET_PUBLIC_SHARE = BASE_URL + "/api/public/share";
        GET_HOME_CANCEL = BASE_URL + "/api/home/cancel";//退出接口
        GET_SHOP_EVN = BASE_URL + "/api/store/storeEnvironment";//商铺环境
        // GET_OUT_WORK uses the worker path while GET_PERSONAL_OUTWORKER uses the personal path,
        // so they are two separate endpoints.
        GET_OUT_WORK = BASE_URL + "/api/worker/outwork";//助理下班
        GET_PAY_STYLE = BASE_URL + "/api/public/payment";//支付方式
        // 可约时间「二」
        api_project_worker2 = BASE_URL + "/api/project/worker2";
        // 商户分类
        api_store_storeType = BASE_URL + "/api/store/storeType";
        // 随机带有AuthCode的登陆
        api_login_quickLogin = BASE_URL + "/api/login/quickLogin";
        //     已经设置过密码接口
        api_login_passwordSetted = BASE_URL + "/api/login/passwordSetted";
    // 向该手机号码发送验证码
    api_login_quickCode = BASE_URL + "/api/login/quickCode";
    }
}
