/*
 * Holds app-wide constants and a few mutable globals: endpoint URLs, response status codes,
 * payment and content-type tags, cache and preference names. Every endpoint is DOMAIN_NAME joined
 * to an index.php query, where mod picks a server module and act picks an action. Both parts are
 * literals in static final fields, so each URL is a compile-time constant that Java copies into
 * every class that uses it, and changing DOMAIN_NAME only takes effect once those classes are
 * recompiled. The class has no methods. Its non-final static fields are shared state with no
 * locking: any class may read or overwrite them, and the two lists stay null until some caller
 * assigns them.
 */
package com.renletro.youshidao.common;

import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.moudle.home.city.City;

import java.util.ArrayList;

/**
 * 常量配置
 */
public class MyConfig {
    /**
     * Cached category list shared across screens. It starts as null, not as an empty list, so
     * readers must check for null before iterating. Once assigned, it holds the same list object
     * the caller stored, so changes made through either reference are seen by both.
     */
    public static ArrayList<CommonCategory> commonListDatas = null;
    /**
     * Follows the same rule as the category list: null until assigned. Nothing in this class fills
     * or clears it, so a stored list stays reachable for as long as the class stays loaded.
     */
    public static ArrayList<City> cityListDatas = null;
    /**
     * This is a boxed Boolean, not a primitive boolean. It starts at false, but because it is an
     * object field, any code may assign null to it, and a null here throws NullPointerException
     * when unboxed in an if test.
     */
    public static Boolean isWhite = false;//是否通过白名单

    /**
     * Mutable int that starts at 1, which the trailing comment ties to the lecturer identity. No
     * other role values are defined in this class, so any other meaning is set by whichever code
     * writes the field.
     */
    public static int USER_TYPE = 1;//表示讲师身份

    /**
     * Starts as an empty string, not null, so callers can append to it or compare it without a
     * null check unless some code later stores null.
     */
    public static String keyWord = "";//全局keyword
    /**
     * Unread counters start at 0, and nothing here bounds them. A decrement past zero is stored as
     * a negative count.
     */
    public static int no_read_notify = 0;//全局 未读消息数目
    /**
     * This counter is separate from no_read_notify, and no field holds a total. A combined badge,
     * for example 2 + 1 + 0 = 3, has to be summed by the caller from the three counters.
     */
    public static int no_read_message = 0;
    public static int no_read_comment = 0;

    /********************************************************************/
    /**
     * App缓存目录
     */
    public static final String FILENAME = "/dafengche/";

    /** * 偏好设置的名称 */
    public static final String PREFERENCE_NAME = "cache_chuyouyun";
    /**
     * Its value is identical to PREFERENCE_NAME, so a store looked up by name through either
     * constant reaches the same store. Renaming only one of the two would split the saved data
     * between two stores.
     */
    public static final String CACHE_SP_NAME = "cache_chuyouyun";
    /** * 应用程序全局的域名 */
    public static final String DOMAIN_NAME = "https://www.eduplatform.example";

    // 错误定义
    // 请求成功
    public static final int SUCCESS = 274;
    // 通用异常
    public static final int ERROR = 275;
    // 没有数据
    public static final int EMPTY = 276;
    // 需要升级
    public static final int UPDATA = 277;
    //充值分数
    public static final int ADDDATE = 278;
    /**
     * FAIL is derived instead of written out: ADDDATE is 278, so FAIL is 279. Together the codes
     * 274 through 279 form a run of distinct values. Any new code must stay outside that run so
     * equality or switch tests on these codes remain unambiguous.
     */
    public static final int FAIL = ADDDATE + 1;

    //微信 AppID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //面部识别创建个人信息
    public static final String CREATENEWPERSON = DOMAIN_NAME + "/index.php?app=api&mod=Youtu&act=newperson";
    //判断人的id是否存在
    public static final String CHECKFACEISEXIST = DOMAIN_NAME + "/index.php?app=api&mod=Youtu&act=checkIsExist";
    //人脸注册的url
    public static final String ADDFACE = DOMAIN_NAME + "/index.php?app=api&mod=Youtu&act=addFace";
    //获取人脸登陆列表的状态
    public static final String GETFACESTATUS = DOMAIN_NAME + "/index.php?app=api&mod=Youtu&act=getFaceStatus";
    //人脸登录的接口
    public static final String FACE_LOGIN = DOMAIN_NAME + "/index.php?app=api&mod=Youtu&act=faceLogin";
    //人脸验证页面
    public static final String FACE_VERIFY = DOMAIN_NAME + "/index.php?app=api&mod=Youtu&act=faceverify";
    //人脸识别的使用场景
    public static final String GET_FACE_SCENE = DOMAIN_NAME + "/index.php?app=api&mod=Config&act=getFaceScene";

    //支付转态
    public static final String PAYSWITCH = DOMAIN_NAME + "/index.php?app=api&mod=Config&act=paySwitch";
    /**
     * This is a path prefix, not an index.php action. It has no query string, so callers append a
     * relative file path to it rather than request parameters.
     */
    public final static String IMAGE_DOWNLOAD_URL_DAFENGCHE = DOMAIN_NAME + "//data//upload//";

    /**
     * 提交直播购买成功
     */
    public static final String BUY_OPERATING = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=buyOperating";

    /**
     * 取消兑换卡
     */
    public static final String CANCEL_EXCHANGE_CARD = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=cancelExchangeCard";

    /********************************************************************************************************************
     * 微信、QQ绑定手机号
     */

