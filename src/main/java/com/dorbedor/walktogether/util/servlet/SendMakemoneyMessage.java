/*
 * Sends twenty positional values as named request parameters to the user endpoint through the
 * android-async-http SyncHttpClient and returns the reply text. SyncHttpClient runs the request on
 * the calling thread, so the handler callbacks assign message before post returns.
 */
package com.dorbedor.walktogether.util.servlet;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class SendMakemoneyMessage {

	
	private final String mainUrl = "https://server.example:9999/acttogether/client/user.do?cmd=1006";
	
	private String message = "";
	
	public SendMakemoneyMessage(){
		
	}
	
	/**
	 * msg needs at least twenty entries, read by index from user_id at 0 to month at 19. A shorter
	 * array throws ArrayIndexOutOfBoundsException before the request is sent.
	 */
	public String sendMakemoneyMsg(Object msg[]){
		RequestParams params = new RequestParams();
		params.put("user_id", msg[0]);
		params.put("user_type", msg[1]);
		params.put("real_name", msg[2]);
		params.put("phone", msg[3]);
		params.put("QQ", msg[4]);
		params.put("wechat", msg[5]);
		params.put("bank_card", msg[6]);
		params.put("identity_card", msg[7]);
		params.put("ww1", msg[8]);
		params.put("ww2", msg[9]);
		params.put("ww3", msg[10]);
		params.put("ww4", msg[11]);
		params.put("ww5", msg[12]);
		params.put("sex1", msg[13]);
		params.put("sex2", msg[14]);
		params.put("sex3", msg[15]);
		params.put("sex4", msg[16]);
		params.put("sex5", msg[17]);
		params.put("referrer", msg[18]);
		params.put("month", msg[19]);
		SyncHttpClient client = new SyncHttpClient();
		client.post(mainUrl, params, new AsyncHttpResponseHandler() {

		    @Override
		    public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
		        // new String(byte[]) decodes the body with the platform default charset.
		        message = new String(responseBody);
		    }

		    @Override
		    public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
		        // A failure without a body, such as a connection error, leaves message unchanged.
		        if (responseBody != null) {
		            message = new String(responseBody);
		        }
		    }
		});

		return message;
	
	}
	public void zanshi(){
		
	}
	
}
