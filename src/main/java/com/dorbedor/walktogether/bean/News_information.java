/*
 * Holds one news item for the news list, with text fields, ids, counts and parallel arrays of
 * picture addresses and loaded Bitmaps; clicks, id and comment count are write-only here.
 */
package com.dorbedor.walktogether.bean;

import android.graphics.Bitmap;

/**
 * 资讯；bitmap与image按下标一一对应
 */
public class News_information {

	private int clicks;
	private String details;
	private String intro;
	private int news_id;
	private int sort_id;
	private String time;
	private String title;
	private int comment_number;
	/**
	 * Both arrays start null and nothing here checks that their lengths match, so whoever sets
	 * them keeps the pairing.
	 */
	private String[] image;
	private Bitmap[] bitmap;
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}
	public int getSort_id() {
		return sort_id;
	}
	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setComment_number(int comment_number) {
		this.comment_number = comment_number;
	}
	public String[] getImage() {
		return image;
	}
	public void setImage(String[] image) {
		this.image = image;
	}
	public Bitmap[] getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap[] bitmap) {
		this.bitmap = bitmap;
	}

}
