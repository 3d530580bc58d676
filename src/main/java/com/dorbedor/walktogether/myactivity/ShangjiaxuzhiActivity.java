/*
 * Shows activity_s_shangjiaxuzhi and closes when the sjxz_back image is tapped. Its id differs
 * from the buyer_back used by most sibling screens, so code copied between them needs the id
 * changed as well.
 */
package com.dorbedor.walktogether.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class ShangjiaxuzhiActivity extends Activity {

	private ImageView sjxz_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s_shangjiaxuzhi);

		sjxz_back = (ImageView) findViewById(R.id.sjxz_back);
		sjxz_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShangjiaxuzhiActivity.this.finish();
			}
		});
	}
}