    public static final String THIRD_LOGIN_URL = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=login_sync";
    /**
     * 微信支付
     */
    public static final String WXPAY = "wxpay";// 微信支付的唯一标识
    /**
     * Mutable tag that starts at -1. That value lies outside the 274–279 status codes, so the
     * initial value cannot be mistaken for one of those codes.
     */
    public static int WxPayTag = -1;//微信支付标签
    /**
     * Like every index.php URL in this class, this string already contains a '?' and the mod and
     * act pairs. Extra request parameters must therefore be appended starting with '&', as in
     * buyVideos&key=value; a second '?' would become part of a parameter value.
     */
    public static final String OWNER_PAY_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=buyVideos";//支付视屏课程
    /**
     * Its act value matches BUY_OPERATING's, but the module is Album instead of Live. Only the mod
     * value decides whether an album or a live purchase is recorded.
     */
    public static final String OWNER_PAY_SPECIAL_URL = DOMAIN_NAME + "/index.php?app=api&mod=Album&act=buyOperating";//专辑支付
    /**
     * This is the same string as APPEND_SPECIAL_NOTE further down: both point to the Video
     * module's addNote action. They are separate fields, so editing one leaves the other pointing
     * at the old action.
     */
    public static final String ADD_NOTE_COMMENT_URI = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=addNote";//添加笔记
    public static final String QA_PD_ZAN = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=dopraise";//判断求助点赞
    /**
     * Write side of the second-level comment pair. APPEND_SECOND_COMMENT reads the same threads
     * through the getSonComment action.
     */
    public static final String ADD_SECOND_COMMENT = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=doSonComment";//增加二级评论
    public static final String NOTE_DETAIL_COMMENT_URI = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=noteDetail";//笔记详情

    /**
     * This string equals APPEND_SPECIAL_ADDQUESTION's twin, APPEND_COURSE_SPECIAL_URL, two lines
     * down. Album and course questions both post to the Video module's addQuestion action.
     */
    public static final String APPEND_SPECIAL_ADDQUESTION = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=addQuestion";//增加专辑提问。
    public static final String APPEND_SPECIAL_NOTE = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=addNote";//增加专辑笔记。
    public static final String APPEND_COURSE_SPECIAL_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=addQuestion";//增加提问。
    /**
     * Posts to addReview under the Video module. ADDREVIEW further down uses the same act name
     * under the Teacher module, so the mod value alone decides where a review lands.
     */
    public static final String APPEND_COURSE_SPECIAL_COMMENT = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=addReview";//增加点评。
    /**
     * Part of the shopping cart trio in the Video module, together with MY_SHOPPING_CART (merge)
     * and SHOPPING_CART_DEL (delVideoMerges).
     */
    public static final String APPEND_COURESE_SHOPPING = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=addVideoMerge";//增加课程到购物车

    /**
     * 申请佣金提现
     */
    public static final String CHANGE_AOT_BNE = DOMAIN_NAME + "/index.php?app=api&mod=User&act=applySpiltWithdraw";

    /**
     * Uses the Exams module (plural). The exam URLs further down split between Exams and Exam,
     * which are two different mod values, so the two sets are not interchangeable.
     */
    public static final String DO_PROGRESS_EXAMS = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=doProgressExams";//保存进度
    /**
     * Identical to GET_MY_ATTENTIVE_ORGAN_LIST_URL: both resolve to the School module's
     * getFollowList action.
     */
    public static final String MY_SCHOOL = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getFollowList";

    public static final String GET_MONTH_COURSES = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getMonthsCourseCount";//获取月份可以开课的数目

    /**
     * Plain tag, not a URL. It has no DOMAIN_NAME prefix, so it can only serve as a key or a
     * compared value, never as a request address.
     */
    public static final String ENTITY_CARD = "entity_card";
    /**
     * 批量删除订单
     */
    public static final String DELECT_ORDER = DOMAIN_NAME + "/index.php?app=api&mod=Order&act=deleteOrder";

    /*************************************************************************************************************************************
     * 问答广场模块
     ************************************************************************************************************************************/

    public static final String GET_COLLECT_LIVE_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getCollectLiveList";
    /**
     * 留学直播列表
     */
    public static final String GET_LIVE_BY_TIMESPAN = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getLiveByTimespan";
    /**
     * 求助内容模糊搜索接口
     */
    public static final String QA_CONTENT_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=strSearch";
    /**
     * 求助标签模糊搜索接口
     */

    public static final String QA_MARK_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=tagSearch";

    /**
     * Write side of the Wenda module, next to the strSearch and tagSearch read actions above.
     */
    public static final String QA_PUBLISH_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=postWenda";

    /**
     * 求助详情
     */
    public static final String QA_DETAILS_CONTENT = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=detail";
    /**
     * 求助评论
     */

    public static final String QA_COMMENT_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=doWendaComment";

    /**
     * 我的直播
     */

    public static final String OWNER_ZHIBO = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getMyLiveList";
    /**
     * 获取二级评论列表
     */

    public static final String APPEND_SECOND_COMMENT = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getSonComment";

    /**
     * The getWendaList action here is distinct from getWenda, which GETWENDA and OWNER_QA_URL use,
     * even though the names differ only by their suffix.
     */
    public static final String QA_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getWendaList";

    //问答分类列表
    public static final String GET_CATE = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getCate";

    /**
     * Wenda action filtered by course. Its act name differs from the general list in QA_LIST_URL.
     */
    public static final String QA_COURESE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getWendaByCourse";

