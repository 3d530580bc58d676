/*
 * Maps a top-level JSON array of notices into MyInform beans holding id, user_id, message and
 * status. If an element is malformed, the loop stops and the method returns the elements parsed
 * before it. Input that is not an array gives an empty list.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.MyInform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表接口json
 * */
public class MyInformJson {

	public List<MyInform> json2Inform(String Json) {
		List<MyInform> list = new ArrayList<MyInform>();

		try {
			JSONArray jsonArr = new JSONArray(Json);
			for (int i = 0; i < jsonArr.length(); i++) {
				MyInform my = new MyInform();
				JSONObject obj = jsonArr.getJSONObject(i);
				my.setId(obj.getInt("id"));
				my.setUser_id(obj.getInt("user_id"));
				my.setMessage(obj.getString("message"));
				my.setStatus(obj.getInt("status"));
				list.add(my);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
