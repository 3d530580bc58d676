/*
 * Downloads an image over HTTP and decodes it into a Bitmap, either at full size or subsampled.
 * Both methods open a connection, send a POST and decode the body only on a 200 response; any
 * other status gives null. Both block on network I/O, and Android rejects such calls on the main
 * thread.
 */
package com.dorbedor.walktogether.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络地址变成图片
 * */
public class Url2Bitmap {
	/**
	 * 将网络地址变成图片
	 * @throws IOException 
	 */
	public Bitmap srcToPicture(String src) throws IOException {
		Bitmap picture = null;
		URL url = new URL(src);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url
				.openConnection();
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.setRequestMethod("POST");
		httpUrlConnection.setReadTimeout(30000);
		// getResponseCode sends the request and waits for the status line. Network failures
		// surface here as an IOException that is thrown to the caller.
		int responseCode = httpUrlConnection.getResponseCode();

		if (responseCode == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = httpUrlConnection.getInputStream();
			// decodeStream returns null when the body is not a decodable image. A null result can
			// therefore mean either a non-200 status or unreadable data.
			picture = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		httpUrlConnection.disconnect();
		
		return picture;
	}
	
	/**
	 * 将网络地址变成等比例缩小的图片
	 * @throws IOException
	 */
	public Bitmap srcToPicture(String src,int proportion) throws IOException{
		Bitmap picture = null;
		URL url = new URL(src);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url
				.openConnection();
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.setRequestMethod("POST");
		httpUrlConnection.setReadTimeout(30000);
		int responseCode = httpUrlConnection.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = httpUrlConnection.getInputStream();
			
			BitmapFactory.Options options=new BitmapFactory.Options();
			// An inSampleSize of 2 gives half the width and half the height, about a quarter of
			// the pixels. Values below 1 act as 1, and the decoder may round to a power of two.
			options.inSampleSize=proportion;
			picture = BitmapFactory.decodeStream(inputStream,null,options);
			inputStream.close();
		}
		httpUrlConnection.disconnect();
		return picture;
	}
}
