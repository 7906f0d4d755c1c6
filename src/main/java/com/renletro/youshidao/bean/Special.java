/*
 * Holds one album record parsed from a server JSON object, with one field per JSON key plus a
 * price map and a split tag list. The JSONObject constructor is the main entry point: it reads
 * each optional key and passes it through the setters, which reshape some values on the way in.
 * Titles lose wrapping brackets, second timestamps become yyyy-MM-dd strings, tags are split on
 * commas, and price objects are merged into money_data. equals compares every field except
 * video_cont, and hashCode uses only id and title, so equal objects hash alike.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附加专辑的类
 * 
 */
public class Special implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int uid;
	private String album_title;
	private int album_category;
	private int big_id;
	private int is_del;
	private int album_video;
	private int video_category;
	private int album_question_count;
	private int album_note_count;
	private int album_comment_count;
	private float album_score;
	private int album_collect_count;
	private String ctime;
	private String album_intro;
	/**
	 * Holds the yyyy-MM-dd string produced by setListingtime, not the raw seconds from JSON;
	 * uctime works the same way, while ctime is stored as given.
	 */
	private String listingtime;
	private String uctime;
	private String big_ids;
	private String middle_ids;
	private String small_ids;
	private int album_order_count;
	private int video_tag_id;
	private String teaching_ids;
	private int teacher_id;
	/**
	 * Stays null until setStr_tag receives a non-empty string.
	 */
	private String[] str_tag;
	private int iscollect;
    private int video_cont;
    
    
    
    public int getVideo_cont() {
        return video_cont;
    }

    public void setVideo_cont(int video_cont) {
        this.video_cont = video_cont;
    }

    public Special() {
	}

	/**
	 * In this constructor cover goes into big_ids only, so middle_ids, small_ids and teaching_ids
	 * stay null; the JSON constructor copies cover into all four.
	 */
	public Special(int id, String title, int catId, String cover, float score) {
		this();
		this.setId(id);
		this.setAlbum_title(title);
		this.setAlbum_category(catId);
		this.setBig_ids(cover);
		this.setAlbum_score(score);
	}

	/**
	 * Only id and album_title are read unconditionally. data.get throws JSONException when id is
	 * absent, while a JSON null id just leaves id at 0. uid, ctime, big_id, is_del, album_video,
	 * video_category, video_tag_id and teacher_id are never read here and keep their defaults
	 * unless set later.
	 */
	public Special(JSONObject data) throws JSONException {
		super();
		if (data.get("id") != JSONObject.NULL) {
			this.setId(data.getInt("id"));
		}
		// album_title must be present; setAlbum_title then strips any wrapping brackets before
		// storing it.
		this.setAlbum_title(data.getString("album_title"));
		if (data.has("album_category")) {
			this.setAlbum_category(data.getInt("album_category"));
		}
		if (data.has("album_question_count")) {
			this.setAlbum_question_count(data.getInt("album_question_count"));
		}
		if (data.has("album_note_count")) {
			this.setAlbum_note_count(data.getInt("album_note_count"));
		}
		if (data.has("album_comment_count")) {
			this.setAlbum_comment_count(data.getInt("album_comment_count"));
		}
		// getDouble keeps the fractional part, so 4.5 in the JSON is stored as 4.5.
		if (data.has("album_score")) {
			this.setAlbum_score((float) data.getDouble("album_score"));
		}
		// Both presence and non-null are checked because getInt fails on a JSON null value; a null
		// count leaves the field at 0.
		if (data.has("album_collect_count")
				&& (data.get("album_collect_count") != JSONObject.NULL)) {
			this.setAlbum_collect_count(data.getInt("album_collect_count"));
		}

		// cover must stay before the specific image keys: it seeds all four fields, and any of
		// big_ids, middle_ids, small_ids or teaching_ids read below overwrites its copy. Moving
		// this block later would let cover overwrite the specific values.
		if (data.has("cover")) {
			// 专辑
			this.setBig_ids(data.getString("cover"));
			this.setMiddle_ids(data.getString("cover"));
			this.setSmall_ids(data.getString("cover"));
			this.setTeaching_ids(data.getString("cover"));
		}

		if (data.has("big_ids")) {
			this.setBig_ids(data.getString("big_ids"));
		}
		if (data.has("middle_ids")) {
			this.setMiddle_ids(data.getString("middle_ids"));
		}
		if (data.has("small_ids")) {
			this.setSmall_ids(data.getString("small_ids"));
		}
		if (data.has("album_intro")) {
			this.setAlbum_intro(data.getString("album_intro"));
		}
		if (data.has("str_tag")) {
			this.setStr_tag(data.getString("str_tag"));
		}
		if (data.has("album_order_count")) {
			this.setAlbum_order_count(data.getInt("album_order_count"));
		}
		if (data.has("teaching_ids")) {
			this.setTeaching_ids(data.getString("teaching_ids"));
		}
		if (data.has("money_data")) {
			this.setMoney_data(data.getJSONObject("money_data"));
		}

		// money_data and mzprice merge into the same map, and mzprice is applied second. If
		// money_data has "0": 45 and mzprice has "0": 39, the stored price for "0" is 39.
		if (data.has("mzprice")) {
			this.setMoney_data(data.getJSONObject("mzprice"));
			// 这个字段的json的key是字符串，value按整数读取
			// 例如: "mzprice": {
			// "0": 39,
			// "20": 29
			// }
		}

		// Both time setters use Long.parseLong, so a non-numeric value throws
		// NumberFormatException out of this constructor rather than JSONException.
		if (data.has("listingtime")) {
			this.setListingtime(data.getString("listingtime"));
		}
		if (data.has("uctime")) {
			this.setUctime(data.getString("uctime"));
		}
		// A JSON null iscollect is skipped, leaving the flag at 0.
		if (data.has("iscollect")) {
			if ((data.get("iscollect") != JSONObject.NULL)) {
				this.setIscollect(data.getInt("iscollect"));
			}
		}
        if (data.has("video_cont")) {
	        this.setVideo_cont(data.getInt("video_cont"));
	    }
	}

	public int getId() {
		return id;
	}

	public int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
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

	public String getAlbum_title() {
		return album_title;
	}

	/**
	 * 隐去多余的符号
	 * 
	 * @param album_title
	 */
	public void setAlbum_title(String album_title) {
		// Each kind of wrapper is removed once, << >> first and then 《 》. "<<《Title》>>" becomes
		// "《Title》" and then "Title", while "《<<Title>>》" loses only the outer pair and is stored
		// as "<<Title>>". A null title throws NullPointerException.
		if (album_title.startsWith("<<") && album_title.endsWith(">>")) {
			album_title = album_title.substring(2, album_title.length() - 2);
		}
		if (album_title.startsWith("《") && album_title.endsWith("》")) {
			album_title = album_title.substring(1, album_title.length() - 1);
		}
		this.album_title = album_title;
	}

	public int getAlbum_category() {
		return album_category;
	}

	public void setAlbum_category(int album_category) {
		this.album_category = album_category;
	}

	public int getBig_id() {
		return big_id;
	}

	public void setBig_id(int big_id) {
		this.big_id = big_id;
	}

	public int getIs_del() {
		return is_del;
	}

	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}

	public int getAlbum_video() {
		return album_video;
	}

	public void setAlbum_video(int album_video) {
		this.album_video = album_video;
	}

	public int getVideo_category() {
		return video_category;
	}

	public void setVideo_category(int video_category) {
		this.video_category = video_category;
	}

	public int getAlbum_question_count() {
		return album_question_count;
	}

	public void setAlbum_question_count(int album_question_count) {
		this.album_question_count = album_question_count;
	}

	public int getAlbum_note_count() {
		return album_note_count;
	}

	public void setAlbum_note_count(int album_note_count) {
		this.album_note_count = album_note_count;
	}

	public int getAlbum_comment_count() {
		return album_comment_count;
	}

	public void setAlbum_comment_count(int album_comment_count) {
		this.album_comment_count = album_comment_count;
	}

	public float getAlbum_score() {
		return album_score;
	}

	public void setAlbum_score(float album_score) {
		this.album_score = album_score;
	}

	public int getAlbum_collect_count() {
		return album_collect_count;
	}

	public void setAlbum_collect_count(int album_collect_count) {
		this.album_collect_count = album_collect_count;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getAlbum_intro() {
		return album_intro;
	}

	public void setAlbum_intro(String album_intro) {
		this.album_intro = album_intro;
	}

	public String getListingtime() {
		return listingtime;
	}

	/**
	 * Converts a timestamp in seconds to a "yyyy-MM-dd" date string
	 * 
	 * @param listingtime
	 */
	public void setListingtime(String listingtime) {
		// Multiplying by 1000 turns seconds into the milliseconds Date expects. The formatter uses
		// the default time zone, so 86400 gives 1970-01-02 under UTC but can print the previous
		// day in zones west of UTC.
		long time = Long.parseLong(listingtime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		this.listingtime = formatter.format(new Date(time * 1000));
	}

	public String getUctime() {
		return uctime;
	}

	/**
	 * Converts a timestamp in seconds to a "yyyy-MM-dd" date string
	 * 
	 * @param uctime
	 */
	public void setUctime(String uctime) {
		// Same conversion as setListingtime. Passing the already formatted date string back into
		// either setter throws NumberFormatException.
		long time = Long.parseLong(uctime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		this.uctime = formatter.format(new Date(time * 1000));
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

	public int getAlbum_order_count() {
		return album_order_count;
	}

	public void setAlbum_order_count(int album_order_count) {
		this.album_order_count = album_order_count;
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

	public HashMap<String, Integer> getMoney_data() {
		return money_data;
	}

	/**
	 * Returns null for a key that is absent. money_data is created only by a setMoney_data call,
	 * so call this only after one has run; for example, after {"20": 29} has been merged,
	 * getPrice("20") gives 29.
	 */
	public Integer getPrice(String key) {
		return money_data.get(key);
	}

	/**
	 * Adds a pair into money_data
	 * 
	 * @param k
	 * @param v
	 */
	public void setMoney_data(String k, Integer v) {
		// Lazy creation lets either overload fill the map first; later calls add entries and
		// overwrite equal keys.
		if (null == money_data) {
			this.money_data = new HashMap<String, Integer>();
		}
		this.money_data.put(k, v);
	}

	/**
	 * Extracts money_data from JSONObject (key->string, value->int)
	 * 
	 * @param dataObject
	 *            money_data
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	public void setMoney_data(JSONObject dataObject) throws JSONException {
		if (null == money_data) {
			this.money_data = new HashMap<String, Integer>();
		}
		// getInt also converts numeric strings, so "39" and 39 both store 39. A non-numeric value
		// throws JSONException part-way through, and keys read before it stay in the map.
		Iterator<String> iter = dataObject.keys();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Integer value = dataObject.getInt(key);
			this.money_data.put(key, value);
		}
	}

	/**
	 * Splits a comma-separated tag string; an empty string is ignored
	 * 
	 * @param str
	 *            eg. "口腔,儿科,ect."
	 */
	public void setStr_tag(String str) {
		// split drops trailing empty pieces, so "口腔,儿科," gives two tags, while ",口腔" keeps a
		// leading empty tag.
		if ("".equals(str)) {
		} else {
			this.str_tag = str.split(",");
		}

	}

	public String[] getStr_tag() {
		return str_tag;
	}

	/**
	 * Null until the first setMoney_data call, which getPrice depends on.
	 */
	private HashMap<String, Integer> money_data; // eg:"mzprice": { "0": 39, "20": 29 }

	/**
	 * Compares every field except video_cont, so two albums that differ only in video_cont are
	 * equal. String fields use null-safe equals, str_tag uses Arrays.equals element by element,
	 * and money_data uses map equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Special other = (Special) obj;
		if (album_category != other.album_category) {
			return false;
		}
		if (album_collect_count != other.album_collect_count) {
			return false;
		}
		if (album_comment_count != other.album_comment_count) {
			return false;
		}
		if (album_intro == null) {
			if (other.album_intro != null) {
				return false;
			}
		} else if (!album_intro.equals(other.album_intro)) {
			return false;
		}
		if (album_note_count != other.album_note_count) {
			return false;
		}
		if (album_order_count != other.album_order_count) {
			return false;
		}
		if (album_question_count != other.album_question_count) {
			return false;
		}
		// Comparing bits makes NaN equal to NaN, and 0.0 different from -0.0.
		if (Float.floatToIntBits(album_score) != Float
				.floatToIntBits(other.album_score)) {
			return false;
		}
		if (album_title == null) {
			if (other.album_title != null) {
				return false;
			}
		} else if (!album_title.equals(other.album_title)) {
			return false;
		}
		if (album_video != other.album_video) {
			return false;
		}
		if (big_id != other.big_id) {
			return false;
		}
		if (big_ids == null) {
			if (other.big_ids != null) {
				return false;
			}
		} else if (!big_ids.equals(other.big_ids)) {
			return false;
		}
		if (ctime == null) {
			if (other.ctime != null) {
				return false;
			}
		} else if (!ctime.equals(other.ctime)) {
			return false;
		}
		if (id != other.id) {
			return false;
		}
		if (is_del != other.is_del) {
			return false;
		}
		if (iscollect != other.iscollect) {
			return false;
		}
		if (listingtime == null) {
			if (other.listingtime != null) {
				return false;
			}
		} else if (!listingtime.equals(other.listingtime)) {
			return false;
		}
		if (middle_ids == null) {
			if (other.middle_ids != null) {
				return false;
			}
		} else if (!middle_ids.equals(other.middle_ids)) {
			return false;
		}
		if (money_data == null) {
			if (other.money_data != null) {
				return false;
			}
		} else if (!money_data.equals(other.money_data)) {
			return false;
		}
		if (small_ids == null) {
			if (other.small_ids != null) {
				return false;
			}
		} else if (!small_ids.equals(other.small_ids)) {
			return false;
		}
		if (!Arrays.equals(str_tag, other.str_tag)) {
			return false;
		}
		if (teacher_id != other.teacher_id) {
			return false;
		}
		if (teaching_ids == null) {
			if (other.teaching_ids != null) {
				return false;
			}
		} else if (!teaching_ids.equals(other.teaching_ids)) {
			return false;
		}
		if (uctime == null) {
			if (other.uctime != null) {
				return false;
			}
		} else if (!uctime.equals(other.uctime)) {
			return false;
		}
		if (uid != other.uid) {
			return false;
		}
		if (video_category != other.video_category) {
			return false;
		}
		if (video_tag_id != other.video_tag_id) {
			return false;
		}
		return true;
	}

	/**
	 * Uses only id and title, both of which equals compares, so equal objects get equal hashes.
	 * For example, id 5 with a null title gives 31 * (31 + 5) = 1116.
	 */
	@Override
	public int hashCode() {
		int result = 31 + id;
		result = 31 * result + (album_title == null ? 0 : album_title.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Lists every field, including video_cont, which equals ignores; Arrays.toString prints
		// the elements of str_tag.
		return "Special [id=" + id + ", uid=" + uid + ", album_title="
				+ album_title + ", album_category=" + album_category
				+ ", big_id=" + big_id + ", is_del=" + is_del
				+ ", album_video=" + album_video + ", video_category="
				+ video_category + ", album_question_count="
				+ album_question_count + ", album_note_count="
				+ album_note_count + ", album_comment_count="
				+ album_comment_count + ", album_score=" + album_score
				+ ", album_collect_count=" + album_collect_count + ", ctime="
				+ ctime + ", album_intro=" + album_intro + ", listingtime="
				+ listingtime + ", uctime=" + uctime + ", big_ids=" + big_ids
				+ ", middle_ids=" + middle_ids + ", small_ids=" + small_ids
				+ ", album_order_count=" + album_order_count
				+ ", video_tag_id=" + video_tag_id + ", teaching_ids="
				+ teaching_ids + ", teacher_id=" + teacher_id + ", str_tag="
				+ Arrays.toString(str_tag) + ", iscollect=" + iscollect
				+ ", video_cont=" + video_cont + ", money_data=" + money_data
				+ "]";
	}

}
