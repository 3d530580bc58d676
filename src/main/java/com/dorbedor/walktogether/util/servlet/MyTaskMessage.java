/*
 * Fetches paged data from one endpoint through two methods that differ only in the form field
 * naming the id: user_id for getMyFormSeller and receive_user_id for getMyFormBuyer. Both methods
 * create a fresh client per call, send a UTF-8 form POST with the id and page, keep the body only
 * on a 200 status and shut the client down in finally. They share the message field, so a failed
 * call returns the last body stored by either method, or "".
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
 * @todo 获取分页信息
 */
public class MyTaskMessage {

/**
 * Shared by both methods; only the name of the id field changes between them.
 */
private final String mainUrl = "https://server.example:9999/acttogether/client/user.do?cmd=1007";
	
	private String message = "";
	
	public MyTaskMessage (){
		
	}
		
	/**
	 * Sends the id as user_id, so user 8's first page is posted as user_id=8&page=1.
	 */
	@SuppressWarnings("deprecation")
	public String getMyFormSeller(int user_id,int page){
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(mainUrl);	
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id+""));
		params.add(new BasicNameValuePair("page", page+""));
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
	
	@SuppressWarnings("deprecation")
	public String getMyFormBuyer(int receive_user_id,int page){
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(mainUrl);	
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends receive_user_id in place of user_id, for example receive_user_id=8&page=1.
		params.add(new BasicNameValuePair("receive_user_id", receive_user_id+""));
		params.add(new BasicNameValuePair("page", page+""));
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