    /**
     * 第二评论列表
     */
    public static final String QA_SECOND_COMMENT_URI = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=questionDetail";
    //问答标题广场及我的问答
    public static final String GETWENDA = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getWenda";
    /**
     * 获取回答列表
     */
    public static final String GETHUIDA = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getAnswer";
    /**
     * 获取回答列表
     */
    public static final String OWNER_ANSWER_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getAnswer";

    //直播详情
    public static final String GET_ZHIBO_DETAILS = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getDetail";

    //线下课支付
    public static final String OFFFLINE_PAY = (DOMAIN_NAME + "/index.php?app=api&mod=Video&act=buyLineClass");
    /*************************************************************************************************************************************
     * 问答广场模块end
     ************************************************************************************************************************************/

    /*****************************************************************************************************************************************
     *                                                学习模块
     ****************************************************************************************************************************************/

    /**
     * 获取直播地址
     */
    public static final String GET_LIVE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getLiveUrl";
    //线下课
    public static final String GET_OFFFLINE_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=lineClassList";
    /**
     * Detail action for one offline class. It pairs with the lineClassList action above.
     */
    public static final String GET_OFFFLINE_CLASS_INFO = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=lineClassInfo";
    /**
     * The screen action in the Video module serves the offline-class school filter, judging by the
     * constant's place in this group.
     */
    public static final String GET_OFFFLINE_SCHOOL_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=screen";
    /**
     * 通用图片接口
     */
    public static final String IMAGE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getAttrImage&aid=";
    /**
     * Base URL that ends at app=api with no mod or act. Callers complete it by appending pairs
     * that start with '&'. For example, DAFENGCHE_URL + "&mod=Home&act=index" produces exactly the
     * string in GET_INDEX.
     */
    public static final String DAFENGCHE_URL = DOMAIN_NAME + "/index.php?app=api";
    /**
     * Ends right after the '?', so the caller supplies the whole query, and the first pair has no
     * leading '&'. For example, appending "app=api&mod=Home&act=index" again gives the same string
     * as GET_INDEX.
     */
    public static final String DOMAIN_NAME_DAFENGCHE = DOMAIN_NAME + "/index.php?";

    /**
     * Exams module enrollment action. GET_EXAMS_ECROLL reads the matching enrollment info.
     */
    public static final String ENROLL_EXAMS = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=enrollExams";
    /**
     * 学习模块的 留学课程列表
     */
    public static final String COURSES_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=videoList";
    /**
     * 取消订单
     */
    public static final String CANCEL = (DOMAIN_NAME + "/index.php?app=api&mod=Order&act=cancel");
    /**
     * 支付订单
     */
    public static final String PAY_ORDER = (DOMAIN_NAME + "/index.php?app=api&mod=Order&act=payOrder");
    /**
     * 退款详情
     */
    public static final String REFUND_INFO = (DOMAIN_NAME + "/index.php?app=api&mod=Order&act=refund_info");
    /**
     * 退款
     */
    public static final String REFUND = (DOMAIN_NAME + "/index.php?app=api&mod=Order&act=refund");

    /**
     * 搜索接口
     */
    public static final String course_SEARCH = (DOMAIN_NAME + "/index.php?app=api&mod=Home&act=searchVideo");

    /**
     * 我的购物车
     */
    public static final String MY_SHOPPING_CART = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=merge";
    /**
     * Delete action for the cart. Its act name is plural, while the add action in
     * APPEND_COURESE_SHOPPING is singular.
     */
    public static final String SHOPPING_CART_DEL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=delVideoMerges";
    /**
     * 学习腔调的 留学专辑列表
     */
    public static final String SPECIAL_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Album&act=getAlbumList";

    /**
     * 学习腔调的 留学专辑详情页面
     */
    public static final String SPECIAL_DETAILS_URL = DOMAIN_NAME + "/index.php?app=api&mod=Album&act=albumView";
    /**
     * 学习腔调的 留学分类列表数据
     */
    public static final String CLASSIFY_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getVideoGroup";
    /**
     * 学习腔调的 留学课程标签模糊搜索接口
     */
    public static final String COURSE_MARK_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=tagSearch";
    /**
     * 学习腔调的 留学提交点评，提问接口，笔记，提问的点赞
     */
    public static final String COMMENT_VOTE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=doreviewvote";
    /**
     * 学习腔调的 课程专辑接口
     */
    public static final String SPECIAL_COURSES_URL = DOMAIN_NAME + "/index.php?app=api&mod=Album&act=getCatalog";
    /**
     * 学习腔调的 专辑标签模糊搜索接口
     */
    public static final String SPECIAL_MARK_URL = DOMAIN_NAME + "/index.php?app=api&mod=Album&act=getAlbumTag";
    /**
     * 学习腔调留学主页的 留学目录接口返回的  model
     */
    public static final String COURSES_List = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getCatalog";

    /**
     * 学习腔调留学播放页面的数据  包括视频目录以及信息
     */
    public static final String COURSE_DETAIL_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=videoInfo";

    //兑换中心
    public static final String EXCHANGE_MALL_GOODS = DOMAIN_NAME + "/index.php?app=api&mod=Goods&act=exchange";

    //我的订单
    public static final String GET_ORDER = DOMAIN_NAME + "/index.php?app=api&mod=Order&act=getOrder";
    //订单详情物流信息
    public static final String GET_ORDER_LOGISTICS = DOMAIN_NAME + "/index.php?app=api&mod=Order&act=getOrderLogistics";

