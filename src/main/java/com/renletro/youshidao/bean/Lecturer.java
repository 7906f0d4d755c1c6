/*
 * Holds a lecturer's profile read from a JSON object: identity fields, teaching and school
 * details, prices, counts, a nested follow state and an extra User record. The JSON constructor
 * gives the object to BeanContent first and then calls setData. setData copies each key it finds
 * into the matching field through the setters and leaves absent keys at their current value. The
 * two short constructors fill only a few fields. equals compares a fixed set of identity fields
 * and hashCode uses only id and name, both of which equals checks, so equal lecturers always get
 * the same hash.
 */
package com.renletro.youshidao.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONObject;

public class Lecturer extends BeanContent {

    private static final long serialVersionUID = -3529493388288457864L;
    private Bitmap photo;
    private String label;
    private String teach_evaluation;
    private String teach_way;
    private String teacher_age;
    private String high_school;
    private String graduate_school;
    /**
     * Filled from the top-level follower_count key, but count_info, when it is an object, is read
     * later and overwrites it.
     */
    private int follower_count;
    /**
     * Spelled inro. It backs both getIntro/setIntro and getInro/setInro, and setData reads it from
     * the JSON key "inro", not "intro".
     */
    private String inro;
    /**
     * Shared by getHeadimg/getHead_img and setHeadimg/setHead_img, so either pair reads or changes
     * the same value.
     */
    private String headimg;
    private int id;
    private int uid;
    private String name;
    /**
     * head_id, title, is_del and ctime are never read by setData; they change only through their
     * setters and still take part in equals.
     */
    private int head_id;
    private String title;
    /**
     * Kept as the raw int; getIs_del turns it into a boolean.
     */
    private int is_del;
    private String ctime;
    private int video_count;
    private Follow_state follow_state;
    /**
     * Capitalised to match the JSON key "Teach_areas" that setData reads.
     */
    private String Teach_areas;
    private com.renletro.youshidao.moudle.zhibo.bean.User ext_info;
    private String subject_category;
    private String offline_price;
    private String online_price;
    private String teacher_schedule;
    /**
     * The counts here are kept as text via optString, so a JSON number 12 is stored as "12".
     */
    private String course_count;
    private String reservation_count;
    private String review_count;
    private String views;

    /**
     * Passes the five values to the superclass and also copies them into this class's own fields,
     * which are the ones the getters here return.
     */
    public Lecturer(int id, String name, String intro, String head_img,
                    int video_count) {
        super(id, name, intro, head_img, video_count);
        this.id = id;
        this.name = name;
        this.inro = intro;
        this.headimg = head_img;
        this.video_count = video_count;
    }

    /**
     * Sets only id and uid here; every other field keeps its default of null or 0.
     */
    public Lecturer(int id, int uid) {
        super(id, uid);
        this.id = id;
        this.uid = uid;
    }

    /**
     * setData runs after the superclass constructor has received the same object; the fields
     * declared in this class are filled only by setData.
     */
    public Lecturer(JSONObject data) {
        super(data);
        setData(data);
    }

    /**
     * Each key is guarded by has, so a missing key leaves the field as it was, and a later call on
     * a partial object updates only the keys present. optInt coerces numeric text and falls back
     * to 0: {"id":"7"} gives id 7, and {"id":"x"} gives 0. optString turns any value into its text
     * form.
     */
    public void setData(JSONObject json) {
        if (json.has("id"))
            setId(json.optInt("id"));
        if (json.has("uid"))
            setUid(json.optInt("uid"));
        if (json.has("name"))
            setName(json.optString("name"));
        if (json.has("inro"))
            setIntro(json.optString("inro"));
        if (json.has("headimg"))
            setHead_img(json.optString("headimg"));
        if (json.has("video_count"))
            setVideo_count(json.optInt("video_count"));
        if (json.has("label"))
            setLabel(json.optString("label"));
        if (json.has("teach_evaluation"))
            setTeach_evaluation(json.optString("teach_evaluation"));
        if (json.has("teach_way"))
            setTeach_way(json.optString("teach_way"));
        if (json.has("teacher_age"))
            setTeacher_age(json.optString("teacher_age"));
        if (json.has("high_school"))
            setHigh_school(json.optString("high_school"));
        if (json.has("graduate_school"))
            setGraduate_school(json.optString("graduate_school"));
        if (json.has("follower_count"))
            setFollower_count(json.optInt("follower_count"));
        if (json.has("subject_category"))
            setSubject_category(json.optString("subject_category"));
        if (json.has("Teach_areas"))
            setTeach_areas(json.optString("Teach_areas"));
        if (json.has("teacher_schedule"))
            setTeacher_schedule(json.optString("teacher_schedule"));
        if (json.has("course_count"))
            setCourse_count(json.optString("course_count"));
        if (json.has("reservation_count"))
            setReservation_count(json.optString("reservation_count"));
        if (json.has("review_count"))
            setReview_count(json.optString("review_count"));
        if (json.has("views"))
            setViews(json.optString("views"));
        if (json.has("offline_price"))
            setOffline_price(json.optString("offline_price"));
        if (json.has("online_price"))
            setOnline_price(json.optString("online_price"));

        // Needs the value to be a JSON object; a null or non-object follow_state leaves the
        // existing follow state untouched.
        if (json.has("follow_state") && json.optJSONObject("follow_state") != null) {
            setFollow_state(new Follow_state(json.optJSONObject("follow_state")));
        }
        // Only presence is checked here. optJSONObject returns null for a non-object value, and
        // that null is passed to the User constructor.
        if (json.has("ext_info")) {
            setExt_info(new com.renletro.youshidao.moudle.zhibo.bean.User(json.optJSONObject("ext_info")));
        }
        // Runs last, so its follower_count wins over the top-level key. optInt gives 0 when the
        // inner key is absent: {"follower_count":5,"count_info":{}} ends with 0.
        if (json.has("count_info") && json.optJSONObject("count_info") != null) {
            JSONObject countobj = json.optJSONObject("count_info");
            setFollower_count(countobj.optInt("follower_count"));
        }

    }

