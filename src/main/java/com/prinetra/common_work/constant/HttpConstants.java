/*
 * Builds the HTTP endpoint URLs the app calls. Fixed base addresses are declared per environment
 * (dev, test, uat, release), the active base for each service is read once from
 * UrlStateUtils.INSTANCE into mutable static fields, and every endpoint string is built by
 * appending a path to one of those active bases. Static fields initialize in the order they are
 * written, so the active-base fields must stay above every endpoint that uses them; moved below,
 * the base would still be null and an endpoint would become "null/yyxy/login/mob".
 */
package com.prinetra.common_work.constant;

import com.prinetra.common_work.utils.UrlStateUtils;

public class HttpConstants {

    public static final String OFFICIAL_WEBSITE = "https://www.edu-platform.example/";

    /**
     * dev域名
     */
    public static final String DOMAIN_DEV = "http://gw.oa-internal.example:89/basic";
    /**
     * Each environment block gives one base per service: main gateway, RT, file, file transfer,
     * AI, APK, agreement, HK and welcome. The active value for each service is read by its own
     * call further down.
     */
    public static final String DOMAIN_DEV_RT = "http://rt.oa-internal.example:82/authentication";
    public static final String DOMAIN_DEV_FILE = "https://catdev.edu-platform.example";
    public static final String DOMAIN_DEV_FILE_TRANSFER = "https://ts.edu-platform.example/mix";
    public static final String DOMAIN_DEV_AI = "https://dev.edu-platform.example/aiassistant/";
    public static final String DOMAIN_DEV_APK = "https://ts.edu-platform.example";
    public static final String DOMAIN_DEV_AGREEMENT = "https://oauat.edu-platform.example";
    public static final String DOMAIN_DEV_HK = "http://co-api.edu-platform.example";
    public static final String DOMAIN_DEV_WELCOME = "https://dev.edu-platform.example/welcome";

    /**
     * test域名
     */
    public static final String DOMAIN_TEST = "https://gwtest.edu-platform.example/basic";
    public static final String DOMAIN_TEST_RT = "https://authuat.edu-platform.example";
    public static final String DOMAIN_TEST_FILE = "https://catuat.edu-platform.example";
    /**
     * The file-transfer and APK bases for test are the same strings as for dev.
     */
    public static final String DOMAIN_TEST_FILE_TRANSFER = "https://ts.edu-platform.example/mix";
    public static final String DOMAIN_TEST_AI = "https://ts.edu-platform.example/aiassistant";
    public static final String DOMAIN_TEST_APK = "https://ts.edu-platform.example";
    public static final String DOMAIN_TEST_AGREEMENT = "https://oauat.edu-platform.example";
    public static final String DOMAIN_TEST_HK = "https://co-api-test.edu-platform.example";
    public static final String DOMAIN_TEST_WELCOME = "https://ts.edu-platform.example/welcome";

    /**
     * uat域名
     */
    public static final String DOMAIN_UAT = "https://app.edu-platform.example/web/yuyueh5_uat/index.html#";

    /**
     * release域名
     */
    public static final String DOMAIN_RELEASE = "https://cloudrt.edu-platform.example/basic";
    /**
     * Only dev, test and release declare per-service bases; uat has the single base above.
     */
    public static final String DOMAIN_RELEASE_RT = "https://authentication.edu-platform.example";
    public static final String DOMAIN_RELEASE_FILE = "https://zoo.edu-platform.example/szxy-growth";
    public static final String DOMAIN_RELEASE_FILE_TRANSFER = "https://prod.edu-platform.example/mix";
    public static final String DOMAIN_RELEASE_AI = "https://prod.edu-platform.example/aiassistant";
    public static final String DOMAIN_RELEASE_APK = "https://prod.edu-platform.example";
    public static final String DOMAIN_RELEASE_AGREEMENT = "https://app.edu-platform.example/web";
    public static final String DOMAIN_RELEASE_HK = "https://attendance-api.edu-platform.example";
    public static final String DOMAIN_RELEASE_WELCOME = "https://prod.edu-platform.example/welcome";

    public static String DOMAIN = UrlStateUtils.INSTANCE.getCurrDomains();
    public static String DOMAIN_RZ = UrlStateUtils.INSTANCE.getCurrDomainsRz();
    public static String DOMAIN_FILE = UrlStateUtils.INSTANCE.getCurrDomainsFile();
    public static String DOMAIN_FILE_TRANSFER = UrlStateUtils.INSTANCE.getCurrDomainsFileTransfer();
    public static String DOMAIN_AI = UrlStateUtils.INSTANCE.getCurrDomainsAI();
    public static String DOMAIN_HK = UrlStateUtils.INSTANCE.getCurrDomainsHK();
    public static String DOMAIN_WELCOME = UrlStateUtils.INSTANCE.getCurrDomainsWelcome();

    public static String DOMAIN_AGREEMENT = UrlStateUtils.INSTANCE.getCurrDomainsAgreement();
    public static String DOMAIN_APK = UrlStateUtils.INSTANCE.getCurrDomainsApk();

