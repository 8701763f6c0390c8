/*
 * Shared string keys for query parameters, headers, post fields and person-center fields, grouped
 * by the comments inside. Several constants share or nearly share a value, so it is the value, not
 * the constant name, that decides which key is used.
 */
package com.ralrobex.network.constant;

public class ParameterConstant {
    // header
    public final static String REFRESH_TOKEN = "refreshToken";//refreshToken
    /**
     * Media type string with a UTF-8 charset, meant for JSON request bodies.
     */
    public final static String HEADER_JSON_TYPE = "application/json; charset=utf-8";
    // get
    public final static String PAGESIZE = "pageSize";
    public final static String PAGENUM = "pageNum";
    public final static String CONTENT_TYPE = "contentType";
    public final static String CREATORID = "creatorId";
    public final static String CONTENTIDS = "contentIds";
    public final static String STATUS = "status";
    public final static String CONTENTID = "contentId";
    public final static String KEYWORD = "keyword";
    /**
     * The version keys mix styles: versionCode is camel case, while version_name and build_version
     * use underscores.
     */
    public final static String VERSIONCODE = "versionCode";
    public final static String VERSIONNAME = "version_name";
    public final static String SCREEN_WIDTH = "screenWidth";
    public final static String SCREEN_HEIGHT = "screenHeight";
    public final static String SCREEN_STATUS_BAR_HEIGHT = "screenStatusBarHeight";
    public final static String BUILDVERSION = "build_version";
    public final static String PLAT = "plat";
    public final static String OS_VERSION = "os_version";
    /**
     * The value is city_dode, unlike CITYCODE's cityCode, so the two constants give different
     * keys.
     */
    public final static String CITY_CODE = "city_dode";
    public final static String CHANNEL = "channel";
    public final static String SYSTEM = "system";
    public final static String APP_VERSION = "appVersion";
    public final static String STRATEGY = "strategy";
    public final static String DARK_MODE = "darkMode";
    public final static String ENVIRONMENT = "environment";
    public final static String NETWORK_STATUS = "networkStatus";
    /**
     * DEVICE_ID and DEVICEID are different keys: device_id versus deviceId.
     */
    public final static String DEVICE_ID = "device_id";
    public final static String DEVICEID = "deviceId";
    public final static String IMEI = "imei";
    public final static String EXCLUDE_IDS = "excludeIds";
    public final static String RETURN_COUNT = "returnCount";
    public final static String PERIOD = "period";
    public static final String USER_TYPE = "userType";
    /**
     * USER_ID and USERID both hold userId, so either one yields the same key.
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String HEADER_PHOTO_URL = "headerPhotoUrl";
    public static final String INTRODUCTION = "introduction";
    public static final String USERID = "userId";
    public static final String ROOT_COMMENT_ID = "rootCommentId";
    /**
     * CONTENT_REL_TYPE gives relType, not a key shaped like its name.
     */
    public static final String CONTENT_REL_TYPE = "relType";
    public static final String TARGET_TYPE = "targetType";
    public static final String COMMENT_TYPE = "commentType";
    public static final String CONTENT_SOURCE = "contentSource";
    public static final String TARGET_ID = "targetId";
    public static final String COMMENT_CONTENT = "commentContent";
    public static final String TARGET_REL_ID = "targetRelId";
    public static final String TARGET_REL_TYPE = "targetRelType";
    public static final String ITEMID = "itemId";
    public static final String CONTENT_RELLD = "contentRelId";
    public static final String SERIALS_ID = "serialsId";
    public static final String COMMENT_ID = "commentId";
    public static final String PARENT_ID = "parentId";
    public final static String CREATOR_DIRECTORY_ID = "creatorDirectoryId";
    public final static String SEARCH_TYPE = "searchType";
    // post
    public static final String COMMENT_PICS = "commentPics";
    public final static String TIMESTAMP = "timestamp";

    //person center
    public static final String ADDRESS = "address";
    public static final String COOKIE = "cookie";
    public static final String AGREEMENT_URL = "agreementURL";
    public static final String TAG = "tag";
    public static final String PROCINCE_CODE = "provinceCode";
    public static final String CITYCODE = "cityCode";
    public static final String DISTRICT_CODE = "districtCode";
    /**
     * AD_CODE gives adcode in lower case, unlike the camel-case code keys around it.
     */
    public static final String AD_CODE = "adcode";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String CITY = "city";
    public static final String LANG = "lang";
    public static final String SHARE_OPT = "shareOpt";
    public static final String NAME = "name";
    /**
     * REQUEST_TYPE maps to the short key type.
     */
    public static final String REQUEST_TYPE = "type";
    /**
     * Same header name that IRefreshToken uses to carry the refresh token.
     */
    public static final String RMRB_X_TOKEN = "RMRB-X-TOKEN";

    /**
     * The first three are standard HTTP header names, written with their usual capitalisation.
     */
    public static final String USERAGENT = "User-Agent";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String CONTENTTYPE = "Content-Type";
    public static final String EagleEyeTraceID = "EagleEye-TraceID";
    /**
     * TIME is the short key time, separate from TIMESTAMP's timestamp.
     */
    public static final String TIME = "time";

    // 报错反馈
    public static final String REQUEST_KEY_ARTICLE = "keyArticle";

    /**
     * Target keys kept in the same feedback group as keyArticle.
     */
    public static final String REQUEST_TARGET_REL_OBJECT_ID = "targetRelObjectId";
    public static final String REQUEST_TARGET_TITLE = "targetTitle";

    /**
     * Coordinates are sent as two separate keys, longitude and latitude.
     */
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
}
