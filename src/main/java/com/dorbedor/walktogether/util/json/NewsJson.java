/*
 * Turns front-page news JSON into bean lists: one method reads the ad banner and one reads news
 * items. Each reads a named array of objects, copies the fields through the bean setters and
 * appends each bean to a new list. On any JSONException the stack trace is printed and the list
 * built so far is returned, so callers get an empty or shorter list instead of an exception.
 */
package com.dorbedor.walktogether.util.json;

import android.graphics.Bitmap;

import com.dorbedor.walktogether.bean.News_advertising;
import com.dorbedor.walktogether.bean.News_information;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//解析获取头版新闻广告的json数据转换为News_advertising列表；
public class NewsJson {
	public List<News_advertising> json2News_ad(String json) {
		List<News_advertising> list = new ArrayList<News_advertising>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// A missing or non-array "advertising" key throws here, so the method returns an empty
			// list.
			JSONArray jsonarray = (JSONArray) jsonObject.get("advertising");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject temp = (JSONObject) jsonarray.get(i);
				News_advertising current = new News_advertising();
				current.setAd_id(temp.getInt("ad_id"));
				current.setTitle(temp.getString("title"));
				current.setLink(temp.getString("link"));
				current.setImage(temp.getString("image"));
				// The bean is added only after all its fields are read, so an entry that lacks a
				// key is dropped, and so is every entry after it.
				list.add(current);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 解析获取头版新闻的json数据转换为News_information列表；
	public List<News_information> json2News_info(String json) {
		List<News_information> list = new ArrayList<News_information>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonarray = (JSONArray) jsonObject.get("newsInformation");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject temp = (JSONObject) jsonarray.get(i);
				News_information current = new News_information();
				current.setClicks(temp.getInt("clicks"));
				current.setDetails(temp.getString("details"));
				current.setIntro(temp.getString("intro"));
				current.setNews_id(temp.getInt("news_id"));
				current.setSort_id(temp.getInt("sort_id"));
				current.setTime(temp.getString("time"));
				current.setTitle(temp.getString("title"));
				current.setComment_number(temp.getInt("comment_number"));
				JSONArray image = temp.getJSONArray("image");
				String[] resultImage = new String[image.length()];
				for (int j = 0; j < image.length(); j++) {
					resultImage[j] = (String) image.get(j);
				}
				current.setImage(resultImage);
				// The array gets one slot per image URL, all starting null; e.g. three URLs give a
				// Bitmap array of length 3 with every entry null.
				Bitmap[] bitmap = new Bitmap[resultImage.length];
				current.setBitmap(bitmap);
				list.add(current);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
