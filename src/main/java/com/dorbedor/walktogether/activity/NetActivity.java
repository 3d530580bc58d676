/*
 * Displays the web page whose URL arrives in the "link" intent extra, with a back icon that closes
 * the activity.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorbedor.walktogether.R;

public class NetActivity extends Activity {
	private WebView wb_net;
	private ImageView imv_net_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net);
		init();
		initview();
		imv_net_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		wb_net = (WebView) findViewById(R.id.wb_net);
		imv_net_back=(ImageView) findViewById(R.id.imv_net_back);
	}

	private void initview() {
		String link = getIntent().getStringExtra("link");
		System.out.println("跳转后的link:"+link);
		// JavaScript is enabled. A wide viewport with overview mode scales the page to the screen
		// width, and setting a plain WebViewClient keeps followed links inside this WebView
		// instead of handing them to a browser.
		wb_net.getSettings().setJavaScriptEnabled(true);
		wb_net.getSettings().setUseWideViewPort(true);
		wb_net.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		wb_net.getSettings().setLoadWithOverviewMode(true);
		wb_net.setWebViewClient(new WebViewClient());
		wb_net.loadUrl(link);
	}
}
