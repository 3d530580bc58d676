/*
 * Displays activity_s_pingtairuzhu, a layout distinct from the activity_pingtairuzhu used by other
 * screens, and finishes when buyer_back is tapped. The listener is installed once, in onCreate,
 * and lasts as long as that view.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class SPingTaiRuzhuActivity extends Activity {
	private ImageView buyer_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s_pingtairuzhu);

		buyer_back = (ImageView) findViewById(R.id.buyer_back);
		buyer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SPingTaiRuzhuActivity.this.finish();
			}
		});
	}
}
