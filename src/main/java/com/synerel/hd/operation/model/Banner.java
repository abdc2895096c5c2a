/*
 * Carries one banner record: its campaign, ID and zone, display window, image paths, link, jump
 * method and targeting data. Every field is public and also has a plain getter and setter, so
 * either path reads and writes the same value. BannerPagerAdapter uses imgFullPath to load the
 * page image, and bannerid, gomethod, url and zone_id to route and track a tap on it.
 */
package com.synerel.hd.operation.model;

public class Banner {

	// 活动ID
	public String campaignid;
	// 活动名称
	public String campaignname;
	// banner ID
	public int bannerid;

	// banner 的权重
	public String weight;

	public int oac_category_id;

	// OAC api版本号
	public String version;

	// banner 上线时间
	public String activate_time;

	// banner 下线时间
	public String expire_time;

	// 图片链接地址，相对地址
	public String filename;

	// banner 链接地址
	public String url;

	public String isbutton;

	// 跳转方式
	public int gomethod;

	// 图片全路径地址
	public String imgFullPath;

	// 定投条目属性
	public int target;

	// 定投条目描述
	public String comments;

	public String sfilename;

	public String resolution;

	public String pictitle;

	public String showtype;
	// 展示间隔
	public String showtime;
	// 展示次数
	public String shownum;

	// 投放至哪个 zone
	public int zone_id;

	/**
	 * Leaves every int field at 0 and every String field at null until it is set.
	 */
	public Banner() {
		super();
	}

	/**
	 * BannerPagerAdapter sends this value to NewSpecialActivity as text, so zone 3 travels in the
	 * bundle as "3".
	 */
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

	/**
	 * Kept as a String, as are both times below, so this class does no numeric or date check on
	 * them.
	 */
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

	/**
	 * Holds the relative path only; BannerPagerAdapter loads the page image from imgFullPath, not
	 * from this value.
	 */
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * What this holds depends on gomethod. It is a web address for 1, 2 and 5. For 4, 7 and 9,
	 * BannerPagerAdapter trims it, and for 7 and 9 it also parses it with Integer.parseInt, so "
	 * 42 " becomes 42.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsbutton() {
		return isbutton;
	}

	public void setIsbutton(String isbutton) {
		this.isbutton = isbutton;
	}

	/**
	 * BannerPagerAdapter.click switches on this value. The values 1, 2, 4, 5, 7 and 9 each open a
	 * screen, and any other value only fires the tracking event.
	 */
	public int getGomethod() {
		return gomethod;
	}

	public void setGomethod(int gomethod) {
		this.gomethod = gomethod;
	}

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

	public String getSfilename() {
		return sfilename;
	}

	public void setSfilename(String sfilename) {
		this.sfilename = sfilename;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getPictitle() {
		return pictitle;
	}

	public void setPictitle(String pictitle) {
		this.pictitle = pictitle;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public String getShownum() {
		return shownum;
	}

	public void setShownum(String shownum) {
		this.shownum = shownum;
	}

	/**
	 * Prints zone_id first, then the other fields in declaration order. gomethod is wrapped in
	 * quotes even though it is an int, so 1 prints as gomethod='1'.
	 */
	@Override
	public String toString() {
		return "Banner{" +
				"zone_id=" + zone_id +
				", campaignid='" + campaignid + '\'' +
				", campaignname='" + campaignname + '\'' +
				", bannerid=" + bannerid +
				", weight='" + weight + '\'' +
				", oac_category_id=" + oac_category_id +
				", version='" + version + '\'' +
				", activate_time='" + activate_time + '\'' +
				", expire_time='" + expire_time + '\'' +
				", filename='" + filename + '\'' +
				", url='" + url + '\'' +
				", isbutton='" + isbutton + '\'' +
				", gomethod='" + gomethod + '\'' +
				", imgFullPath='" + imgFullPath + '\'' +
				", target=" + target +
				", comments='" + comments + '\'' +
				", sfilename='" + sfilename + '\'' +
				", resolution='" + resolution + '\'' +
				", pictitle='" + pictitle + '\'' +
				", showtype='" + showtype + '\'' +
				", showtime='" + showtime + '\'' +
				", shownum='" + shownum + '\'' +
				'}';
	}
}
