/*
 * Holds one course listing and fills it from a JSON object whose keys are read one by one, each
 * only when present. The setters for the time fields turn epoch seconds into formatted date
 * strings, and setStarttime also rewrites ctime, so the order in which setData applies keys
 * decides the final ctime. setCover copies one value into the three image id fields. Recommended
 * courses are parsed recursively into nested Courses, and sections into SectionBean objects.
 * getNowBuyModelStr combines the booking, time-limited and limited-quantity flags with the current
 * clock to produce a sale-status label.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.zhibo.bean.SectionBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A course bean built either empty or from JSON; it also carries the state read by the superclass
 * constructor, which equals does not compare.
 */
public class Courses extends SectionBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set only through its setter, never by setData, yet it is part of equals.
     */
    private String teaching_ids;
    //在这里定义 课程返回的字段
    private String video_title;//课程名称

    //定义出现在网校的 课程内部字段
    private String course_name;//课程名称
    private int video_tag_id;//视频标签id
    private String type;//视频类型
    private int uid;//用户id
    private String video_address;//视频地址
    /**
     * Epoch seconds, not milliseconds; setStarttime multiplies by 1000 for formatting and
     * getNowBuyModelNext compares it with the current time in seconds.
     */
    private long starttime;//开始时间
    /**
     * Epoch seconds; a discount counts as running only while the current second is strictly below
     * this value.
     */
    private long endtime;//结束时间
    private int video_category;//视频分类
    private int video_collect_count;//收藏数
    private int video_comment_count;//评论数
    private int video_note_count;// 笔记数
    private float video_score;// 评分
    private String video_score_rate;// 评分
    /**
     * Holds a formatted date string, not the raw number; setCtime and setStarttime each write it
     * in a different pattern, and whichever runs last wins.
     */
    private String ctime;//创建时间
    private String utime;//更新时间
    private int is_del;//是否删除
    private int is_original;//是否允许转载
    private int icon_type;
    private String video_intro;//课程描述
    private String listingtime;//上架时间
    private String uctime;//更新时间 网校：结课时间
    /**
     * Along with middle_ids and small_ids, overwritten by setCover, so after a cover is set all
     * three hold the same string.
     */
    private String big_ids;//大图ID
    private String middle_ids;//中图ID
    private String small_ids;//小图ID（封面）
    private int original_recommend;//是否为推荐课程
    /**
     * Stays null until setStr_tag receives a non-empty string; equals compares it element by
     * element.
     */
    private String[] str_tag;//标签
    private int is_activity;//是否上架
    private int video_order_count;// 付款学生数

    /**
     * Filled from "price", or from the nested "mzprice" object when "price" is absent; stays 0 if
     * neither is present.
     */
    private double price;//市场定价    0 免费
    private double t_price;//成本价
    /**
     * Kept as the raw string from the JSON with no numeric parsing.
     */
    private String v_price;//优惠劵金额

    private int reviewCount;//评价个数
    private int video_question_count;//问题个数
    private int section_count;//课程包含课件数量
    private int teacher_id;//教师id
    private int iscollect;//是否收藏
    private List<SectionBean> sections;
    private String fullcategorypath;
    private String mhmId;
    private String info;
    private int score;
    private String beginTime;
    private String endTime;
    private String isRe;
    private String cover;
    private String isCharge;
    private String isDel;
    private com.renletro.youshidao.moudle.zhibo.bean.User user;
    /**
     * Set from either "isBuy" or "is_buy"; only the value 1 gives true.
     */
    private boolean isBuy;
    private String teacher_name;//教师名称
    private String img_url;//课程封面图片地址
    private int live_id;//课程id
    private int id;//课程id
    private String liveCategory;//直播课程 分类id
    private String school;//学校名字
    /**
     * Null unless the JSON has a "recommend_list" key; once that key is present it is a list,
     * possibly empty.
     */
    private ArrayList<Courses> recommend_list;//推荐课程列表
    private int is_play_all;//是否支持随意看（1是0否）
    private String order_number;//订单号 已购买课程头部有
    private String startDate;//订单时间 已购买课程头部有
    private OrganiztionBean school_info;
    /**
     * Epoch seconds; getNowBuyModelStr reports the course as not yet on sale until the current
     * second passes this value.
     */
    private long bookingtime;//预售时间
    private boolean is_mail;//是否包邮
    private boolean is_tlimit;//是否限时优惠
    private boolean is_limitsale;//是否限购
    private boolean is_booking;//是否预购
    private int limitsale_count;// 已经限购数量
    /**
     * Read by the limited-sale status; any value below 1, including negatives, counts as sold out.
     */
    private int rest_count;//剩余数量
    private String video_qq;//群号码
    /**
     * Only setMzprice writes this map; the "mzprice" JSON object that setData reads feeds price
     * alone and leaves this field untouched.
     */
    private HashMap<String, Integer> mzprice;
    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public Courses() {
        super();
    }

    /**
     * Copies each known key into its field through the matching setter, so a key that is absent
     * leaves the current value as it is and a second call only overwrites what the new object
     * contains. Where two keys feed one field, the one handled later wins. A null object returns
     * at once and changes nothing.
     */
    public void setData(JSONObject obj) {
        if (obj == null) {
            return;
        }
        if (obj.has("id")) {
            setId(obj.optInt("id"));
        }
        if (obj.has("video_title")) {
            setVideo_title(obj.optString("video_title"));
        }
        if (obj.has("course_name")) {
            setCourse_name(obj.optString("course_name"));
        }
        if (obj.has("teacher_name")) {
            setTeacher_name(obj.optString("teacher_name"));
        }
        // If both "imageurl" and "videoImgUrl" are present, the second assignment wins and img_url
        // ends up as the videoImgUrl value.
        if (obj.has("imageurl")) {
            setImg_url(obj.optString("imageurl"));
        }
        if (obj.has("videoImgUrl")) {
            setImg_url(obj.optString("videoImgUrl"));
        }
        if (obj.has("video_address")) {
            setVideo_address(obj.optString("video_address"));
        }
        if (obj.has("video_category")) {
            setVideo_category(obj.optInt("video_category"));
        }

        if (obj.has("video_order_count")) {
            setVideo_order_count(obj.optInt("video_order_count"));
        }
        if (obj.has("v_price")) {
            setV_price(obj.optString("v_price"));
        }
        if (obj.has("t_price")) {
            setT_price(obj.optDouble("t_price"));
        }
        // Falls back to mzprice only when "price" is missing; a missing "price" inside mzprice
        // yields 0 rather than NaN because of the explicit default.
        if (obj.has("price")) {
            setPrice(obj.optDouble("price"));
        } else if(obj.optJSONObject("mzprice") != null) {
            setPrice(obj.optJSONObject("mzprice").optDouble("price", 0));
        }

        if (obj.has("video_collect_count")) {
            setVideo_collect_count(obj.optInt("video_collect_count"));
        }
        if (obj.has("video_comment_count")) {
            setVideo_comment_count(obj.optInt("video_comment_count"));
        }
        if (obj.has("video_question_count")) {
            setVideo_question_count(obj.optInt("video_question_count"));
        }
        if (obj.has("video_note_count")) {
            setVideo_note_count(obj.optInt("video_note_count"));
        }
        if (obj.has("video_score")) {
            // Fractional scores are kept, so 4.5 is stored as 4.5 in the float field.
            setVideo_score((float) obj.optDouble("video_score", 0));
        }
        // setCtime parses the string with Long.parseLong, so a non-numeric value throws
        // NumberFormatException out of setData, and the keys handled after this one are then never
        // read.
        if (obj.has("ctime")) {
            setCtime(obj.optString("ctime"));
        }
        if (obj.has("utime")) {
            setUtime(obj.optString("utime"));
        }
        if (obj.has("video_intro")) {
            setVideo_intro(obj.optString("video_intro"));
        }
        // Like ctime, listingtime and uctime go through Long.parseLong, so a non-numeric value
        // aborts the rest of the parse with NumberFormatException.
        if (obj.has("listingtime")) {
            setListingtime(obj.optString("listingtime"));
        }
        if (obj.has("uctime")) {
            setUctime(obj.optString("uctime"));
        }
        if (obj.has("teacher_id")) {
            setTeacher_id(obj.optInt("teacher_id"));
        }
        // Handled twice in this method with the same value; each call also overwrites big_ids,
        // middle_ids and small_ids.
        if (obj.has("cover")) {
            setCover(obj.optString("cover"));
        }
        if (obj.has("iscollect")) {
            setIscollect(obj.optInt("iscollect"));
        }
        // A comma-separated string becomes the tag array; for example "math,exam" gives two tags.
        if (obj.has("str_tag")) {
            setStr_tag(obj.optString("str_tag"));
        }

        if (obj.has("type")) {
            setType(obj.optString("type"));
        }

        if (obj.has("video_score_rate")) {
            setVideo_score_rate(obj.optString("video_score_rate"));
        }

        if (obj.has("section_count")) {
            setSection_count(obj.optInt("section_count"));
        }

        if (obj.has("reviewCount")) {
            setReviewCount(obj.optInt("reviewCount"));
        }

        // Each call builds a new organization object from the nested JSON and replaces any earlier
        // one.
        if (obj.has("school_info")) {
            OrganiztionBean organization = new OrganiztionBean(obj.optJSONObject("school_info"));
            setSchool_info(organization);
        }

        // Each element becomes its own Courses through the throwing constructor. Elements that
        // raise DataInvalidException are skipped, so the list can be shorter than the array, but
        // the order is kept. A value that is not a JSON array gives an empty list.
        if (obj.has("recommend_list")) {
            ArrayList<Courses> cList = new ArrayList<Courses>();
            JSONArray arr = obj.optJSONArray("recommend_list");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject jObj = arr.optJSONObject(i);
                Courses courses;
                try {
                    // The constructor runs setData on the element, so recommendations that have
                    // their own "recommend_list" are parsed to any depth.
                    courses = new Courses(jObj);
                    cList.add(courses);
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }
            }
            setRecommend_list(cList);
        }

        if (obj.has("is_play_all")) {
            setIs_play_all(obj.optInt("is_play_all"));
        }
        if (obj.has("fullcategorypath")) {
            setFullcategorypath(obj.optString("fullcategorypath"));
        }
        if (obj.has("mhm_id")) {
            setMhmId(obj.optString("mhm_id"));
        }
        if (obj.has("info")) {
            setInfo(obj.optString("info"));
        }
        if (obj.has("cover")) {
            setCover(obj.optString("cover"));
        }
        if (obj.has("score")) {
            setScore(obj.optInt("score"));
        }
        if (obj.has("beginTime")) {
            setBeginTime(obj.optString("beginTime"));
        }
        if (obj.has("endTime")) {
            setEndTime(obj.optString("endTime"));
        }
        if (obj.has("is_re")) {
            setIsRe(obj.optString("is_re"));
        }
        if (obj.has("is_charge")) {
            setIsCharge(obj.optString("is_charge"));
        }
        if (obj.has("is_del")) {
            setIsDel(obj.optString("is_del"));
        }
        if (obj.has("user")) {
            com.renletro.youshidao.moudle.zhibo.bean.User user =
                    new com.renletro.youshidao.moudle.zhibo.bean.User(obj.optJSONObject("user"));
            setUser(user);
        }

        // The value goes into live_id, a field separate from id.
        if (obj.has("live_id")) {
            setLiveId(obj.optInt("live_id"));
        }
        if (obj.has("live_category")) {
            setLiveCategory(obj.optString("live_category"));
        }

        if (obj.has("school")) {
            setSchool(obj.optString("school"));
        }

        // Replaces any earlier section list with one built from this array in the same order.
        if (obj.has("sections")) {
            setSections(obj.optJSONArray("sections"));
        }
        // When both "isBuy" and "is_buy" are present, "is_buy" is applied afterwards and decides
        // the result.
        if (obj.has("isBuy")) {
            setBuy(obj.optInt("isBuy") == 1);
        }

        if (obj.has("is_buy")) {
            setBuy(obj.optInt("is_buy") == 1);
        }

        if (obj.has("limitsale_count")) {
            setLimitsale_count(obj.optInt("limitsale_count"));
        }
        if (obj.has("rest_count")) {
            setRest_count(obj.optInt("rest_count"));
        }
        if (obj.has("video_qq")) {
            setVideo_qq(obj.optString("video_qq"));
        }
        // All three times are stored as longs in epoch seconds and feed the sale-status methods at
        // the end of the class.
        if (obj.has("bookingtime")) {
            setBookingtime(obj.optLong("bookingtime"));
        }
        if (obj.has("endtime")) {
            setEndtime(obj.optLong("endtime"));
        }
        // Runs after the "ctime" key has been handled, so when "starttime" is present ctime is
        // rewritten from the start time in the long date format, whatever "ctime" said.
        if (obj.has("starttime")) {
            setStarttime(obj.optLong("starttime"));
        }
        // Each of these four flags becomes true only for the integer 1; 0, 2 or a non-numeric
        // value all give false.
        if (obj.has("is_mail")) {
            setIs_mail(obj.optInt("is_mail") == 1);
        }
        if (obj.has("is_tlimit")) {
            setIs_tlimit(obj.optInt("is_tlimit") == 1);
        }
        if (obj.has("is_limitsale")) {
            setIs_limitsale(obj.optInt("is_limitsale") == 1);
        }
        if (obj.has("is_booking")) {
            setIs_booking(obj.optInt("is_booking") == 1);
        }
        if(obj.has("order_number")) {
            setOrder_number(obj.optString("order_number"));
        }
        if(obj.has("startDate")) {
            setStartDate(obj.optString("startDate"));
        }
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public OrganiztionBean getSchool_info() {
        return school_info;
    }

    public void setSchool_info(OrganiztionBean school_info) {
        this.school_info = school_info;
    }

    public void setBookingtime(long bookingtime) {
        this.bookingtime = bookingtime;
    }

    public long getBookingtime() {
        return bookingtime;
    }

    public void setIs_mail(boolean is_mail) {
        this.is_mail = is_mail;
    }

    public boolean isIs_mail() {
        return is_mail;
    }

    public void setVideo_qq(String video_qq) {
        this.video_qq = video_qq;
    }

    public String getVideo_qq() {
        return video_qq;
    }

    public void setRest_count(int rest_count) {
        this.rest_count = rest_count;
    }

    public int getRest_count() {
        return rest_count;
    }

    public void setLimitsale_count(int limitsale_count) {
        this.limitsale_count = limitsale_count;
    }

    public int getLimitsale_count() {
        return limitsale_count;
    }

    public void setIs_booking(boolean is_booking) {
        this.is_booking = is_booking;
    }

    public boolean isIs_booking() {
        return is_booking;
    }

    public void setIs_tlimit(boolean is_tlimit) {
        this.is_tlimit = is_tlimit;
    }

    public boolean isIs_tlimit() {
        return is_tlimit;
    }

    public void setIs_limitsale(boolean is_limitsale) {
        this.is_limitsale = is_limitsale;
    }

    public boolean isIs_limitsale() {
        return is_limitsale;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getIs_play_all() {
        return is_play_all;
    }

    public void setIs_play_all(int is_play_all) {
        this.is_play_all = is_play_all;
    }

    public String getV_price() {
        return v_price;
    }

    public void setV_price(String v_price) {
        this.v_price = v_price;
    }

    public String getCover() {
        return cover;
    }

    /**
     * One call sets four fields: the cover and the big, middle and small image ids all receive the
     * same string.
     */
    public void setCover(String cover) {
        this.cover = cover;
        this.big_ids = cover;
        this.middle_ids = cover;
        this.small_ids = cover;
    }

    public ArrayList<Courses> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(ArrayList<Courses> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getSection_count() {
        return section_count;
    }

    public void setSection_count(int section_count) {
        this.section_count = section_count;
    }

    public String getVideo_score_rate() {
        return video_score_rate;
    }

    public void setVideo_score_rate(String video_score_rate) {
        this.video_score_rate = video_score_rate;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String imgurl) {
        this.img_url = imgurl;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are visible in this object and
     * affect equals.
     */
    public String[] getStr_tag() {
        return str_tag;
    }

    /**
     * An empty string returns early and keeps the previous tags, rather than storing a single
     * empty tag.
     */
    private void setStr_tag(String str_tag) {
        if ("".equals(str_tag)) {
            return;
        }
        this.str_tag = str_tag.split(",");
    }


    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getT_price() {
        return t_price;
    }

    public void setT_price(double t_price) {
        this.t_price = t_price;
    }

    /**
     * super(obj) runs first and is the only source of the checked DataInvalidException, because
     * setData declares none; if it throws, setData never runs and no object is produced.
     */
    public Courses(JSONObject obj) throws DataInvalidException {
        super(obj);
        setData(obj);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLiveId() {
        return live_id;
    }

    public void setLiveId(int live_id) {
        this.live_id = live_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideo_title() {
        return video_title;
    }

    /**
     * The two strip steps run in order, so doubled wrappers come off together: "<<《Java》>>" loses
     * "<<" and ">>" to give "《Java》", and then the book-title marks to give "Java". Only one layer
     * of each kind is removed.
     */
    public void setVideo_title(String video_title) {
        if (video_title.startsWith("<<") && video_title.endsWith(">>")) {
            video_title = video_title.substring(2, video_title.length() - 2);
        }

        if (video_title.startsWith("《") && video_title.endsWith("》")) {
            video_title = video_title.substring(1, video_title.length() - 1);
        }
        this.video_title = video_title;
    }


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVideo_address() {
        return video_address;
    }

    public void setVideo_address(String video_address) {
        this.video_address = video_address;
    }


    public long getStarttime() {
        return starttime;
    }

    /**
     * Besides storing the start time, formats it into ctime, so this setter must run after
     * setCtime if the start-time form is the one wanted.
     */
    public void setStarttime(long starttime) {

        // Uses the default time zone and locale. For example, 60 seconds is turned into 60000
        // milliseconds before formatting, giving the year, month, day, hour and minute with
        // Chinese unit characters between them.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        ctime = formatter2.format(new Date(starttime * 1000L));
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getVideo_category() {
        return video_category;
    }

    public void setVideo_category(int video_category) {
        this.video_category = video_category;
    }

    public int getVideo_collect_count() {
        return video_collect_count;
    }

    public void setVideo_collect_count(int video_collect_count) {
        this.video_collect_count = video_collect_count;
    }

    public int getVideo_comment_count() {
        return video_comment_count;
    }

    public void setVideo_comment_count(int video_comment_count) {
        this.video_comment_count = video_comment_count;
    }

    public int getVideo_question_count() {
        return video_question_count;
    }

    public void setVideo_question_count(int video_question_count) {
        this.video_question_count = video_question_count;
    }

    public int getVideo_note_count() {
        return video_note_count;
    }

    public void setVideo_note_count(int video_note_count) {
        this.video_note_count = video_note_count;
    }

    public float getVideo_score() {
        return video_score;
    }

    public void setVideo_score(float video_score) {
        this.video_score = video_score;
    }

    public String getCtime() {
        return ctime;
    }

    /**
     * Expects epoch seconds as a decimal string. A value such as "abc" or an empty string makes
     * Long.parseLong throw NumberFormatException, and the field keeps its old value.
     */
    public void setCtime(String ctime) {
        long ctimeLong = Long.parseLong(ctime);

        // Hours and minutes are joined by a hyphen, not a colon, in this pattern.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH-mm");
        this.ctime = formatter2.format(new Date(ctimeLong * 1000L));
    }

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public String getUtime() {
        return utime;
    }

    /**
     * Same seconds-to-string conversion as setCtime, with every part including seconds joined by
     * hyphens; a non-numeric value throws NumberFormatException.
     */
    public void setUtime(String utime) {
        long utimeLong = Long.parseLong(utime);

        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        this.utime = formatter2.format(new Date(utimeLong * 1000L));
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public String getVideo_intro() {
        return video_intro;
    }

    public void setVideo_intro(String video_intro) {
        this.video_intro = video_intro;
    }

    public String getListingtime() {
        return listingtime;
    }

    /**
     * Keeps only the date part, in the default time zone; the time of day is dropped.
     */
    public void setListingtime(String listingtime) {
        long utimeLong = Long.parseLong(listingtime);

        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        this.listingtime = formatter2.format(new Date(utimeLong * 1000L));
    }

    public String getUctime() {
        return uctime;
    }

    /**
     * Same date-only conversion as setListingtime; a non-numeric value throws
     * NumberFormatException.
     */
    public void setUctime(String uctime) {
        long utimeLong = Long.parseLong(uctime);

        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        this.uctime = formatter2.format(new Date(utimeLong * 1000L));
    }

    public String getBig_ids() {
        return big_ids;
    }

    public void setBig_ids(String big_ids) {
        this.big_ids = big_ids;
    }

    public String getMiddle_ids() {
        return middle_ids;
    }

    public void setMiddle_ids(String middle_ids) {
        this.middle_ids = middle_ids;
    }

    public String getSmall_ids() {
        return small_ids;
    }

    public void setSmall_ids(String small_ids) {
        this.small_ids = small_ids;
    }

    public int getOriginal_recommend() {
        return original_recommend;
    }

    public void setOriginal_recommend(int original_recommend) {
        this.original_recommend = original_recommend;
    }

    public int getVideo_order_count() {
        return video_order_count;
    }

    public void setVideo_order_count(int video_order_count) {
        this.video_order_count = video_order_count;
    }

    public int getVideo_tag_id() {
        return video_tag_id;
    }

    public void setVideo_tag_id(int video_tag_id) {
        this.video_tag_id = video_tag_id;
    }

    public String getTeaching_ids() {
        return teaching_ids;
    }

    public void setTeaching_ids(String teaching_ids) {
        this.teaching_ids = teaching_ids;
    }


    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public HashMap<String, Integer> getMzprice() {
        return mzprice;
    }

    public void setMzprice(HashMap<String, Integer> mzprice) {
        this.mzprice = mzprice;
    }


    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }


    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public List<SectionBean> getSections() {
        return sections;
    }

    /**
     * Each array element is wrapped in a SectionBean with the flag false, then handed to the list
     * setter. An empty array gives an empty list, not null.
     */
    public void setSections(JSONArray arr) {
        List<SectionBean> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            SectionBean sect = new SectionBean(arr.optJSONObject(i), false);
            list.add(sect);
        }
        setSections(list);
    }

    public void setSections(List<SectionBean> sections) {
        this.sections = sections;
    }

    public void setFullcategorypath(String fullcategorypath) {
        this.fullcategorypath = fullcategorypath;
    }

    public String getFullcategorypath() {
        return fullcategorypath;
    }

    public void setMhmId(String mhmId) {
        this.mhmId = mhmId;
    }

    public String getMhmId() {
        return mhmId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setIsRe(String isRe) {
        this.isRe = isRe;
    }

    public String getIsRe() {
        return isRe;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setUser(com.renletro.youshidao.moudle.zhibo.bean.User user) {
        this.user = user;
    }

    public com.renletro.youshidao.moudle.zhibo.bean.User getUser() {
        return user;
    }

    public void setLiveCategory(String liveCategory) {
        this.liveCategory = liveCategory;
    }

    public String getLiveCategory() {
        return liveCategory;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool() {
        return school;
    }

    /**
     * Compares a fixed set of fields one by one and returns false at the first difference. Fields
     * outside that set, such as t_price, v_price, sections, user, recommend_list and the booking
     * flags other than is_tlimit, don't affect equality. Because ctime may come from the start
     * time, two courses with the same raw "ctime" can still differ here.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class match, so an instance of a subclass never equals a plain Courses
        // even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        Courses other = (Courses) obj;
        // Each reference field uses the same pattern: two nulls match, one null does not, and
        // otherwise the values are compared with equals.
        if (big_ids == null) {
            if (other.big_ids != null)
                return false;
        } else if (!big_ids.equals(other.big_ids))
            return false;
        if (ctime == null) {
            if (other.ctime != null)
                return false;
        } else if (!ctime.equals(other.ctime))
            return false;
        if (icon_type != other.icon_type)
            return false;
        if (id != other.id)
            return false;
        if (img_url == null) {
            if (other.img_url != null)
                return false;
        } else if (!img_url.equals(other.img_url))
            return false;
        if (is_activity != other.is_activity)
            return false;
        if (is_del != other.is_del)
            return false;
        if (is_original != other.is_original)
            return false;
        if (is_tlimit != other.is_tlimit)
            return false;
        if (iscollect != other.iscollect)
            return false;
        if (listingtime == null) {
            if (other.listingtime != null)
                return false;
        } else if (!listingtime.equals(other.listingtime))
            return false;
        if (middle_ids == null) {
            if (other.middle_ids != null)
                return false;
        } else if (!middle_ids.equals(other.middle_ids))
            return false;
        if (mzprice == null) {
            if (other.mzprice != null)
                return false;
        } else if (!mzprice.equals(other.mzprice))
            return false;
        if (original_recommend != other.original_recommend)
            return false;
        if (price != other.price)
            return false;
        if (small_ids == null) {
            if (other.small_ids != null)
                return false;
        } else if (!small_ids.equals(other.small_ids))
            return false;
        if (teacher_id != other.teacher_id)
            return false;
        if (teaching_ids == null) {
            if (other.teaching_ids != null)
                return false;
        } else if (!teaching_ids.equals(other.teaching_ids))
            return false;
        if (uctime == null) {
            if (other.uctime != null)
                return false;
        } else if (!uctime.equals(other.uctime))
            return false;
        if (uid != other.uid)
            return false;
        if (utime == null) {
            if (other.utime != null)
                return false;
        } else if (!utime.equals(other.utime))
            return false;
        if (video_address == null) {
            if (other.video_address != null)
                return false;
        } else if (!video_address.equals(other.video_address))
            return false;
        if (video_category != other.video_category)
            return false;
        if (video_collect_count != other.video_collect_count)
            return false;
        if (video_comment_count != other.video_comment_count)
            return false;
        if (video_intro == null) {
            if (other.video_intro != null)
                return false;
        } else if (!video_intro.equals(other.video_intro))
            return false;
        if (video_note_count != other.video_note_count)
            return false;
        if (video_order_count != other.video_order_count)
            return false;
        if (video_question_count != other.video_question_count)
            return false;
        // Comparing bit patterns makes NaN equal to NaN but 0.0 and -0.0 unequal, unlike the ==
        // operator.
        if (Float.floatToIntBits(video_score) != Float
                .floatToIntBits(other.video_score))
            return false;
        // Two null arrays match, and two arrays match only with the same length and equal strings
        // in the same positions.
        if (!Arrays.equals(str_tag, other.str_tag))
            return false;
        if (video_tag_id != other.video_tag_id)
            return false;
        if (video_title == null) {
            if (other.video_title != null)
                return false;
        } else if (!video_title.equals(other.video_title))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // id is compared in equals, so equal courses share the same hash.
        return id;
    }

    /**
     * 获取当前销售状态
     */
    public String getNowBuyModelStr() {
        String nowBuyModel = "";
        if (isIs_booking()) {//预售
            // Divides by 1000 so the current time is in seconds, the same unit as bookingtime.
            long nowTime = System.currentTimeMillis() / 1000;
            // Strict comparison: at the exact second equal to bookingtime the course still shows
            // as coming soon.
            if (nowTime > getBookingtime()) {
                nowBuyModel = getNowBuyModelNext();
            } else {
                nowBuyModel = "即将开售";
            }
        } else {
            nowBuyModel = getNowBuyModelNext();
        }
        return nowBuyModel;
    }

    /**
     * The time-limited discount is checked before the limited-quantity sale, so when both flags
     * are set only the discount label can appear. With neither flag set the result is an empty
     * string.
     */
    private String getNowBuyModelNext() {
        String nowBuyModel = "";
        if (isIs_tlimit()) {//限时购
            long nowTime = System.currentTimeMillis() / 1000;
            // With starttime 100 and endtime 200, a current time of 50 gives "即将优惠" and 150 gives
            // "正在优惠". A current time of exactly 100, or 200 and later, matches neither branch and
            // returns an empty string.
            if (nowTime < getStarttime()) {
                nowBuyModel = "即将优惠";
            } else if (nowTime > getStarttime() && nowTime < getEndtime()) {
                nowBuyModel = "正在优惠";
            }
        } else if (isIs_limitsale()) {//是否限量抢购
            // Anything below 1 counts as sold out, so a rest_count of 0 or a negative value both
            // give "已售罄", and 1 or more gives "限量抢购中".
            if (getRest_count() < 1) {
                nowBuyModel = "已售罄";
            } else {
                nowBuyModel = "限量抢购中";
            }
        }
        return nowBuyModel;
    }
}