    //订单详情物流信息
    public static final String GET_ORDER_LOGISTICS_COURSE = DOMAIN_NAME + "/index.php?app=api&mod=Order&act=getLogisticsByNumber";
    //兑换中心首页
    public static final String GET_MALL_DATAS = DOMAIN_NAME + "/index.php?app=api&mod=Goods&act=index";
    //兑换中心产品列表
    public static final String GET_MALL_GOODS = DOMAIN_NAME + "/index.php?app=api&mod=Goods&act=getGoodsList";
    //兑换中心分类商品列表
    public static final String GET_MALL_CATEGORY = DOMAIN_NAME + "/index.php?app=api&mod=Goods&act=getGoodsCate";
    //兑换记录
    public static final String GET_EXCHANGE_RECORD = DOMAIN_NAME + "/index.php?app=api&mod=Goods&act=getMyGoodsList";

    //我的兑换卡
    public static final String GET_EXCHANGE_CARD = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getExchangeCard";

    //兑换文库文档
    public static final String EXCHANGE_GOODS = DOMAIN_NAME + "/index.php?app=api&mod=Doc&act=exchange";

    //升级版本
    public static final String GET_VERSION = DOMAIN_NAME + "/index.php?app=api&mod=Config&act=getAppVersion";

    //获取考试模块
    public static final String GET_EXAMS_MOUDLE = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getExamsModule";
    //搜索热词
    public static final String GET_HOT_SEARCH = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getHotKeyword";
    //主页面的轮播图片数据以及最新课程，热门课程，推荐学校，推荐讲师等
    public static final String GET_INDEX = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=index";
    /**
     * These six Home actions split the home page into separately fetchable blocks: categories, new
     * and hot courses, schools, teachers and live. A screen can refresh one block without calling
     * GET_INDEX.
     */
    public static final String GET_INDEX_CATE = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=indexAllReCate";
    public static final String GET_INDEX_NEW_COURSE = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=indexNewCourse";
    public static final String GET_INDEX_HOT_COURSE = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=indexHotCourse";
    public static final String GET_INDEX_SCHOOL = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=indexReSchool";
    public static final String GET_INDEX_TEACHER = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=indexReTeacher";
    public static final String GET_INDEX_LIVE = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=indexNewLive";

    //上传头像
    public static final String OWNER_USER_UPLOAD = DOMAIN_NAME + "/index.php?app=api&mod=User&act=upload_face";
    /**
     * Read side of the user profile. SAVE_USER_URL writes through a different action in the same
     * User module.
     */
    public static final String OWNER_INFO_URL = DOMAIN_NAME + "/index.php?app=api&mod=User&act=show";
    //保存用户信息
    public static final String SAVE_USER_URL = DOMAIN_NAME + "/index.php?app=api&mod=User&act=saveUserInfo";

    //获取广告
    public static final String GET_ADVERT = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getAdvert";
    //意见反馈
    public static final String FEED_BACK = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=feedback";
    //获取支付宝信息
    public static final String GET_ALIPAY_INFO = DOMAIN_NAME + "/index.php?app=api&mod=User&act=getAlipayInfo";
    //获取我的支付宝
    public static final String ALIPAYINFO = DOMAIN_NAME + "/index.php?app=api&mod=User&act=alipayInfo";
    //删除我的支付宝
    public static final String DELETEALIPAY = DOMAIN_NAME + "/index.php?app=api&mod=User&act=doBondAlipay";
    //添加我的支付宝
    public static final String SAVEALIPAY = DOMAIN_NAME + "/index.php?app=api&mod=User&act=saveAlipay";
    //解绑银行卡
    public static final String BONDCARD = DOMAIN_NAME + "/index.php?app=api&mod=User&act=doBondUncard";
    //银行列表
    public static final String MYBANKS = DOMAIN_NAME + "/index.php?app=api&mod=User&act=banks";
    //添加银行卡
    public static final String ADDBAKCARD = DOMAIN_NAME + "/index.php?app=api&mod=User&act=addBankCard";
    //添加银行卡时选择城市
    public static final String BANK_CITY = DOMAIN_NAME + "/index.php?app=api&mod=User&act=addCard";
    //我的银行卡
    public static final String OWNER_BANK_CARD = DOMAIN_NAME + "/index.php?app=api&mod=User&act=card";
    //添加记录
    public static final String ADD_RECORD = DOMAIN_NAME + "/index.php?app=api&mod=User&act=addRecord";
    //查询记录
    public static final String GET_RECORD = DOMAIN_NAME + "/index.php?app=api&mod=User&act=getRecord";

    //获取分区信息接口
    public static final String GET_REC_CATE_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getRecCateList";

    //获取分区信息接口
    public static final String GET_COMMON_CATEGORY = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getCateList";

    //获取考试领域
    public static final String GET_EXAMS_MOUDLES = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getExamsMoudles";
    //获取城市接口
    public static final String GET_CITY = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getArea";
    //获取考试报名信息接口
    public static final String GET_EXAMS_ECROLL = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getExamsEnroll";
    //获取文库分类接口
    public static final String GET_DOC_CATEGORY = DOMAIN_NAME + "/index.php?app=api&mod=Doc&act=getDocCategory";
    //获取文库列表接口
    public static final String GET_ARTICLE_LIBRARY = DOMAIN_NAME + "/index.php?app=api&mod=Doc&act=getDocList";
    //获取我的文库列表
    public static final String GET_MY_ARTICLE_LIBRARY = DOMAIN_NAME + "/index.php?app=api&mod=Doc&act=getMyDocList";
    //获取讲师文章列表
    public static final String GET_ARTICLE_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=getArticleList";
    //获取封面图
    public static final String GET_LOGO_HEAD = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getLogoHead";
    //获取点评列表
    public static final String GET_COMMENT_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=getCommentList";

