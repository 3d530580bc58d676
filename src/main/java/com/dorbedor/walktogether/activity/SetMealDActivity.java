/*
 * Lets the user pick up to three buyer-show photos from the gallery and sends their file paths
 * back to the calling activity. Tapping any of the three image views opens the same picker.
 * onActivityResult puts each returned path into the first empty slot of photopath, so slots fill
 * in order 0, 1, 2 no matter which view was tapped. Filling a slot reveals the next image view,
 * and filling the third disables all three. The confirm button trims photopath to its filled slots
 * and returns them with RESULT_OK.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.util.picture.SetImageFromPath;
import com.dorbedor.walktogether.util.picture.TipUtil;
import com.dorbedor.walktogether.util.picture.ToolUtil;

import java.io.File;

/**
 * 套餐详情
 */
public class SetMealDActivity extends Activity implements View.OnClickListener {
	private static final int BUILD_BUYER_SHOW=58;
	/**
	 * Request code that ties the gallery pick started in choseHeadImageFromGallery to its result
	 * in onActivityResult.
	 */
	private static final int CODE_Gallery_REQUEST =0xdf;
	private ImageView imv_set_meal_d_back,imv_set_meal_d_buyer_show1,imv_set_meal_d_buyer_show2,imv_set_meal_d_buyer_show3;
	private Button bt_set_meal_d_sure;
	/**
	 * Picked file paths by slot. The non-null entries always come first, because each new path
	 * goes into the first null slot.
	 */
	String[] photopath=new String[3];
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			int data=msg.what;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_meal_d);
		init();
		initview();
	}
	private void initview() {
	
	}
	private void init() {
		imv_set_meal_d_back=(ImageView) findViewById(R.id.imv_set_meal_d_back);
		imv_set_meal_d_buyer_show1=(ImageView) findViewById(R.id.imv_set_meal_d_buyer_show1);
		imv_set_meal_d_buyer_show2=(ImageView) findViewById(R.id.imv_set_meal_d_buyer_show2);
		imv_set_meal_d_buyer_show3=(ImageView) findViewById(R.id.imv_set_meal_d_buyer_show3);
		bt_set_meal_d_sure=(Button) findViewById(R.id.bt_set_meal_d_sure);
		
		imv_set_meal_d_back.setOnClickListener(this);
		imv_set_meal_d_buyer_show1.setOnClickListener(this);
		imv_set_meal_d_buyer_show2.setOnClickListener(this);
		imv_set_meal_d_buyer_show3.setOnClickListener(this);
		bt_set_meal_d_sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_set_meal_d_back:
			finish();
			break;
		case R.id.imv_set_meal_d_buyer_show1:
			choseHeadImageFromGallery();
			break;
		case R.id.imv_set_meal_d_buyer_show2:
			choseHeadImageFromGallery();
			break;
		case R.id.imv_set_meal_d_buyer_show3:
			choseHeadImageFromGallery();
			break;
		case R.id.bt_set_meal_d_sure:
			// Slot 0 is always filled first, so a null there means no photo was picked.
			if (photopath[0]==null) {
				Toast.makeText(SetMealDActivity.this, "请添加图片", Toast.LENGTH_SHORT).show();
			} else {
				Intent it=getIntent();
				int len=0,i;
				// len becomes the number of filled slots: 3 when the last slot is set, otherwise
				// the index of the first null. Example: {a, b, null} reaches a null at i = 2, so
				// len is 2 and buy_path is {a, b}.
				for (i = 0; i < photopath.length; i++) {
					if (photopath[2]!=null) {
						len=3;
						break;
					}else {
						if (photopath[i]==null) {
							len=i;
							break;
						}
					}
				}
				String[] buy_path=new String[len];
				for (i = 0; i < buy_path.length; i++) {
					buy_path[i]=photopath[i];
				}
				it.putExtra("buyer_show", buy_path);
				// The caller gets the trimmed path array under "buyer_show".
				setResult(RESULT_OK, it);
				finish();
				System.out.println("跳转返回了"+buy_path.length);
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick leaves every slot untouched.
		if(resultCode==RESULT_CANCELED){
			TipUtil.showTip(SetMealDActivity.this, "已取消操作");
		}else{
			switch (requestCode) {
			case CODE_Gallery_REQUEST://照片返回
				if(intent!=null){
					// ToolUtil turns the content Uri returned by the picker into a file path,
					// which is what gets stored and decoded.
					String path = ToolUtil.getRealFilePath(SetMealDActivity.this, intent.getData());
					File check=new File(path);
					ImageView[] imvs={imv_set_meal_d_buyer_show1,imv_set_meal_d_buyer_show2,imv_set_meal_d_buyer_show3};
					for (int i = 0; i < photopath.length; i++) {
						// The path goes into the first empty slot, not into the slot of the view
						// that was tapped.
						if (photopath[i]==null) {
							photopath[i]=path;
							SetImageFromPath set=new SetImageFromPath();
							Bitmap bit=set.setImage(path,2);
							imvs[i].setImageBitmap(bit);
							// Reveals the next view so that another photo can be added. After the
							// third photo, all three views are disabled, so no further pick can
							// start with every slot full.
							if (i!=2) {
								imvs[i+1].setVisibility(View.VISIBLE);
							} else {
								for (int j = 0; j < imvs.length; j++) {
									imvs[j].setEnabled(false);
								}
							}
							break;
						}
					}
					
				}
				break;
			}
		}
	}
	/**
	 * 从相册选择图片·
	 */
	private void choseHeadImageFromGallery(){
		// The picker's result arrives in onActivityResult under CODE_Gallery_REQUEST, with the
		// chosen image's Uri as the intent data.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//设置Uri与类型
		startActivityForResult(intent, CODE_Gallery_REQUEST);
	}
	
}
