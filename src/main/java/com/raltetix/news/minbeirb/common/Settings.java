/*
 * Holds the app's server endpoints as public constants, plus a few mutable public static fields
 * for screen metrics and storage paths. Most endpoints are built by appending a path to one of a
 * few base constants. Every operand is a static final String, so each result is a compile-time
 * constant that Java copies into any class that references it. Changing a base value therefore
 * means recompiling those classes, not only this one. A base either ends with a slash, and its
 * appended paths start with "api/", or ends without one, and its paths start with "/api/". The
 * non-final fields start at zero or an empty string and are never assigned in this class.
 */
package com.raltetix.news.minbeirb.common;

/**
 * 全局配置类（URL地址，缓存路径等）
 */
public class Settings {

    /** 服务器地址 * */
    public static final String BASE_URL = "http://bjqf.newsportal.example:9008";
    /**
     * Holds the same literal as RENT_CODE, and neither constant is used in any concatenation in
     * this class.
     */
    public static final String NID = "8838";
    /** ---------------新闻------------- * */
    /** 根据栏目ID取得该栏目下所有新闻请求地址 * */
    public static final String NEW_LIST_DATA = "http://cmswebv3.newsportal.example/api/Article/List";
    /** 新闻下载图片地址 * */
    public static final String NEWS_CONTENT_OR_PHOTO_URL = "http://cmsuiv3.newsportal.example";
    /** 专题详情URL * */
    public static final String TOUCHNEW_URL = "http://cmswebv3.newsportal.example/api/Article/TouchNews";
    /** 专题列表URL **/
    public static final String SUBJECTLIST_URL = "http://cmswebv3.newsportal.example/api/Article/SubjectList";
    /** 文章栏目 **/
    public static final String ARTICLE_CLASSIFY_GET = "http://cmswebv3.newsportal.example/api/Article/Classify";
    /** 文章评论数量 **/
    public static final String ARTICLE_COMMENTS_COUNT_GET = "http://cmsuiv3.newsportal.example/api/CommentApi/GetCommentsCount/";
    /** 文章评论列表 **/
    public static final String ARTICLE_COMMENTS_GET = "http://cmsuiv3.newsportal.example/api/CommentApi/GetComments/";
    /** 发表文章评论 **/
    public static final String ARTICLE_COMMENT_POST = "http://cmswebv3.newsportal.example/api/Article/Comment";
    /** 文章详情 **/
    public static final String ARTICLE_DETAIL = "http://cmswebv3.newsportal.example/api/Article/GetArticle/";
    /** 文章图片 **/
    public static final String ARTICLE_IMAGES = "http://cmsuiv3.newsportal.example/api/Article/GetArticleForImages";
    /** 文章列表 **/
    public static final String ARTICLE_LIST_GET = "http://cmsuiv3.newsportal.example/api/Article/List";
    /** 专题新闻 **/
    public static final String ARTICLE_TOUCHNEWS_GET = "http://cmsuiv3.newsportal.example/api/Article/TouchNews";
    /** 评论列表 **/
    public static final String COMMENTAPI_URL = "http://cmswebv3.newsportal.example/api/CommentApi/GetComments/";
    /** 提交评论 **/
    public static final String SUBCOMMENT_NEWURL = "http://cmswebv3.newsportal.example/api/Article/Comment";


    /**
     * Ends with a slash, so SIGNPOST_URL and the activity constants append paths without a leading
     * slash; for example, SILDER_BASICURL plus "api/SilderActivity" gives exactly one slash before
     * "api".
     */
    public static final String SILDER_BASICURL = "http://voteapiv3.newsportal.example/";
    /**
     * 互动提交写信
     */
    public static final String INTERACTIVE_SUBMIT_WRIGHT = "http://bjqf.newsportal.example:9005/api/Mobile/SubmitDraft?format=xml";

    /**
     * --------- 服务连接API --------
     */
    public static final String SERVICELINK = "http://cmswebv3.newsportal.example/api/ServiceLinkApi/GetServiceLinkTypeList";
    /**
     * 服务内容
     **/
    public static final String SERVICE_URL = "http://cmsuiv3.newsportal.example/api/ServiceLinkApi/GetService";


