/*
 * Gathers navigation type codes, paging sizes, local cache directories and server endpoint URLs in
 * one place. Every endpoint field is a public static, non-final string built once at class
 * initialization by joining URL_HEAD with a path. URL_HEAD comes from the opera.url.head system
 * property when it is set, otherwise from a built-in default. Reassigning URL_HEAD later has no
 * effect on the endpoints until changeUrl is called, and changeUrl rebuilds only the fields it
 * names; all others keep the base they were built with at class load.
 */
package com.evnovik.opera.constant;

/**
 * 项目常量类
 *
 */
public class AppConstants {


    /**
     * 本地图片缓存路径
     */
    public static final String START_SP_IMAGE_CACHE_PATH = "/data/data/com.evnovik.opera/hualu/spImage/";

    /**
     * 本地图片缓存路径
     */
    public static final String START_Bo_IMAGE_CACHE_PATH = "/data/data/com.evnovik.opera/hualu/BottomImage/";


    /**
     * 从播放器跳转到从列表界面
     */
    public static final int TYPE_PLAY = 1;

    /**
     * 从剧种首页跳转到戏曲列表
     */
    public static final int TYPE_ARIA_LIST = 2;

    /**
     * 从排行榜跳转到专辑详情页
     */
    public static final int TYPE_ALBUM_DETAIL = 3;

    /**
     * 从推荐界面跳转到戏曲列表
     */
    public static final int TYPE_ARTISTS_LIST = 4;

    /**
     * 从推荐界面跳转到星标榜列表
     */
    public static final int TYPE_5 = 5;

    /**
     * 热搜榜list界面
     */
    public static final int TYPE_6 = 6;

    /**
     * 进入wap界面
     */
    public static final int TYPE_WAP = 7;

    /**
     * 搜索界面跳转到音乐详情界面
     */
    public static final int TYPE_SEARCH = 8;

    /**
     * 跳转到剧种详情界面
     */
    public static final int TYPE_ARIA_DETAIL = 9;

    /**
     * 跳转到演员详情界面
     */
    public static final int TYPE_ARTISET_DETAIL = 10;

    /**
     * 影剧list界面
     */
    public static final int TYPE_VIDEO_LIST = 201;
    /**
     * 页数
     **/
    public static final Integer DATA_LOAD_SIZE = 20;

    /**
     * A primitive int equal to the boxed DATA_LOAD_SIZE above; they are separate constants, so
     * changing one leaves the other as it is.
     */
    public static final int OFFSET = 20;

    /**
     * Declared before every endpoint because static initializers run top to bottom and each later
     * field reads this value once. The system property is read at class load, so it must be set
     * before AppConstants is first used. It is non-final and can be reassigned, but only changeUrl
     * carries a new value into the endpoint fields.
     */
    public static String URL_HEAD = System.getProperty("opera.url.head", "http://backend.example");
    /**
     * app更新提示
     */
    public static String URL_APP_UPDATE = URL_HEAD + "/recommend/update";
    /**
     * app开机图
     */
    public static String URL_APP_SPLASH_IMG = URL_HEAD + "/Nudge/index";
    /**
     * 通告
     **/
    public static String URL_APP_NOTICE = URL_HEAD + "/Notice/Info?version=4";
    /**
     * 推荐界面
     */
    public static String URL_RECOMMEND = URL_HEAD + "/Recommend/indextop?version=4";
    /**
     * The Watch, Video, Comment, PayOrder and my endpoints from here through the tdOrder field are
     * not rebuilt by changeUrl, so they keep the base that was in place at class load.
     */
    public static String URL_WATCH_VIDEO = URL_HEAD + "/Watch/lists?version=4";
    public static String URL_WATCH_BANNER = URL_HEAD + "/Watch/banner?version=4";
    public static String URL_WATCH_TAG = URL_HEAD + "/Watch/tag?version=4";
    public static String URL_VIDEO_LIST_TAG = URL_HEAD + "/Video/lists?version=4";
    public static String URL_VIDEO_LIST_MORE = URL_HEAD + "/Video/getMore?version=4";
    public static String URL_VIDEO_INFO = URL_HEAD + "/Video/info?version=4";
    public static String URL_VIDEO_PLAYLISTS = URL_HEAD + "/Video/playLists?version=4";
    /**
     * Every URL ending in "?version=4" already carries a query string, so extra parameters must be
     * joined with "&". For example, adding page=2 gives "/Comment/lists?version=4&page=2", whereas
     * a second "?" would become part of the version value.
     */
    public static String URL_VIDEO_COMMENT_LIST = URL_HEAD + "/Comment/lists?version=4";
    public static String URL_VIDEO_COMMENT_ADD = URL_HEAD + "/Comment/add?version=4";
    public static String URL_VIDEO_COMMENT_LIKE = URL_HEAD + "/Comment/like?version=4";
    public static String URL_VIDEO_COMMENT_INFO = URL_HEAD + "/Comment/info?version=4";
    public static String URL_PAY_ORDER_LIST = URL_HEAD + "/PayOrder/orderLists?version=4";
    public static String URL_MY_INFO_NUMBERS = URL_HEAD + "/my/info?version=4";
    /**
     * Has no version query, unlike its PayOrder neighbour, so the first parameter added here
     * starts with "?".
     */
    public static String URL_CANCLE_MIGU_VIP = URL_HEAD + "/PayOrder/tdOrder";


