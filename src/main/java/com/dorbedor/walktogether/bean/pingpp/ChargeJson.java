/*
 * Parses a charge response string into a Charge object. It fills the plain fields first, then
 * builds the nested Refunds, Credential (with its wx object), Extra and Metadata parts. Every key
 * is read with a throwing getter, so the first missing or mistyped key ends parsing. The exception
 * is printed, and the Charge comes back with only the fields set before that point.
 */
package com.dorbedor.walktogether.bean.pingpp;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeJson {

	public Charge json2charge(String Json){
		Charge ch = new Charge();
		try {
			// If the text is malformed, parsing fails here and the returned Charge has none of its
			// fields set.
			JSONObject obj = new JSONObject(Json);
			ch.setId(obj.getString("id"));
			ch.setObject(obj.getString("object"));
			ch.setCreated(obj.getInt("created"));
			ch.setLivemode(obj.getBoolean("livemode"));
			ch.setPaid(obj.getBoolean("paid"));
			ch.setRefunded(obj.getBoolean("refunded"));
			ch.setApp(obj.getString("app"));
			ch.setChannel(obj.getString("channel"));
			ch.setOrder_no(obj.getString("order_no"));
			ch.setClient_ip(obj.getString("client_ip"));
			ch.setAmount(obj.getInt("amount"));
			ch.setAmount_settle(obj.getInt("amount_settle"));
			ch.setCurrency(obj.getString("currency"));
			ch.setSubject(obj.getString("subject"));
			ch.setBody(obj.getString("body"));
			ch.setTime_expire(obj.getInt("time_expire"));
			ch.setTransaction_no(obj.getString("transaction_no"));
			ch.setAmount_refunded(obj.getInt("amount_refunded"));
			ch.setFailure_code(obj.getString("failure_code"));
			ch.setFailure_msg(obj.getString("failure_msg"));
			ch.setDescription(obj.getString("description"));
			// The nested objects are only built after all the top-level fields, so a missing
			// refunds key still leaves those fields filled.
			JSONObject refundsObj = obj.getJSONObject("refunds");
			Refunds rs = new Refunds();
			rs.setObject(refundsObj.getString("object"));
			rs.setUrl(refundsObj.getString("url"));
			rs.setHas_more(refundsObj.getBoolean("has_more"));
			ch.setRefunds(rs);
			JSONObject credentialObj = obj.getJSONObject("credential");
			Credential cr = new Credential();
			cr.setObject(credentialObj.getString("object"));
			JSONObject wxObj = credentialObj.getJSONObject("wx");
			Wx w = new Wx();
			w.setAppId(wxObj.getString("appId"));
			w.setPartnerId(wxObj.getString("partnerId"));
			w.setPrepayId(wxObj.getString("prepayId"));
			w.setNonceStr(wxObj.getString("nonceStr"));
			w.setTimeStamp(wxObj.getString("timeStamp"));
			w.setPackageValue(wxObj.getString("packageValue"));
			w.setSign(wxObj.getString("sign"));
			cr.setWx(w);
			ch.setCredential(cr);
			// The extra and metadata objects are fetched only so that their absence throws. Their
			// contents are not read, and empty Extra and Metadata objects are stored.
			obj.getJSONObject("extra");
			Extra ex = new Extra();
			ch.setExtra(ex);  
			obj.getJSONObject("metadata");
			Metadata me = new Metadata();      
			ch.setMetadata(me);
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ch;
		
	}
}
