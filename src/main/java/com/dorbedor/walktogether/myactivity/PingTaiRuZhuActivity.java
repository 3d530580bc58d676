/*
 * Displays the activity_pingtairuzhu layout and finishes when the buyer_back image is tapped. The
 * lookup must follow setContentView, because findViewById searches only the layout that has
 * already been set.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class PingTaiRuZhuActivity extends Activity{
	
	
	private ImageView buyer_back;
	

	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_pingtairuzhu);
 
 		 
 		buyer_back = (ImageView) findViewById(R.id.buyer_back);
 		buyer_back.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				finish();
 			}
 		});
 	}

}