    /**
     * 排行榜界面
     */
    public static String RANKING_LIST = URL_HEAD + "/ranking/index";
    /**
     * Both ranking endpoints are rebuilt by changeUrl with the same paths they are initialized
     * with.
     */
    public static String URL_RANK_HOTLIST = URL_HEAD + "/ranking/lists";


    /**
     * 戏曲列表
     */
    public static String URL_CATE_LIST = URL_HEAD + "/Cate/lists";

    /**
     * 戏曲专辑列表
     */
    public static String URL_ALBUM_LIST = URL_HEAD + "/album/lists";

    /**
     * 戏曲曲目
     */
    public static String URL_ALBUM_DETAIL = URL_HEAD + "/album/tracks?version=4";
    /**
     * The album, track, artist and category endpoints from here to URL_ARIA_CATE_INFO are all
     * reassigned in changeUrl with identical path strings, so their values change only when
     * URL_HEAD does.
     */
    public static String URL_ALBUM_INFO = URL_HEAD + "/album/info";
    public static String URL_TRACKS_LIST = URL_HEAD + "/Subtracks/lists?version=4";
    public static String URL_SUBTRACKS_LIST = URL_HEAD + "/subtracks/tracks?version=4";
    public static String URL_TRACKS_INFO = URL_HEAD + "/tracks/info";
    public static String URL_ARTIST_INFO = URL_HEAD + "/artists/info";
    public static String URL_ARTIST_LIST = URL_HEAD + "/artists/lists";
    public static String URL_ARTIST_TRACKS = URL_HEAD + "/artists/tracks?version=4";
    public static String URL_ARIA_CATE_INFO = URL_HEAD + "/cate/info";

    public static String URL_MUSIC_INFO = URL_HEAD + "/subtracks/info?version=4";
    public static String URL_CHOICE_MORE = URL_HEAD + "/subtracks/moreDownload";

    /**
     * Carries the version query and is rebuilt by changeUrl.
     */
    public static String URL_SEARCH_LIST = URL_HEAD + "/search/lists?version=4";

    /**
     * 关于我们
     */
    public static String URL_ABOUT_WE_INFO = URL_HEAD + "/about/index";


    /**
     * Rebuilt in changeUrl; ERROR_LOG_UPLOAD, which is declared further down under the same logs
     * path, is rebuilt there too.
     */
    public static String URL_LOG_SETLOG = URL_HEAD + "/logs/setlog";


    /**
     * 宅戏曲接口
     */

    // 登录
    public static String URL_USER_LOGIN = URL_HEAD + "/user/login";

    // 反馈
    public static String URL_FEEDBACK = URL_HEAD + "/feedback/get_feed";

    // 手机是否被注册
    public static String URL_USER_REGISTER = URL_HEAD + "/user/check_register";

    // 发送验证码
    public static String URL_USER_SENDCODE = URL_HEAD + "/user/sendCode";

    // 获取用户信息
    public static String URL_USER_GETINFO = URL_HEAD + "/user/getUserInfo";

    // 重置密码
    public static String URL_USER_RESETPWD = URL_HEAD + "/user/getpassword";

    // VIP页面
    public static String URL_VIP_INDEX = URL_HEAD + "/vip/index";

    // VIP页面界面活动
    public static String URL_VIP_ACTION = URL_HEAD + "/activity/index";

    /**
     * Ends with a slash, so text appended directly becomes a further path segment rather than a
     * query.
     */
    public static String URL_VIP_PRODUCT = URL_HEAD + "/product/index/";

    public static String URL_USER_SIGN = URL_HEAD + "/activity/sign";

    /**
     * A static page path under the same base; changeUrl rebuilds it like the other user and VIP
     * endpoints.
     */
    public static String URL_ABOUT_US_H5 = URL_HEAD + "/h5/aboutUs.html";

    /**
     * Uses the same path as URL_APP_UPDATE apart from the letter case of its first segment; the
     * two are separate fields, and changeUrl rebuilds them independently.
     */
    public static String SOUSUORECI = URL_HEAD + "/Recommend/update";//搜索热词


