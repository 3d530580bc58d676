/*
 * Posts a Registered object's user name and password as a UTF-8 form to a fixed user endpoint and
 * returns the response body as text. sendUser creates a new HttpClient for each call, waits for
 * the reply and shuts the client's connection manager down in a finally block. The body is stored
 * in the message field before it is returned, so that field is shared between calls on one
 * instance.
 */
package com.dorbedor.walktogether.util.servlet;

import com.dorbedor.walktogether.bean.Registered;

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

public class SendRegisteredData {
	private final String mainUrl = "https://server.example:9999/acttogether/client/user.do?cmd=1001";
	private String message = "";
	
	/**
	 * This method blocks on network I/O, so it must run on a thread that can wait. Only a 200
	 * status replaces message. On any other status, or on an IOException, the value left by an
	 * earlier call is returned, which is the empty string on a new instance.
	 */
	public String sendUser(Registered registered) {
		String user_name = registered.getUser_name();
		String password = registered.getPassword(); 
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(this.mainUrl);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_name", user_name));
		pairs.add(new BasicNameValuePair("password", password));
		
		try {
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(pairs,"utf-8");
			httpPost.setEntity(requestHttpEntity);
			HttpResponse response = httpClient.execute(httpPost);
			StatusLine sta = response.getStatusLine();
			if(sta.getStatusCode() == HttpStatus.SC_OK) {
				this.message = EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs even when execute throws, so the connections opened by this per-call
			// client are released.
			httpClient.getConnectionManager().shutdown();
		}
		
		return this.message;
	}
}
