/*
 * Posts a single task_id as a UTF-8 form to a fixed task endpoint and returns the reply body as
 * text.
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

//向服务器发送任务完成的请求

public class CompleteTask {
	private final String mainUrl="https://walk-api.example:9999/acttogether/client/task.do?cmd=1007";//接口地址
	/**
	 * Keeps the last 200 body. complete does not clear it, so it can outlive the call that
	 * produced it.
	 */
	private String message;
	public CompleteTask(){
		message="";
	}
	
	
	/**
	 * An IOException from building the entity or executing the post is caught and printed. The
	 * method then falls through and returns message, which may be "" or an older body.
	 */
	public String complete(int task_id){
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost(mainUrl);
        List<NameValuePair> param=new ArrayList();
        //添加请求参数数据
        param.add(new BasicNameValuePair("task_id", task_id+""));
        try {
			HttpEntity entity=new UrlEncodedFormEntity(param, "utf-8");//将参数放入请求中
			post.setEntity(entity);
			HttpResponse response=client.execute(post);//发送请求
	        StatusLine sta=response.getStatusLine();
	        if(sta.getStatusCode()==HttpStatus.SC_OK){
	        	message=EntityUtils.toString(response.getEntity(), "utf-8");
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return message;		
	}
}