    /**
     * 给部分链接赋新值
     */
    public static void changeUrl() {
        // Each assignment repeats the path from that field's initializer, so any path edit must be
        // made in both places, or the value after changeUrl will differ from the one before it.
        URL_APP_UPDATE = URL_HEAD + "/recommend/update";
        URL_APP_SPLASH_IMG = URL_HEAD + "/Nudge/index";
        URL_RECOMMEND = URL_HEAD + "/recommend/indextop?version=4";

        RANKING_LIST = URL_HEAD + "/ranking/index";
        URL_RANK_HOTLIST = URL_HEAD + "/ranking/lists";


        URL_CATE_LIST = URL_HEAD + "/Cate/lists";
        URL_ALBUM_LIST = URL_HEAD + "/album/lists";
        URL_ALBUM_DETAIL = URL_HEAD + "/album/tracks?version=4";
        URL_ALBUM_INFO = URL_HEAD + "/album/info";
        URL_TRACKS_LIST = URL_HEAD + "/Subtracks/lists?version=4";
        URL_SUBTRACKS_LIST = URL_HEAD + "/subtracks/tracks?version=4";
        URL_TRACKS_INFO = URL_HEAD + "/tracks/info";
        URL_ARTIST_INFO = URL_HEAD + "/artists/info";
        URL_ARTIST_LIST = URL_HEAD + "/artists/lists";
        URL_ARTIST_TRACKS = URL_HEAD + "/artists/tracks?version=4";
        URL_ARIA_CATE_INFO = URL_HEAD + "/cate/info";

        URL_MUSIC_INFO = URL_HEAD + "/subtracks/info?version=4";
        URL_CHOICE_MORE = URL_HEAD + "/subtracks/moreDownload";
        URL_SEARCH_LIST = URL_HEAD + "/search/lists?version=4";

        URL_ABOUT_WE_INFO = URL_HEAD + "/about/index";


        URL_LOG_SETLOG = URL_HEAD + "/logs/setlog";

        URL_USER_LOGIN = URL_HEAD + "/user/login";

        URL_FEEDBACK = URL_HEAD + "/feedback/get_feed";

        URL_USER_REGISTER = URL_HEAD + "/user/check_register";

        URL_USER_SENDCODE = URL_HEAD + "/user/sendCode";


        URL_USER_GETINFO = URL_HEAD + "/user/getUserInfo";


        URL_USER_RESETPWD = URL_HEAD + "/user/getpassword";

        URL_VIP_INDEX = URL_HEAD + "/vip/index";

        URL_VIP_ACTION = URL_HEAD + "/activity/index";

        URL_VIP_PRODUCT = URL_HEAD + "/product/index/";

        URL_USER_SIGN = URL_HEAD + "/activity/sign";

        URL_ABOUT_US_H5 = URL_HEAD + "/h5/aboutUs.html";


        SOUSUORECI = URL_HEAD + "/Recommend/update";


        // A method body may refer to fields declared later in the class, which lets changeUrl
        // rebuild the callback and exception fields declared below; no field initializer here
        // makes such a forward reference.
        UMENG_LOGIN_USER_INFO = URL_HEAD + "/user/callback";

        ERROR_LOG_UPLOAD = URL_HEAD + "/logs/exception";
    }

    /**
     * Set at class load and rebuilt by changeUrl; of the fields declared from here on, only this
     * one and ERROR_LOG_UPLOAD are rebuilt, and all others keep their load-time base.
     */
    public static String UMENG_LOGIN_USER_INFO = URL_HEAD + "/user/callback";

    // 全局关于我们介绍活动页面
    public static String ABOUT_US_ACT_URL = URL_HEAD + "/AboutNew/us";
    // 话费充值
    public static String MOBILE_PAY_ORDER_URL = URL_HEAD + "/order/index";
    // 个性化标签
    public static String INDIVIDUALIZATION_LABEL_DATA_URL = URL_HEAD + "/recom/recomlist";
    // 设置通知
    public static String SET_INDIVIDUALIZATION_LABEL_URL = URL_HEAD + "/recom/setUserTag";
    // 查询是否设置通知个性化标签
    public static String GET_INDIVIDUALIZATION_LABEL_URL = URL_HEAD + "/recom/getUserTag";
    // 发现的请求路径
    public static String GET_FX_URL = URL_HEAD + "/subject/lists";

    /**
     * 错误日志上传接口
     */
    public static String ERROR_LOG_UPLOAD = URL_HEAD + "/logs/exception";

    /**
     * 充值
     */

    public static String RECHANGE_URL = URL_HEAD + "/Rechange/index";
    /**
     * Uses the same path as RECHANGE_URL plus the version query, so parameters join with "&" here
     * but start with "?" on the other field; changeUrl rebuilds neither.
     */
    public static String RECHANGE_URL_V4 = URL_HEAD + "/Rechange/index?version=4";