    //讲师分类接口
    public static final String GET_TEACHER_CATEGORY = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=getTeacherCategory";
    //讲师图集
    public static final String GET_TEACHER_PHOTOTS = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=getTeacherPhotos";
    //讲师图文详情
    public static final String GET_TEACHER_PHOTOTS_INFO = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=getTeacherPhotosInfo";
    //获取学校分类
    public static final String GET_SCHOOL_CATEGORY = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getSchoolCategory";
    //机构列表
    public static final String GET_ORGAN_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getSchoolList";
    //机构详情
    public static final String GET_ORGAN_DETAILS_URL = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getSchoolInfo";
    //我关注的机构列表
    public static final String GET_MY_ATTENTIVE_ORGAN_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getFollowList";
    //机构优惠券列表
    public static final String GET_SCHOOL_COUPIN_LIST = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getCouponList";
    //学校订单信息
    public static final String GET_SCHOOL_ORDER = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getOrderInfo";
    //学校排期
    public static final String GET_ORGAN_ARRANGE = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getArrange";
    //获取状态
    public static final String GET_STATUS = DOMAIN_NAME + "/index.php?app=api&mod=School&act=getStatus";
    //申请机构
    public static final String APPLY_ORGAN = DOMAIN_NAME + "/index.php?app=api&mod=School&act=apply";
    /*************************************************************************************************************************************
     * 学习模块end
     ************************************************************************************************************************************/

    /*********************************************************************************************************************************************
     *                                              老师
     *******************************************************************************************************************************************/
    //预约
    public static final String BESPEAK = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=bespeak";
    //点评
    public static final String ADDREVIEW = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=addReview";
    /**
     * 学习腔调的 留学分类(主页)列表
     */
    public static final String LECTURER_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=getTeacherList";

    /**
     * 学习腔调的 留学分类(主页)列表条件搜索接口
     */
    public static final String LECTURER_SEARCH_URL = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=searchTeacher";

    /**
     * 学习腔调的 留学分类(主页)详情
     */
    public static final String LECTURER_DETAILS_URL = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=getTeacher";

    /**
     * 学习腔调的 讲师(主页)的课程列表and专辑列表
     */
    public static final String LECTURER_COURSES_URL = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=teacherVideoList";

    /**
     * 学习腔调的 讲师(主页)所在专辑的所在专辑列表
     */
    public static final String SPECIAL_LECTURER_URL = DOMAIN_NAME + "/index.php?app=api&mod=Teacher&act=groupTeacherList";

    /**************************************************************************************
     * 讲堂模块
     ********************************************************************************************/
    /**
     * 关于我们
     */
    public static final String SHOW_ABOUT = DOMAIN_NAME + "/index.php?app=api&mod=Public&act=showAbout";

    /**
     * 获取手机验证码的接口
     */
    public static final String AUTH_PHONE_CODE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=clickPhoneCode";

    /**
     * 找回密码时获取手机验证码的接口
     */
    public static final String AUTH_PHONE_CODE_GET_PWD = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=clickRepwdCode";

    /**
     * 通过邮箱找回密码的接口
     */
    public static final String EM_SET_NEW_PWD = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=doFindPasswordByEmail";

    /**
     * 个人中心教育APP的 注册的接口
     */
    public static final String REGISTER_URL = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=app_regist";


    /**
     * 同问
     */
    public static final String NOTE_HELP_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=tongwen";


    /**
     * 教讲堂的 回复主题的接口
     */
    public static final String THMEE_REPLY = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=commentTopic";

    /**
     * 教讲堂的 添加新主题的接口
     */
    public static final String THMEE_PUBLISH = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=addTopic";

    /**
     * 教讲堂的 删除主题的接口
     */
    public static final String THMEE_DELETE = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=deleteTopic";

    /**
     * 教讲堂的 几种操作的接口
     */
    public static final String THMEE_OPERATE = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=operatTopic";


    /**
     * 校验手机号的接口
     */
    public static final String CHECK_PHONE = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=app_checkPhone";

    //添加银行卡
    public static final String ADD_BANK_URI = DOMAIN_NAME + "/index.php?app=api&mod=User&act=saveBankCard";

    //修改密码
    public static final String MODIFY_PASSWORD_UrL = DOMAIN_NAME + "/index.php?app=api&mod=User&act=doModifyPassword";

    //重置密码
    public static final String RESET_PWD_URL = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=savePwd";

    //忘记登录密码
    public static final String SET_NEW_PWD = DOMAIN_NAME + "/index.php?app=api&mod=Login&act=savePwd";

