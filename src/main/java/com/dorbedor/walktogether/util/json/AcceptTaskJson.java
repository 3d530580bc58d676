/*
 * Parses a task-acceptance reply holding status and message into a RebackMessage. On malformed
 * JSON or a missing key it prints the stack trace and returns the object as far as it was filled.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.RebackMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接任务的json
 * */
public class AcceptTaskJson {
	
	public RebackMessage json2accept(String Json){
		RebackMessage message=new RebackMessage();
		try {
			JSONObject object=new JSONObject(Json);
			message.setStatus(object.getInt("status"));
			message.setMessage(object.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
}
