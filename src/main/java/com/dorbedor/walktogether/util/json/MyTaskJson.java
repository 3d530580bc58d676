/*
 * Builds MyTask beans from a JSON array of the user's tasks. It keeps time, receive_time, status
 * and title as strings and only task_id as an int, stopping at the first malformed entry.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.MyTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的任务json
 * */
public class MyTaskJson {

	public List<MyTask> json2mytask(String Json){
		List<MyTask> list = new ArrayList<MyTask>();
		try {
			JSONArray jsonoArray = new JSONArray(Json);
			for(int i=0;i<jsonoArray.length();i++){
				MyTask my = new MyTask();
				JSONObject obj = (JSONObject) jsonoArray.get(i);
				my.setTime(obj.getString("time"));
				my.setReceive_time(obj.getString("receive_time"));
				// status is read with getString, which also converts a numeric status to text, so
				// 1 becomes "1"; comparisons elsewhere must therefore use strings.
				my.setStatus(obj.getString("status"));
				my.setTitle(obj.getString("title"));
				my.setTask_id(obj.getInt("task_id"));
				list.add(my);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
