/*
 * A mutable holder for one scenic spot record: provider identity, address parts, distances to
 * transport and amenities, several score fields, up to four longitude and latitude pairs, status
 * and audit fields, plus nested lists of voices, tickets, routes, images and reviews and per-user
 * collect data. Every scalar, including scores, distances and coordinates, is kept as a String, so
 * no parsing, range check or unit conversion happens here and callers must convert. Only the
 * implicit no-argument constructor exists, so an instance starts with every field null and is
 * filled through setters. Getters return the stored references directly, so list contents changed
 * through a getter change this object.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

/**
 * No equals or hashCode is defined, so two instances with the same sid count as equal only when
 * they are the same object, which matters for sets and map keys.
 */
public class ScenicSpots {
	
	/**
	 * 主键ID
	 */
	private String sid;
	
	/**
	 * 提供方userID
	 */
	private String appUserId;
	
	/**
	 * 提供方用户名
	 */
	private String appUserName;
	
	/**
	 * 提供方 终端应用类型; 1: 指示app端;2: 指示h5端
	 */
	private String terminalType;
	/**
	 * 景点名称
	 */
	
	private String scenicName;
	/**
	 * 景点地址--国家
	 */
	private String country;
	/**
	 * 省份
	 */
	private String province;
	/**
	 * 景点地址--城市
	 */
	private String city;
	/**
	 * 景点地址--区县
	 */
	private String district;
	/**
	 * 景点的详细地址
	 */
	private String address;
	/**
	 * 距离最近的地铁站(单位：米)
	 */
	private String nearMetroStation;
	/**
	 * 距离最近的公交车站(单位：米)
	 */
	private String nearBusStop;
	/**
	 * 距离火车站(单位：米)
	 */
	private String nearRailwayStation;
	/**
	 * 距离最近的机场(单位：米)
	 */
	private String nearAirport;
	/**
	 * 距离最近的汽车站(单位：米)
	 */
	private String nearBusStation;
	/**
	 * 更新当前景点最近的公园（亲子推荐中使用）（单位：米）
	 */
	private String nearPark;
	/**
	 * 景点附近美食(单位：米)
	 */
	private String nearFoodCity;
	/**
	 * 附近购物<网红商圈>
	 */
	private String nearShoppingPlaza;
	/**
	 * 景点的综合评分，纯评分，做排序用
	 */
	private String comprehensiveScore;
	/**
	 * 景点的美，等级评分，公式计算的，展示用的
	 */
	private String beautifulScore;
	/**
	 * 人文，等级评分
	 */
	private String humanitiesScore;
	/**
	 * 休闲，等级评分
	 */
	private String leisureScore;
	/**
	 * 刺激，等级评分
	 */
	private String exciteScore;
	/**
	 * 儿童特色偏好
	 */
	private String childrensPreferencesScore;
	/**
	 * 特色景点等级评分
	 */
	private String featuresLevelScore;
	/**
	 * 适合情侣等级评分
	 */
	private String romanceLevelScore;
	/**
	 * 适合自驾游等级评分
	 */
	private String suitSelfDrivingTravelLevel;
	
	/**
	 * 地理位置经度1  十进制小数
	 */
	private String geographyLongitudeOne;
	/**
	 * 地理位置纬度1  十进制小数
	 */
	private String geographyLatitudeOne;
	/**
	 * 地理位置经度2  十进制小数
	 */
	private String geographyLongitudeTwo;
	/**
	 * 地理位置纬度2  十进制小数
	 */
	private String geographyLatitudeTwo;
	/**
	 * 地理位置经度3  十进制小数
	 */
	private String geographyLongitudeThree;
	/**
	 * 地理位置纬度3  十进制小数
	 */
	private String geographyLatitudeThree;
	/**
	 * 地理位置经度4  十进制小数
	 */
	private String geographyLongitudeFour;
	/**
	 * 地理位置纬度4  十进制小数
	 */
	private String geographyLatitudeFour;
	/**
	 * 景区简介
	 */
	private String scenicSynopsis;
	/**
	 * 是否有效0:有效，1:无效
	 */
	private String enabled;