    /**
     * --------- 政务通 API--------
     */
    /**
     * 政务通对接配置文件
     */
    public static final String LINKAPI_URL = "http://cmswebv3.newsportal.example/api/GovWindowLinkApi/GetGovWindowTypeList";
    /**
     * 政务通 apilist
     */
    public static final String APILIST = "http://cmswebv3.newsportal.example/api/GovWindowLinkApi/GetGovList";

    /**
     * ======================================================= CMS V3版本接口
     * ====================================================
     */
    public static final String BASE_SQUARE_URL = "http://webapi.api.newsportal.example";
    /**
     * Has the same value as BASE_SQUARE_URL but is a separate constant, so constants built on it,
     * such as COUPON_COUNT_URL, can be pointed at another host without touching the
     * BASE_SQUARE_URL ones.
     */
    public static final String BASE_USERINFO_URL = "http://webapi.api.newsportal.example";
    /**
     * Has no trailing slash, so any path appended to it must start with "/".
     */
    public static final String TBASE_USERITT_URL = "http://cmswebv3.newsportal.example";
    /**
     * Has no trailing slash; ACTIVITYRULE_URL, USERCOINTASK_URL and the CommentApi constants built
     * on it therefore supply their own leading slash.
     */
    public static final String TBASE_USERINFO_URL = "http://cmsuiv3.newsportal.example";
    /**
     * Serves as the base for most user, merchant, pay and classified-ads constants below; it has
     * no trailing slash, so each appended path begins with "/api/".
     */
    public static final String BASE_ORDER_URL = "http://cmsapiv3.newsportal.example";
    /**
     * Ends with a slash, unlike BASE_ORDER_URL, so the constants built on it append "api/..." with
     * no leading slash; adding one would produce a double slash.
     */
    public static final String REQUEST_ORDER_BASEURL = "http://cmswebv3.newsportal.example/";
    /** 爆料接口地址 **/
    public static final String BAOLIAO_URL = "http://cmsapi.api.newsportal.example";
    /** 爆料提交 **/
    public static final String ARTICLE_APPLY = BAOLIAO_URL + "/api/Article/ApplyArticle";

    /**
     * 用户接口
     **/
    /**
     * 登录
     */
    public static final String LOGIN_URL = BASE_ORDER_URL + "/api/Auth/CheckUserPWD";
    /**
     * 注册
     */
    public static final String REGISTER_URL = BASE_ORDER_URL + "/api/User/Register";
    /**
     * Resolves to the same address as REGISTER_URL, so either name reaches the same Register
     * endpoint.
     */
    public static final String RESIGIST_URL = BASE_ORDER_URL + "/api/User/Register";
    /**
     * 完善个人信息
     */
    public static final String PERSONAL_URL = BASE_ORDER_URL + "/api/User/Update";
    /**
     * 注册 发送验证码
     */
    public static final String REGISTER_REG = BASE_ORDER_URL + "/api/User/GetRegisterPhoneCode";
    /**
     * Resolves to the same CheckPhoneCode address as MDOIFY_GETCHAHGEPASSWORD_URL.
     */
    public static final String REGISTER_STEP2 = BASE_ORDER_URL + "/api/User/CheckPhoneCode";
    /**
     * 申请邀请码
     */
    public static final String APPLYINVITE_URL = BASE_ORDER_URL + "/api/User/ApplyInviteCode";
    /**
     * 获取用户收藏数量接口 获取用户信息
     **/
    public static final String USERCOLLECT_URL = BASE_ORDER_URL + "/api/User/GetUserCollectCount";
    /**
     * Points at the path that looks up user info by token, on the BASE_ORDER_URL host.
     */
    public static final String GET_USER_URL = BASE_ORDER_URL + "/api/User/GetUserinfoByToken";