    //支付方式
    public static final String ICNPAY = "lcnpay";
    /**
     * Payment tags are plain strings with no domain prefix. ICNPAY holds "lcnpay", and any
     * comparison uses that value, not the field's name.
     */
    public static final String ALIPAY = "alipay";
    /**
     * 我的课程列表
     */
    public static final String OWNER_COURSES_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getBuyVideosList";//我的已购课程
    /**
     * Owned albums use the Album module, while owned courses use Video. Each list therefore needs
     * its own constant.
     */
    public static final String OWNER_SPECIAL_URL = DOMAIN_NAME + "/index.php?app=api&mod=Album&act=getBuyAlbumsList";//我的已购专辑
    public static final String OWNER_COURSES_COLLECTION = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getCollectVideoList";//我的收藏课程
    /**
     * Offline-class lists for the user sit in the User module, unlike the course and album lists
     * around them.
     */
    public static final String OWONER_OFFFLINE_LIST = DOMAIN_NAME + "/index.php?app=api&mod=User&act=getLineClassList";
    public static final String OWONER_COLLECT_OFFFLINE_LIST = DOMAIN_NAME + "/index.php?app=api&mod=User&act=getCollectLineClass";
    public static final String OWNER_SPECIAL_COLLECTION = DOMAIN_NAME + "/index.php?app=api&mod=Album&act=getCollectAlbumsList";//我的已收藏专辑
    public static final String OWNER_FANS_URL = DOMAIN_NAME + "/index.php?app=api&mod=User&act=user_followers";//我的粉丝
    public static final String OWNER_ATTENTION_URL = DOMAIN_NAME + "/index.php?app=api&mod=User&act=user_following";//我的关注
    /**
     * Transaction details and balance are served by the Home module, not by User, which holds most
     * account actions.
     */
    public static final String OWNER_TRANSACTION_URL = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=account_pay";//交易明细
    public static final String OWNER_BALANCE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=learnc";//余额
    /**
     * Aggregate counts for the personal page come from a single userContent action in the User
     * module.
     */
    public static final String OWNER_DATA_COUNT = DOMAIN_NAME + "/index.php?app=api&mod=User&act=userContent";//个人数据统计
    //提问与回答
    public static final String OWNER_MY_QUESTION = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getwentilist&type=me";//我的提问
    /**
     * Both this constant and OWNER_MY_QUESTION call the same getwentilist action with a fixed type
     * value in the URL (me or question). Any further parameter must be added with '&'.
     */
    public static final String OWNER_MY_ANSWER = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getwentilist&type=question";//我的回答

    //我的笔记
    public static final String OWNER_NOTE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=getNoteList";//我的笔记列表
    /**
     * The user's comments come from the Message module, while the note list above comes from Home.
     */
    public static final String OWNER_COMMENT_URL = DOMAIN_NAME + "/index.php?app=api&mod=Message&act=comment";//我的评论

    //系统消息
    public static final String OWNER_SYSTEM_MSG = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=notify";

    //私信
    public static final String OWNER_CHAT_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Message&act=loadMessage";//显示私信列表
    /**
     * Reply and new post are separate Message actions, doReply and doPost, so the caller picks the
     * constant by whether a conversation already exists.
     */
    public static final String OWNER_CHAT_REPLY = DOMAIN_NAME + "/index.php?app=api&mod=Message&act=doReply";//回复私信
    public static final String OWNER_SEND_CHAT = DOMAIN_NAME + "/index.php?app=api&mod=Message&act=doPost";//发送私信
    /**
     * Same string as GETWENDA: both fields reach the Wenda module's getWenda action.
     */
    public static final String OWNER_QA_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=getWenda";//提问与回答
    /**
     * Follow and unfollow are two separate actions rather than one toggle, so the caller must
     * choose the constant from the current follow state.
     */
    public static final String OWNER_ATTENTION_USER = DOMAIN_NAME + "/index.php?app=api&mod=User&act=follow_create";//关注用户
    public static final String OWNER_UNATTENTION_USER = DOMAIN_NAME + "/index.php?app=api&mod=User&act=follow_destroy";//取消关注用户

    //删除
    public static final String OWNER_COMMET_DEL = DOMAIN_NAME + "/index.php?app=api&mod=Message&act=delComsg";//删除回复
    /**
     * The Message module uses delComsg for replies and doDelete for messages, and each kind needs
     * its own constant.
     */
    public static final String OWNER_PRIVATE_LETTER_DEL = DOMAIN_NAME + "/index.php?app=api&mod=Message&act=doDelete";//消息删除
    public static final String OWNER_PRIVATE_LETTER = DOMAIN_NAME + "/index.php?app=api&mod=Message&act=index";//消息列表
    /**
     * Deleting a question goes through the Wenda module rather than Message, unlike the other
     * deletes in this group.
     */
    public static final String OWNER_DEL_QA = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=delWenda";//删除问题

    //获取会员列表   会员信息
    public static final String GET_USER_VIP_LIST = DOMAIN_NAME + "/index.php?app=api&mod=User&act=getUserVipList";
    //判断是否为新用户
    public static final String GET_NEW_USER_VIP_LIST = DOMAIN_NAME + "/index.php?app=api&mod=User&act=getNewUserVipList";
    //获取用户的会员信息
    public static final String GET_USER_VIP = DOMAIN_NAME + "/index.php?app=api&mod=User&act=getUserVip";
    //充值vip
    public static final String RECHARGE_VIP = DOMAIN_NAME + "/index.php?app=api&mod=User&act=rechargeVip";
    //充值积分
    public static final String RECHARGE_SCORE = DOMAIN_NAME + "/index.php?app=api&mod=User&act=rechargeScore";
    //获取vip所属的课程
    public static final String GET_USER_VIP_COURSES = DOMAIN_NAME + "/index.php?app=api&mod=User&act=userVipCourse";
    //积分明细
    public static final String GET_CREDIT_CATE = DOMAIN_NAME + "/index.php?app=api&mod=User&act=credit&tab=1";
    //删除学习记录
    public static final String DELETE_STUDY_RECODE = DOMAIN_NAME + "/index.php?app=api&mod=User&act=delRecords";
    //a币首页和用户信息
    public static final String GET_ACCOUNT_INFO = DOMAIN_NAME + "/index.php?app=api&mod=User&act=accountInfo";
    //a币账户列表
    public static final String GET_ACCOUNT_LIST = DOMAIN_NAME + "/index.php?app=api&mod=User&act=account&tab=1";
    //账户
    public static final String ACCOUNT = DOMAIN_NAME + "/index.php?app=api&mod=User&act=account";
    /**
     * ACCOUNT above is the tab-less form of GET_ACCOUNT_LIST: appending "&tab=1" to it gives
     * exactly that string. GET_CREDIT and GET_COMMISSION relate the same way to GET_CREDIT_CATE
     * and GET_SPILT_LIST. This constant, by contrast, is a separate accountAllocation action.
     */
    public static final String ACCOUNT_ALLOCTION = DOMAIN_NAME + "/index.php?app=api&mod=User&act=accountAllocation";
    //佣金列表
    public static final String GET_SPILT_LIST = DOMAIN_NAME + "/index.php?app=api&mod=User&act=spilt&tab=1";
    //获取a币明细列表
    public static final String GET_CREDIT = DOMAIN_NAME + "/index.php?app=api&mod=User&act=credit";
    //获取佣金
    public static final String GET_COMMISSION = DOMAIN_NAME + "/index.php?app=api&mod=User&act=spilt";
    //提现
    public static final String OWNER_CRASH_MONEY = DOMAIN_NAME + "/index.php?app=api&mod=User&act=withdraw";
    //充值
    public static final String OWNER_RECHARGE_URL = DOMAIN_NAME + "/index.php?app=api&mod=User&act=pay";

