/*
 * Record of a question with author, text, counts and time, built either from a server JSON object
 * or from a Parcel so it can pass between Android components. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, and CREATOR connects that constructor to the
 * Parcelable framework. equals and hashCode both cover all eleven fields, so two records are equal
 * only when every id, count and string matches.
 */
package com.renletro.youshidao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseQa implements Parcelable {

	private int id;
	private int uid;
	/**
	 * String fields start as empty strings and counts as 0, so a JSON object that lacks those keys
	 * leaves them empty rather than null.
	 */
	private String qst_title = "";
	private String uname = "";
	private String qst_description = "";
	private int qst_help_count = 0;
	private int qst_comment_count = 0;
	private int qst_collect_count = 0;
	private int recommend;
	private String ctime = "";
	private String userface = "";

	public CourseQa() {  
	} 

	// 实现Parcelable接口，必须加上这个全局变量，该变量用于提供一个含有Parcelable对象的数组实例。
	public static final Parcelable.Creator<CourseQa> CREATOR = new Creator<CourseQa>() { 
		// 实现该方法，用于创建实现了Parcelable接口的class对象，在这里就是CourseQa对象 
		@Override
		public CourseQa createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, so a new field must be added there and in
			// writeToParcel at the same position.
			return new CourseQa(source);
		}

		// 用于创建指定长度的CourseQa对象数组  
		@Override
		public CourseQa[] newArray(int size) {
			return new CourseQa[size];
		}
	}; 

	// 构造函数，参数是拆箱后的Parcel对象 
	public CourseQa(Parcel in) {
		// 从Parcel对象读取数据的顺序与写入Parcel对象数据的顺序一致，否则数据会错乱。
		id = in.readInt();
		// The full read layout is two ints (id, uid), three strings, four ints and two strings,
		// matching writeToParcel value for value.
		uid = in.readInt();
		qst_title = in.readString();
		uname = in.readString();
		qst_description = in.readString();
		qst_help_count = in.readInt();
		qst_comment_count = in.readInt();
		qst_collect_count = in.readInt();
		recommend = in.readInt();
		ctime = in.readString();
		userface = in.readString();
	}

	/**
	 * id and uid are required: if either is missing or not numeric, getInt throws, and the catch
	 * skips every later field, which keeps its default. A numeric string such as "12" is accepted
	 * by getInt. uname falls back to a fixed placeholder name when absent; every other key is
	 * copied only when present.
	 */
	public CourseQa(JSONObject data) {
		try {
			setId(data.getInt("id"));
			setUid(data.getInt("uid"));
			if (data.has("uname")) {
				setUname(data.getString("uname"));
			} else {
				setUname("无名氏");

			}
			if (data.has("userface")) {
				setUserface(data.getString("userface"));			 
			}
			if (data.has("qst_title")) {
				setQst_title(data.getString("qst_title"));			 
			}
			if (data.has("qst_description")) {
				setQst_description(data.getString("qst_description"));			 
			}
			if (data.has("qst_help_count")) {
				setQst_help_count(data.getInt("qst_help_count"));			 
			}
			// Fields are read in order, so a failure stops the rest: if qst_comment_count were
			// "abc", recommend, qst_collect_count and ctime would keep their defaults.
			if (data.has("qst_comment_count")) {
				setQst_comment_count(data.getInt("qst_comment_count"));			 
			}
			if (data.has("recommend")) {
				setRecommend(data.getInt("recommend"));			 
			}
			if (data.has("qst_collect_count")) {
				setQst_collect_count(data.getInt("qst_collect_count"));			 
			}
			if (data.has("ctime")) {
				setCtime(data.getString("ctime"));			 
			} 

		} catch (JSONException e) {
			e.printStackTrace();
		}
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

	public String getQst_title() {
		return qst_title;
	}

	public void setQst_title(String qst_title) {
		this.qst_title = qst_title;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getQst_description() {
		return qst_description;
	}

	public void setQst_description(String qst_description) {
		this.qst_description = qst_description;
	}

	public int getQst_help_count() {
		return qst_help_count;
	}

	public void setQst_help_count(int qst_help_count) {
		this.qst_help_count = qst_help_count;
	}

	public int getQst_comment_count() {
		return qst_comment_count;
	}

	public void setQst_comment_count(int qst_comment_count) {
		this.qst_comment_count = qst_comment_count;
	}

	public int getQst_collect_count() {
		return qst_collect_count;
	}

	public void setQst_collect_count(int qst_collect_count) {
		this.qst_collect_count = qst_collect_count;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	/**
	 * 0 means the parcel holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted. The write order is the contract the Parcel constructor depends on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(uid);
		dest.writeString(qst_title);
		dest.writeString(uname);
		dest.writeString(qst_description);
		dest.writeInt(qst_help_count);
		dest.writeInt(qst_comment_count);
		dest.writeInt(qst_collect_count);
		dest.writeInt(recommend);
		dest.writeString(ctime);
		dest.writeString(userface);

	}

	/**
	 * Requires the exact same class, so a subclass instance never equals a CourseQa; string fields
	 * are compared null-safely.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CourseQa other = (CourseQa) obj;
		if (ctime == null) {
			if (other.ctime != null)
				return false;
		} else if (!ctime.equals(other.ctime))
			return false;
		if (id != other.id)
			return false;
		if (qst_collect_count != other.qst_collect_count)
			return false;
		if (qst_comment_count != other.qst_comment_count)
			return false;
		if (qst_description == null) {
			if (other.qst_description != null)
				return false;
		} else if (!qst_description.equals(other.qst_description))
			return false;
		if (qst_help_count != other.qst_help_count)
			return false;
		if (qst_title == null) {
			if (other.qst_title != null)
				return false;
		} else if (!qst_title.equals(other.qst_title))
			return false;
		if (recommend != other.recommend)
			return false;
		if (uid != other.uid)
			return false;
		if (uname == null) {
			if (other.uname != null)
				return false;
		} else if (!uname.equals(other.uname))
			return false;
		if (userface == null) {
			if (other.userface != null)
				return false;
		} else if (!userface.equals(other.userface))
			return false;
		return true;
	}

	/**
	 * Folds the same fields as equals into a 31-based sum, so equal objects hash alike, and null
	 * strings add 0. For two fields a then b, the result is 31*(31*1+a)+b, with int overflow
	 * wrapping.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ctime == null) ? 0 : ctime.hashCode());
		result = prime * result + id;
		result = prime * result + qst_collect_count;
		result = prime * result + qst_comment_count;
		result = prime * result + ((qst_description == null) ? 0 : qst_description.hashCode());
		result = prime * result + qst_help_count;
		result = prime * result + ((qst_title == null) ? 0 : qst_title.hashCode());
		result = prime * result + recommend;
		result = prime * result + uid;
		result = prime * result + ((uname == null) ? 0 : uname.hashCode());
		result = prime * result + ((userface == null) ? 0 : userface.hashCode());
		return result;
	}


}
