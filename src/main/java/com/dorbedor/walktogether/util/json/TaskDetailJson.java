/*
 * Fills one TaskDetail from a single task object. It reads the scalar fields in order, then copies
 * the image and buyer_show arrays into String arrays. Every key is required: the first missing or
 * mistyped one throws a JSONException, which is printed. The TaskDetail is then returned with only
 * the fields set before the failure, and it is never null.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.TaskDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailJson {
	public TaskDetail json2taskdetail(String json) {
		TaskDetail task = new TaskDetail();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			task.setTask_id(jsonObject.getInt("task_id"));
			task.setAlibaba(jsonObject.getString("alibaba"));
			task.setStore_name(jsonObject.getString("store_name"));
			task.setStore_type(jsonObject.getInt("store_type"));
			task.setTask_title(jsonObject.getString("task_title"));
			// Money values are read as double and narrowed to float, which keeps only about seven
			// significant digits; e.g. 0.1 becomes about 0.100000001.
			task.setBrokerage((float) jsonObject.getDouble("brokerage"));
			task.setPrice((float) jsonObject.getDouble("price"));
			task.setDemand(jsonObject.getString("demand"));

			task.setBan_district(jsonObject.getString("ban_district"));
			task.setBan_remark(jsonObject.getString("ban_remark"));
			task.setCategory_id(jsonObject.getInt("category_id"));
			task.setCategory_name(jsonObject.getString("category_name"));
			task.setLeast_number(jsonObject.getInt("least_number"));
			task.setNumber(jsonObject.getInt("number"));
			task.setReceive_time(jsonObject.getString("receive_time"));
			task.setReceive_user_id(jsonObject.getInt("receive_user_id"));
			task.setSet_meal(jsonObject.getString("set_meal"));
			task.setStatus(jsonObject.getInt("status"));
			task.setTask_keyword(jsonObject.getString("task_keyword"));
			task.setTask_link(jsonObject.getString("task_link"));
			task.setTime(jsonObject.getString("time"));
			task.setUser_id(jsonObject.getInt("user_id"));
			// Each element of image and buyer_show must be a string. Each String array is sized
			// from its JSON array's length, so an empty JSON array gives an empty, non-null String
			// array.
			JSONArray temp1 = jsonObject.getJSONArray("image");
			String[] icon = new String[temp1.length()];
			for (int i = 0; i < temp1.length(); i++) {

				icon[i] = (String) temp1.get(i);
			}
			task.setImage(icon);
			JSONArray temp2 = jsonObject.getJSONArray("buyer_show");
			String[] buyer_show = new String[temp2.length()];
			for (int i = 0; i < temp2.length(); i++) {
				buyer_show[i] = (String) temp2.get(i);
			}
			task.setBuyer_show(buyer_show);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return task;
	}

}
