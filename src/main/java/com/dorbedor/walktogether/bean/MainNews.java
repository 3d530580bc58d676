/*
 * Holds one news item for the main page; only title, details, image addresses and time are read
 * back, while ids, intro, click and comment counts are set but have no getter here.
 */
package com.dorbedor.walktogether.bean;

/**
 * 首页活动信息
 */
public class MainNews {

	private int news_id;
	private int sort_id;
	private String title;
	private String intro;
	private String details;
	/**
	 * Picture addresses in display order; null until set.
	 */
	private String[] image;
	/**
	 * Kept as text and shown as given.
	 */
	private String time;
	private int clicks;
	private int comment_number;
	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}
	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String[] getImage() {
		return image;
	}
	public void setImage(String[] image) {
		this.image = image;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public void setComment_number(int comment_number) {
		this.comment_number = comment_number;
	}

}
