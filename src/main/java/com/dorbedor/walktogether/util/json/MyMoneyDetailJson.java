/*
 * Converts a JSON array of commission records into MoneyDetail beans. It stops at the first
 * malformed record and returns the records parsed up to that point.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.MoneyDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的佣金详细json
 * */
public class MyMoneyDetailJson {

	public List<MoneyDetail> json2detail(String Json){
		List<MoneyDetail> list = new ArrayList<MoneyDetail>();
		try {
			JSONArray jsonoArray = new JSONArray(Json);
			for(int i=0;i<jsonoArray.length();i++){
				MoneyDetail my = new MoneyDetail();
				JSONObject obj = (JSONObject) jsonoArray.get(i);
				// money is read as a double and narrowed to float, so a value such as 0.1 is
				// stored as the nearest float and can lose digits that a double would keep.
				my.setMoney((float)obj.getDouble("money"));
				my.setOrder_id(obj.getInt("order_id"));
				my.setTime(obj.getString("time"));
				my.setType(obj.getString("type"));
				my.setUser_id(obj.getInt("user_id"));
				list.add(my);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
