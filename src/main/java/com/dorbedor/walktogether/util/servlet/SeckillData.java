/*
 * Posts an empty form to the seckill address and returns the response body. If the status isn't
 * 200 or the request throws, it returns whatever message held before. On a new instance, both an
 * empty body and a failed call give "".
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
import org.apache.http.util.EntityUtils;

import com.dorbedor.walktogether.cachenet.NetCache;

//获取限时秒杀商品
public class SeckillData { 
	
	private final String mainUrl=NetCache.SECKILL;//接口地址
	private String message;
	
	public SeckillData(){
		message="";
	}
	
	public String getSeckillGoods(){
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost(mainUrl);
        List<NameValuePair> param=new ArrayList<NameValuePair>();
        try {
			HttpEntity entity=new UrlEncodedFormEntity(param, "utf-8");//将参数放入请求中
			post.setEntity(entity);
			// The status line is printed to standard output before the check; only SC_OK (200)
			// reads the entity.
			HttpResponse response=client.execute(post);//请求数据
	        StatusLine sta=response.getStatusLine();
	        System.out.println("状态码："+sta.getStatusCode());
	        if(sta.getStatusCode()==HttpStatus.SC_OK){
	        	message=EntityUtils.toString(response.getEntity(), "utf-8");
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return message;		
	}
}
