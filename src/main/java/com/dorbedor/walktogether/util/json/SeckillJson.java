/*
 * Parses a top-level JSON array, not an object, into SeckillGoods beans, one per element, and
 * returns whatever was built before any JSONException.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.SeckillGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeckillJson {
	public List<SeckillGoods> json2goods(String json) {
		List<SeckillGoods> list = new ArrayList<SeckillGoods>();
		JSONArray jsonArr;
		try {
			jsonArr = new JSONArray(json);
			for (int i = 0; i < jsonArr.length(); i++) {
				SeckillGoods goods = new SeckillGoods();
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				goods.setCommodity_id(jsonObj.getInt("commodity_id"));
				// count_down is kept as an int and end_time as a raw string; neither is converted
				// or checked against the other.
				goods.setCount_down(jsonObj.getInt("count_down"));
				goods.setEnd_time(jsonObj.getString("end_time"));
				goods.setLink(jsonObj.getString("link"));
				goods.setTitle(jsonObj.getString("title"));
				goods.setImage(jsonObj.getString("image"));
				list.add(goods);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
