/*
 * A menu screen: the back image finishes the activity, and two rows share one click listener that
 * picks the next screen by view id. Sjiangli_ll opens SJiangLiActivity and Sshangjiaxuzhi_ll opens
 * ShangjiaxuzhiActivity.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.myactivity.SJiangLiActivity;
import com.dorbedor.walktogether.myactivity.ShangjiaxuzhiActivity;

public class SalerTipActivity extends Activity {
   
	private Context context;
	private ImageView saler_back;
	private LinearLayout Sjiangli_ll,Sshangjiaxuzhi_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salertips);
		init();
		saler_back=(ImageView) findViewById(R.id.saler_back);
		saler_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	private void init() {
		Sjiangli_ll=(LinearLayout) findViewById(R.id.Sjiangli_ll);
		Sjiangli_ll.setOnClickListener(LinearLayoutClickListener);
		Sshangjiaxuzhi_ll=(LinearLayout) findViewById(R.id.Sshangjiaxuzhi_ll);
		Sshangjiaxuzhi_ll.setOnClickListener(LinearLayoutClickListener);
	}
	/**
	 * A field initialiser runs when the activity is constructed, before onCreate, so the listener
	 * already exists when init attaches it to both rows.
	 */
	View.OnClickListener LinearLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case (R.id.Sjiangli_ll): {
				Intent intent1 = new Intent(SalerTipActivity.this,
						SJiangLiActivity.class);
				startActivity(intent1);
				break;
			}
			case (R.id.Sshangjiaxuzhi_ll): {
				Intent intent2 = new Intent(SalerTipActivity.this,
						ShangjiaxuzhiActivity.class);
				startActivity(intent2);
				break;
			}
			// A click from any other view is ignored.
			default:
				break;
			}
		}
	};
}
