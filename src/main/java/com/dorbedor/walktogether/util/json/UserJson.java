/*
 * Holds a single login-reply parser which, like the other parsers here, prints and swallows a
 * JSONException and returns the User it has built.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJson {

	// 解析登陆返回的内容转换为User，登陆成功时另取data、type、user_id
	public User json2user(String json) {
		User user = new User();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			user.setMessage(jsonObject.getString("message"));
			user.setStatus(jsonObject.getInt("status"));
			// Success is judged by the exact message text, not by status. If the text matches but
			// data, type or user_id is missing, the User keeps its message, its status and the
			// fields read before the gap.
			if (jsonObject.getString("message").equals("登陆成功")) {
				user.setData(jsonObject.getInt("data"));
				user.setType(jsonObject.getInt("type"));
				user.setUser_id(jsonObject.getInt("user_id"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