    /**
     * 通用
     */
    //一键登录
    public static final String LOGIN_ONE_KEY_LOGIN = DOMAIN + "/yyxy/login/mob";
    //前往登录
    public static final String GOTO_LOGIN = DOMAIN_RZ + "/login/extend";
    //手机号查询是否存在
    public static final String CHECK_BY_PHONE = DOMAIN + "/sysLoginAccts/checkByPhone";
    //获取验证码
    public static final String GET_VERIFY_CODE = DOMAIN + "/auth/sendCode";
    /**
     * The image captcha and sendCodePlus sit on the same gateway base as sendCode above.
     */
    public static final String CAPTCHA_IMAGE = DOMAIN + "/auth/captcha/image";
    public static final String SEND_CODE_PLUS = DOMAIN + "/auth/sendCodePlus";
    //验证码登录
    public static final String LOGIN_BY_VERIFY_CODE = DOMAIN + "/yyxy/login/code";
    //账号登录
    public static final String LOGIN_BY_ACCOUNT_PASSWORD = DOMAIN + "/yyxy/login/account";;
    //手机号+密码登录
    public static final String LOGIN_BY_PHONE_PASSWORD = DOMAIN + "/yyxy/login/phoneAndPassword";
    /// 重置密码
    public static final String GET_RESET_CREDENTIAL = DOMAIN + "/auth/reset/auth";
    public static final String RESET_PASSWORD = DOMAIN + "/auth/reset";
    //刷新token
    public static final String REFRESH_TOKEN = DOMAIN_RZ + "/refreshToken";
    //获取各个中心url
    public static final String GET_LINKS = DOMAIN + "/yyxy/getLinks";

    /**
     * 微信登录
     */
    //微信登录
    public static final String LOGIN_WECHAT = DOMAIN + "/yyxy/login/wechat";
    //教育码绑定
    public static final String LOGIN_ONE_KEY_BIND = DOMAIN + "/yyxy/bind/third";
    //查询账号绑当前微信
    public static final String LOGIN_HAS_BIND_OR_NOT = DOMAIN + "/yyxy/bind/third/test";
    //验证码绑定
    public static final String LOGIN_VERIFY_CODE_BIND = DOMAIN + "/yyxy/bind/third";

    /**
     * 作业附件文件服务上传token
     */
    public static final String GET_HWK_FILE_TOKEN_URL = DOMAIN_FILE + "/file/upload/token";
    /**
     * The two upload-token URLs use different bases: file for the first, file transfer for this
     * one.
     */
    public static final String GET_HWK_FILE_TRANSFER_TOKEN_URL = DOMAIN_FILE_TRANSFER + "/document/DocuContent/getUploadToken";
    // 人脸匹配学生
    public static final String FACE_MATCH_STU_BY_FACE = DOMAIN + "/face/matchStuByFace";

    /**
     * The file URL lookup uses the main gateway base, not DOMAIN_FILE, while the star points calls
     * below use the AI base.
     */
    public static final String GET_FILE_URL = DOMAIN + "/file/url";
    public static final String STAR_POINTS_LIST = DOMAIN_AI + "/starPoints/list";
    public static final String STAR_POINTS_RECHARGE = DOMAIN_AI + "/aiuser/recharge";

    /**
     * 推送参数相关接口
     */
    //PUSH参数上传
    public static final String PUSH_PARAM = DOMAIN + "/sysThirdAuths/saveJPushId";
    //PUSH参数下线
    public static final String PUSH_PARAM_OFF = DOMAIN + "/sysThirdAuths/offJPushDevice";

    /**
     * The monitoring and school-line endpoints are not final, unlike the ones above, so each can
     * be reassigned on its own after load. All of them are built from DOMAIN_HK.
     */
    public static String GET_MONITORING_DETAIL = DOMAIN_HK + "/attendance/deviceInfo/monitoringDetail";
    public static String LIST_TEACHER_MONITOR_DEVICE = DOMAIN_HK + "/attendance/deviceInfo/listTeaMonitorDevice";
    public static String GET_CAMERAS_PREVIEW_URLS = DOMAIN_HK + "/attendance/campusonline/getCamerasPreviewURLs";
    public static String GET_CAMERAS_TALK_URLS = DOMAIN_HK + "/attendance/campusonline/getCamerasTalkURLs";
    public static String GET_STAT_SCHOOL_LINE_ONLINE_USER = DOMAIN_HK + "/attendance/schoollineviewrecord/statSchoolLineOnlineUser";
    public static String ADD_SCHOOL_LINE_VIEW_RECORD = DOMAIN_HK + "/attendance/schoollineviewrecord/addSchoolLineViewRecord";
    public static String END_SCHOOL_LINE_VIEW_RECORD = DOMAIN_HK + "/attendance/schoollineviewrecord/endSchoolLineViewRecord";
    public static String HEARTBEAT_SCHOOL_LINE_VIEW_RECORD = DOMAIN_HK + "/attendance/schoollineviewrecord/heartbeatSchoolLineViewRecord";

    // 采集头像
    public static String COLLECT_HEAD = DOMAIN_WELCOME + "/facematting/getMatting";

    /**
     * The APK detail path is appended to the APK base and, like the HK endpoints, starts with
     * "/attendance".
     */
    public static String GET_APK_DETAIL = DOMAIN_APK + "/attendance/deviceApk/getApkDetail";
}
