/*
 * Parses a top-level JSON array of stores into ShopStore beans with eight fields each, adding a
 * bean only after all its fields are read.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.ShopStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreJson {
	public List<ShopStore> json2Store(String json) {
		List<ShopStore> list = new ArrayList<ShopStore>();
		JSONArray jsonarray;
		try {
			jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject temp = (JSONObject) jsonarray.get(i);
				ShopStore current = new ShopStore();
				current.setCategory_id(temp.getInt("category_id"));
				current.setStore_id(temp.getInt("store_id"));
				current.setStore_name(temp.getString("store_name"));
				current.setLink(temp.getString("link"));
				current.setTitle(temp.getString("title"));
				current.setImage(temp.getString("image"));
				current.setIntro(temp.getString("intro"));
				current.setAlibaba(temp.getString("alibaba"));
				list.add(current);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
