/*
 * Displays activity_guanyushuadan and finishes on a buyer_back tap. The listener qualifies finish
 * with SGuanYuShuadanActivity.this, which names the same outer instance that an unqualified call
 * inside the anonymous class would reach.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class SGuanYuShuadanActivity extends Activity {

	private ImageView buyer_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyushuadan);

		buyer_back = (ImageView) findViewById(R.id.buyer_back);
		buyer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SGuanYuShuadanActivity.this.finish();
			}
		});
	}
}