	/**
	 * Audit text kept next to updateTime, updateIp, creator, createTime and createIp; nothing in
	 * this class fills any of them, so they hold whatever the last caller set.
	 */
	private String updater;
	/**
	 * 最后更新时间
	 */
	private String updateTime;
	/**
	 * 最后更新IP
	 */
	private String updateIp;
	/**
	 * 创建人sid
	 */
	private String creator;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 创建ip
	 */
	private String createIp;
	/**
	 * 是否活动景点<true, false>
	 */
	private String isActivity;
	
	/**
	 * A single audio address stored separately from voiceLst; setting one never updates the other.
	 */
	private String audioUrl;
	
	/**
	 * 语音对象
	 */
	private List<Voice> voiceLst;
	
	
	/**
	 * 票对象
	 */
	private List<Tickets> ticketLst;


	/**
	 * 相关旅游路线对象
	 */
	private List<TouristRoute> touristRouteLst;
	
	/**
	 * 景点图片列表集合
	 */
	private List<Images> imageLst;
	
	/**
	 * A text field separate from sid; neither setter touches the other, so the two can disagree.
	 */
	private String sidStr;
	
	/**
	 * 用户景点评论列表
	 */
	private List<UserScenicSpotsReviews> scenicSpotsReviewLst;
	
	
	
	
	/**
	 * Held as text like every other amount here; no sum or currency handling is done.
	 */
	private String manAmount;
	
	/**
	 * Set independently of manAmount; either may be null when not filled.
	 */
	private String childAmount;
	
	/**
	 * Holds the collect record object itself, while scenicSpotIsCollect carries a nullable String
	 * for the same question; this class does not keep the two in step.
	 */
	private UserScenicSpotsCollect scenicSpotsCollect;//用户是否收藏
	
	/**
	 * Any non-null value, whatever its text, counts as collected under this rule.
	 */
	private String scenicSpotIsCollect;//判断用户是否收藏了该景点,null未收藏，not null不为空表示收藏了
	
	/**
	 * A count as text, set apart from scenicSpotsReviewLst and not derived from its size, so a
	 * value of "25" can sit beside a list holding only 10 reviews.
	 */
	private String scenicSpotReviewCount;
	
	/**
	 * One user object attached to the spot, separate from the review list; nothing checks that it
	 * matches any review there.
	 */
	private AppUser scenicReviewAppUser;
	
	
	/**
	 * Distinct from sid; this class never copies one into the other.
	 */
	private String scenicId;
	
	
	/**
	 * Text field kept beside scenicId with no link between them.
	 */
	private String scenicIdStr;
	
	
	
	
	
	
	

	public String getScenicSpotReviewCount() {
		return scenicSpotReviewCount;
	}

	public void setScenicSpotReviewCount(String scenicSpotReviewCount) {
		this.scenicSpotReviewCount = scenicSpotReviewCount;
	}