    /**
     * 消息
     */

    public static String HOME_NEWS_URL = URL_HEAD + "/Msg/index";
    /**
     * 消息列表
     */

    public static String NEWS_URL = URL_HEAD + "/MsgList/index";


    /**
     * 主页接口
     */
    public static String CATELBUM_URL = URL_HEAD + "/catalbum/index?version=4";

    /**
     * 模块化接口
     */
    public static String HOMEMODULE_URL = URL_HEAD + "/Module/index";
    /**
     * 听书-听书首页
     */
    public static String LISTENBOOK_URL = URL_HEAD + "/book/book";

    /**
     * 电影二级页面
     */
    public static String FILMSINDEX_URL = URL_HEAD + "/films/index";


    /**
     * 发现2.0接口
     */
    public static String GET_FX_NEW_URL = URL_HEAD + "/Subjectnew/lists?version=4";

    /**
     * 我的页面接口
     */
    public static String MINE_INDEX_URL = URL_HEAD + "/my/index";

    /**
     * 建议H5
     */
    public static String SUGGESTION_H5_URL = URL_HEAD + "/suggestion/index";


    /**
     * 任务
     */
    public static String TASK_H5_URL = URL_HEAD + "/task/index";

    /**
     * Carries the version query, so extra parameters join with "&"; changeUrl leaves it untouched.
     */
    public static String MY_ORDER_URL = URL_HEAD + "/VideoList/index?version=4";

    /**
     * 会员接口
     */
    public static String VIP_NEW_URL = URL_HEAD + "/vipnew/index";

    /**
     * 上传图片接口
     */
    public static String UPLOAD_IMG_URL = URL_HEAD + "/upload/img";

    /**
     * 修改用户资料接口
     */
    public static String EDITUSERINFO_URL = URL_HEAD + "/usernew/editUserInfo";
    /**
     * 听书专辑列表
     */
    public static String BOOKINFO_URL = URL_HEAD + "/book/info";
    /**
     * 听书章节列表
     */
    public static String CATELIST_URL = URL_HEAD + "/CateList/lists";
    /**
     * 发现专辑列表
     */
    public static String ALBUMLIST_URL = URL_HEAD + "/AlbumList/lists?version=4";
    /**
     * 短信接口登录
     */
    public static String MESSAGELOGIN_URL = URL_HEAD + "/usernew/checkLogin";


    /**
     * Unversioned like UNICOM_PAY_URL below; both are fixed at class load and not rebuilt by
     * changeUrl.
     */
    public static String UNICOM_ORDER_URL = URL_HEAD + "/LTOrder/order";

    /**
     * 联通支付
     */
    public static String UNICOM_PAY_URL = URL_HEAD + "/LTOrder/ltPay";

    /**
     * 搜索首页
     */

    public static String ASSEARCHINDEX_URL = URL_HEAD + "/assearch/index?version=4";

    /**
     * 隐私协议H5
     */
    public static String POLICY_H5_URL = URL_HEAD + "/ImgActivity/policy?version=4";

    /**
     * 绑定列表
     */
    public static String BIND_LIST_URL = URL_HEAD + "/User/bindlist?version=4";
    /**
     * 取消绑定
     */
    public static String UNBIND_URL = URL_HEAD + "/User/bindCancel?version=4";

    /**
     * 手机是否注册
     */
    public static String BIND_IS_REGISTER_URL = URL_HEAD + "/User/checkRegister?version=4";

    /**
     * 绑定手机号
     */
    public static String BIND_PHONE_URL = URL_HEAD + "/User/binding?version=4";

    /**
     * 提交评论 或者回复 图片接口
     */

    public static String FORUM_SUBMIT = URL_HEAD +"/Forum/submit?version=4";


    /**
     * 剧集 推荐专辑接口
     */

    public static String VIDEO_DETAIL_RECOM_ALBUM = URL_HEAD+"/Video/RecommAlbum?version=4";
    /**
     * 剧集推荐视频接口
     */

    public static String VIDEO_DETAIL_RECOM_VIDEO = URL_HEAD+"/Video/RecommVideo?version=4";

    /**
     * 统计·接口
     */
    public static String COUNT_INDEX =URL_HEAD+"/Count/index?version=4";

    /**
     * 用户播放统计数据接口
     */

    public static String COUNT_PLAY = URL_HEAD+"/Count/play?version=4";

    /**
     * 获取订购方式
     */

    public static String GET_ORDERS = URL_HEAD+"/Recommend/getOrderByUser?version=4";

    /**
     * 获取用户浮窗是否显示
     */

    public static String GET_FLOAT_WINDOW =URL_HEAD+"/Recommend/floatWindow?version=4";

}
