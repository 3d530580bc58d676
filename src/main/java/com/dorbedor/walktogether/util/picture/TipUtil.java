/*
 * Shows short toasts built from a string or a string resource id. It also opens a content view
 * either as a full-width popup or as an untitled dialog pinned to the bottom of the screen. The
 * popup and dialog helpers show at once and return the window, so the caller can dismiss it later.
 */
package com.dorbedor.walktogether.util.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dorbedor.walktogether.R;

public class TipUtil {

	public static void showTip(Context context, String message) {
		// A null context makes the call do nothing instead of crashing.
		if (context == null)
			return;
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showTip(Context context, int strRSId) {
		if (context == null)
			return;
		String tip = getString(context, strRSId);
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}

	public static String getString(Context context, int strRSId) {
		// Unlike showTip, there is no null check here, so a null context throws.
		return context.getResources().getString(strRSId);
	}

	
		public static PopupWindow showPopupWindow(View parent, View contentView){
			PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// A background drawable goes with setFocusable so that touches outside the popup and
			// the back key can close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popup_animation);
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			return popupWindow;
		}
		
		public static Dialog showDialog(Activity activity , View contentView){
			Dialog customDialog = new Dialog(activity);
		    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    customDialog.getWindow().setGravity(Gravity.BOTTOM);
		   
		    Display dm = activity.getWindowManager().getDefaultDisplay();
		    // The width is the display's pixel width minus what Const.dip2px returns for 20, which
		    // keeps the dialog narrower than the screen. The height wraps the content.
		    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dm.getWidth() - Const.dip2px(activity, 20),LayoutParams.WRAP_CONTENT);
		    customDialog.setContentView(contentView,lp);
		    customDialog.show();
		    
		    return customDialog;
		}
}
