/*
 * Static helpers for app preferences, image display, bitmap storage and small checks. Two
 * preference files hold first-run and first-location flags, which read as true until they are set.
 * Image display goes through one shared ImageLoader and option sets from Const. Bitmaps are saved
 * under an MD5 digest of a name plus a .png suffix, either to external storage or to app-private
 * files. The matching lookup methods rebuild the same name and return the absolute path only when
 * the file exists.
 */
package com.dorbedor.walktogether.util.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ToolUtil {

	/**
	 * These are shared by all display methods. displayImg recreates either one if it is null,
	 * while the other display methods recreate only the loader.
	 */
	private static ImageLoader loader = ImageLoader.getInstance();
	private static DisplayImageOptions options = Const.options();
	
	public static void setFirstRun(Context context ,boolean isFirstRun){
		SharedPreferences sp = context.getSharedPreferences("ISFIRTSTRUN", Context.MODE_PRIVATE);
		// commit() writes the flag synchronously before returning, so a read made right after sees
		// the new value.
		sp.edit().putBoolean("isFirstRun", isFirstRun).commit();
	}
	
	public static boolean isFirstRun(Context context){
		SharedPreferences sp = context.getSharedPreferences("ISFIRTSTRUN", Context.MODE_PRIVATE);
		// The default is true, so a fresh install reports a first run until false is stored.
		boolean isFirstRun = sp.getBoolean("isFirstRun", true);
		return isFirstRun;
	}
	
	public static void setFirstLocation(Context context ,boolean isFirstLocation){
		SharedPreferences sp = context.getSharedPreferences("ISFIRTSTLOCATION", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isFirstLocation", isFirstLocation).commit();
	}
	
	public static boolean isFirstLocation(Context context){
		SharedPreferences sp = context.getSharedPreferences("ISFIRTSTLOCATION", Context.MODE_PRIVATE);
		// The same rule holds here: true until setFirstLocation stores false.
		return sp.getBoolean("isFirstLocation", true);
	}

	public static void displayImg(String uri , ImageView imageView){
		if(loader == null){
			loader = ImageLoader.getInstance();
		}
		if(options == null){
			options = Const.options();
		}
		loader.displayImage(uri, imageView,options);
	}
	
	public static void displayImgWithMyOption(String uri , ImageView imageView){
		if(loader == null){
			loader = ImageLoader.getInstance();
		}
		loader.displayImage(uri, imageView,Const.myDesignOptions());
	}
	
	public static void displayImgWithMyOptionWithListener(String uri , ImageView imageView,ImageLoadingListener listener){
		if(loader == null){
			loader = ImageLoader.getInstance();
		}
		loader.displayImage(uri, imageView,Const.myDesignOptions(),listener);
	}
	
	public static void displayImgWithMyOptionWithListener2(String uri , ImageView imageView,ImageLoadingListener listener){
		if(loader == null){
			loader = ImageLoader.getInstance();
		}
		loader.displayImage(uri, imageView,Const.myDesignOptions2(),listener);
	}
	
	public static void displayImgWithMyloginOption(String uri , ImageView imageView){
		if(loader == null){
			loader = ImageLoader.getInstance();
		}
		loader.displayImage(uri, imageView,Const.loginOptions());
	}
	
	public static void displayImgWithOfficalDefault(String uri , ImageView imageView){
		if(loader == null){
			loader = ImageLoader.getInstance();
		}
		// No options are passed, so the library's configured default display options apply.
		loader.displayImage(uri, imageView);
	}
	
	public static void saveBitmapFileToExternal(String fileName ,Bitmap bitmap){
		// The caller's name is replaced by its digest, so getLocalHomePicFromExternal must receive
		// the same original name to find the file.
		fileName = MD5.digest(fileName) + ".png";
		BufferedOutputStream bos;
		// When external storage is not mounted, nothing is written and the call returns quietly.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getLocalHomePicFromFileDir(Context context,
			String filename) {

		String ph = null;
		// An empty or null name returns null without touching the file system.
		if (TextUtils.isEmpty(filename))
			return ph;
		// The pinl prefix and digest match the naming in saveBitmapFileToFileDir, so a name saved
		// there is found here.
		filename = "pinl" + MD5.digest(filename) + ".png";

		File file = new File(context.getFilesDir(), filename);

		if (file.exists()) {
			ph = file.getAbsolutePath();
		}

		return ph;

	}
	
	public static void saveBitmapFileToFileDir(Context context , String fileName , Bitmap bitmap){
		fileName = "pinl" + MD5.digest(fileName) + ".png";
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Works like getLocalHomePicFromFileDir but uses the name exactly as given, which pairs it
	 * with saveHomeBackBitmapFileToFileDir.
	 */
	public static String getHomeBackFromFileDir(Context context, String filename) {

		String ph = null;
		if (TextUtils.isEmpty(filename))
			return ph;

		File file = new File(context.getFilesDir(), filename);

		if (file.exists()) {
			ph = file.getAbsolutePath();
		}

		return ph;

	}

	
	public static void saveHomeBackBitmapFileToFileDir(Context context,
			String fileName, Bitmap bitmap) {

		BufferedOutputStream bos;
		try {
			// With MODE_PRIVATE, openFileOutput replaces any existing file of that name rather
			// than appending.
			bos = new BufferedOutputStream(context.openFileOutput(fileName,
					Context.MODE_PRIVATE));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static File saveCompressHomeBackBitmapFileToFileDir(Context context,
			String fileName, Bitmap bitmap) {

		File file = null;

		try {
			// An exception thrown here, for example by a null bitmap, is logged and null is
			// returned.
			file = getFileByCompressImage(context, bitmap, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;
	}
	
	/**
	 * Encodes the bitmap once at full quality to measure its size. It then picks a lower quality
	 * from that size, re-encodes, and writes the result to the files dir under the given name.
	 */
	public static File getFileByCompressImage(Context context,Bitmap image,String filename){

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 100;
		
		int total = 160 * 1024;
		int skip = 10;
		// The integer ratio counts whole 160 KB blocks in the full-quality JPEG.
		int curRatioSize = baos.toByteArray().length / total;
		// Quality drops 10 points for each block beyond the first. A 500 KB image gives ratio 3,
		// so quality is 100 - 20 = 80, and a 100 KB image gives ratio 0, so quality is 110.
		quality = quality - ((curRatioSize - 1) * skip);

		LogSer.d("options = " + quality);
		// Ratio 11 or more (at least 1760 KB) reaches 0 or below and is clamped to 10.
		if (quality <= 0) {
			quality = 10;
		}

		// Ratios 0 and 1 (under 320 KB) give 110 or 100 and become 80, so only ratio 2 produces
		// 90.
		if (quality >= 100) {
			quality = 80;
		}

		// reset drops the full-quality bytes so that only the second encoding is written.
		baos.reset();
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

		File file = new File(context.getFilesDir(), filename);

		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file);
			out.write(baos.toByteArray());
			baos.flush();
			baos.close();

		} catch (Exception e) {
			// After a write failure the caller gets null instead of the file.
			file = null;
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}
	
	public static String getLocalHomePicFromExternal(String fileName){
		
		String ph = null;
		// Rebuilds the name used by saveBitmapFileToExternal and returns null if that file is
		// absent.
		fileName = MD5.digest(fileName) + ".png";
		
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		if(file.exists()){
			ph = file.getAbsolutePath();
		}
		return ph;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			// Returns true as soon as any network reports CONNECTED. It returns false if the
			// service or the array is null.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}
	
	public static String getRealFilePath(Context context, Uri uri) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A uri with no scheme or with the file scheme is treated as a plain path.
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // A content uri is resolved by reading the DATA column of the first row. The result
            // stays null if the cursor is null or empty or lacks the column. Any other scheme also
            // returns null.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

	
	public static boolean isTheGsonDataEmpty(Object obj){
		
		// Counts null, or an object whose toString() is empty, as empty.
		return obj == null || TextUtils.isEmpty(obj.toString());
	}
	
	public static boolean renameFile(String savedFileName ,String loadFileName ,Context context){
		
		File from = new File(getFilePathOnFilesDir(context, savedFileName));
		File to = new File(getFilePathOnFilesDir(context, loadFileName));
		
		// The target is deleted first so the rename can take its place. The result reports only
		// whether renameTo succeeded.
		if(to.exists()){
			to.delete();
		}
		
		return from.renameTo(to);
	}
	
	public static String getFilePathOnFilesDir(Context context, String fileName){
		return context.getFilesDir() + File.separator + fileName;
	}
	
	
	
	public static void showFileContentLog_d(Context context,String preStr , String fileName){
		ByteArrayOutputStream arrayOutputStream = null;
		BufferedInputStream inputStream = null;
		
		try{
			arrayOutputStream = new ByteArrayOutputStream();
			inputStream = new BufferedInputStream(context.openFileInput(fileName));
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len = inputStream.read(buffer)) != -1){
				arrayOutputStream.write(buffer, 0, len);
			}
			// toString() decodes the bytes with the platform default charset.
			String content = arrayOutputStream.toString();
			arrayOutputStream.close();
			// The output goes through LogSer.d, so it appears only while that logger is switched
			// on.
			LogSer.d(preStr + content);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(inputStream != null)
					inputStream.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	
	public static boolean isEmpty(String text){
		
		// Whitespace-only text counts as empty. The first check returns true for null before
		// trim() runs.
		return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
	}
	
	
	public static boolean isListEmpty(List<?> objs){
		
		return objs == null || objs.size() == 0;
	}
	
	public static int getParamNumberFromPort(String port , String paramStr){
		
		String[] params = null;
		
		int paramsNumber = -1;
		
		// Everything after the last '?' is split on '&'. With no '?', lastIndexOf gives -1 and the
		// whole string is used.
		params = port.substring(port.lastIndexOf("?") + 1).split("&");
		
		for(String param : params){
			
			if(param.contains(paramStr)){
				// The value starts after the name plus one character for '='. For example,
				// "a?page=3&size=20" with "size" gives "20", which parses to 20. If nothing
				// matches, -1 is returned, and a non-numeric value throws NumberFormatException.
				String paramNum = param.substring(paramStr.length() + 1);
				paramsNumber = Integer.parseInt(paramNum);
				break;
			}
		}
		
		return paramsNumber;
	}
	
    public static Bitmap createCircleImage(Bitmap source, int min)  
    {  
        final Paint paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setColor(Color.WHITE); 
        // ARGB_4444 keeps an alpha channel, so the area outside the circle stays transparent.
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_4444);  
        Canvas canvas = new Canvas(target);  
        canvas.drawCircle(min/2, min/2, min/2, paint);  
        // SRC_IN keeps source pixels only where the white disc was drawn. The result is the
        // unscaled top-left min by min region of the source, cut to a circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(source, 0, 0, paint);  
        return target;  
    }  
	
}
