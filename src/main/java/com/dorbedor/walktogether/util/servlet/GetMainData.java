/*
 * Posts a bare request to a fixed index endpoint and returns the reply body as text, storing it in
 * advertisementJSON.
 */
package com.dorbedor.walktogether.util.servlet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

//获取主界面数据信息
public class GetMainData { 
	
	private final String mainUrl="https://walk-api.example:9999/acttogether/client/index.do";//接口地址
	/**
	 * Keeps the last 200 body. An IOException replaces it with a fixed failure text, while a
	 * non-200 reply leaves the earlier value in place.
	 */
	private String advertisementJSON;
	
	public GetMainData(){
		advertisementJSON="";
	}
	
	public String getAdvertisement(){
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost(mainUrl);
        // No entity is set, so the POST carries no parameters at all.
        try {
			HttpResponse response=client.execute(post);//请求广告数据
	        StatusLine sta=response.getStatusLine();
	        System.out.println("状态码："+sta.getStatusCode());
	        if(sta.getStatusCode()==HttpStatus.SC_OK){
	        	advertisementJSON=EntityUtils.toString(response.getEntity(), "utf-8");
	        }
		} catch (IOException e) {
			advertisementJSON="获取失败";
			e.printStackTrace();
		}
		return advertisementJSON;		
	}
}
