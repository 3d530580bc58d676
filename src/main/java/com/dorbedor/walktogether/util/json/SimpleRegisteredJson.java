/*
 * Reads message and then status from a registration reply into a User, which is returned even when
 * parsing fails, with only the fields read before the failure set.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

//解析用户注册申请返回的内容转换为User
public class SimpleRegisteredJson {
	public User json2user(String json) {
		User user = new User();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			user.setMessage(jsonObject.getString("message"));
			user.setStatus(jsonObject.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

}
