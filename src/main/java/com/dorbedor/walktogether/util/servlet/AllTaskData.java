/*
 * Requests task lists from one endpoint in three shapes: unfiltered, paged with an optional
 * category filter, and by category only. Each method resets message, opens a new client, and posts
 * a UTF-8 form. It then prints the status code to standard output, keeps the body only on status
 * 200, and shuts the client down in finally. A failed or non-200 call therefore returns "".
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

//获取任务列表
public class AllTaskData { 
	
	private final String mainUrl="https://walk-api.example:9999/acttogether/client/task.do";//接口地址
	/**
	 * Every method resets this shared field, so it never carries a result from one call into the
	 * next.
	 */
	private String message;
	
	public AllTaskData(){
		message="";
	}
	
	/**
	 * Posts an empty form with no page or category_id.
	 */
	public String getAlltask(){
		message="";
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost(mainUrl);
        List<NameValuePair> param=new ArrayList();
        try {
			HttpEntity entity=new UrlEncodedFormEntity(param, "utf-8");//将参数放入请求中
			post.setEntity(entity);
			HttpResponse response=client.execute(post);//请求任务列表数据
	        StatusLine sta=response.getStatusLine();
	        System.out.println("状态码："+sta.getStatusCode());
	        if(sta.getStatusCode()==HttpStatus.SC_OK){
	        	message=EntityUtils.toString(response.getEntity(), "utf-8");
	        }
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return message;		
	}
	
	//按页获取任务列表，category_id为-1时不限分类
	public String getNexttask(int page,int category_id){
		message="";
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost(mainUrl);
        List<NameValuePair> param=new ArrayList();
        //添加请求参数数据
        param.add(new BasicNameValuePair("page", page+""));
        // With page 1 and category_id -1 the body is page=1. With category_id 4 it becomes
        // page=1&category_id=4.
        if(category_id!=-1)
        	param.add(new BasicNameValuePair("category_id", category_id+""));
        try {
			HttpEntity entity=new UrlEncodedFormEntity(param, "utf-8");//将参数放入请求中
			post.setEntity(entity);
			HttpResponse response=client.execute(post);//请求列表数据
	        StatusLine sta=response.getStatusLine();
	        System.out.println("状态码："+sta.getStatusCode());
	        if(sta.getStatusCode()==HttpStatus.SC_OK){
	        	message=EntityUtils.toString(response.getEntity(), "utf-8");
	        }
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return message;		
	}
	
	
	//按分类获取任务列表
	public String getidtask(int category_id){
		message="";
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost(mainUrl);
		List<NameValuePair> param=new ArrayList();
	    //添加请求参数数据
	    param.add(new BasicNameValuePair("category_id", category_id+""));
	    try {
			HttpEntity entity=new UrlEncodedFormEntity(param, "utf-8");//将参数放入请求中
			post.setEntity(entity);
			HttpResponse response=client.execute(post);//请求任务列表数据
	        StatusLine sta=response.getStatusLine();
	        System.out.println("状态码："+sta.getStatusCode());
	        if(sta.getStatusCode()==HttpStatus.SC_OK){
	        	message=EntityUtils.toString(response.getEntity(), "utf-8");
	        }
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return message;
	}
}
