/*
 * Uploads a local file as a multipart post to a user endpoint, together with a user id and a fixed
 * status of 1, and returns the response text. SyncHttpClient runs the request on the calling
 * thread and calls the handler before post returns, so message is already set when upload returns
 * it.
 */
package com.dorbedor.walktogether.util.servlet;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class UploadIcon {
	private final String mainUrl = "https://server.example:9999/acttogether/client/user.do?cmd=1004";
	private String message = "";
	
	public String upload(String path, int user_id) {
		File file = new File(path);
		// A missing or empty file returns message without sending any request. That value is empty
		// unless an earlier call on this instance set it.
		if(!file.exists() || file.length() <= 0) {
			return this.message;
		}
		
		SyncHttpClient syncHttpClient = new SyncHttpClient();
		
		RequestParams requestParams = new RequestParams();
		try {
			// Putting a File can throw FileNotFoundException, which is caught below, and in that
			// case nothing is sent.
			requestParams.put("pic[]", file);
			requestParams.put("user_id", user_id);
			requestParams.put("status", 1);
			
			syncHttpClient.post(this.mainUrl, requestParams, new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// a failure without a response carries no body
					UploadIcon.this.message = responseBody != null ? new String(responseBody) : "";
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The body is decoded with the platform default charset, whereas the
					// form-posting classes decode as UTF-8.
					UploadIcon.this.message = new String(responseBody);
				}
			});
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return this.message;
	}
}
