/*
 * Shows the signed-in user's profile and lets them replace their head image. The user_id is read
 * from the "lws" preferences, and the profile is fetched and parsed on a worker thread. The parsed
 * User is posted to the handler, which fills the text views and stars, then starts a second thread
 * that downloads the QR-code and icon bitmaps and posts them back the same way. Tapping the head
 * image opens a chooser dialog; a gallery pick comes back through onActivityResult, is confirmed
 * in a second dialog, and is uploaded as multipart; on success the whole profile load runs again.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.json.UploadIconJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.picture.CommonUtil;
import com.dorbedor.walktogether.util.picture.TipUtil;
import com.dorbedor.walktogether.util.picture.ToolUtil;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.systemtime.ManageTime;
import com.dorbedor.walktogether.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;

public class UserPersonalActivity extends Activity implements View.OnClickListener{
	private TextView tv_user_personal_user_name;
	private ImageView imv_user_personal_back;
	private CircleImageView cimv_user_personal_hear;
	private TextView tv_user_personal_real_name;
	private TextView tv_user_personal_surplus_time;
	private ImageView imv_user_personal_Qr_code;
	/**
	 * Parallel to starImvs: init stores the view found for starImvId[i] at starImvs[i], so both
	 * arrays share length and order.
	 */
	private int[] starImvId={R.id.imv_personal_star1,R.id.imv_personal_star2,R.id.imv_personal_star3,
			R.id.imv_personal_star4,R.id.imv_personal_star5};
	private ImageView[] starImvs=new ImageView[starImvId.length];
	private TextView tv_user_personal_to_recharge;
	/**
	 * What codes the handler switches on, one per background result kind.
	 */
	private static final int GET_USER_PERSONAL_DATA=5;
	private static final int SET_WXPAY_AND_ICON=6;
	/**
	 * Request codes matched against requestCode in onActivityResult to tell the camera result from
	 * the gallery result.
	 */
	private static final int CODE_CAMERA_REQUEST=121;
	private static final int CODE_Gallery_REQUEST=223;
	private static final String IMAGE_FILE_NAME = "face.png";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpersonal);
		// init must run first, since the handler later writes into the views it looks up.
		init();
		initview();
		
	}
	private void initview() {
		builePersonalData();
	}
	private void builePersonalData() {
		// Falls back to -1 when no id has been stored; the value is passed to getPerson unchanged.
		final int user_id=getSharedPreferences("lws", Context.MODE_PRIVATE).getInt("user_id", -1);
		System.out.println("user_id :"+user_id);
		// The network call and parsing run off the main thread; the User is handed back through
		// the handler so views are only touched on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GetPersonalData getdata=new GetPersonalData();
				String json=getdata.getPerson(user_id);
				System.out.println("json:"+json);
				UserDetailJson detailJson=new UserDetailJson();
				User user=detailJson.json2userDetail(json);
				Message msg=new Message();
				msg.what=GET_USER_PERSONAL_DATA;
				msg.obj=user;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private void init() {
		tv_user_personal_user_name = (TextView) findViewById(R.id.tv_user_personal_user_name);
		imv_user_personal_back = (ImageView) findViewById(R.id.imv_user_personal_back);
		imv_user_personal_back.setOnClickListener(this);
		cimv_user_personal_hear = (CircleImageView) findViewById(R.id.cimv_user_personal_hear);
		cimv_user_personal_hear.setOnClickListener(this);
		tv_user_personal_real_name = (TextView) findViewById(R.id.tv_user_personal_real_name);
		tv_user_personal_surplus_time = (TextView) findViewById(R.id.tv_user_personal_surplus_time);
		imv_user_personal_Qr_code = (ImageView) findViewById(R.id.imv_user_personal_Qr_code);
		imv_user_personal_Qr_code.setOnClickListener(this);
		for(int i=0;i<starImvs.length;i++){
			starImvs[i]=(ImageView) findViewById(starImvId[i]);
		}
		tv_user_personal_to_recharge = (TextView) findViewById(R.id.tv_user_personal_to_recharge);
		tv_user_personal_to_recharge.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_user_personal_back:
			Intent it=getIntent();
			// Returns the incoming intent with RESULT_OK to whichever activity started this one
			// for a result.
			setResult(RESULT_OK, it);
			finish();
			break;
		case R.id.tv_user_personal_to_recharge:
			//进入充值界面
			startActivity(new Intent(this,RechargeActivity.class));
			break;
		case R.id.cimv_user_personal_hear:
			showDialog();
			break;
		default:
			break;
		}
		
	}
	
	private void showDialog() {
		View dialogView=View.inflate(this, R.layout.dialog_choosephoto, null);
		// Created first and given the inflated layout with setView, so the dialog shows the two
		// custom buttons rather than builder content.
		final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
		alertDialog.setView(dialogView);
		Button bucketBt=(Button) dialogView.findViewById(R.id.bucketBt);
		Button cameraBt=(Button) dialogView.findViewById(R.id.cameraBt);
		bucketBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the picker is launched, so it is not left showing
				// when the user returns.
				alertDialog.dismiss();
				choseHeadImageFromGallery();
			}
		});
		cameraBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Toast.makeText(UserPersonalActivity.this, "即将开放", Toast.LENGTH_SHORT).show();
			}
		});
		alertDialog.show();
	}
	
	//暂未使用
	private void choseHeadImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (CommonUtil.hasSdcard()) {
			// The capture is told to write to face.png in the external storage root; without a
			// card, only a toast is shown.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							IMAGE_FILE_NAME)));
			startActivityForResult(intentFromCapture,
					CODE_CAMERA_REQUEST);
		} else {
			Toast.makeText(UserPersonalActivity.this, "SD卡不可用",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void choseHeadImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, CODE_Gallery_REQUEST);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancel from either picker only shows a tip; neither request case runs.
		if (resultCode == RESULT_CANCELED) {
			TipUtil.showTip(this,"已取消操作");
		}else{
			switch (requestCode) {
			case CODE_CAMERA_REQUEST: {
				ManageTime manage=new ManageTime();
				String time=manage.getTime();
				// Builds the file name from ManageTime's current time and hands it to the same
				// confirmation flow as the gallery pick.
				File tempfaceFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/"+time);
				Toast.makeText(this, "2 : "+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+time, Toast.LENGTH_LONG).show();
				showDialog_UploadFile(tempfaceFile);
				break;
			}
				
			case CODE_Gallery_REQUEST:
				if (intent != null) {
					// The returned content Uri is turned into a filesystem path so it can be
					// wrapped in a File for upload.
					String path=ToolUtil.getRealFilePath(this, intent.getData());
					File tempfaceFile = new File(path);
					showDialog_UploadFile(tempfaceFile);
				}
				break;
			}
		}
	}
	
	/**
	 * 弹出确定上传选择框
	 */
	private void showDialog_UploadFile(final File tempfaceFile) {
		// Both checks stop before any dialog is shown, so the upload is only offered for a file
		// that exists.
		if (tempfaceFile == null) {
			TipUtil.showTip(UserPersonalActivity.this, "获取照片出错");
			return;
		}
		if(!tempfaceFile.exists()){
			TipUtil.showTip(UserPersonalActivity.this, "照片不存在");
			return;
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("确定更换？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A FileNotFoundException from building the upload is only printed; the dialog is
				// still dismissed and no request is sent.
				try {
					uploadICon(tempfaceFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	
	/**
	 * Makes the first star_level star views visible, so 3 shows indices 0, 1 and 2; 0 leaves every
	 * star as the layout set it.
	 */
	private void showStar(int star_level) {
		if(star_level==0){
			
		}else{
			for(int i=0;i<star_level;i++){
				starImvs[i].setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Downloads both images on a worker thread; an empty URL skips its download and leaves that
	 * slot null.
	 */
	private void showPicture(final String wx_pay, final String icon) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Url2Bitmap url2Bit=new Url2Bitmap();
				Bitmap wx_payBit=null;
				Bitmap iconBit=null;
				try {
					if(!wx_pay.equals("")){
						wx_payBit=url2Bit.srcToPicture(wx_pay, 8);
					}
					if(!icon.equals("")){
						iconBit=url2Bit.srcToPicture(icon, 8);
					}
					// Order matters: index 0 is the QR code and index 1 is the icon, as the
					// handler reads them.
					Bitmap[] bitmaps={wx_payBit,iconBit};
					Message msg=new Message();
					msg.obj=bitmaps;
					msg.what=SET_WXPAY_AND_ICON;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and may update views.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USER_PERSONAL_DATA:
				User user=(User) msg.obj;
				// Only an empty message string counts as success; otherwise every field is left as
				// it was.
				if(user.getMessage().equals("")){
					String real_name=user.getReal_name();
					String user_name=user.getUser_name();
					int star_level=user.getStar_level();
					String expire_time=user.getExpire_time();
					tv_user_personal_real_name.setText(real_name);
					tv_user_personal_user_name.setText(user_name);
					tv_user_personal_surplus_time.setText(expire_time);
					showStar(star_level);
					String wx_pay=user.getWx_pay();
					String icon=user.getIcon();
					showPicture(wx_pay,icon);
				}
				break;
			case SET_WXPAY_AND_ICON:
				Bitmap[] bitmaps=(Bitmap[]) msg.obj;
				// Null slots come from empty URLs and leave the current image in place.
				if(bitmaps[0]!=null)
					imv_user_personal_Qr_code.setImageBitmap(bitmaps[0]);
				if(bitmaps[1]!=null)
					cimv_user_personal_hear.setmSrc(bitmaps[1]);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 上传用户头像
	 */
	private void uploadICon(File iconFile) throws FileNotFoundException{
		// Same preference file and key as the profile load; -1 means no id was stored.
		int user_id=getSharedPreferences("lws", Context.MODE_PRIVATE).getInt("user_id", -1);
		if (user_id == -1) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String mainUrl="https://api.example:9999/acttogether/client/user.do?cmd=1004";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The file goes under the "pics[]" field, with user_id and status 1 sent alongside it.
		params.put("pics[]", iconFile);
		params.put("user_id", user_id);
		params.put("status", 1);
		// The request runs asynchronously, and the toasts in the callbacks are shown from this
		// activity's context.
		client.post(mainUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				UploadIconJson upIcon=new UploadIconJson();
				RebackMessage reMessage=upIcon.json2Message(new String(responseBody));
				// A status of 1 counts as accepted; the profile is then reloaded, so the new icon
				// arrives through the normal download path.
				if(reMessage.getStatus()==1){
					Toast.makeText(UserPersonalActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					builePersonalData();
				}else{
					Toast.makeText(UserPersonalActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// HTTP or network failures show the same failure toast as a rejected upload.
				Toast.makeText(UserPersonalActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
