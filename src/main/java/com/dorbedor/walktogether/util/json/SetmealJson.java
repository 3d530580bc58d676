/*
 * Parses a top-level JSON array into Setmeal beans, one per element; on a JSONException the list
 * holds only the elements finished before it.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.Setmeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetmealJson {
	public List<Setmeal> json2Setmeal(String json) {
		List<Setmeal> list = new ArrayList<Setmeal>();
		JSONArray jsonarray;
		try {
			jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				Setmeal current = new Setmeal();
				JSONObject temp = (JSONObject) jsonarray.get(i);
				current.setDetails(temp.getString("details"));
				current.setFlag(temp.getString("flag"));
				// set_meal_id is read last, so an element missing its id is dropped even though
				// its other fields were already set.
				current.setSet_meal_id(temp.getInt("set_meal_id"));
				list.add(current);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