    /**
     * A non-static inner class, so each instance holds a reference to the Lecturer that created
     * it; Java serialization of a Follow_state therefore also writes that enclosing Lecturer.
     */
    public class Follow_state implements Serializable {
        private int following;
        private int follower;

        public Follow_state() {
        }

        /**
         * Reads following and follower only when present; a missing key leaves that value at 0.
         */
        public Follow_state(JSONObject json) {
            if (json.has("following"))
                setFollowing(json.optInt("following"));
            if (json.has("follower"))
                setFollower(json.optInt("follower"));
        }

        public int getFollowing() {
            return following;
        }

        public void setFollowing(int following) {
            this.following = following;
        }

        public int getFollower() {
            return follower;
        }

        public void setFollower(int follower) {
            this.follower = follower;
        }
    }

    public com.renletro.youshidao.moudle.zhibo.bean.User getExt_info() {
        return ext_info;
    }

    public void setExt_info(com.renletro.youshidao.moudle.zhibo.bean.User ext_info) {
        this.ext_info = ext_info;
    }

    public String getSubject_category() {
        return subject_category;
    }

    public void setSubject_category(String subject_category) {
        this.subject_category = subject_category;
    }

    public void setOffline_price(String offline_price) {
        this.offline_price = offline_price;
    }

    public String getOffline_price() {
        return offline_price;
    }

    public void setOnline_price(String online_price) {
        this.online_price = online_price;
    }

    public String getOnline_price() {
        return online_price;
    }

    /**
     * Same field as getIntro.
     */
    public String getInro() {
        return inro;
    }

    public void setInro(String inro) {
        this.inro = inro;
    }

    public String getTeach_areas() {
        return Teach_areas;
    }

    /**
     * The parameter differs only in case, so the assignment reaches the capitalised field without
     * this.
     */
    public void setTeach_areas(String teach_areas) {
        Teach_areas = teach_areas;
    }

    public String getTeacher_schedule() {
        return teacher_schedule;
    }

    public void setTeacher_schedule(String teacher_schedule) {
        this.teacher_schedule = teacher_schedule;
    }

    public String getCourse_count() {
        return course_count;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }

    public String getReservation_count() {
        return reservation_count;
    }

    public void setReservation_count(String reservation_count) {
        this.reservation_count = reservation_count;
    }

    public String getReview_count() {
        return review_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public Follow_state getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(Follow_state follow_state) {
        this.follow_state = follow_state;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public String getGraduate_school() {
        return graduate_school;
    }

    public void setGraduate_school(String graduate_school) {
        this.graduate_school = graduate_school;
    }

    public String getHigh_school() {
        return high_school;
    }

    public void setHigh_school(String high_school) {
        this.high_school = high_school;
    }

    public String getTeacher_age() {
        return teacher_age;
    }

    public void setTeacher_age(String teacher_age) {
        this.teacher_age = teacher_age;
    }

    public String getTeach_way() {
        return teach_way;
    }

    public void setTeach_way(String teach_way) {
        this.teach_way = teach_way;
    }

    public String getTeach_evaluation() {
        return teach_evaluation;
    }

    public void setTeach_evaluation(String teach_evaluation) {
        this.teach_evaluation = teach_evaluation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIntro() {
        return inro;
    }

    public void setIntro(String intro) {
        this.inro = intro;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHead_id() {
        return head_id;
    }

    public void setHead_id(int head_id) {
        this.head_id = head_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the exact value 1 maps to true; 0, 2 or -1 all give false.
     */
    public boolean getIs_del() {
        return is_del == 1 ? true : false;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public String getHead_img() {
        return headimg;
    }

    public void setHead_img(String head_img) {
        this.headimg = head_img;
    }

    /**
     * Compares ctime, head_id, headimg, id, inro, is_del, name, photo, title, uid and video_count
     * with null-safe checks. Teaching, school, price and count fields, follow_state and ext_info
     * are ignored, so two lecturers that differ only in online_price are equal. The getClass test
     * keeps a subclass instance from equalling a plain Lecturer.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Lecturer other = (Lecturer) obj;
        if (ctime == null) {
            if (other.ctime != null)
                return false;
        } else if (!ctime.equals(other.ctime))
            return false;
        if (head_id != other.head_id)
            return false;
        if (headimg == null) {
            if (other.headimg != null)
                return false;
        } else if (!headimg.equals(other.headimg))
            return false;
        if (id != other.id)
            return false;
        if (inro == null) {
            if (other.inro != null)
                return false;
        } else if (!inro.equals(other.inro))
            return false;
        if (is_del != other.is_del)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (photo == null) {
            if (other.photo != null)
                return false;
        } else if (!photo.equals(other.photo))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        if (uid != other.uid)
            return false;
        if (video_count != other.video_count)
            return false;
        return true;
    }

    /**
     * For example, id 3 with a null name gives 31 * 3 + 0 = 93.
     */
    @Override
    public int hashCode() {
        return 31 * id + (name == null ? 0 : name.hashCode());
    }


}
