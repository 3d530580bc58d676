/*
 * Reads status before message, so a reply that lacks message still gives a RebackMessage with
 * status set; any JSONException is printed and not thrown.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.RebackMessage;

import org.json.JSONException;
import org.json.JSONObject;

// 解析用户头像上传申请返回的内容转换为RebackMessage
public class UploadIconJson {
	public RebackMessage json2Message(String json) {
		RebackMessage message = new RebackMessage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			message.setStatus(jsonObject.getInt("status"));
			message.setMessage(jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
}
