/*
 * Fetches a user's message history one page at a time by posting user_id and page as a UTF-8 form
 * to a fixed endpoint, and returns the reply body as text. The last 200 body is kept in message
 * and is returned again if a later call fails.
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

//返回用户的历史消息

public class AllInform {
		private final String mainUrl="https://walk-api.example:9999/acttogether/client/user.do?cmd=1008";//接口地址
		/**
		 * Never reset inside inform, so it carries the previous successful body across calls on
		 * the same instance.
		 */
		private String message;
		public AllInform(){
			message="";
		}
		
		
		/**
		 * Both ints are turned into text by string concatenation. For example, user_id 7 and page
		 * 2 give the form body user_id=7&page=2.
		 */
		public String inform(int user_id,int page){
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost(mainUrl);
	        List<NameValuePair> param=new ArrayList();
	        //添加请求参数数据
	        param.add(new BasicNameValuePair("user_id", user_id+""));
	        param.add(new BasicNameValuePair("page", page+""));
	        try {
				HttpEntity entity=new UrlEncodedFormEntity(param, "utf-8");//将参数放入请求中
				post.setEntity(entity);
				HttpResponse response=client.execute(post);//请求列表数据
		        StatusLine sta=response.getStatusLine();
		        if(sta.getStatusCode()==HttpStatus.SC_OK){
		        	message=EntityUtils.toString(response.getEntity(), "utf-8");
		        }
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on the success, non-200 and exception paths alike, so the per-call client's
				// connections are released before message is returned.
				client.getConnectionManager().shutdown();
			}
			return message;		
		}
}