    /**
     * 订单列表
     */
    public static final String DINGDAN_URL = BASE_ORDER_URL + "/api/Merchant/GetSalesPromotionsDetail";
    /**
     * 我的积分列表
     */
    public static final String INTEGRALORDER_URL = BASE_ORDER_URL + "/api/User/QueryMyIntegralOrders";
    /**
     * 我的积分详情页
     */
    public static final String DITYDETAIL_URL = BASE_ORDER_URL + "/api/User/GetIntegralCommodityDetail";
    /**
     * Has the same GetOrderDetail path as GETORDETDETA_URL but no query template, so callers add
     * their own parameters.
     */
    public static final String DUIHUANG_DETAIL = BASE_ORDER_URL + "/api/User/GetOrderDetail";
    /**
     * 生成兑换码
     */
    public static final String GERINTREGERORDER_URL = BASE_ORDER_URL + "/api/User/GenerateIntegralOrders";

    /**
     * 今日积分
     */
    public static final String TODAYINTEGRAL_URL = BASE_ORDER_URL + "/api/User/GetUserToDayIntegral";
    /**
     * Is built on REQUEST_ORDER_BASEURL, not BASE_ORDER_URL, so it targets a different host from
     * its neighbours, and its path has no leading slash.
     */
    public static final String USERCOLLECTION_URL = REQUEST_ORDER_BASEURL + "api/Article/QueryUserCollection";

    /**
     * 获取文章栏目接口
     **/
    public static final String NEWCOLUMN_URL = REQUEST_ORDER_BASEURL + "api/Article/Classify";
    /**
     * 收藏文章接口
     **/
    public static final String COLLECTION_URL = REQUEST_ORDER_BASEURL + "api/Article/PostCollection";
    /**
     * 取消收藏
     */
    public static final String CANCEL_COLLECT = REQUEST_ORDER_BASEURL + "api/Article/DeleteCollection";

    /**
     * 获取文章栏目最后更新时间
     **/
    public static final String LASTUPDATE_URL = REQUEST_ORDER_BASEURL + "api/Article/GetClassifyLastUpdateDate";

    /**
     * 获取分享文章URL
     **/
    public static final String POSTSHARE_URL = REQUEST_ORDER_BASEURL + "api/Article/PostShare";
    /**
     * 获取积分任务信息
     **/
    public static final String USERCOINTASK_URL = TBASE_USERINFO_URL + "/Activity/UserCoinDetails/";

    /**
     * ---------------- 商户系统 start----------------
     */
    /**
     * 商户优惠获取接口
     **/
    public static final String SHOP_GET_URL = BASE_ORDER_URL + "/api/Merchant/Enshrine/";
    /**
     * 商户优惠设为接口接口
     **/
    public static final String SHOP_SET_URL = BASE_ORDER_URL + "/api/Merchant/Enshrine/";
    /**
     * 商户收藏列表
     */
    public static final String SHOP_DATA_URL = BASE_ORDER_URL + "/api/Merchant/GetMerchantsByUser";
    /**
     * 商户收藏列表编辑
     */
    public static final String SHOP_DELETE_LIST_URL = BASE_ORDER_URL + "/api/Merchant/Enshrine/delete";
    /**
     * 商户收藏列表详细
     **/
    public static final String SHOP_DATA_ITEM_URL = BASE_ORDER_URL + "/api/Merchant/GetMerchantDetail";
    /**
     * 附近商户 商户搜索
     **/
    public static final String SHOP_NEARBY = BASE_ORDER_URL + "/api/Merchant/QueryMerchants";
    /**
     * Equals SHOP_NEARBY and SQUARE_SHOP_LIST_URL; all three name the same QueryMerchants
     * endpoint.
     */
    public static final String SHOP_SEARCH = BASE_ORDER_URL + "/api/Merchant/QueryMerchants";

