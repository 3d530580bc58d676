/*
 * Shows the same activity_jiangli layout as JiangLiJiZhiActivity and behaves the same way.
 * onCreate inflates the layout, then a tap on buyer_back finishes the activity through the
 * qualified outer reference.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class SJiangLiActivity extends Activity {

	private ImageView buyer_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiangli);

		buyer_back = (ImageView) findViewById(R.id.buyer_back);
		buyer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SJiangLiActivity.this.finish();
			}
		});
	}
}
