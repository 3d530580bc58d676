/*
 * Parses a login reply into a User, setting message before status. If message is missing, neither
 * field is set, and the error only goes to the printed stack trace.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接口json
 * */
public class IntoJson {
	public User json2user(String Json){
		User user=new User();
		try {
			JSONObject object=new JSONObject(Json);
			user.setMessage(object.getString("message"));
			user.setStatus(object.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

}