    /**
     * Builds the pay endpoint that generates orders on the BASE_ORDER_URL host.
     */
    public static final String ORDERID_URL = BASE_ORDER_URL + "/api/Pay/GenerateOrders";
    /**
     * Builds the pay endpoint that returns an order's payment result.
     */
    public static final String RES_URL = BASE_ORDER_URL + "/api/Pay/GetOrderPayResult";
    /**
     * Ends with a slash, so any text appended to it becomes the last path segment under Pay/Order.
     */
    public static final String APPLYBACK_URL = BASE_ORDER_URL + "/api/Pay/Order/";
    /**
     * Carries {Token} and {OrderIdx} placeholders inside its query string, so callers must replace
     * both before use; appending parameters would leave the braces in the request.
     */
    public static final String GETORDETDETA_URL = BASE_ORDER_URL + "/api/User/GetOrderDetail?Token={Token}&OrderIdx={OrderIdx}";
    /**
     * Builds the hot-recommendation endpoint under the Merchant path.
     */
    public static final String HOTMENSD_URL = BASE_ORDER_URL + "/api/Merchant/GetHotRecommend";
    /**
     * Is the same QueryComments address as METHOD_CHANTURL and SHANGHU_GET.
     */
    public static final String QUERY_COMMENTURL = BASE_ORDER_URL + "/api/Merchant/QueryComments";
    /**
     * Is the same address as MOREPINLUN_URL.
     */
    public static final String GET_MYCOMMENT_URL = BASE_ORDER_URL + "/api/Merchant/QueryCommentsByUser";
    /**
     * Has the same value as COMMENTWITHME_URL, and its trailing slash makes appended text a path
     * segment.
     */
    public static final String QUERYCOMMENTOTHER_URL = BASE_ORDER_URL + "/api/User/QueryCommentWithMe/";

    /**
     * Duplicates QUERY_COMMENTURL.
     */
    public static final String METHOD_CHANTURL = BASE_ORDER_URL + "/api/Merchant/QueryComments";
    /**
     * Duplicates GET_MYCOMMENT_URL.
     */
    public static final String MOREPINLUN_URL = BASE_ORDER_URL + "/api/Merchant/QueryCommentsByUser";
    /**
     * Duplicates QUERY_COMMENTURL.
     */
    public static final String SHANGHU_GET = BASE_ORDER_URL + "/api/Merchant/QueryComments";
    /**
     * Resolves to the same GrabProducts address as FIRSTGrabProd_URL.
     */
    public static final String QIANG_CITY_URL = BASE_ORDER_URL + "/api/Merchant/GrabProducts";
    /**
     * Builds the pay-side query for a user's orders on the BASE_ORDER_URL host.
     */
    public static final String COUPON_COUNT_LIST_URL = BASE_ORDER_URL + "/api/Pay/QueryUserOrders";
    /**
     * Builds the favourite-product query under the Merchant path.
     */
    public static final String QUERYFAVITEPRO_URL = BASE_ORDER_URL + "/api/Merchant/QueryFavoriteProduct";
    /**
     * Builds the favourite-merchant query under the Merchant path.
     */
    public static final String QUERYFAVOURITEMWECHANT_URL = BASE_ORDER_URL + "/api/Merchant/QueryFavoriteMerchants";
    /**
     * Builds the Merchant index path on BASE_ORDER_URL.
     */
    public static final String TAOCITY_URL = BASE_ORDER_URL + "/api/Merchant/Index";
    /**
     * Has the same value as MERCHANTNEW_URL.
     */
    public static final String TAOSHOP_URL = BASE_ORDER_URL + "/api/Merchant/QueryMerchantsNew";
    /**
     * Has the same value as TAOSHOP_SO.
     */
    public static final String TAOSHLIST_URL = BASE_ORDER_URL + "/api/Merchant/QueryProductsSeach";
    /**
     * Duplicates QIANG_CITY_URL.
     */
    public static final String FIRSTGrabProd_URL = BASE_ORDER_URL + "/api/Merchant/GrabProducts";
    /**
     * Builds the search-history path under Merchant.
     */
    public static final String TAOSEACHCITY_URL = BASE_ORDER_URL + "/api/Merchant/SercherHistorys";
    /**
     * Is built on BASE_USERINFO_URL rather than BASE_ORDER_URL, so it goes to a different host
     * from the merchant constants around it.
     */
    public static final String COUPON_COUNT_URL = BASE_USERINFO_URL + "/api/Merchant/GetEnshrineCountBySalesPromotion";

