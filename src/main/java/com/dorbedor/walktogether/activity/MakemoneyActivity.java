/*
 * Runs a merchant sign-up form that collects contact details, up to five Wangwang accounts each
 * with a sex, a referrer, a 1, 6 or 12 month plan, an agreement checkbox and three images (ID card
 * front, ID card back, WeChat payment QR code) chosen from the camera or the gallery. The idcard
 * field records which image slot a pending pick belongs to: onClick sets it, onActivityResult
 * stores the chosen file in that slot, then resets it to -1. On submit, sendMakemoneyMessage
 * validates the form, fills the shared params, prices the plan and fetches a charge JSON through
 * AdvanceCash on a background thread, then opens the payment screen. The form itself is posted to
 * mainUrl only when the payment result comes back to onActivityResult as "success".
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.util.format.Judge;
import com.dorbedor.walktogether.util.json.UploadIconJson;
import com.dorbedor.walktogether.util.picture.CommonUtil;
import com.dorbedor.walktogether.util.picture.SetImageFromPath;
import com.dorbedor.walktogether.util.picture.TipUtil;
import com.dorbedor.walktogether.util.picture.ToolUtil;
import com.dorbedor.walktogether.util.servlet.AdvanceCash;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * One onClick handles every view registered in init, telling them apart by view id.
 */
public class MakemoneyActivity extends Activity implements OnClickListener
{
	private ImageView imv_makemoney_back;             //设置返回
	private EditText edt_makemeney_name;              //真实姓名
	private EditText edt_makemoney_phone;             //手机号码
	private EditText edt_makemeney_qq;                //QQ号
	private EditText edt_makemeney_weichat;           //微信号
	private ImageView imv_makemoney_positive_idcard;  //身份证正面图片
	private ImageView imv_makemoney_behind_idcard;    //身份证反面图片
	private EditText edt_makemoney_ww1;             //旺旺号1
	private EditText edt_makemoney_ww2;             //旺旺号2
	private EditText edt_makemoney_ww3;             //旺旺号3
	private EditText edt_makemoney_ww4;             //旺旺号4
	private EditText edt_makemoney_ww5;             //旺旺号5
	private ImageView imv_makemoney_wx_pay;           //微信收款二维图片
	private RadioButton rb_makemoney_man1;           //旺旺性别男1
	private RadioButton rb_makemoney_man2;           //旺旺性别男2
	private RadioButton rb_makemoney_man3;           //旺旺性别男3
	private RadioButton rb_makemoney_man4;           //旺旺性别男4
	private RadioButton rb_makemoney_man5;           //旺旺性别男5
	private RadioButton rb_makemoney_lady1;          //旺旺性别女1
	private RadioButton rb_makemoney_lady2;          //旺旺性别女2
	private RadioButton rb_makemoney_lady3;          //旺旺性别女3
	private RadioButton rb_makemoney_lady4;          //旺旺性别女4
	private RadioButton rb_makemoney_lady5;          //旺旺性别女5
	private EditText edt_makemoney_referees;          //有效推荐人
	private RadioButton rb_makemeney_onemonth;        //1个月
	private RadioButton rb_makemeney_sixmonth;        //6个月
	private RadioButton rb_makemeney_twelvemonth;     //12个月
	private CheckBox cb_makemoney_agreed;             //入行须知
	private Button bt_makemoney_sureMake;             //注册按钮
	
	/**
	 * Target of the form post, which is sent only from the payment-success branch of
	 * onActivityResult.
	 */
	String mainUrl = "https://walktogether.example:9999/acttogether/client/user.do?cmd=1006";
	AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Kept as a field because sendMakemoneyMessage fills it and the later payment-result callback
	 * posts it, so it lives across both calls and holds whatever the latest submit put in.
	 */
	RequestParams params = new RequestParams();
	
