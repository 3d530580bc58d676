/*
 * Sends a user name and password as a UTF-8 form POST to the user endpoint and returns the
 * server's JSON reply as a string. Unlike the other request classes, userJSON is cleared at the
 * start of every call. A non-200 status or an IOException therefore yields "" rather than an
 * earlier reply.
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
 * @todo 获取个人信息
 */
public class GetUserData {

	
	
	/*主要访问网址*/
	private final String mainUrl = "https://server.example:9999/acttogether/client/user.do";	
	/*服务器返回的json数据*/
	private String userJSON = "";
	
	
	public GetUserData(){
		
	}
	
	@SuppressWarnings("deprecation")
	public String getUser(String user_name,String password){
		// Reset before the request so that a failed call never returns the previous caller's data.
		userJSON = "";
		 
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(mainUrl);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_name",user_name));
		params.add(new BasicNameValuePair("password",password));
		HttpEntity he;
		try {
			he = new UrlEncodedFormEntity(params,"utf-8");
			httpPost.setEntity(he);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			StatusLine sta = httpResponse.getStatusLine();
			System.out.println("状态码："+ sta.getStatusCode());
			if (sta.getStatusCode() == HttpStatus.SC_OK) {
				// EntityUtils uses the charset declared by the response when there is one and
				// falls back to UTF-8 otherwise.
				userJSON =EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return userJSON;
	}
}