    /**
     * ---------商户优惠接口 start--------
     */
    /**
     * 商户发布评论
     **/
    public static final String PUBLISH_COMMENT_URL = BASE_ORDER_URL + "/api/Merchant/Comment/";
    /**
     * Builds the integral-commodity query under the User path.
     */
    public static final String INTEGRAL_URL = BASE_ORDER_URL + "/api/User/QueryIntegralCommodity";
    /**
     * Equals PUBLISH_COMMENT_URL, including the trailing slash that makes appended text a path
     * segment.
     */
    public static final String ADDCOMMENT_URL = BASE_ORDER_URL + "/api/Merchant/Comment/";
    /**
     * Duplicates TAOSHLIST_URL.
     */
    public static final String TAOSHOP_SO = BASE_ORDER_URL + "/api/Merchant/QueryProductsSeach";
    /**
     * Builds the newspaper-group path on BASE_ORDER_URL.
     */
    public static final String PAPERIDMESS_URL = BASE_ORDER_URL + "/api/Newspaper/GetNewspaperGroup";
    /**
     * 商户优惠领取接口
     **/
    public static final String SHOP_USER_COUPON_URL = BASE_USERINFO_URL + "/api/Merchant/GetSalesPromotionById/";
    /**
     * 商户分享URL
     **/
    public static final String SHOP_SHARE = "http://news.newsportal.example/shop-view-";
    /**
     * Ends with a hyphen rather than a slash, so appended text joins directly after "view-";
     * appending "12", for example, gives "ClassifiedAds-view-12".
     */
    public static final String INFO_SHARE = "http://news.newsportal.example/ClassifiedAds-view-";
    /**
     * 商户评论
     **/
    public static final String PUBLISH_MYCOMMENT_URL = BASE_USERINFO_URL + "/api/Merchant/GetComments";
    /**
     * 商户我的评论
     **/
    public static final String GET_OTHER_MYCOMMENT_URL = TBASE_USERINFO_URL + "/api/CommentApi/GetOtherForMyComment";
    /**
     * 优惠券评论信息
     **/
    public static final String COUPON_COMMENT_URL = BASE_USERINFO_URL + "/api/Merchant/GetCommentsCount";
    /**
     * 优惠券个人评论信息
     **/
    public static final String COUPON_COMMENT_USER_URL = TBASE_USERINFO_URL + "/api/CommentApi/GetCommentsCountByUser";
    /**
     * 发布评论列表
     **/
    public static final String PUBLISH_COMMENTLIST_URL = BASE_USERINFO_URL + "/api/Merchant/GetComments/1";
    /**
     * 获取用户优惠券列表
     **/
    public static final String COUPON_DATA_URL = BASE_USERINFO_URL + "/api/Merchant/GetCoupon";
    /**
     * 取消优惠券
     **/
    public static final String COUPON_DELETE_LIST_URL = BASE_USERINFO_URL + "/api/Merchant/CanecelCoupon/";
    /**
     * 获取商户优惠券
     **/
    public static final String SHOP_COUPON_URL = BASE_USERINFO_URL + "/api/Merchant/GetSalesPromotion";
    /**
     * 获取商户优惠券领取信息
     **/
    public static final String SHOP_COUPON_GET_URL = BASE_USERINFO_URL + "/api/Merchant/PostCoupon/";
    /**
     * 获取商户优惠券领取列表
     **/
    public static final String SHOP_USER_SALES_COUPON_URL = BASE_USERINFO_URL + "/api/Merchant/GetUserSalesPromotion";
    /**
     * 获取商户收藏数量
     **/
    public static final String SHOP_COUNT_URL = BASE_ORDER_URL + "/api/Merchant/GetEnshrineCount";

    /**
     * 专题详情
     **/
    public static final String TAO_TSMAIL_HLIFE_XCH_URL = BASE_ORDER_URL + "/api/Merchant/GetSujectsDatail";

    /**
     * 获取商户照片列表
     **/
    public static final String SHOP_PHOTO_LIST_URL = BASE_ORDER_URL + "/api/Merchant/QueryShowImages";
    /**
     * 获取商户支付信息
     **/
    public static final String SHOP_PayDetail_URL = BASE_ORDER_URL + "/api/Pay/QueryPayOrderPayDetailsByUserID";

