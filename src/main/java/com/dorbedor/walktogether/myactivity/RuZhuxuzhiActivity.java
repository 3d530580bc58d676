/*
 * Shows the activity_b_ruzhupingtaixuzhi layout and closes on a tap of ruzhuxuzhi_back. Unlike
 * most sibling screens, which look up buyer_back, this one uses its own back-view id, so the
 * layout must define that id.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class RuZhuxuzhiActivity extends Activity {

	private ImageView ruzhuxuzhi_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_ruzhupingtaixuzhi);

		ruzhuxuzhi_back = (ImageView) findViewById(R.id.ruzhuxuzhi_back);
		ruzhuxuzhi_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
