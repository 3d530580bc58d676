/*
 * Parses the status and message of a generic operation reply into a RebackMessage. A JSON error is
 * only printed, and the object is returned as far as parsing got, never null.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.RebackMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行操作后返回json信息
 * */
public class CommonRebackMessage {
	public RebackMessage json2msg(String Json)
	{
		RebackMessage message = new RebackMessage();
		try {
			JSONObject object=new JSONObject(Json);
			message.setStatus(object.getInt("status"));
			message.setMessage(object.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  message;
	}

}