    /** ---------商户优惠接口 end-------- */

    /** 账号绑定接口URL **/
    public static final String AUTHORIZED_URL = BASE_SQUARE_URL + "/api/BindAccount";
    /** 最大图片缓存 **/
    public static final int SAVE_SIZE_MAX = 200;
    /** 最小图片缓存 **/
    public static final int SAVE_SIZE_MIN = 100;

    /**
     * This and the next two fields are mutable and start at 0; any code that divides by them
     * before they are assigned a value would throw ArithmeticException for integer division by
     * zero.
     */
    public static int DISPLAY_HEIGHT = 0;
    /**
     * Starts at 0 until assigned at run time.
     */
    public static int DISPLAY_WIDTH = 0;
    /**
     * Starts at 0 until assigned at run time.
     */
    public static int STATUS_BAR_HEIGHT = 0;
    // SD card根路径
    public static String TEMP_PATH = "";
    // 图片临时存储路径
    public static String CACHE_PATH = "";
    // 缓存路径
    public static String RESERVE_PATH = "";
    /**
     * Starts as an empty string, so a file name appended before assignment yields a relative path.
     */
    public static String APK_SAVE = "";
    /**
     * Has the same empty-string start and relative-path effect as APK_SAVE.
     */
    public static String DOWNLOAD_PATH = "";
    /** 获取忘记密码 **/
    public static final String FIND_PASSWORD_URL = BASE_ORDER_URL + "/api/User/ForgetPassword";
    /** 检验验证码是否正确 **/
    public static final String MDOIFY_GETCHAHGEPASSWORD_URL = BASE_ORDER_URL + "/api/User/CheckPhoneCode";
    /** 修改密码 **/
    public static final String MDOIFY_PASSWORD_URL = BASE_ORDER_URL + "/api/User/UpdatePassword";

    /**
     * Targets ChangePassword, a different endpoint from the UpdatePassword path used by
     * MDOIFY_PASSWORD_URL and UPDATEPASSWORD_URL.
     */
    public static final String MDOIFY_CHAHGEPASSWORD_URL = BASE_ORDER_URL + "/api/User/ChangePassword";
    /** 上传用户头像 **/
    public static final String USERAVATAR_URL = BASE_ORDER_URL + "/api/User/UploadUserAvatar";
    /** 创建收货地址 **/
    public static final String CREATERESS_URL = BASE_ORDER_URL + "/api/User/Address/";
    /** 订单支付详情 **/
    public static final String ORDERPAYDETAIL_URL = BASE_ORDER_URL + "/api/Pay/GetOrderPayDetail";
    /** -----------商家营销列表 start----------- **/
    /** 商家优惠列表URL **/
    public static final String MERCHANTNEW_URL = BASE_ORDER_URL + "/api/Merchant/QueryMerchantsNew";
    /** -----------商家营销列表 end----------- **/

    /** ------------预支付URL------------ **/
    public static final String PREPAY_URL = BASE_ORDER_URL + "/api/Pay/PrePay";

    /** 支付接口 **/
    public static final String PAYDETAIL_URL = BASE_ORDER_URL + "/api/Pay/GetOrderPayDetail";

    /** 查询赞和评论信息给我 **/
    public static final String COMMENTWITHME_URL = BASE_ORDER_URL + "/api/User/QueryCommentWithMe/";
    /** 查询收货地址 **/
    public static final String QUERYADDRESS_URL = BASE_ORDER_URL + "/api/User/QueryAddress";

