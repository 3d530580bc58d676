/*
 * Presents the activity_b_shuadanjiaocheng layout and loads no data; its one listener, on
 * buyer_back, finishes the activity. If that layout had no buyer_back view, setOnClickListener
 * would throw a NullPointerException inside onCreate.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class RuHeShuaDanActivity extends Activity{
	
	
	private ImageView buyer_back;
	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_b_shuadanjiaocheng);
 		
 		buyer_back = (ImageView) findViewById(R.id.buyer_back);
 		buyer_back.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				finish();
 			}
 		});
 	}

}