	/**
	 * Both request codes let onActivityResult tell camera and gallery results apart from the
	 * payment result.
	 */
	private static final int CODE_CAMERA_REQUEST = 121;
	private static final int CODE_Gallery_REQUEST = 223; 
	/**
	 * The camera writes its photo to this fixed name in the external storage root, and
	 * onActivityResult rebuilds the same path to read it back.
	 */
	private static final String IMAGE_FILE_NAME = "idcard.png";
	
	/**
	 * Pending image slot: 0 is the ID front, 1 the ID back, 2 the WeChat QR code, and -1 means no
	 * pick is in progress.
	 */
	private int idcard = -1;
	
	/**
	 * These stay null until an image is picked for the slot, and submission is refused while any
	 * of the three is null.
	 */
	private File positiveFile = null;
	private File behindFile = null;
	private File wxFile = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makemoney);
		init();
		// initview is empty, so all view binding and listener setup happens in init.
		initview();
	}
	private void initview()
	{}
	private void init() 
	{
		//imv_makemoney_back --> 返回按钮
		imv_makemoney_back = (ImageView)findViewById(R.id.imv_makemoney_back);
		//edt_makemeney_name --> 真实姓名
		edt_makemeney_name = (EditText)findViewById(R.id.edt_makemeney_name);
		//edt_makemoney_phone --> 手机号码
	    edt_makemoney_phone = (EditText)findViewById(R.id.edt_makemoney_phone);
	    //edt_makemeney_qq --> QQ号
	    edt_makemeney_qq = (EditText)findViewById(R.id.edt_makemeney_qq);
	    //edt_makemeney_weichat --> weixin号
	    edt_makemeney_weichat = (EditText)findViewById(R.id.edt_makemeney_weichat);
	    edt_makemoney_ww1 = (EditText)findViewById(R.id.edt_makemoney_ww1);
	    edt_makemoney_ww2 = (EditText)findViewById(R.id.edt_makemoney_ww2);
	    edt_makemoney_ww3 = (EditText)findViewById(R.id.edt_makemoney_ww3);
	    edt_makemoney_ww4 = (EditText)findViewById(R.id.edt_makemoney_ww4);
	    edt_makemoney_ww5 = (EditText)findViewById(R.id.edt_makemoney_ww5);
	    imv_makemoney_wx_pay = (ImageView)findViewById(R.id.imv_makemoney_wx_pay);
	    imv_makemoney_positive_idcard = (ImageView)findViewById(R.id.imv_makemoney_positive_idcard);
	    imv_makemoney_behind_idcard = (ImageView)findViewById(R.id.imv_makemoney_behind_idcard);
	    edt_makemoney_referees = (EditText)findViewById(R.id.edt_makemoney_referees);
	    
	    rb_makemoney_man1 = (RadioButton)findViewById(R.id.rb_makemoney_man1);
	    rb_makemoney_man2 = (RadioButton)findViewById(R.id.rb_makemoney_man2);
	    rb_makemoney_man3 = (RadioButton)findViewById(R.id.rb_makemoney_man3);
	    rb_makemoney_man4 = (RadioButton)findViewById(R.id.rb_makemoney_man4);
	    rb_makemoney_man5 = (RadioButton)findViewById(R.id.rb_makemoney_man5);
	    
	    rb_makemoney_lady1 = (RadioButton)findViewById(R.id.rb_makemoney_lady1);
	    rb_makemoney_lady2 = (RadioButton)findViewById(R.id.rb_makemoney_lady2);
	    rb_makemoney_lady3 = (RadioButton)findViewById(R.id.rb_makemoney_lady3);
	    rb_makemoney_lady4 = (RadioButton)findViewById(R.id.rb_makemoney_lady4);
	    rb_makemoney_lady5 = (RadioButton)findViewById(R.id.rb_makemoney_lady5);
	    
	    rb_makemeney_onemonth = (RadioButton)findViewById(R.id.rb_makemeney_onemonth);
	    rb_makemeney_sixmonth = (RadioButton)findViewById(R.id.rb_makemeney_sixmonth);
	    rb_makemeney_twelvemonth = (RadioButton)findViewById(R.id.rb_makemeney_twelvemonth);
	    
	    cb_makemoney_agreed = (CheckBox)findViewById(R.id.cb_makemoney_agreed);
	    bt_makemoney_sureMake = (Button)findViewById(R.id.bt_makemoney_sureMake);
	    
	    // Only these eight views send clicks here; the sex radio buttons and the agreement
	    // checkbox are not registered and are read only at submit time.
	    imv_makemoney_back.setOnClickListener(this);
	    imv_makemoney_wx_pay.setOnClickListener(this);
	    imv_makemoney_positive_idcard.setOnClickListener(this);
	    imv_makemoney_behind_idcard.setOnClickListener(this);
	    rb_makemeney_onemonth.setOnClickListener(this);
	    rb_makemeney_sixmonth.setOnClickListener(this);
	    rb_makemeney_twelvemonth.setOnClickListener(this);
	    bt_makemoney_sureMake.setOnClickListener(this);
	}
	
	/**
	 * Holds the same order as the button arrays in mutex and buyMonth, so index i names the same
	 * plan in each.
	 */
	private int[] rb_month = {R.id.rb_makemeney_onemonth,R.id.rb_makemeney_sixmonth,R.id.rb_makemeney_twelvemonth};
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.imv_makemoney_back:  //返回
				 finish();
				break;
			case R.id.imv_makemoney_wx_pay: //微信收款二维码照片
				// The slot is set before the chooser opens so the later result knows which
				// ImageView and file field to fill.
				idcard = 2;
				showDialog();
				break;
			case R.id.imv_makemoney_positive_idcard: //身份证正面图片
				idcard = 0;
			    showDialog();
				break;
			case R.id.imv_makemoney_behind_idcard: //身份证反面图片
				idcard = 1;
				showDialog();
				break;
			case R.id.rb_makemeney_onemonth:  //一个月套餐
				mutex(R.id.rb_makemeney_onemonth);
				break;
			case R.id.rb_makemeney_sixmonth:  //六个月套餐
				mutex(R.id.rb_makemeney_sixmonth);
				break;
			case R.id.rb_makemeney_twelvemonth: //一年套餐
				mutex(R.id.rb_makemeney_twelvemonth);
				break;
			case R.id.bt_makemoney_sureMake: //确认注册
				 // Disabled to block repeat taps; sendMakemoneyMessage turns it back on before it
				 // returns on every path.
				 bt_makemoney_sureMake.setEnabled(false);
				 sendMakemoneyMessage();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 展示照片选择界面
	 */
	private void showDialog()
	{
		// Each dialog button dismisses the dialog before starting its intent, so the dialog is
		// gone when the picker opens.
		View view = View.inflate(this, R.layout.dialog_choosephoto, null);
		final AlertDialog alertDialog =  new AlertDialog.Builder(this).create();
		alertDialog.setView(view);
		
		Button bucketBt = (Button)view.findViewById(R.id.bucketBt);
		Button cameraBt = (Button)view.findViewById(R.id.cameraBt);
		
		bucketBt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				alertDialog.dismiss();
				choseHeadImageFromGallery();
			}
		});
		cameraBt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				alertDialog.dismiss();
				choseHeadImageFromCameraCapture();
			}
		});
		alertDialog.show();
	}
	
	/**从摄像头上传
	 */
	private void choseHeadImageFromCameraCapture()
	{
		//拍照的意图
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT is set only when an SD card is present; otherwise a toast is shown and the
		// slot is cleared so no later result is stored in it.
		if(CommonUtil.hasSdcard())  //判断是否有SD卡
		{ 
			//生成照片输出的路径（uri）
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME)));
			//拍照
			startActivityForResult(intentFromCapture,CODE_CAMERA_REQUEST);
		} else 
		{
			Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
			idcard = -1;
		}
	}
	
	/**从相册上传
	 */
	private void choseHeadImageFromGallery() 
	{
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The gallery result carries a content URI in data, which onActivityResult turns into a
		// file path.
		intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intentFromGallery,CODE_Gallery_REQUEST);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel from any request, including payment, only shows a tip and changes no image slot
		// or file.
		if (resultCode == RESULT_CANCELED) 
		{
			TipUtil.showTip(this, "已取消操作");
		} else 
		{
			if (requestCode == Pingpp.REQUEST_CODE_PAYMENT)
			{	
				// Starts empty so the success check below is false when the payment returned
				// anything other than RESULT_OK.
				String result = "";
				if (resultCode == Activity.RESULT_OK)
				{
					//处理返回值
					result = data.getExtras().getString("pay_result");
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
					showMsg(result, errorMsg, extraMsg);
				}
				
				// Only a "success" payment result posts the form built by the last submit.
				if(result.equals("success"))
				{
					client.post(mainUrl, params, new AsyncHttpResponseHandler()
					{
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) 
						{
							Toast.makeText(MakemoneyActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) 
						{
							UploadIconJson upIcon = new  UploadIconJson();
							// The response body is parsed into a RebackMessage, and its message is
							// shown as a toast.
							RebackMessage reMessage = upIcon.json2Message(new String(responseBody));
							Toast.makeText(MakemoneyActivity.this, reMessage.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			// Image results are handled after the payment branch; requestCode picks camera or
			// gallery handling.
			File tempfaceFile;
			String path;
			switch (requestCode) 
			{
				case CODE_CAMERA_REQUEST: //从照相机上传
					// The File and the string path name the same camera output file; the File is
					// kept for upload and the path is used to decode the preview.
					tempfaceFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					path = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME;
					if(idcard == 0)
					{
						positiveFile = tempfaceFile;
						// The decoded bitmap becomes the preview in the ImageView of the current
						// slot.
						Bitmap bit = new SetImageFromPath().setImage(path,4);
						imv_makemoney_positive_idcard.setImageBitmap(bit);
					}else if(idcard == 1)
					{
						behindFile = tempfaceFile;
						Bitmap bit = new SetImageFromPath().setImage(path,4);
						imv_makemoney_behind_idcard.setImageBitmap(bit);
					}else if(idcard == 2)
					{
						wxFile = tempfaceFile;
						Bitmap bit = new SetImageFromPath().setImage(path,4);
						imv_makemoney_wx_pay.setImageBitmap(bit);
					}
					// Cleared after every camera result, so a later stray result cannot overwrite
					// a slot.
					idcard = -1;
					break;
				case CODE_Gallery_REQUEST: //从手机上传
					
					// With null data no slot changes, but the pending slot is still cleared below.
					if(data != null)
					{
						// ToolUtil converts the picked content URI into a file path, so the File
						// and the preview both come from that path.
						path = ToolUtil.getRealFilePath(this, data.getData());
						tempfaceFile = new File(path);
						if(idcard == 0)
						{
							positiveFile = tempfaceFile;
							Bitmap bit = new SetImageFromPath().setImage(path,4);
							imv_makemoney_positive_idcard.setImageBitmap(bit);
						}else if(idcard == 1)
						{
							behindFile = tempfaceFile;
							Bitmap bit = new SetImageFromPath().setImage(path,4);
							imv_makemoney_behind_idcard.setImageBitmap(bit);
						}else if(idcard == 2)
						{
							wxFile = tempfaceFile;
							Bitmap bit = new SetImageFromPath().setImage(path,4);
							imv_makemoney_wx_pay.setImageBitmap(bit);
						}
					}
					idcard = -1;
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Checks the inputs in a fixed order and stops at the first failure with a toast; only when
	 * every check passes does flag become true and the request get built.
	 */
	private void sendMakemoneyMessage()
	{
		//所需要的信息
		bt_makemoney_sureMake.setEnabled(false);
		boolean flag = false;
		SharedPreferences sharedPreferences = getSharedPreferences("lws", MODE_PRIVATE);
		// Reads user_id from the "lws" preferences and falls back to -1 when none is stored; the
		// value is sent as it is.
		int user_id = sharedPreferences.getInt("user_id", -1);  //user_id --> 当前用户的id
		String user_type = "1"; //user_type --> 默认是1
		// Concatenating with "" turns each Editable into a String, so an empty field gives "".
		String real_name = ""+ edt_makemeney_name.getText(); //edt_makemeney_name --> 用户输入的名字
		String phone = ""+ edt_makemoney_phone.getText();    //edt_makemoney_phone --> 用户输入的手机号
		String qq = ""+ edt_makemeney_qq.getText();      	//edt_makemeney_qq --> 用户输入的qq号
		String wechat = "" + edt_makemeney_weichat.getText();    //edt_makemeney_weichat --> 用户输入的微信号
		
		String status = "";
		// Order of checks: name, phone present, phone format through Judge, WeChat ID, QR image,
		// ID front, ID back, Wangwang rows through isInto, plan through buyMonth, then the
		// agreement; QQ is never required.
		if(real_name.equals(""))
			MyToast("请输入真实姓名");
		else if(phone.equals(""))
			MyToast("请输入手机号码");
		else
		{
			Judge judge = new Judge();
			if(!judge.isMobileNO(phone))
				MyToast("手机格式不正确");
			else
			{
				if(wechat.equals(""))
					MyToast("请输入微信号");
				else
				{
					if(wxFile == null)
						MyToast("请上传微信收款二维码图片");
					else
					{
						if(positiveFile == null)
							MyToast("请上传身份证正面照片");
						else
						{
							if(behindFile == null)
								MyToast("请上传身份证反面照片");
							else
							{
								if(!isInto())
									MyToast("请补充正确的旺旺信息");
								else if(buyMonth() == -1)
									MyToast("请选择一个套餐");
								else
								{
									if (!cb_makemoney_agreed.isChecked())
										MyToast("请仔细阅读《入驻一起行平台入驻费收取明细》");
									else
									{
										flag = true;
									}
								}
							}
						}
					}
				}
				
			}
		}
		
		if(flag)
		{
			//ww1-ww5 --> 旺旺号1-5
			String ww1 = ""+ edt_makemoney_ww1.getText();
			String ww2 = ""+ edt_makemoney_ww2.getText();
			String ww3 = ""+ edt_makemoney_ww3.getText();
			String ww4 = ""+ edt_makemoney_ww4.getText();
			String ww5 = ""+ edt_makemoney_ww5.getText();
			
			String sex1 = "";
			String sex2 = "";
			String sex3 = "";
			String sex4 = "";
			String sex5 = "";
			
			// Each sex becomes "男", "女", or "" when neither button is checked; isInto has already
			// required a sex for every filled account.
			if(rb_makemoney_man1.isChecked() || rb_makemoney_lady1.isChecked())
			{
				if(rb_makemoney_man1.isChecked())
					sex1 = "男";
				else
					sex1 = "女";
			}
			if(rb_makemoney_man2.isChecked() || rb_makemoney_lady2.isChecked())
			{
				if(rb_makemoney_man2.isChecked())
					sex2 = "男";
				else
					sex2 = "女";
			}
			if(rb_makemoney_man3.isChecked() || rb_makemoney_lady3.isChecked())
			{
				if(rb_makemoney_man3.isChecked())
					sex3 = "男";
				else
					sex3 = "女";
			}
			if(rb_makemoney_man4.isChecked() || rb_makemoney_lady4.isChecked())
			{
				if(rb_makemoney_man4.isChecked())
					sex4 = "男";
				else
					sex4 = "女";
			}
			if(rb_makemoney_man5.isChecked() || rb_makemoney_lady5.isChecked())
			{
				if(rb_makemoney_man5.isChecked())
					sex5 = "男";
				else
					sex5 = "女";
			}
			
			//referrer, month 从输入框和选项框中得来
			String referrer = ""+ edt_makemoney_referees.getText();
			// Always "1", "6" or "12" here, because validation rejected a buyMonth of -1.
			String month = buyMonth()+"";
			// This local array named idcard hides the slot field for the rest of the block.
			File[] idcard = {positiveFile,behindFile};
			//为params添加信息
			params.put("user_id", user_id);
			params.put("user_type", user_type);
			params.put("real_name", real_name);
			params.put("phone", phone);
			params.put("QQ", qq);
			params.put("wechat", wechat);
			
			params.put("ww1", ww1);
			params.put("ww2", ww2);
			params.put("ww3", ww3);
			params.put("ww4", ww4);
			params.put("ww5", ww5);
			
			params.put("sex1", sex1);
			params.put("sex2", sex2);
			params.put("sex3", sex3);
			params.put("sex4", sex4);
			params.put("sex5", sex5);
			
			params.put("referrer", referrer);
			params.put("month", month);
			
			boolean picFlag = true;
			try
			{
				// Putting files into RequestParams can throw FileNotFoundException, so each image
				// is added in its own try; a success adds "1" to status.
				params.put("identity_card", idcard);
				status = "1";
			} catch (FileNotFoundException e) 
			{
				picFlag = false;
				Toast.makeText(this, "身份证图片路径出错", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			try
			{
				// Status records which uploads were added: both give "1,2", only the QR code gives
				// "2", neither gives "".
				params.put("wx_pay", wxFile);
				
				if(status.equals("1"))
					status = "1,2";
				else
					status = "2";
			} catch (FileNotFoundException e) 
			{
				picFlag = false;
				Toast.makeText(this, "微信收款二维码图片路径出错", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			params.put("status", status);
			
			boolean stalag;
			
			// stalag is true when at least one upload was added; with picFlag also required,
			// payment starts only when both puts succeeded.
			if(status.equals("1") || status.equals("2") || status.equals("1,2"))
				stalag = true;
			else
				stalag = false;
			
			for (int i = 0; i < idcard.length; i++) 
			{
				System.out.println("idcard"+i+": "+idcard[i]);
			}
			
			System.out.println("wxFile ："+wxFile);
			if(picFlag && stalag)
			{
				//根据套餐计算入驻费
				float temp = 0.0f;
				// Plan price: 1 month is 68, 6 months is 388 and 12 months is 768; any other value
				// would leave 0.
				if(month.equals("1"))
					temp = 68;
				else if(month.equals("6"))
					temp = 388;
				else if(month.equals("12"))
					temp = 768;
				// Copied into a final local so the anonymous Runnable can read it.
				final float money = temp;
				
				// The charge request runs on a new thread; tocash returns the charge JSON, or null
				// when it fails.
				new Thread(new Runnable() 
				{							
					@Override
					public void run() 
					{	
						//从AdvanceCash传入 money 和 名字 得到 charge --> client 封装好的 charge
						String json;
						AdvanceCash advan = new AdvanceCash();
						json = advan.tocash(money, "充值");
						//后台连接错误
						if (json == null) 
						{
							//对话框需在主线程中显示
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									showMsg("请求出错", "请检查URL", "URL无法获取charge");
								}
							});
							return;
						}
						Log.e("charge", json);
						//打开 log
						PingppLog.DEBUG = true;
						// Opens the activity named by this package plus
						// ".wxapi.WXPayEntryActivity" with the charge under the Ping++ extra key;
						// its result comes back to onActivityResult under
						// Pingpp.REQUEST_CODE_PAYMENT.
						Intent intent2 = new Intent();     
						String packageName = getPackageName();    
						ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");    
						intent2.setComponent(componentName);    
						intent2.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",json);    
						startActivityForResult(intent2, Pingpp.REQUEST_CODE_PAYMENT);
					}
				}).start();	
			}
			else
			{
				Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			// Re-enabled right after the thread starts, before any payment result has arrived.
			bt_makemoney_sureMake.setEnabled(true);
			
		}
		else
		{
			bt_makemoney_sureMake.setEnabled(true);
		}

	}
	
	//互斥实现
	private void mutex(int id)
	{
		// Unchecks every plan button except the one clicked and leaves that one as the click set
		// it; for example, a click on six months unchecks one and twelve months.
		RadioButton[] rbs = new RadioButton[]{rb_makemeney_onemonth,rb_makemeney_sixmonth,rb_makemeney_twelvemonth};
		for(int i=0;i<rbs.length;i++)
		{
			if(id != rb_month[i])
				rbs[i].setChecked(false);
		}
	}
	
	//返回选择的月份
	private int buyMonth()
	{
		RadioButton[] buttons = new RadioButton[]{rb_makemeney_onemonth,rb_makemeney_sixmonth,rb_makemeney_twelvemonth};
		int month = -1;
		// Checked in the order 1, 6, 12, and the first checked button wins; -1 means no plan is
		// chosen.
		if(rb_makemeney_onemonth.isChecked())
			month = 1;
		else if(rb_makemeney_sixmonth.isChecked())
			month = 6;
		else if(rb_makemeney_twelvemonth.isChecked())
			month = 12;
		return month;
	}
	
	//旺旺信息是否补充完整
	private boolean isInto()
	{
		//保证旺旺信息完整
		boolean ww1 = false, ww2 = false, ww3 = false, ww4=false, ww5=false;
		// Row 1 must have both an account and a sex; rows 2 to 5 pass when they are fully empty or
		// fully filled. For example, "abc" in row 2 with no sex makes row 2 false and the whole
		// check false.
		if(!edt_makemoney_ww1.getText().toString().equals("") && (rb_makemoney_man1.isChecked() || rb_makemoney_lady1.isChecked()))
			ww1 = true;
		else
			ww1 = false;
		if(edt_makemoney_ww2.getText().toString().equals("") && !rb_makemoney_man2.isChecked() && !rb_makemoney_lady2.isChecked())
			ww2 = true;
		else if(!edt_makemoney_ww2.getText().toString().equals("") && (rb_makemoney_man2.isChecked() || rb_makemoney_lady2.isChecked()))
			ww2 = true;
		else
			ww2 = false;
		
		if(edt_makemoney_ww3.getText().toString().equals("") && !rb_makemoney_man3.isChecked() && !rb_makemoney_lady3.isChecked())
			ww3 = true;
		else if(!edt_makemoney_ww3.getText().toString().equals("") && (rb_makemoney_man3.isChecked() || rb_makemoney_lady3.isChecked()))
			ww3 = true;
		else
			ww3 = false;
		
		if(edt_makemoney_ww4.getText().toString().equals("") && !rb_makemoney_man4.isChecked() && !rb_makemoney_lady4.isChecked())
			ww4 = true;
		else if(!edt_makemoney_ww4.getText().toString().equals("") && (rb_makemoney_man4.isChecked() || rb_makemoney_lady4.isChecked()))
			ww4 = true;
		else
			ww4 = false;
		
		if(edt_makemoney_ww5.getText().toString().equals("") && !rb_makemoney_man5.isChecked() && !rb_makemoney_lady5.isChecked())
			ww5 = true;
		else if(!edt_makemoney_ww5.getText().toString().equals("") && (rb_makemoney_man5.isChecked() || rb_makemoney_lady5.isChecked()))
			ww5 = true;
		else
			ww5 = false;
		
		
		boolean flag = false;
		if(ww1 && ww2 && ww3 && ww4 && ww5)
			flag = true;
		else
			flag = false;
		return flag;
	}
	
	private void MyToast(String message)
	{
		// Shows the message as a short toast and is used for every validation failure.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	
	//生成Dialog
	public void showMsg(String title, String msg1, String msg2) 
	{
		// Adds each non-empty message to the title on its own line; for example, ("success", null,
		// "") shows only "success".
		String str = title;
		if (null != msg1 && msg1.length() != 0) 
		{
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) 
		{
			str += "\n" + msg2;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		// The OK button has no listener, so it only closes the dialog.
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}