    /** 点赞地址 **/
    public static final String PRAISE__URL = REQUEST_ORDER_BASEURL + "api/Article/PostArticleZambia";
    /** 解析图片地址 **/
    public static final String DEFAULT_IMAGE_DOWLOAD_URL = "http://cmsuiv3.newsportal.example";
    /** 陶成地址 **/
    public static final String TAOCHENG_BASICURL = BASE_ORDER_URL;
    /**
     * Builds the captcha path on the BASE_SQUARE_URL host.
     */
    public static final String VERIFICATIONCODE_URL = BASE_SQUARE_URL + "/api/GetCaptcha";
    /**
     * 三方授权绑定
     */
    public static final String USER_TONS_URL = BASE_SQUARE_URL + "/api/User/GetCheckUid";
    /**
     * 获取信息详情地址
     */
    public static final String INFO_DATA_ITEM_URL = BASE_ORDER_URL + "/api/ClassifiedAds/GetClassifiedDetail";
    /**
     * 供求类别请求
     */
    public static final String SQUARE_INFO_LIST_URLPP = BASE_SQUARE_URL + "/api/ClassifiedAds/GetPage";
    /**
     * Differs from SQUARE_INFO_LIST_URLPP in both host and path (QueryPage versus GetPage) and has
     * the same value as SORTLISTBY_URL.
     */
    public static final String SQUARE_INFO_LIST_URL = BASE_ORDER_URL + "/api/ClassifiedAds/QueryPage";
    /**
     * 供求栏目
     */
    public static final String SQUARE_COLIMN_URL = BASE_SQUARE_URL + "/api/Classify/GetClassify";
    /**
     * Has the same value as SORTCLAIFY_URL.
     */
    public static final String SQUARE_CLASSIFY_GET = BASE_ORDER_URL + "/api/Classify/QueryClassify";
    /**
     * Is the same QueryMerchants address as SHOP_NEARBY and SHOP_SEARCH.
     */
    public static final String SQUARE_SHOP_LIST_URL = BASE_ORDER_URL + "/api/Merchant/QueryMerchants";
    /**
     * 地区功能
     */
    public static final String SQUARE_CITYNAME_URL = BASE_SQUARE_URL + "/api/Region/Get?address=";

    /**
     * Builds the full region list path on BASE_SQUARE_URL, with no query string, unlike
     * SQUARE_CITYNAME_URL.
     */
    public static final String SQUARE_CITY_LIST_URL = BASE_SQUARE_URL + "/api/Region/GetAll";
    /**
     * --------- 供求信息 API -------- 供求列表
     */
    public static final String SORTLISTBY_URL = BASE_ORDER_URL + "/api/ClassifiedAds/QueryPage";
    /**
     * Duplicates SQUARE_CLASSIFY_GET.
     */
    public static final String SORTCLAIFY_URL = BASE_ORDER_URL + "/api/Classify/QueryClassify";
    /***
     *
     * 提交到服务器
     *
     *
     */
    public static final String FEEDBAK_URL_POST = BASE_SQUARE_URL + "/api/Feedback";
    /**
     * --------- 反馈接口---------------- 反馈提交
     */
    public static final String FEEDBACK_URL = BASE_SQUARE_URL + "/api/PostFeedBack";
    /**
     * 反馈提交地址
     */
    public static final String FEEDBACK_URL_POST = BASE_SQUARE_URL + "/api/Feedback";
    /**
     * Is the only feedback-section constant built on BASE_ORDER_URL; the others use
     * BASE_SQUARE_URL.
     */
    public static final String FEEDBACKS_URL = BASE_ORDER_URL + "/api/Device/SaveDetailInfo";
    /**
     * 互动内容更新
     */
    public static final String INTERACTIVE_SUBMIT_UPDATA = BASE_SQUARE_URL + "/api/User/UpdateFact";
    /**
     * 城市天气地址
     */
    public static final String WEATHER_URL = "http://weather.51wnl.com/weatherinfo/GetMoreWeather?weatherType=0&cityCode=";
    /**
     * Because SILDER_BASICURL ends with a slash, the appended "Activity/SignActivityPost" has no
     * leading slash.
     */
    public static final String SIGNPOST_URL = SILDER_BASICURL + "Activity/SignActivityPost";
    /**
     * 注销登录接口
     */
    public static final String LOGOUT_URL = BASE_SQUARE_URL + "/api/LoginOut";
    /**
     * 修改个人信息接口
     */
    public static final String USERUPDATE_URL = BASE_ORDER_URL + "/api/User/Update";
    /**
     * 修改密码接口
     */
    public static final String UPDATEPASSWORD_URL = BASE_ORDER_URL + "/api/User/UpdatePassword";
    /**
     * RENT_CODE编码
     * **/
    public static final String RENT_CODE = "8838";


