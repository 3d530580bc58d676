/*
 * Presents activity_b_shuadan, a layout distinct from activity_b_shuadanjiaocheng, and finishes on
 * a buyer_back tap. onCreate calls super first, as Android requires, before inflating its content.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class ShuaDanShiXiangActivity extends Activity {
	private ImageView buyer_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_shuadan);

		buyer_back = (ImageView) findViewById(R.id.buyer_back);
		buyer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
