/*
 * Reads status and then message from a recharge reply into a RebackMessage; on a JSONException the
 * fields read so far stay set and the object is still returned.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.RebackMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeJson {
	public RebackMessage json2recharge(String json) {
		RebackMessage recharge = new RebackMessage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			recharge.setStatus(jsonObject.getInt("status"));
			recharge.setMessage(jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recharge;
	}
}