    /**
     * ---------------市民全都知道站点接口配置地址--------
     * <p/>
     **/

    public static final String CITY_ACTIVITY = SILDER_BASICURL + "api/CityActivity"; // 市民参与活动
    /**
     * Appends a path without a leading slash, as SILDER_BASICURL requires.
     */
    public static final String MYCOLLCTIONACTIVITY_URL = SILDER_BASICURL + "api/MyColleActivity"; // 市民收藏活动
    /**
     * Appends a path without a leading slash, as SILDER_BASICURL requires.
     */
    public static final String PARTACTIVITYP_URL = SILDER_BASICURL + "api/MyParActivity"; // 市民参与活动
    /**
     * Builds the slider-image path on SILDER_BASICURL.
     */
    public static final String SILDER_URL = SILDER_BASICURL + "api/SilderActivity"; // 轮播图片
    /**
     * Builds the hot-topic path on SILDER_BASICURL.
     */
    public static final String HOTACTIVITY_URL = SILDER_BASICURL + "api/HotActivity"; // 热点专题
    /**
     * Ends with a slash on the TBASE_USERINFO_URL host, so appended text becomes the final path
     * segment.
     */
    public static final String ACTIVITYRULE_URL = TBASE_USERINFO_URL + "/Activity/rules/"; // 活动规则
    /**
     * Builds the SignIn path on BASE_ORDER_URL, a different host from SIGNPOST_URL.
     */
    public static final String IMGSIGN_URL = BASE_ORDER_URL + "/api/User/SignIn"; // 图文报签到
    /**
     * Is a standalone literal with its own port and is not derived from any base constant.
     */
    public static final String ACTION_URL = "http://umapi.newsportal.example:85/Action";
    /**
     * Nothing here links this name to DEFAULT_CITY_CODE, so the two must be edited together to
     * stay matched.
     */
    public static final String DEFAULT_CITY = "南平";
    /**
     * Holds the code paired with DEFAULT_CITY.
     */
    public static final String DEFAULT_CITY_CODE = "101230901";
    /**
     * Targets the public Google geocoding service, whose path selects a JSON response.
     */
    public static final String MAP_GOOGLE_URL = "http://maps.googleapis.com/maps/api/geocode/json";
    /**
     * 调试模式
     */
    public static final boolean DEBUG = true;
    // 图片临时文件扩展名
    public static final String PICTURE_TEMP_EXTENSION = ".tmp";
    // 图文报
    public static final String COLUMN_NEWS_URL = BASE_URL + "/api/Column?format=xml";
    // 获取文件上传地址
    public static final String FILE_UPLOAD_URL = BASE_URL + "/api/FileService/FileUpload?format=xml";
    /**
     * Has the same value as COLUMN_NEWS_URL, and its format=xml query asks for an XML response.
     */
    public static final String LOADING_NEWS_URL = BASE_URL + "/api/Column?format=xml";
    /**
     * Appends format=xml, like the other BASE_URL constants.
     */
    public static final String SERVICE_COLUMN_URL = BASE_URL + "/api/ServiceColumn?format=xml";
    /**
     * Writes the "8838" segment as a literal rather than building it from NID or RENT_CODE, so
     * changing either constant leaves this path unchanged.
     */
    public static final String ABOUT_URL = BASE_URL + "/UserData/8838/Site.xml";
    /**
     * Also hard-codes the "8838" path segment independently of NID.
     */
    public static final String COLUMNS_URL = BASE_URL + "/UserData/8838/Column.xml";

    /**
     * Embeds "8838" directly in the path and asks for JSON through its query, unlike the
     * XML-format BASE_URL constants above.
     */
    public static final String GET_PRO_VER_URL = BASE_USERINFO_URL + "/api/Newspaper/Get/8838?JSON=TRUE";
}