	public List<Voice> getVoiceLst() {
		return voiceLst;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through
	 * getVoiceLst; a null argument is kept as null.
	 */
	public void setVoiceLst(List<Voice> voiceLst) {
		this.voiceLst = voiceLst;
	}

	public String getScenicIdStr() {
		return scenicIdStr;
	}

	public void setScenicIdStr(String scenicIdStr) {
		this.scenicIdStr = scenicIdStr;
	}

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public AppUser getScenicReviewAppUser() {
		return scenicReviewAppUser;
	}

	public void setScenicReviewAppUser(AppUser scenicReviewAppUser) {
		this.scenicReviewAppUser = scenicReviewAppUser;
	}

	/**
	 * Primary key text; null on a new instance until setSid is called.
	 */
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getAppUserName() {
		return appUserName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	/**
	 * Compared as text, "1" for app and "2" for h5 per the field note; any other String is stored
	 * unchecked.
	 */
	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Distance in metres as text, e.g. "850"; it must be parsed before use, so showing kilometres
	 * means 850 / 1000 = 0.85.
	 */
	public String getNearMetroStation() {
		return nearMetroStation;
	}

	public void setNearMetroStation(String nearMetroStation) {
		this.nearMetroStation = nearMetroStation;
	}

	public String getNearBusStop() {
		return nearBusStop;
	}

	public void setNearBusStop(String nearBusStop) {
		this.nearBusStop = nearBusStop;
	}

	public String getNearRailwayStation() {
		return nearRailwayStation;
	}

	public void setNearRailwayStation(String nearRailwayStation) {
		this.nearRailwayStation = nearRailwayStation;
	}

	public String getNearAirport() {
		return nearAirport;
	}

	public void setNearAirport(String nearAirport) {
		this.nearAirport = nearAirport;
	}

	public String getNearBusStation() {
		return nearBusStation;
	}

	public void setNearBusStation(String nearBusStation) {
		this.nearBusStation = nearBusStation;
	}

	public String getNearPark() {
		return nearPark;
	}

	public void setNearPark(String nearPark) {
		this.nearPark = nearPark;
	}

	public String getNearFoodCity() {
		return nearFoodCity;
	}

	public void setNearFoodCity(String nearFoodCity) {
		this.nearFoodCity = nearFoodCity;
	}

	public String getNearShoppingPlaza() {
		return nearShoppingPlaza;
	}

	public void setNearShoppingPlaza(String nearShoppingPlaza) {
		this.nearShoppingPlaza = nearShoppingPlaza;
	}

	/**
	 * Returned as text, so sorting by it needs numeric parsing first; plain string order puts "10"
	 * before "9".
	 */
	public String getComprehensiveScore() {
		return comprehensiveScore;
	}

	public void setComprehensiveScore(String comprehensiveScore) {
		this.comprehensiveScore = comprehensiveScore;
	}

	public String getBeautifulScore() {
		return beautifulScore;
	}

	public void setBeautifulScore(String beautifulScore) {
		this.beautifulScore = beautifulScore;
	}

	public String getHumanitiesScore() {
		return humanitiesScore;
	}

	public void setHumanitiesScore(String humanitiesScore) {
		this.humanitiesScore = humanitiesScore;
	}

	public String getLeisureScore() {
		return leisureScore;
	}

	public void setLeisureScore(String leisureScore) {
		this.leisureScore = leisureScore;
	}

	public String getExciteScore() {
		return exciteScore;
	}

	public void setExciteScore(String exciteScore) {
		this.exciteScore = exciteScore;
	}

	public String getChildrensPreferencesScore() {
		return childrensPreferencesScore;
	}

	public void setChildrensPreferencesScore(String childrensPreferencesScore) {
		this.childrensPreferencesScore = childrensPreferencesScore;
	}

	public String getFeaturesLevelScore() {
		return featuresLevelScore;
	}

	public void setFeaturesLevelScore(String featuresLevelScore) {
		this.featuresLevelScore = featuresLevelScore;
	}

	public String getRomanceLevelScore() {
		return romanceLevelScore;
	}

	public void setRomanceLevelScore(String romanceLevelScore) {
		this.romanceLevelScore = romanceLevelScore;
	}

	public String getSuitSelfDrivingTravelLevel() {
		return suitSelfDrivingTravelLevel;
	}

	public void setSuitSelfDrivingTravelLevel(String suitSelfDrivingTravelLevel) {
		this.suitSelfDrivingTravelLevel = suitSelfDrivingTravelLevel;
	}

	/**
	 * Each point is a longitude and latitude split across two fields; setting one without the
	 * other leaves a half-filled point, since nothing here pairs them.
	 */
	public String getGeographyLongitudeOne() {
		return geographyLongitudeOne;
	}

	public void setGeographyLongitudeOne(String geographyLongitudeOne) {
		this.geographyLongitudeOne = geographyLongitudeOne;
	}

	public String getGeographyLatitudeOne() {
		return geographyLatitudeOne;
	}

	public void setGeographyLatitudeOne(String geographyLatitudeOne) {
		this.geographyLatitudeOne = geographyLatitudeOne;
	}

	public String getGeographyLongitudeTwo() {
		return geographyLongitudeTwo;
	}

	public void setGeographyLongitudeTwo(String geographyLongitudeTwo) {
		this.geographyLongitudeTwo = geographyLongitudeTwo;
	}

	public String getGeographyLatitudeTwo() {
		return geographyLatitudeTwo;
	}

	public void setGeographyLatitudeTwo(String geographyLatitudeTwo) {
		this.geographyLatitudeTwo = geographyLatitudeTwo;
	}

	public String getGeographyLongitudeThree() {
		return geographyLongitudeThree;
	}

	public void setGeographyLongitudeThree(String geographyLongitudeThree) {
		this.geographyLongitudeThree = geographyLongitudeThree;
	}

	public String getGeographyLatitudeThree() {
		return geographyLatitudeThree;
	}

	public void setGeographyLatitudeThree(String geographyLatitudeThree) {
		this.geographyLatitudeThree = geographyLatitudeThree;
	}

	public String getGeographyLongitudeFour() {
		return geographyLongitudeFour;
	}

	public void setGeographyLongitudeFour(String geographyLongitudeFour) {
		this.geographyLongitudeFour = geographyLongitudeFour;
	}

	/**
	 * The fourth pair is the last slot; there is no list form, so a shape with more than four
	 * points cannot be stored here.
	 */
	public String getGeographyLatitudeFour() {
		return geographyLatitudeFour;
	}

	public void setGeographyLatitudeFour(String geographyLatitudeFour) {
		this.geographyLatitudeFour = geographyLatitudeFour;
	}

	public String getScenicSynopsis() {
		return scenicSynopsis;
	}

	public void setScenicSynopsis(String scenicSynopsis) {
		this.scenicSynopsis = scenicSynopsis;
	}

	/**
	 * A String, so test validity with equals("0") rather than a numeric comparison; null means it
	 * was never set and matches neither value.
	 */
	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getUpdater() {
		return updater;
	}

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateIp() {
		return updateIp;
	}

	public void setUpdateIp(String updateIp) {
		this.updateIp = updateIp;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Timestamp as text with no format enforced; comparing two times is only meaningful when both
	 * share one format or are parsed first.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateIp() {
		return createIp;
	}

	public void setCreateIp(String createIp) {
		this.createIp = createIp;
	}

	/**
	 * Holds the text "true" or "false" rather than a boolean; Boolean.parseBoolean returns false
	 * for null or any other text.
	 */
	public String getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(String isActivity) {
		this.isActivity = isActivity;
	}

	public List<Tickets> getTicketLst() {
		return ticketLst;
	}

	/**
	 * Same reference rule as the voice list: the caller's list is kept, not copied, and a null
	 * stays null.
	 */
	public void setTicketLst(List<Tickets> ticketLst) {
		this.ticketLst = ticketLst;
	}

	public List<TouristRoute> getTouristRouteLst() {
		return touristRouteLst;
	}

	public void setTouristRouteLst(List<TouristRoute> touristRouteLst) {
		this.touristRouteLst = touristRouteLst;
	}

	public List<Images> getImageLst() {
		return imageLst;
	}

	public void setImageLst(List<Images> imageLst) {
		this.imageLst = imageLst;
	}

	public String getSidStr() {
		return sidStr;
	}

	public void setSidStr(String sidStr) {
		this.sidStr = sidStr;
	}

	public String getManAmount() {
		return manAmount;
	}

	public void setManAmount(String manAmount) {
		this.manAmount = manAmount;
	}

	public String getChildAmount() {
		return childAmount;
	}

	public void setChildAmount(String childAmount) {
		this.childAmount = childAmount;
	}

	public UserScenicSpotsCollect getScenicSpotsCollect() {
		return scenicSpotsCollect;
	}

	public void setScenicSpotsCollect(UserScenicSpotsCollect scenicSpotsCollect) {
		this.scenicSpotsCollect = scenicSpotsCollect;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * Null until set, since no empty list is created by default, so callers iterating it must
	 * check for null first.
	 */
	public List<UserScenicSpotsReviews> getScenicSpotsReviewLst() {
		return scenicSpotsReviewLst;
	}

	public void setScenicSpotsReviewLst(
			List<UserScenicSpotsReviews> scenicSpotsReviewLst) {
		this.scenicSpotsReviewLst = scenicSpotsReviewLst;
	}

	public String getScenicSpotIsCollect() {
		return scenicSpotIsCollect;
	}

	public void setScenicSpotIsCollect(String scenicSpotIsCollect) {
		this.scenicSpotIsCollect = scenicSpotIsCollect;
	}
	
	
	
	
	
	
	
	
	

}
