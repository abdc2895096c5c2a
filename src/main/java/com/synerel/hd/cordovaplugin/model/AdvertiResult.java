/*
 * Carries one advertisement entry as a plain data bean: ids, display count and time, file names,
 * link target and campaign details. Most fields are public and also have getters and setters, so
 * callers may use either form. The video file name and picture title are private and reachable
 * only through their accessors. Being Serializable with no transient field, an instance is written
 * out whole.
 */
package com.synerel.hd.cordovaplugin.model;

import java.io.Serializable;

public class AdvertiResult implements Serializable {
	public int oac_category_id;
	/**
	 * Private, unlike most of its neighbours, so only getSfilename and setSfilename reach it.
	 */
	private String sfilename; //视频广告文件名
	public String shownum;
	/**
	 * Count and time are kept as strings; nothing here parses or checks them, so a non-numeric
	 * value passes through unchanged.
	 */
	public String showtime;
	public String filename; //图片广告文件名
	public String url;
	public String alt;
	public String campaignid;
	public String campaignname;
	/**
	 * The int fields default to 0 when never set, so this class alone cannot tell a 0 id from a
	 * missing one.
	 */
	public int bannerid;
	public String ad_unid;
	public String bannertext;
	public int gomethod;
	public int target;
	public String comments;
	private String pictitle;
	/**
	 * Activation and expiry are plain strings with no format or order check; any comparison is
	 * left to the caller.
	 */
	public String activate_time;
	public String expire_time;
	public String isbutton;
	public int zone_id;
	public String weight;
	public String version;

	public String getShownum() {
		return shownum;
	}
	public void setShownum(String shownum) {
		this.shownum = shownum;
	}
	public String getShowtime() {
		return showtime;
	}
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
	public String getSfilename() {
		return sfilename;
	}
	public void setSfilename(String sfilename) {
		this.sfilename = sfilename;
	}
	public int getZone_id() {
		return zone_id;
	}
	public void setZone_id(int zone_id) {
		this.zone_id = zone_id;
	}
	public String getCampaignid() {
		return campaignid;
	}
	public void setCampaignid(String campaignid) {
		this.campaignid = campaignid;
	}
	public String getCampaignname() {
		return campaignname;
	}
	public void setCampaignname(String campaignname) {
		this.campaignname = campaignname;
	}
	public int getBannerid() {
		return bannerid;
	}
	public void setBannerid(int bannerid) {
		this.bannerid = bannerid;
	}
	public String getBannertext() {
		return bannertext;
	}
	public void setBannertext(String bannertext) {
		this.bannertext = bannertext;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public int getOac_category_id() {
		return oac_category_id;
	}
	public void setOac_category_id(int oac_category_id) {
		this.oac_category_id = oac_category_id;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getActivate_time() {
		return activate_time;
	}
	public void setActivate_time(String activate_time) {
		this.activate_time = activate_time;
	}
	public String getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAlt() {
		return alt;
	}
	public void setAlt(String alt) {
		this.alt = alt;
	}
	public String getIsbutton() {
		return isbutton;
	}
	public void setIsbutton(String isbutton) {
		this.isbutton = isbutton;
	}
	public int getGomethod() {
		return gomethod;
	}
	public void setGomethod(int gomethod) {
		this.gomethod = gomethod;
	}
	
	/**
	 * Declared apart from the others and filled by nothing in this class; it stays null until
	 * setImgFullPath or a direct write gives it a value.
	 */
	public String imgFullPath;
	public String getImgFullPath() {
		return imgFullPath;
	}
	public void setImgFullPath(String imgFullPath) {
		this.imgFullPath = imgFullPath;
	}
	public int getTarget() {
		return target;
	}
	public void setTarget(int target) {
		this.target = target;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getPictitle() {
		return pictitle;
	}
	public void setPictitle(String pictitle) {
		this.pictitle = pictitle;
	}
}
