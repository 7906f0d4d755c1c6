/*
 * Models a user profile parsed from one JSON object, including two nested lists of group records
 * and a pair of follow counts. The JSON constructor copies fifty string keys with optString, then
 * reads medals as a boolean, builds the apiUserGroup and userGroup lists from JSON arrays through
 * two private helpers, and finally reads the counts from a nested count_info object. After that
 * constructor both lists are non-null, possibly empty, while the no-argument constructor leaves
 * them null and the counts at 0. Getters return the stored list objects themselves, so changes
 * made through them show up in this User.
 */
package com.renletro.youshidao.moudle.zhibo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class User implements Serializable{
	private String loginSalt;
	private String intro;
	private String signupCollege;
	private String isDel;
	private String uname;
	private String location;
	private String phone;
	/**
	 * Defaults to 0 and is set only from count_info in the JSON constructor or through
	 * setFollower_count; following_count follows the same rule.
	 */
	private int follower_count;
	private int following_count;
	private String timezone;
	private String apiKey;
	private String uid;
	private String login;
	private String identity;
	private String sex;
	private String searchKey;
	private String regIp;
	private String mailActivate;
	private String isAudit;
	private String spaceLink;
	/**
	 * Null until set; the JSON constructor always assigns a list here, empty when the "userGroup"
	 * array is missing.
	 */
	private List<UserGroup> userGroup;
	private String avatarOriginal;
	private String ctime;
	private String city;
	private String avatarSmall;
	private String myCollege;
	private String myStudyLevel;
	private String sendEmailTime;
	private String email;
	private String feedEmailTime;
	private String province;
	private String area;
	private String isActive;
	private String loginNum;
	private String spaceUrl;
	/**
	 * Same rule as userGroup, filled from the "apiUserGroup" array.
	 */
	private List<ApiUserGroup> apiUserGroup;
	private String avatarMiddle;
	private String lang;
	private String findStudyLevel;
	private String domain;
	private String studyPhase;
	private String lastLoginTime;
	private String lastPostTime;
	private String lastFeedId;
	private String spaceLinkNo;
	private String inviteCode;
	private String avatarBig;
	private String avatarTiny;
	private String isInit;
	private String groupIcon;
	private String firstLetter;
	private boolean medals;
	private String phoneActivate;
	private String avatarUrl;
	private String profession;

	/**
	 * Strings and both lists stay null, the counts 0 and medals false until setters run.
	 */
	public  User() {
	}
	/**
	 * Precondition: json is non-null. Every string field ends up non-null, since optString
	 * substitutes an empty string for a missing key; numeric-looking values such as loginNum or
	 * ctime stay as text.
	 */
	public  User(JSONObject json)
	{
		// uid is read as text even when the JSON holds a number, since optString converts any
		// present value to its string form.
		setUid(json.optString("uid"));
		setLogin(json.optString("login"));
		setLoginSalt(json.optString("loginSalt"));
		setUname(json.optString("uname"));
		setEmail(json.optString("email"));
		setPhone(json.optString("phone"));
		setSex(json.optString("sex"));
		setLocation(json.optString("location"));
		setIsAudit(json.optString("isAudit"));
		setIsActive(json.optString("isActive"));
		setIsInit(json.optString("isInit"));
		setCtime(json.optString("ctime"));
		setIdentity(json.optString("identity"));
		setApiKey(json.optString("apiKey"));
		setDomain(json.optString("domain"));
		// province, city and area are three independent keys; nothing here combines them or
		// derives them from location.
		setProvince(json.optString("province"));
		setCity(json.optString("city"));
		setArea(json.optString("area"));
		setRegIp(json.optString("regIp"));
		setLang(json.optString("lang"));
		setTimezone(json.optString("timezone"));
		setIsDel(json.optString("isDel"));
		setFirstLetter(json.optString("firstLetter"));
		setIntro(json.optString("intro"));
		setProfession(json.optString("profession"));
		setLastLoginTime(json.optString("lastLoginTime"));
		setLastFeedId(json.optString("lastFeedId"));
		setLastPostTime(json.optString("lastPostTime"));
		setSearchKey(json.optString("searchKey"));
		setInviteCode(json.optString("inviteCode"));
		setFeedEmailTime(json.optString("feedEmailTime"));
		setSendEmailTime(json.optString("sendEmailTime"));
		setMyCollege(json.optString("myCollege"));
		setSignupCollege(json.optString("signupCollege"));
		setStudyPhase(json.optString("studyPhase"));
		setMyStudyLevel(json.optString("myStudyLevel"));
		setFindStudyLevel(json.optString("findStudyLevel"));
		setMailActivate(json.optString("mailActivate"));
		setLoginNum(json.optString("loginNum"));
		setPhoneActivate(json.optString("phoneActivate"));
		// The five avatar sizes and avatarUrl are separate keys stored as given; none is derived
		// from another.
		setAvatarOriginal(json.optString("avatarOriginal"));
		setAvatarBig(json.optString("avatarBig"));
		setAvatarMiddle(json.optString("avatarMiddle"));
		setAvatarSmall(json.optString("avatarSmall"));
		setAvatarTiny(json.optString("avatarTiny"));
		setAvatarUrl(json.optString("avatarUrl"));
		setSpaceUrl(json.optString("spaceUrl"));
		setSpaceLink(json.optString("spaceLink"));
		setSpaceLinkNo(json.optString("spaceLinkNo"));
		setGroupIcon(json.optString("groupIcon"));
		// optBoolean gives false for a missing key or for a value that is neither a boolean nor
		// the text "true" or "false".
		setMedals(json.optBoolean("medals"));
		// optJSONArray returns null when the key is missing or holds something other than an
		// array; each helper turns that null into an empty list, so the stored lists are never
		// null at this point.
		setApiUserGroup(getApiUserGroup(json.optJSONArray("apiUserGroup")));
		setUserGroup(getUserGroup(json.optJSONArray("userGroup")));
		// Counts are read only when count_info is a JSON object. Without the key, or with any other
		// type, both counts keep
		// their default of 0.
		if (json.optJSONObject("count_info") != null){
			JSONObject obj =json.optJSONObject("count_info");
			// optInt accepts numbers and numeric strings, so "12" gives 12; a missing or
			// non-numeric entry gives 0, the same as if count_info were absent.
			setFollower_count(obj.optInt("follower_count"));
			setFollowing_count(obj.optInt("following_count"));
		}


	}
	/**
	 * Builds one UserGroup per array element in index order; for example an array of three objects
	 * gives a three-item list. Every element must be a JSON object, because optJSONObject yields
	 * null otherwise and the UserGroup constructor reads from its argument directly. This private
	 * overload shares its name with the public getter but takes the array, so it is a converter,
	 * not an accessor.
	 */
	private List<UserGroup> getUserGroup(JSONArray arr) {
		List<UserGroup> list = new ArrayList<>();
		if (arr != null){
			for (int i=0; i < arr.length(); i++){
				list.add(new UserGroup(arr.optJSONObject(i)));
			}
		}
		return list;
	}
	/**
	 * Same conversion as the UserGroup helper, producing ApiUserGroup items from the
	 * "apiUserGroup" array; a null array gives an empty list, never null.
	 */
	private List<ApiUserGroup> getApiUserGroup(JSONArray arr) {
		List<ApiUserGroup> list = new ArrayList<>();
		if (arr != null){
			for (int i=0; i < arr.length(); i++){
				list.add(new ApiUserGroup(arr.optJSONObject(i)));
			}
		}
		return list;
	}

	/**
	 * No range check; any int, including a negative one, is stored.
	 */
	public void setFollowing_count(int following_count) {
		this.following_count = following_count;
	}

	public int getFollowing_count() {
		return following_count;
	}

	public void setFollower_count(int follower_count) {
		this.follower_count = follower_count;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	public void setLoginSalt(String loginSalt) {
		this.loginSalt = loginSalt;
	}

	public String getLoginSalt() {
		return loginSalt;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUname() {
		return uname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	public String getIsAudit() {
		return isAudit;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsInit(String isInit) {
		this.isInit = isInit;
	}

	public String getIsInit() {
		return isInit;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return area;
	}

	public void setRegIp(String regIp) {
		this.regIp = regIp;
	}

	public String getRegIp() {
		return regIp;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLang() {
		return lang;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return intro;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getProfession() {
		return profession;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastFeedId(String lastFeedId) {
		this.lastFeedId = lastFeedId;
	}

	public String getLastFeedId() {
		return lastFeedId;
	}

	public void setLastPostTime(String lastPostTime) {
		this.lastPostTime = lastPostTime;
	}

	public String getLastPostTime() {
		return lastPostTime;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setFeedEmailTime(String feedEmailTime) {
		this.feedEmailTime = feedEmailTime;
	}

	public String getFeedEmailTime() {
		return feedEmailTime;
	}

	public void setSendEmailTime(String sendEmailTime) {
		this.sendEmailTime = sendEmailTime;
	}

	public String getSendEmailTime() {
		return sendEmailTime;
	}

	public void setMyCollege(String myCollege) {
		this.myCollege = myCollege;
	}

	public String getMyCollege() {
		return myCollege;
	}

	public void setSignupCollege(String signupCollege) {
		this.signupCollege = signupCollege;
	}

	public String getSignupCollege() {
		return signupCollege;
	}

	public void setStudyPhase(String studyPhase) {
		this.studyPhase = studyPhase;
	}

	public String getStudyPhase() {
		return studyPhase;
	}

	public void setMyStudyLevel(String myStudyLevel) {
		this.myStudyLevel = myStudyLevel;
	}

	public String getMyStudyLevel() {
		return myStudyLevel;
	}

	public void setFindStudyLevel(String findStudyLevel) {
		this.findStudyLevel = findStudyLevel;
	}

	public String getFindStudyLevel() {
		return findStudyLevel;
	}

	public void setMailActivate(String mailActivate) {
		this.mailActivate = mailActivate;
	}

	public String getMailActivate() {
		return mailActivate;
	}

	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}

	public String getLoginNum() {
		return loginNum;
	}

	public void setPhoneActivate(String phoneActivate) {
		this.phoneActivate = phoneActivate;
	}

	public String getPhoneActivate() {
		return phoneActivate;
	}

	public void setAvatarOriginal(String avatarOriginal) {
		this.avatarOriginal = avatarOriginal;
	}

	public String getAvatarOriginal() {
		return avatarOriginal;
	}

	public void setAvatarBig(String avatarBig) {
		this.avatarBig = avatarBig;
	}

	public String getAvatarBig() {
		return avatarBig;
	}

	public void setAvatarMiddle(String avatarMiddle) {
		this.avatarMiddle = avatarMiddle;
	}

	public String getAvatarMiddle() {
		return avatarMiddle;
	}

	public void setAvatarSmall(String avatarSmall) {
		this.avatarSmall = avatarSmall;
	}

	public String getAvatarSmall() {
		return avatarSmall;
	}

	public void setAvatarTiny(String avatarTiny) {
		this.avatarTiny = avatarTiny;
	}

	public String getAvatarTiny() {
		return avatarTiny;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setSpaceUrl(String spaceUrl) {
		this.spaceUrl = spaceUrl;
	}

	public String getSpaceUrl() {
		return spaceUrl;
	}

	public void setSpaceLink(String spaceLink) {
		this.spaceLink = spaceLink;
	}

	public String getSpaceLink() {
		return spaceLink;
	}

	public void setSpaceLinkNo(String spaceLinkNo) {
		this.spaceLinkNo = spaceLinkNo;
	}

	public String getSpaceLinkNo() {
		return spaceLinkNo;
	}

	public void setMedals(boolean medals) {
		this.medals = medals;
	}

	public boolean getMedals() {
		return medals;
	}

	/**
	 * Stores the list reference as given; null is accepted and replaces the list the JSON
	 * constructor set.
	 */
	public void setApiUserGroup(List<ApiUserGroup> apiUserGroup) {
		this.apiUserGroup = apiUserGroup;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through it changes
	 * this User.
	 */
	public List<ApiUserGroup> getApiUserGroup() {
		return apiUserGroup;
	}

	/**
	 * Stores the reference as given, with the same null rule as setApiUserGroup.
	 */
	public void setUserGroup(List<UserGroup> userGroup) {
		this.userGroup = userGroup;
	}

	/**
	 * Returns the live list, as getApiUserGroup does.
	 */
	public List<UserGroup> getUserGroup() {
		return userGroup;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public String getGroupIcon() {
		return groupIcon;
	}
}
