/*
 * Parses a withdrawal reply into a RebackMessage from its status and message keys. A parse failure
 * is only printed, so callers get a default or partly set object, never null.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.RebackMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现接口的json
 * */
public class CashJson {

	public RebackMessage json2cash(String Json) {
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