    //获取小组分类
    public static final String GET_GROUP_CATEGORY_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=getGroupCate";

    //创建小组接口
    public static final String CREAT_GROUP_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=createGroup";

    //获取小组列表
    public static final String GET_GROUP_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=getList";

    //获取我的小组列表
    public static final String GET_GROUP_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=getMyGroupList";

    //获取小组信息
    public static final String GET_GROUP_INFO_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=getGroupInfo";

    //加入小组接口
    public static final String JOIN_GROUP_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=joinGroup";

    //获取收藏的帖子
    public static final String GET_MY_INVITATION_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=getCollectList";

    //编辑小组接口
    public static final String EDIT_GROUP_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=editGroup";

    //删除小组接口
    public static final String DELETE_GROUP_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=deleteGroup";

    //退出小组接口
    public static final String QUIT_GROUP_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=quitGroup";

    //获取讲师列表接口
    public static final String GET_LIVE_TEACHER_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getLiveTeachers";

    //获取帖子列表
    public static final String GET_GROUP_INVITATION_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=getGroupTopList";

    //获取小组成员列表
    public static final String GET_GROUP_MEMBER_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=getGroupMember";


    //小组成员管理
    public static final String GROUP_MEMBER_MAANGE = DOMAIN_NAME + "/index.php?app=api&mod=Group&act=member";

    //添加地址
    public static final String ADD_RECEIVE_ADDRESS_URL = DOMAIN_NAME + "/index.php?app=api&mod=Address&act=addAdress";

    //删除地址
    public static final String DELETE_RECEIVE_ADDRESS_URL = DOMAIN_NAME + "/index.php?app=api&mod=Address&act=rmoveAddress";

    //保存地址
    public static final String SET_RECEIVE_ADDRESS_URL = DOMAIN_NAME + "/index.php?app=api&mod=Address&act=setAdress";

    //设置默认收货地址
    public static final String SET_DEFAULT_RECEIVE_ADDRESS_URL = DOMAIN_NAME + "/index.php?app=api&mod=Address&act=setDefault";

    //获取我的收货地址
    public static final String GET_MY_RECEIVE_ADDRESS_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Address&act=getAddressList";

    /**
     * Live module action that sits apart from the address group above it.
     */
    public static final String GET_WH_USER_ID = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getWhUserId";

    //课程可用优惠券列表
    public static final String VIDEO_GET_CAN_USE_COUPOM_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getCanUseCouponList";
    //使用优惠券
    public static final String USE_COURSE_CARD = DOMAIN_NAME + "/index.php?app=api&mod=Coupon&act=useCourseCard";
    //直播可用优惠券列表
    public static final String ZHIBO_GET_CAN_USE_COUPOM_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getCanUseCouponList";
    //使用VIP卡
    public static final String USE_VIP_CARD = DOMAIN_NAME + "/index.php?app=api&mod=Coupon&act=useCourseCard";
    //获取我的优惠券
    public static final String GET_MY_COUPON_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Coupon&act=getMyCouponList";
    //获取优惠券
    public static final String GET_COUPON = DOMAIN_NAME + "/index.php?app=api&mod=Coupon&act=grantCoupon";

    //热门提问
    public static final String ASK_HOT_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=sevendayHot";

    //回答的点评
    public static final String ASK_COMMENT_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=wendaComment";

    //荣耀榜
    public static final String ASK_HONOR_URL = DOMAIN_NAME + "/index.php?app=api&mod=Wenda&act=wendaCommentDesc";

    // 类型标识
    public static final int NOTE = 3;

    /**
     * ASK, COMMENT and NOTE use 1, 2 and 3. The group below reuses 1 and 2, so ASK equals COURSE
     * and COMMENT equals LECTURER numerically. A value is only meaningful within its own group,
     * and a single switch cannot mix the two groups.
     */
    public static final int ASK = 1;

    /**
     * Shares the value 2 with LECTURER, so a stored 2 needs the group known from context.
     */
    public static final int COMMENT = 2;

    /**
     * COURSE reuses 1 from ASK. The group starts at 0 with SPECIAL, while the other group starts
     * at 1.
     */
    public static final int COURSE = 1;

