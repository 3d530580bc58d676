/*
 * Converts replies about the current user into User beans: one method reads the full profile and
 * two each read a single field. Unlike the other parsers, all three replace the User on a
 * JSONException with a new one that holds only a fixed apology message, rather than returning a
 * partly filled one.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 解析用户详细信息申请返回的内容转换为User
public class UserDetailJson {
	public User json2userDetail(String json) {
		User user = new User();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			user.setExpire_time(jsonObject.getString("expire_time"));
			user.setIcon(jsonObject.getString("icon"));
			// identity_card is a JSON array of strings, copied into a String array of the same
			// length.
			JSONArray temp = jsonObject.getJSONArray("identity_card");
			String[] identity_card = new String[temp.length()];
			for (int i = 0; i < temp.length(); i++) {
				identity_card[i] = (String) temp.get(i);
			}
			user.setIdentity_card(identity_card);
			user.setIntegral(jsonObject.getInt("integral"));
			user.setInviter(jsonObject.getString("inviter"));
			// money and pay are read with getInt, so a fractional amount is truncated; e.g. 12.9
			// becomes 12.
			user.setMoney(jsonObject.getInt("money"));
			user.setOpen_id(jsonObject.getString("open_id"));
			user.setPay(jsonObject.getInt("pay"));
			user.setPhone(jsonObject.getString("phone"));
			user.setReal_name(jsonObject.getString("real_name"));
			user.setStar_level(jsonObject.getInt("star_level"));
			user.setStore_name(jsonObject.getString("store_name"));
			user.setStore_type(jsonObject.getInt("store_type"));
			user.setStore_ww(jsonObject.getString("store_ww"));
			user.setType(jsonObject.getInt("type"));
			user.setUser_id(jsonObject.getInt("user_id"));
			user.setUser_name(jsonObject.getString("user_name"));
			user.setWechat(jsonObject.getString("wechat"));
			user.setWx_pay(jsonObject.getString("wx_pay"));

			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			// Starts over with a new User, so any fields parsed before the failure are thrown
			// away.
			user = new User();
			user.setMessage("很抱歉，获取个人信息失败");
			return user;
		}
	}

	public User json2userType(String json) {
		User user = new User();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			user.setType(jsonObject.getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
			user = new User();
			user.setMessage("很抱歉，获取个人信息失败");
		}
		return user;
	}

	public User json2userMoney(String json) {
		User user = new User();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			user.setMoney(jsonObject.getInt("money"));
		} catch (JSONException e) {
			e.printStackTrace();
			user = new User();
			user.setMessage("很抱歉，获取个人信息失败");
		}
		return user;
	}
}
