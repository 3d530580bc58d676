/*
 * Copies the myInviter and otherInviter strings of a reply object into a Referee; parse errors are
 * printed and the partly filled Referee is returned anyway.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.Referee;

import org.json.JSONException;
import org.json.JSONObject;

public class RefereeJson {

	public Referee json2referee(String json) {
		Referee re = new Referee();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			re.setMyInviter(jsonObject.getString("myInviter"));
			re.setOtherInviter(jsonObject.getString("otherInviter"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return re;
	}

}
