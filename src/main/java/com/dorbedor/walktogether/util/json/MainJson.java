/*
 * Splits one home-page JSON object into four lists, read from its ad, category, news and task
 * arrays, with one method per array. The same response string is therefore parsed once for each
 * list a caller needs. Each method builds its beans field by field and catches JSONException: a
 * missing top-level array gives an empty list, and a bad element keeps only the elements before
 * it.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.MainAdvertising;
import com.dorbedor.walktogether.bean.MainCategory;
import com.dorbedor.walktogether.bean.MainNews;
import com.dorbedor.walktogether.bean.MainTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页json
 * */
public class MainJson {
	public List<MainAdvertising> json2ad(String Json) {
		List<MainAdvertising> list = new ArrayList<MainAdvertising>();
		try {
			JSONObject jsonObj = new JSONObject(Json);
			// get throws JSONException when the ad key is absent. If ad holds a value that is not
			// an array, the cast throws ClassCastException, which this catch block does not
			// handle.
			JSONArray jsonArray = (JSONArray) jsonObj.get("ad");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				MainAdvertising ad = new MainAdvertising();
				ad.setAd_id(obj.getInt("ad_id"));
				ad.setTitle(obj.getString("title"));
				ad.setLink(obj.getString("link"));
				ad.setImage(obj.getString("image"));
				list.add(ad);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<MainCategory> json2Category(String Json) {
		List<MainCategory> list = new ArrayList<MainCategory>();
		try {
			JSONObject jsonObj = new JSONObject(Json);
			JSONArray jsonArray = (JSONArray) jsonObj.get("category");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				MainCategory ca = new MainCategory();
				ca.setCategory_id(obj.getInt("category_id"));
				// parent_id is copied as given; the parsing does not check that it matches any
				// category_id in the list.
				ca.setParent_id(obj.getInt("parent_id"));
				ca.setName(obj.getString("name"));
				ca.setIcon(obj.getString("icon"));
				list.add(ca);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<MainNews> json2News(String Json) {
		List<MainNews> list = new ArrayList<MainNews>();
		try {
			JSONObject jsonObj = new JSONObject(Json);
			JSONArray jsonArray = (JSONArray) jsonObj.get("news");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				MainNews ne = new MainNews();
				ne.setNews_id(obj.getInt("news_id"));
				ne.setSort_id(obj.getInt("sort_id"));
				ne.setTitle(obj.getString("title"));
				ne.setIntro(obj.getString("intro"));
				ne.setDetails(obj.getString("details"));
				// image is an array of strings, and each element is cast to String. A news item
				// with two images yields a two-element array, and an empty array yields a
				// zero-length one.
				JSONArray jsonArray2 = obj.getJSONArray("image");
				String[] image = new String[jsonArray2.length()];
				for (int j = 0; j < jsonArray2.length(); j++) {
					image[j] = (String) jsonArray2.get(j);
				}
				ne.setImage(image);
				ne.setTime(obj.getString("time"));
				ne.setClicks(obj.getInt("clicks"));
				ne.setComment_number(obj.getInt("comment_number"));
				list.add(ne);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<MainTask> json2Task(String Json) {
		List<MainTask> list=new ArrayList<MainTask>();
		try {
			JSONObject jsonObj=new JSONObject(Json);
			JSONArray jsonArray=(JSONArray) jsonObj.get("task");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject obj=(JSONObject) jsonArray.get(i);
				MainTask ta=new MainTask();
				ta.setTask_id(obj.getInt("task_id"));
				ta.setTask_title(obj.getString("task_title"));
				ta.setStore_name(obj.getString("store_name"));
				ta.setAlibaba(obj.getString("alibaba"));
				ta.setImage(obj.getString("image"));
				// getString also accepts JSON numbers and converts them to their text form, so
				// price and brokerage stay strings here and are never parsed as numbers.
				ta.setPrice(obj.getString("price"));
				ta.setBrokerage(obj.getString("brokerage"));
				ta.setDemand(obj.getString("demand"));
				list.add(ta);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
