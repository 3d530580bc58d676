/*
 * Submits ten positional strings as named form fields to the user endpoint and returns the reply
 * body. The array is unpacked by index, encoded as UTF-8 and posted through a one-use client,
 * which is shut down in finally. A 200 body replaces message, and otherwise the previous value, or
 * "", is returned.
 */
package com.dorbedor.walktogether.util.servlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * @todo 发送商家入驻信息
 */
public class SendIntoMessage {

	
		
	private final String mainUrl = "https://server.example:9999/acttogether/client/user.do?cmd=1006";
	
	private String message = "";


	public SendIntoMessage(){
		
	}

	/**
	 * msg must hold at least ten entries in the fixed order user_id, user_type, real_name, phone,
	 * wechat, store_type, store_name, store_ww, referrer, month. A shorter array throws
	 * ArrayIndexOutOfBoundsException before any request is made, and entries past index 9 are
	 * ignored.
	 */
	@SuppressWarnings("deprecation")
	public String sendIntoMsg(String[] msg){
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(mainUrl);	
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", msg[0]));
		params.add(new BasicNameValuePair("user_type", msg[1]));
		params.add(new BasicNameValuePair("real_name", msg[2]));
		params.add(new BasicNameValuePair("phone", msg[3]));
		params.add(new BasicNameValuePair("wechat", msg[4]));
		params.add(new BasicNameValuePair("store_type", msg[5]));
		params.add(new BasicNameValuePair("store_name", msg[6]));
		params.add(new BasicNameValuePair("store_ww", msg[7]));
		params.add(new BasicNameValuePair("referrer", msg[8]));
		params.add(new BasicNameValuePair("month", msg[9]));

		HttpEntity he;
		try {
			he = new UrlEncodedFormEntity(params,"utf-8");
			httpPost.setEntity(he);

			HttpResponse httpResponse = httpClient.execute(httpPost);				
			StatusLine sta = httpResponse.getStatusLine();
		
			if (sta.getStatusCode() == HttpStatus.SC_OK) {
				message =EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return message;
	
	}

}
