/*
 * Decodes the image file at a path into a Bitmap, shrunk by a sampling factor the caller picks. It
 * returns null if the file cannot be opened.
 */
package com.dorbedor.walktogether.util.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class SetImageFromPath {
		public Bitmap setImage(String path,int proportion){
			FileInputStream fis;
			Bitmap bitmap = null;
			try {
				fis = new FileInputStream(path);
				BitmapFactory.Options opt=new BitmapFactory.Options();
				 // Each axis is divided by the factor, so 4 turns a 2000x1600 photo into 500x400.
				 opt.inSampleSize=proportion;
				BufferedInputStream buf=new BufferedInputStream(fis);
				bitmap = BitmapFactory.decodeStream(buf, null, opt);
				buf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

}
