/*
 * Shows one task's details and lets a logged-in user view its images and packages, call support or
 * ask to take the task. onCreate binds the views, then starts up to three background requests: the
 * user's type, the task detail for the intent's "task_id" extra, and the package list. The user
 * type and task results come back to the main thread as handler messages; a loaded task triggers
 * one more thread that downloads its images and posts them back the same way. ta, seList and
 * user_type are shared between those paths and onClick, and each stays empty until its reply
 * arrives.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.bean.Setmeal;
import com.dorbedor.walktogether.bean.TaskDetail;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.CommonRebackMessage;
import com.dorbedor.walktogether.util.json.SetmealJson;
import com.dorbedor.walktogether.util.json.TaskDetailJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.Allsetmeal;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.GetTaskDetailData;
import com.dorbedor.walktogether.util.servlet.JoinTask;

import java.io.IOException;
import java.util.List;

public class TaskDetailsActivity extends Activity implements View.OnClickListener{

	private ImageView imv_task_detail_back;
	private TextView tv_task_detail_put_time;
	private RadioButton rb_task_detail_alibaba;
	private RadioButton rb_task_detail_taobao;
	private EditText edt_task_detail_ban_address;
	private EditText edt_task_detail_store_name;
	private EditText edt_task_detail_key_word;
	private EditText edt_task_detail_some_number;
	private EditText edt_task_detail_direct_access;
	private ImageView imv_task_detail_ima1;
	private ImageView imv_task_detail_ima2;
	private ImageView imv_task_detail_ima3;
	private EditText edt_task_detail_price;
	private RadioButton rb_task_detail_A;
	private RadioButton rb_task_detail_B;
	private RadioButton rb_task_detail_C;
	private RadioButton rb_task_detail_D;
	private TextView tv_task_detail_A;
	private TextView tv_task_detail_B;
	private TextView tv_task_detail_C;
	private TextView tv_task_detail_D;
	private EditText edt_task_detail_demand;
	private EditText edt_task_detail_brokerage;
	private EditText edt_task_detail_number;
	private EditText edt_task_detail_ban;
	private EditText edt_task_detail_ww;
	private EditText edt_task_detail_theme;
	private EditText edt_task_detail_goods_category;
	private ImageView imv_task_detail_custom_service;
	private Button bt_task_detail_take_task;
	
	/**
	 * Stays -1 until GET_TYPE arrives. joinTask refuses value 2 with a toast, sends a request for
	 * value 1, and ignores every other value, including -1.
	 */
	int user_type = -1;//用户类型

	/**
	 * These are the msg.what codes the handler switches on, so they must stay distinct (0x21 is
	 * 33).
	 */
	private final int MSG_BUILD = 5;
	private final int MSG_IMAGE = 0;
	private final int GET_TYPE = 9;
	private final int JOIN_MESSAGE = 0x21;
	

	// 任务详情
	TaskDetail ta;

	/**
	 * Filled by the thread in takeSetmeal and null until that request returns. onClick reads
	 * entries 0, 1 and 2 for packages A, B and C, so the server order must match, and ignores
	 * the tap until that entry is loaded.
	 */
	volatile List<Setmeal> seList;

	/**
	 * init binds the views and listeners; initview then starts the loads, whose replies are
	 * handled only after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdetail);
		init();
		initview();
	}

	/**
	 * The three requests run on separate threads, so their replies can arrive in any order.
	 */
	private void initview() {
		// 获取用户类型
		getType();
		// 填充数据
		takeDetail();
		// 请求套餐内容
		takeSetmeal();
	}

	
	/**
	 * 接收用户类型，用来决定是否可以接收任务
	 */
	private void getType() {
		final ShareData share = new ShareData(getApplicationContext());
		// isLogin gives -1 when nobody is logged in. Then no request is made, GET_TYPE never
		// arrives, and the take-task button is never enabled by this code.
		if(share.isLogin() == -1){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		}else{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					GetPersonalData getdata = new GetPersonalData();
					// The value from isLogin is used as the user id, both here and in joinTask.
					String json = getdata.getPerson(share.isLogin());
					
					UserDetailJson detailJson = new UserDetailJson();
					User user = detailJson.json2userDetail(json);
					Message msg = new Message();
					msg.obj = user;
					msg.what = GET_TYPE;
					handler.sendMessage(msg);
				}
			}).start();
		}
		
	}

	/**
	 * 加载套餐
	 */
	private void takeSetmeal() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Allsetmeal all = new Allsetmeal();
				String json = all.getAllsetmeal();
				SetmealJson s2Json = new SetmealJson();
				// The field is written once from this thread; volatile makes the new reference
				// visible to onClick on the main thread.
				seList = s2Json.json2Setmeal(json);
			}
		}).start();
	}

	/**
	 * 加载详情
	 */
	private void takeDetail() {
		// 接受ID为了获取详情，如果为-1加载失败，根本没必要请求，或者点击到页面都不是合法的ID
		final int task_id = getIntent().getIntExtra("task_id", -1);
		// Without a valid id no request is made, so MSG_BUILD never arrives and ta stays null.
		if (task_id != -1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 请求详情
					GetTaskDetailData getTask = new GetTaskDetailData();
					String json = getTask.getDetail(task_id);
					System.out.println("task_id 的 json:" + json);
					TaskDetailJson taJson = new TaskDetailJson();
					TaskDetail detail = taJson.json2taskdetail(json);

					// 给Handler发送信息，开始创建详情
					Message msg = new Message();
					msg.what = MSG_BUILD;
					msg.obj = detail;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	// 创建详情
	private void build(final TaskDetail ta) {

		// Runs on the main thread from MSG_BUILD, since views may only be changed there.
		tv_task_detail_put_time.setText("发布时间：" + ta.getTime());
		edt_task_detail_ban_address.setText(ta.getBan_district());
		edt_task_detail_store_name.setText(ta.getStore_name());
		edt_task_detail_key_word.setText(ta.getTask_keyword());
		edt_task_detail_direct_access.setText(ta.getTask_link());
		// Numbers are turned into strings with + "" because setText(int) would read them as a
		// resource id.
		edt_task_detail_price.setText(ta.getPrice() + "");
		edt_task_detail_demand.setText(ta.getDemand());
		edt_task_detail_brokerage.setText(ta.getBrokerage() + "");
		edt_task_detail_number.setText(ta.getLeast_number() + "");
		edt_task_detail_some_number.setText(ta.getNumber() + "");
		edt_task_detail_ban.setText(ta.getBan_remark());
		edt_task_detail_ww.setText(ta.getAlibaba());
		edt_task_detail_theme.setText(ta.getTask_title());
		edt_task_detail_goods_category.setText(ta.getCategory_id() + "");
		
		// A value of 1 checks the first store button and 2 the second; any other value leaves both
		// unchecked.
		int type = ta.getStore_type();
		if (type == 1) {
			rb_task_detail_taobao.setChecked(true);
		} else if (type == 2) {
			rb_task_detail_alibaba.setChecked(true);
		}

		// Each letter is tested on its own, so "AC" calls setChecked on A and then on C.
		String set_meal = ta.getSet_meal();
		//包含A就选择A
		if (set_meal.contains("A")) {
			rb_task_detail_A.setChecked(true);
		}
		//包含B就选择B
		if (set_meal.contains("B")) {
			rb_task_detail_B.setChecked(true);
		}
		//C同理
		if (set_meal.contains("C")) {
			rb_task_detail_C.setChecked(true);
		}
		//D同理
		if (set_meal.contains("D")) {
			rb_task_detail_D.setChecked(true);
		}
		
		int status = ta.getStatus();
		ta.getReceive_user_id();
		// Only status 0 changes the button's text and colour; other statuses keep the layout's
		// look.
		if(status == 0){
			bt_task_detail_take_task.setText("待领取");
			bt_task_detail_take_task.setBackgroundColor(Color.parseColor("#FE7000"));
		}

		// 获取网络图片
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] image = ta.getImage();
				// One slot per image URL. An IOException leaves only that slot null; the array is
				// still stored and sent.
				Bitmap[] bitmap = new Bitmap[image.length];
				for (int i = 0; i < image.length; i++) {
					try {
						Url2Bitmap u2b = new Url2Bitmap();
						bitmap[i] = u2b.srcToPicture(image[i], 32);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The bitmaps are also stored on the same TaskDetail that the handler holds in ta.
				ta.setImage_bit(bitmap);

				Message msg = new Message();
				msg.what = MSG_IMAGE;
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 获取控件
	 */
	private void init() {

		imv_task_detail_back = (ImageView) findViewById(R.id.imv_task_detail_back);
		tv_task_detail_put_time = (TextView) findViewById(R.id.tv_task_detail_put_time);
		rb_task_detail_alibaba = (RadioButton) findViewById(R.id.rb_task_detail_alibaba);
		rb_task_detail_taobao = (RadioButton) findViewById(R.id.rb_task_detail_taobao);
		edt_task_detail_ban_address = (EditText) findViewById(R.id.edt_task_detail_ban_address);
		edt_task_detail_store_name = (EditText) findViewById(R.id.edt_task_detail_store_name);
		edt_task_detail_key_word = (EditText) findViewById(R.id.edt_task_detail_key_word);
		edt_task_detail_direct_access = (EditText) findViewById(R.id.edt_task_detail_direct_access);
		imv_task_detail_ima1 = (ImageView) findViewById(R.id.imv_task_detail_ima1);
		imv_task_detail_ima2 = (ImageView) findViewById(R.id.imv_task_detail_ima2);
		imv_task_detail_ima3 = (ImageView) findViewById(R.id.imv_task_detail_ima3);
		edt_task_detail_price = (EditText) findViewById(R.id.edt_task_detail_price);
		rb_task_detail_A = (RadioButton) findViewById(R.id.rb_task_detail_A);
		rb_task_detail_B = (RadioButton) findViewById(R.id.rb_task_detail_B);
		rb_task_detail_C = (RadioButton) findViewById(R.id.rb_task_detail_C);
		rb_task_detail_D = (RadioButton) findViewById(R.id.rb_task_detail_D);
		tv_task_detail_A = (TextView) findViewById(R.id.tv_task_detail_A);
		tv_task_detail_B = (TextView) findViewById(R.id.tv_task_detail_B);
		tv_task_detail_C = (TextView) findViewById(R.id.tv_task_detail_C);
		tv_task_detail_D = (TextView) findViewById(R.id.tv_task_detail_D);
		edt_task_detail_demand = (EditText) findViewById(R.id.edt_task_detail_demand);
		edt_task_detail_brokerage = (EditText) findViewById(R.id.edt_task_detail_brokerage);
		edt_task_detail_number = (EditText) findViewById(R.id.edt_task_detail_number);
		edt_task_detail_some_number = (EditText) findViewById(R.id.edt_task_detail_some_number);
		edt_task_detail_ban = (EditText) findViewById(R.id.edt_task_detail_ban);
		edt_task_detail_ww = (EditText) findViewById(R.id.edt_task_detail_ww);
		edt_task_detail_theme = (EditText) findViewById(R.id.edt_task_detail_theme);
		edt_task_detail_goods_category = (EditText) findViewById(R.id.edt_task_detail_goods_category);
		imv_task_detail_custom_service = (ImageView) findViewById(R.id.imv_task_detail_custom_service);
		bt_task_detail_take_task = (Button) findViewById(R.id.bt_task_detail_take_task);

		// All these views share one listener, and onClick tells them apart by id.
		imv_task_detail_back.setOnClickListener(this);
		imv_task_detail_ima1.setOnClickListener(this);
		imv_task_detail_ima2.setOnClickListener(this);
		imv_task_detail_ima3.setOnClickListener(this);
		tv_task_detail_A.setOnClickListener(this);
		tv_task_detail_B.setOnClickListener(this);
		tv_task_detail_C.setOnClickListener(this);
		tv_task_detail_D.setOnClickListener(this);
		imv_task_detail_custom_service.setOnClickListener(this);
		bt_task_detail_take_task.setOnClickListener(this);
	}

	/**
	 * Created with no Looper argument while the activity is built on the main thread, so every
	 * worker's sendMessage is handled on the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BUILD:

				// ta is set here, before build, and stays null until then; goActivity and the D
				// case read it.
				ta = (TaskDetail) msg.obj;

				build(ta);

				break;
			case MSG_IMAGE:
				Bitmap[] bit = (Bitmap[]) msg.obj;
				ImageView[] ima = { imv_task_detail_ima1, imv_task_detail_ima2,
						imv_task_detail_ima3 };

				// Bitmap i goes into image view i; with fewer than three bitmaps the remaining
				// views are left unchanged.
				for (int i = 0; i < bit.length; i++) {
					ima[i].setImageBitmap(bit[i]);
					ima[i].setVisibility(View.VISIBLE);
				}

				break;
				
			case GET_TYPE:
				User user = (User) msg.obj;
				user_type = user.getType();
				System.out.println("user_type:" + user_type);
				
				// The button is enabled only once the user's type is known.
				bt_task_detail_take_task.setEnabled(true);
				break;
				
			case JOIN_MESSAGE:
				RebackMessage message = (RebackMessage) msg.obj;
				// Shows whatever message text the server sent back for the join request.
				Toast.makeText(TaskDetailsActivity.this, message.getMessage(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imv_task_detail_back:
			finish();
			break;
		// The index 0 to 2 tells the viewer which of the task's image URLs to show first.
		case R.id.imv_task_detail_ima1:
			// 预览图片

			goActivity(0);

			break;
		case R.id.imv_task_detail_ima2:
			// 预览图片

			goActivity(1);

			break;
		case R.id.imv_task_detail_ima3:
			// 预览图片

			goActivity(2);
			break;

		case R.id.tv_task_detail_A:
			// 显示内容
			if (rb_task_detail_A.isChecked() && seList != null && seList.size() > 0) {
				showDialog("A套餐", seList.get(0).getDetails());
			}

			break;
		case R.id.tv_task_detail_B:
			// 显示内容
			if (rb_task_detail_B.isChecked() && seList != null && seList.size() > 1) {
				showDialog("B套餐", seList.get(1).getDetails());
			}

			break;
		case R.id.tv_task_detail_C:
			// 显示内容
			if (rb_task_detail_C.isChecked() && seList != null && seList.size() > 2) {
				showDialog("C套餐", seList.get(2).getDetails());
			}
			break;
		case R.id.tv_task_detail_D:
			// 显示内容
			if (rb_task_detail_D.isChecked()) {
				String[] buy = ta.getBuyer_show();
				Intent intent = new Intent(this, ShowDActivity.class);
				intent.putExtra("buy[]", buy);
				startActivity(intent);
			}
			break;
		case R.id.imv_task_detail_custom_service:
			// 联系客服
			showDialog();
			break;
		case R.id.bt_task_detail_take_task:
			// 提交任务，申请接收
			joinTask();
			break;
		}
	}

	// 电话对话框
	private void showDialog() {
		// The button labelled cancel does nothing beyond closing the dialog, which AlertDialog
		// does after any button press.
		new AlertDialog.Builder(this)
				.setTitle("400-000-0000")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消
					}
				})
				.setNegativeButton("呼叫",//设置呼叫按钮文字内容
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 呼叫电话
								Intent intent = new Intent();
								// ACTION_CALL dials at once rather than opening the dialer, and
								// Android requires the CALL_PHONE permission for it.
								intent.setAction("android.intent.action.CALL");
								intent.setData(Uri.parse("tel:4000000000"));
								startActivity(intent);
							}
						}).show();
	}

	/**
	 * 预览图片
	 * @param i
	 */
	private void goActivity(int i) {
		// The viewer receives the URL array, not the bitmaps already downloaded here.
		Intent intent = new Intent(this, PictureActivity.class);
		intent.putExtra("index", i);
		String[] url = ta.getImage();
		intent.putExtra("image[]", url);
		startActivity(intent);
	}
	
	
	/**申请领取任务
	 * 获取用户id	user_id
	 * task_id		ta.getTask_id()
	 * 
	 */
	private void joinTask() {
		// user_type is read when the user taps, so a tap before GET_TYPE arrives does nothing.
		if(user_type == 2){
			Toast.makeText(TaskDetailsActivity.this, "商家用户不能接收任务", Toast.LENGTH_SHORT).show();
		}else if(user_type == 1 && ta != null){	//返佣用户，详情未加载时忽略
			
			ShareData share = new ShareData(getApplicationContext());
			// The id from isLogin is copied into final locals so the worker thread can use it.
			final int user_id = share.isLogin();
			final int task_id = ta.getTask_id();
			
			// Each accepted tap starts a new request, and its reply is shown as a toast through
			// JOIN_MESSAGE.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					JoinTask join = new JoinTask();
					String json = join.join(task_id, user_id);
					System.out.println("接收任务的json" + json);
					CommonRebackMessage com1 = new CommonRebackMessage();
					RebackMessage reback = com1.json2msg(json);
					
					Message msg = new Message();
					msg.obj = reback;
					msg.what = JOIN_MESSAGE;
					handler.sendMessage(msg);
				}
			}).start();
			
		}
	}
	
	
	/**
	 * 显示对话框
	 * @param title		套餐名称
	 * @param content	套餐内容
	 */
	private void showDialog(String title,String content) {
		
		// The layout is inflated without a parent and attached with setView before show, so its
		// title and content views are filled in before the dialog appears.
		View dialogView = View.inflate(this, R.layout.dialog_showcontent, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(dialogView);
		TextView tv_dia_show_title = (TextView) dialogView.findViewById(R.id.tv_dia_show_title);
		TextView tv_dia_show_content = (TextView) dialogView.findViewById(R.id.tv_dia_show_content);
		
		tv_dia_show_title.setText(title);
		tv_dia_show_content.setText(content);
		alertDialog.show();
		
	}

}
