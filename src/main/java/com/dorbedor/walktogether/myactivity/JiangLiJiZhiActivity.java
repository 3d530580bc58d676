/*
 * Shows the activity_jiangli layout as a static screen whose only behaviour is closing itself when
 * the buyer_back image is tapped. This returns the user to whatever activity started it.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class JiangLiJiZhiActivity  extends Activity{
	
	private ImageView buyer_back;

	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_jiangli);
 
 		buyer_back = (ImageView) findViewById(R.id.buyer_back);
 		buyer_back.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				finish();
 			}
 		});
 	}
 	
}
