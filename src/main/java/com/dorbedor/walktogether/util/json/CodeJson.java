/*
 * Reads phone and code from a verification-code reply. On any JSON error it returns a fresh Code
 * with errroCode set to "error", discarding any values already read.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.Code;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码申请接口
 * */
public class CodeJson {
	
	public Code json2code(String Json){
	Code code=new Code();
		try {
			JSONObject object=new JSONObject(Json);
			code.setPhone(object.getString("phone"));
			code.setCode(object.getString("code"));
		} catch (JSONException e) {
			e.printStackTrace();
			Code co=new Code();
			co.setErrroCode("error");
			code=co;
		}
		return code;
	}
}
