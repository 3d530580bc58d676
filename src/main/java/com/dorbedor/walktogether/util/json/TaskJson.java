/*
 * Parses a top-level JSON array into Task beans. These carry fewer fields than TaskDetailJson
 * reads, and their image is one string rather than an array.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskJson {
	public List<Task> json2task(String json) {
		List<Task> list = new ArrayList<Task>();
		JSONArray jsonArr;
		try {
			jsonArr = new JSONArray(json);
			// Prints the array length here and the list size after the loop; the second print is
			// skipped when a JSONException ends the loop early.
			System.out.println(" 长度 " + jsonArr.length());
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject temp = (JSONObject) jsonArr.get(i);
				Task task = new Task();
				task.setTask_id(temp.getInt("task_id"));
				task.setAlibaba(temp.getString("alibaba"));
				task.setStore_name(temp.getString("store_name"));
				task.setTask_title(temp.getString("task_title"));
				task.setBrokerage((float) temp.getDouble("brokerage"));
				task.setImage(temp.getString("image"));
				task.setPrice((float) temp.getDouble("price"));
				task.setDemand(temp.getString("demand"));
				list.add(task);
			}
			System.out.println(" list长度 " + list.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