    /**
     * SPECIAL is 0, the only zero among these tags, so a default-initialised int field reads as
     * SPECIAL until it is set.
     */
    public static final int SPECIAL = 0;

    /**
     * The course, album and lecturer group ends here. No value 3 is defined in it, so NOTE's 3
     * never collides.
     */
    public static final int LECTURER = 2;


    /**
     * Subject categories come from the Exams module, while the five constants after it use the
     * singular Exam module.
     */
    public static final String TEST_CLASSIFY_URL = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getSubjectCategory";//题目分类接口

    /**
     * Exam module list. Its details, question types and single questions are fetched through the
     * sibling Exam actions below.
     */
    public static final String TEST_LISTDATA_URL = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=getExamList";//考试列表

    /**
     * According to its own comment, this detail carries no content or answers. Single questions
     * come separately through TEST_GETQUESTIONINFO_URL.
     */
    public static final String TEST_DETAILS_URL = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=getExamInfo";//考试详情(没有内容以及答案

    public static final String TEST_TIXINGLIEBIAO_URL = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=getQuestionTypeList";//考试题型列表

    public static final String TEST_GETQUESTIONINFO_URL = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=getQuestionInfo";//考试单个题详情

    public static final String TEST_GETUSEREXAMINFO_URL = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=UserExamInfo";//考试最好成绩和次数

    /**
     * Submits through the Exam module's doUserExam. DO_EXAMS submits through the Exams module's
     * doExams, so the two flows are distinct.
     */
    public static final String TEST_POST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=doUserExam";//考试提交接口

    /**
     * Image upload through the Exam module. The next constant uploads through the Attach module
     * instead, so the two are different actions.
     */
    public static final String TEST_POST_IMG = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=addAttach";//考试提交图片接口

    /**
     * Generic Attach upload. Its comment matches the one above, but the mod and act values differ.
     */
    public static final String TEST_POST_IMG_T = DOMAIN_NAME + "/index.php?app=api&mod=Attach&act=upload";//考试提交图片接口

    /**
     * Wrong-answer details in the Exams module. WORND_EXAMS lists the wrong-answer book.
     */
    public static final String SHOWWRONGLIST = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=showWrongList";//错题详情接口

    /**
     * Deletes exam log entries through the Exams module. EXAMSLOG reads them.
     */
    public static final String DELETEEXAM = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=deleteExamsLog";//删除答题记录

    /**
     * Answer time comes from the Exam module, unlike the paper actions that follow.
     */
    public static final String GET_EXAM_RECODE_TIME = DOMAIN_NAME + "/index.php?app=api&mod=Exam&act=getExamRecodeTime";//获取答题时间

    /**
     * Papers are listed and shown through the Exams module. DO_EXAMS submits them.
     */
    public static final String GET_PAPER_LIST = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getPaperList";//获取试卷列表

    public static final String GET_PAPER_INFO = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getPaperInfo";//获取试卷详情

    public static final String DO_EXAMS = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=doExams";//提交考试

    /**
     * Wrong-answer book in the Exams module, paired with SHOWWRONGLIST for the details.
     */
    public static final String WORND_EXAMS = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=wrongExams";//获取错题本

    public static final String EXAMSLOG = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=examsLog";//获取考试记录

    /**
     * Rank and result are two separate Exams actions.
     */
    public static final String GETEXAMRANK = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getExamsRank";//获取考试排名列表

    public static final String GETEXAMRESULT = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getExamsResult";//获取成绩

    /**
     * The act name getCollectList also appears under the Group module in
     * GET_MY_INVITATION_LIST_URL, so only the mod value separates the two lists.
     */
    public static final String GETCOLLECTLIST = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=getCollectList";//获取收藏列表

    /**
     * One action covers both collecting and uncollecting, unlike the separate follow and unfollow
     * actions for users.
     */
    public static final String EXAM_COLLECT = DOMAIN_NAME + "/index.php?app=api&mod=Exams&act=collect";//收藏或取消收藏

    /**
     * General Home search, separate from course_SEARCH, which uses the searchVideo action.
     */
    public static final String SEARCH = DOMAIN_NAME + "/index.php?app=api&mod=Home&act=search";

    /**
     * The Video module's render action sits next to the album note constants.
     */
    public static final String SPECIAL_NOTE_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=render";

    //获取直播列表相关接口
    public static final String LIVE_LIST_URL = DOMAIN_NAME + "/index.php?app=api&mod=Live&act=getLiveList";//获取直播列表
    /**
     * Same act name as EXAM_COLLECT, but in the Video module, so it applies to courses instead of
     * exam items.
     */
    public static final String COLLECT_COURSES_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=collect";//收藏课程
    /**
     * The getFreeTime action reports play time for a course in the Video module.
     */
    public static final String PLAY_TIME = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=getFreeTime";//播放时间
    /**
     * The act name strSearch is also used by QA_CONTENT_URL under Wenda. Here it searches courses.
     */
    public static final String COURSE_CONENT_URL = DOMAIN_NAME + "/index.php?app=api&mod=Video&act=strSearch";//课程模糊搜索接口

    /**
     * 获取资讯分类和发现
     */
    public static final String SELECT_CLASSIFY_URI = DOMAIN_NAME + "/index.php?app=api&mod=News&act=getCate";

    /**
     * 资讯列表
     */
    public static final String INFO_LIST_URI = DOMAIN_NAME + "/index.php?app=api&mod=News&act=getList";

    //资讯详情
    public static final String INFO_DETAILS_URI = DOMAIN_NAME + "/index.php?app=api&mod=News&act=getInfo";
}
