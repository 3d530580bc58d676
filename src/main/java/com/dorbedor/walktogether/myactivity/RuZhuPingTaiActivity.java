/*
 * Sets the activity_pingtairuzhu layout and wires buyer_back so that a tap finishes the activity.
 * Nothing else runs, so everything the screen shows comes from that layout alone.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class RuZhuPingTaiActivity extends Activity{
	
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
