/*
 * Builds the form a merchant fills in to publish a task and sends it to the server as a multipart
 * request. On create, three worker threads load the user's profile, the package list and the
 * category list. The profile and the categories come back through the handler to fill the ww field
 * and the spinner, while the package list is written straight into seList. Image taps open the
 * gallery, and each result fills the first empty slot of image; the D text opens the buyer-show
 * page, and the paths it returns enable and check D. The confirm button runs isEdit, then sendData
 * builds the request from the fields, spinner_select_id, image and buyer_show_path.
 */
package com.dorbedor.walktogether.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.adapter.MyArrayAdapter;
import com.dorbedor.walktogether.bean.BigCategory;
import com.dorbedor.walktogether.bean.Category;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.bean.Setmeal;
import com.dorbedor.walktogether.bean.SmallCategory;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.edit.MyEditStype;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.CategoryJson;
import com.dorbedor.walktogether.util.json.SetmealJson;
import com.dorbedor.walktogether.util.json.UploadIconJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.picture.SetImageFromPath;
import com.dorbedor.walktogether.util.picture.TipUtil;
import com.dorbedor.walktogether.util.picture.ToolUtil;
import com.dorbedor.walktogether.util.servlet.AllCategory;
import com.dorbedor.walktogether.util.servlet.Allsetmeal;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发任务界面
 */
public class PutTaskActivity extends Activity implements OnClickListener, OnItemSelectedListener{

	//主图
	File[] image = new File[3];
	//买家秀
	File[] buyer_show;
	/**
	 * Paths handed back by the buyer-show page in onActivityResult and passed to that page again
	 * when the D text is tapped; sendData turns its leading non-null entries into buyer_show.
	 */
	String[] buyer_show_path;
	
	/**
	 * Parallel to categorys_id: entry i of both arrays comes from the same small category, so a
	 * spinner position indexes straight into the id array.
	 */
	String[] categorys;
	int[] categorys_id;
	/**
	 * Built by the handler once the category thread has filled categorys.
	 */
	MyArrayAdapter arrAdapter;
	
	List<BigCategory> bList;
	List<SmallCategory> sList;
	/**
	 * Big categories as parsed, each holding the array of small categories that the category
	 * thread flattens into categorys.
	 */
	List<Category> caList;
	/**
	 * volatile so the main thread sees the list reference once the worker thread has set it.
	 */
	volatile List<Setmeal> seList;
	

	
		private static final String IMAGE_FILE_NAME = "baobeiimage.png";
		/**
		 * Request code that tells onActivityResult the buyer-show page returned, as opposed to the
		 * gallery.
		 */
		private static final int REBACK_BUYER_SHOW = 555; //买家秀返回 标志位
		private static final int CODE_Gallery_REQUEST = 223;
	    private static final int CODE_CAMERA_REQUEST = 121;
	    
	    private ImageView imv_puttask_back;//返回键
	    private RadioButton rb_puttask_taobao,rb_puttask_alibaba;//淘宝&宝贝
	    private EditText edt_puttask_ban_address;
	    private EditText edt_puttask_store_name;
	    private EditText edt_puttask_keyword;
	    private EditText edt_puttask_direct;
	    private ImageView imv_puttask_image1;
	    private ImageView imv_puttask_image2;
	    private ImageView imv_puttask_image3;
	    private EditText edt_puttask_price;
	    private RadioButton rb_puttask_A;
	    private RadioButton rb_puttask_B;
	    private RadioButton rb_puttask_C;
	    private RadioButton rb_puttask_D;
	    private TextView tv_puttask_A;
	    private TextView tv_puttask_B;
	    private TextView tv_puttask_C;
	    private TextView tv_puttask_D;
	    private EditText edt_puttask_demand;
	    private EditText edt_puttask_brokerage;
	    private EditText edt_puttask_number;
	    private EditText edt_puttask_number_some;
	    private EditText edt_puttask_ban;
	    private EditText edt_puttask_ww;
	    private EditText edt_puttask_theme;
	    private Spinner sp_puttask_category;
	    private Button bt_puttask_sure;
	    
	    /**
	     * Stays -1 until onItemSelected runs; sendData sends it as category_id, so -1 reaches the
	     * server if the spinner never reported a selection.
	     */
	    int spinner_select_id = -1;//分类下拉框
	    
	    
	    /**
	     * The flags mirror the checked state of A, B and C so that a second tap on a checked
	     * button can clear it.
	     */
	    private boolean flag_A = false;
	    private boolean flag_B = false;
	    private boolean flag_C = false;
	    private boolean flag_D = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puttask);
		// init must run before initview, because the handler writes into views that init looks up.
		init();//初始化控件
		//执行加载数据线程
		this.initview();
	}
	//执行加载数据线程
	private void initview() {
		//获取获取个人资料，包含淘宝、阿里巴巴ww号
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A missing user_id gives -1, and that -1 is passed on to getPerson.
				SharedPreferences preferences = getSharedPreferences("lws", Activity.MODE_PRIVATE);
				//用户id,通过它获取个人资料
				int user_id = preferences.getInt("user_id", -1);
				GetPersonalData getdata = new GetPersonalData();
				// Blocking network call, which is why it runs on a worker thread.
				String json = getdata.getPerson(user_id);
				System.out.println("json:"+json);
				UserDetailJson detailJson = new UserDetailJson();
				User user = detailJson.json2userDetail(json);
				// The User is handed to the main thread through the handler, because views may
				// only be changed there.
				Message msg = new Message();
				msg.what=BUILD_EDITTEXT;
				msg.obj = user;
				handler.sendMessage(msg);
			}
		}).start();
		
		//加载套餐信息线程
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Allsetmeal all = new Allsetmeal();
				String json = all.getAllsetmeal();
				System.out.println("套餐："+json);
				SetmealJson s2Json = new SetmealJson();
				// Assigned off the main thread without a message. The A, B and C detail dialogs
				// read entries 0, 1 and 2 and ignore the tap until that entry is loaded.
				seList = s2Json.json2Setmeal(json);
			}
		}).start();
		//执行加载分类信息线程
		new Thread(new Runnable() {
			public void run() {
				AllCategory all = new AllCategory();
				String json = all.getAllcategory();
				System.out.println("json:"+json);
				CategoryJson cjson = new CategoryJson();
				caList = cjson.json2Category(json);
				
				bList = new ArrayList<BigCategory>();
				sList = new ArrayList<SmallCategory>();
				//获取小分类个数
				int categorys_size = 0;
				// First pass only counts the small categories so both arrays can be sized exactly;
				// two big categories holding 3 and 2 small ones give 5.
				for(int i = 0;i<caList.size();i++){
					categorys_size += caList.get(i).getSmallCategory().length;
				}
				
				//这样写可以利用spinner显示分类，且分类与分类id能一一对应
				categorys = new String[categorys_size];
				categorys_id = new int[categorys_size];
				int index = 0;
				// Second pass flattens in list order: with the 3 and 2 example, indexes 0 to 2
				// come from the first big category and 3 to 4 from the second.
				for(int i = 0;i<caList.size();i++){
					SmallCategory[] small = caList.get(i).getSmallCategory();
					for(int j = 0;j<small.length;j++){
						categorys[index]=small[j].getName();
						categorys_id[index]=small[j].getCategory_id();
						index++;
					}
				}
				
				// Sent only after both arrays are complete, so the handler never builds the
				// adapter from a partial array.
				Message msg = new Message();
				msg.what = SPINNER_CATEGORY_DATA;
				handler.sendMessage(msg);
			}
			
		}).start();
		
	}
	//初始化控件
	private void init() {
		imv_puttask_back = (ImageView) findViewById(R.id.imv_puttask_back);
		rb_puttask_taobao = (RadioButton) findViewById(R.id.rb_puttask_taobao);
		rb_puttask_alibaba = (RadioButton) findViewById(R.id.rb_puttask_alibaba);
		edt_puttask_ban_address = (EditText)findViewById(R.id.edt_puttask_ban_address);
		edt_puttask_store_name = (EditText)findViewById(R.id.edt_puttask_store_name);
		edt_puttask_keyword = (EditText)findViewById(R.id.edt_puttask_keyword);
		edt_puttask_direct = (EditText)findViewById(R.id.edt_puttask_direct);
		imv_puttask_image1 = (ImageView) findViewById(R.id.imv_puttask_image1);
		imv_puttask_image2 = (ImageView) findViewById(R.id.imv_puttask_image2);
		imv_puttask_image3 = (ImageView) findViewById(R.id.imv_puttask_image3);
		edt_puttask_price = (EditText)findViewById(R.id.edt_puttask_price);
		rb_puttask_A = (RadioButton) findViewById(R.id.rb_puttask_A);
		rb_puttask_B = (RadioButton) findViewById(R.id.rb_puttask_B);
		rb_puttask_C = (RadioButton) findViewById(R.id.rb_puttask_C);
		rb_puttask_D = (RadioButton) findViewById(R.id.rb_puttask_D);
		tv_puttask_A = (TextView) findViewById(R.id.tv_puttask_A);
		tv_puttask_B = (TextView) findViewById(R.id.tv_puttask_B);
		tv_puttask_C = (TextView) findViewById(R.id.tv_puttask_C);
		tv_puttask_D = (TextView) findViewById(R.id.tv_puttask_D);
		edt_puttask_demand = (EditText) findViewById(R.id.edt_puttask_demand);
		edt_puttask_brokerage = (EditText)findViewById(R.id.edt_puttask_brokerage);
		edt_puttask_number = (EditText)findViewById(R.id.edt_puttask_number);
		edt_puttask_number_some = (EditText)findViewById(R.id.edt_puttask_number_some);
		edt_puttask_ban = (EditText)findViewById(R.id.edt_puttask_ban);
		edt_puttask_ww = (EditText)findViewById(R.id.edt_puttask_ww);
		edt_puttask_theme = (EditText)findViewById(R.id.edt_puttask_theme);
		sp_puttask_category = (Spinner)findViewById(R.id.sp_puttask_category);
		bt_puttask_sure = (Button)findViewById(R.id.bt_puttask_sure);
		
		//修改编辑框显示形式
		new MyEditStype(getApplicationContext());
		MyEditStype.setPricePoint(edt_puttask_price);
		MyEditStype.setPricePoint(edt_puttask_brokerage);
		
		
		// Every tap goes to onClick, which chooses its action by view id.
		imv_puttask_back.setOnClickListener(this);
		imv_puttask_image1.setOnClickListener(this);
		imv_puttask_image2.setOnClickListener(this);
		imv_puttask_image3.setOnClickListener(this);
		rb_puttask_A.setOnClickListener(this);
		rb_puttask_B.setOnClickListener(this);
		rb_puttask_C.setOnClickListener(this);
		rb_puttask_D.setOnClickListener(this);
		// D starts disabled and is checked and enabled only in onActivityResult after the
		// buyer-show page returns RESULT_OK. Tapping the checked D clears and disables it again.
		// The D text opens that page.
		rb_puttask_D.setEnabled(false);
		tv_puttask_A.setOnClickListener(this);
		tv_puttask_B.setOnClickListener(this);
		tv_puttask_C.setOnClickListener(this);
		tv_puttask_D.setOnClickListener(this);
		bt_puttask_sure.setOnClickListener(this);
		sp_puttask_category.setOnItemSelectedListener(this);

	}
	
	
	//将编辑检测方法产生的Toast提取出来
	private void myToast(String text) {
		Toast.makeText(PutTaskActivity.this, text, Toast.LENGTH_SHORT).show();
	}
	//编辑检测方法
	private boolean isEdit(){
		// Checks run in a fixed order and stop at the first failure, so the user sees one toast at
		// a time; brokerage, counts and category are not checked here.
		boolean flag = false;
		ShareData share = new ShareData(getApplicationContext());
		// isLogin gives -1 for a user who is not logged in; sendData uses the same call to get
		// user_id.
		if(share.isLogin()==-1){//判断用户是否登录
			myToast("请先登录一个商家账号");
			return flag;
		}
		
		if(!rb_puttask_taobao.isChecked()&&! rb_puttask_alibaba.isChecked()){//判断是否点击淘宝或者alibaba
			myToast("请点击选择店铺类型");
			return flag;
		}
		if(edt_puttask_store_name.getText().toString().equals("")){
			myToast("请填写店铺全名");
			return flag;
		}
		// A search keyword or a direct link is enough; only both empty fails.
		if(edt_puttask_keyword.getText().toString().equals("")&&edt_puttask_direct.getText().toString().equals("")){
			myToast("请设置来路");
			return flag;
		}
		if(edt_puttask_price.getText().toString().equals("")){
			myToast("请填写商品金额");
			return flag;
		}
		// D alone does not pass, because it only adds to one of A, B or C.
		if(!rb_puttask_A.isChecked()&&!rb_puttask_B.isChecked()&&!rb_puttask_C.isChecked()){
			myToast("请从A、B、C套餐中选一个，D套餐可选可不选");
			return flag;
		}
		if(edt_puttask_ww.getText().toString().equals("")){
			myToast("请填写旺旺号");
			return flag;
		}
		if(edt_puttask_theme.getText().toString().equals("")){
			myToast("请填写任务主题");
			return flag;
		}
		flag = true;
		return flag;
	}


	//发任务点击操作
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_puttask_back://返回键
			finish();
			break;
		// All three image views start the same gallery pick; onActivityResult fills the first
		// empty slot no matter which view was tapped.
		case R.id.imv_puttask_image1://主题图片1
			choseHeadImageFromGallery();
			break;
		case R.id.imv_puttask_image2://主题图片2
			choseHeadImageFromGallery();
			break;
		case R.id.imv_puttask_image3://主题图片3
			choseHeadImageFromGallery();
			break;
		case R.id.rb_puttask_A://A单选框
			// A, B and C are kept mutually exclusive by hand. With A checked, tapping B clears A
			// and checks B; tapping B again clears it and leaves none checked, which the flags
			// make possible.
			if(flag_A){
				rb_puttask_A.setChecked(false);
				flag_A = false;
			}else{
				rb_puttask_A.setChecked(true);
				rb_puttask_B.setChecked(false);
				rb_puttask_C.setChecked(false);
				flag_A = true;
				flag_B = false;
				flag_C = false;
			}
			break;
		case R.id.tv_puttask_A://A内容
			// Guards against a tap before the package list has loaded or when it holds too few
			// entries.
			if(seList != null && seList.size() > 0){
				showDialog("A套餐",seList.get(0).getDetails());
			}
			break;
		case R.id.rb_puttask_B://B单选框
			if(flag_B){
				rb_puttask_B.setChecked(false);
				flag_B = false;
			}else{
				rb_puttask_A.setChecked(false);
				rb_puttask_B.setChecked(true);
				rb_puttask_C.setChecked(false);
				flag_B = true;
				flag_A = false;
				flag_C = false;
			}
			break;
		case R.id.tv_puttask_B://B内容
			if(seList != null && seList.size() > 1){
				showDialog("B套餐",seList.get(1).getDetails());
			}
			break;
		case R.id.rb_puttask_C://C单选框
			if(flag_C){
				rb_puttask_C.setChecked(false);
				flag_C = false;
			}else{
				rb_puttask_A.setChecked(false);
				rb_puttask_B.setChecked(false);
				rb_puttask_C.setChecked(true);
				flag_C = true;
				flag_A = false;
				flag_B = false;
			}
			break;
		case R.id.tv_puttask_C://C内容
			if(seList != null && seList.size() > 2){
				showDialog("C套餐",seList.get(2).getDetails());
			}
			break;
		case R.id.rb_puttask_D://D单选框，点击取消买家秀
			// The only way to clear D; D stays disabled until the buyer-show page returns again.
			rb_puttask_D.setChecked(false);
			rb_puttask_D.setEnabled(false);
			break;
		case R.id.tv_puttask_D://D内容
			// The page opens only while D is unchecked, and it receives the current paths, which
			// are null before the first return.
			if(!rb_puttask_D.isChecked()){
				Intent intent = new Intent(PutTaskActivity.this, SetMealDActivity.class);
				intent.putExtra("buyer_show", buyer_show_path);//数组传参
				startActivityForResult(intent, REBACK_BUYER_SHOW);
			}
			break;
		case R.id.bt_puttask_sure://确定
			if(isEdit()){
				sendData();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 向服务器提交任务信息
	 */
	private void sendData() {
		//user_id(用户id),task_title(任务主题),store_type(店铺类型),store_name(店铺名称),
		//set_meal(套餐类型,A,B,C,D, 以逗号隔开),price(价格),brokerage(佣金),category_id(分类id),ban_district(限制地区),
		//task_keyword(搜索关键字),task_link(直达链接),demand(需求内容),number(任务份数),least_number(接收条数/份最小值,默认为0)
		//alibaba(阿里巴巴ww号),图片文件在后面单独设置
		int user_id = new ShareData(getApplicationContext()).isLogin();
		// Reads every field into a typed value, packs them into RequestParams with the chosen
		// images, then validates again before posting.
		String task_title = edt_puttask_theme.getText()+"";
		int store_type;
		// isEdit has ensured one shop type is checked, so 2 means the alibaba button.
		if(rb_puttask_taobao.isChecked()){
			store_type = 1;
		}else{
			store_type = 2;
		}
		String store_name = edt_puttask_store_name.getText()+"";
		// One of A, B or C, with ",D" appended when D is checked; B with D gives "B,D".
		String set_meal="";
		if(rb_puttask_A.isChecked()){
			set_meal = "A";
			if(rb_puttask_D.isChecked()){
				set_meal="A,D";
			}
		}else if(rb_puttask_B.isChecked()){
			set_meal = "B";
			if(rb_puttask_D.isChecked()){
				set_meal="B,D";
			}
		}else if(rb_puttask_C.isChecked()){
			set_meal = "C";
			if(rb_puttask_D.isChecked()){
				set_meal="C,D";
			}
		}
		
		// Empty fields default to 0; any other text goes to parseFloat, which throws if the text
		// is not a number.
		float price = 0;
		if(!(edt_puttask_price.getText()+"").equals("")){
		 price = Float.parseFloat(edt_puttask_price.getText()+"");
		}
		float brokerage = 0;
		if(!(edt_puttask_brokerage.getText()+"").equals("")){
			brokerage = Float.parseFloat(edt_puttask_brokerage.getText()+"");
		}
		
		int category_id = spinner_select_id;
		String ban_district = edt_puttask_ban_address.getText()+"";
		String task_keyword = edt_puttask_keyword.getText()+"";
		String task_link = edt_puttask_direct.getText()+"";
		String demand;
		demand = edt_puttask_demand.getText()+"";
		int number = 0;
		// Same pattern with parseInt for the task count and the per-taker minimum.
		if(!(edt_puttask_number.getText()+"").equals("")){
			number = Integer.parseInt(edt_puttask_number.getText()+"");
		}
		int least_number = 0;
		if(!(edt_puttask_number_some.getText()+"").equals("")){
			least_number = Integer.parseInt(edt_puttask_number_some.getText()+"");
		}
		
		String alibaba = edt_puttask_ww.getText()+"";
		
		//买家秀图片路径转换为文件
		if(rb_puttask_D.isChecked()&&buyer_show_path[0]!=null){
			buyer_show = new File[buyer_show_path.length];
			for(int i = 0;i<buyer_show_path.length&&buyer_show_path[i]!=null;i++){
				buyer_show[i] = new File(buyer_show_path[i]);
			}
		}
		
		//主图部分
		//status是选择主图与买家秀状态，无图0，仅主图1，仅买家秀2，主图和买家秀3
		int status = 0;
		// Counts the leading filled slots, which equals the number of picked images because slots
		// fill in order: two picks give len 2 at i = 2, none give 0, and a full array gives 3
		// through the image[2] check.
		int len = 0;
		for(int i = 0;i<image.length;i++){
			if(image[2]!=null){
				len = 3;
				break;
			}
			if(image[i]==null){
				len = i;
				break;
			}
		}
		// Copies only the filled slots, so no null File goes into the request.
		File ims[] = new File[len];
		for(int i = 0;i<ims.length;i++){
			ims[i] = image[i];
		}
		// Cleared when either file array cannot be attached, which stops the post below.
		boolean flag = true;//图片路径是否正确的标志位
		
		String mainUrl = "https://walktogether.example:9999/acttogether/client/task.do?cmd=1002";
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.put("user_id", user_id);
		params.put("task_title", task_title);
		params.put("store_type", store_type);
		params.put("store_name", store_name);
		params.put("set_meal", set_meal);
		params.put("price", Float.valueOf(price));
		params.put("brokerage", Float.valueOf(brokerage));
		params.put("category_id", category_id);
		params.put("ban_district", ban_district);
		params.put("task_keyword", task_keyword);
		params.put("task_link", task_link);
		params.put("demand", demand);
		params.put("number", number);
		params.put("least_number", least_number);
		params.put("alibaba", alibaba);
		//主图部分
		if(ims.length>0){
			try {
				params.put("image[]", ims);
				// status encodes what was attached: 0 none, 1 main images only, 2 buyer show only,
				// 3 both.
				status = 1;
			} catch (FileNotFoundException e) {
				Toast.makeText(this, "主图图片路径出错", Toast.LENGTH_SHORT).show();
				flag = false;
				e.printStackTrace();
			}
		}
		//买家秀部分
		if(rb_puttask_D.isChecked()&&buyer_show!=null&&buyer_show[0]!=null){
			try {
				params.put("buyer_show[]", buyer_show);//有图片传图片，无图片不传参数
				if(status==1){
					status = 3;
				}else{
					status = 2;
				}
				System.out.println("status:"+status);
			} catch (FileNotFoundException e) {
				Toast.makeText(this, "买家秀图片路径出错", Toast.LENGTH_SHORT).show();
				flag = false;
				e.printStackTrace();
			}
		}
		// Sent even when 0, so the server always learns which file groups are present.
		params.put("status", status);
		
		for(int i = 0;i<ims.length;i++){
			System.out.println("imsdsf23"+i+": "+ims[i]);
		}
		if(buyer_show!=null){
			for(int i = 0;i<buyer_show.length;i++){
				System.out.println("buyer_show"+i+": "+buyer_show[i]);
			}
		}
		
		//编辑检测通过且图片路径无误时提交
		if(isEdit()&&flag){
			// isEdit runs again here, so it can show its toast a second time; the post is
			// asynchronous, and its callbacks come back on the main thread, where toasts may be
			// shown.
			client.post(mainUrl, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, @SuppressWarnings("deprecation") Header[] headers,
						byte[] responseBody) {
					UploadIconJson upIcon = new UploadIconJson();
					// The body is parsed into a RebackMessage, and both branches show the server's
					// own message.
					RebackMessage reMessage = upIcon.json2Message(new String(responseBody));
					if(reMessage.getStatus()==1){
						Toast.makeText(PutTaskActivity.this, reMessage.getMessage(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(PutTaskActivity.this, reMessage.getMessage(), Toast.LENGTH_SHORT).show();
					}
					System.out.println(new String(responseBody));
				}
				
				@Override
				public void onFailure(int statusCode, @SuppressWarnings("deprecation") Header[] headers,
						byte[] responseBody, Throwable error) {
					// Covers transport errors and error status codes; the form is left unchanged
					// so the user can try again.
					Toast.makeText(PutTaskActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		
		
	}
	//显示套餐详情对话框
	private void showDialog(String title,String content) {
		// Inflates a small title-and-content layout into a plain AlertDialog used for the A, B and
		// C package details.
		View dialogView = View.inflate(PutTaskActivity.this, R.layout.dialog_showcontent, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(dialogView);
		TextView tv_dia_show_title = (TextView) dialogView.findViewById(R.id.tv_dia_show_title);
		TextView tv_dia_show_content = (TextView) dialogView.findViewById(R.id.tv_dia_show_content);
		
		tv_dia_show_title.setText(title);
		tv_dia_show_content.setText(content);
		
		alertDialog.show();
		
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
			// The loop picks the entry whose index equals position, which is the same as
			// categorys_id[position]; position 3 gives categorys_id[3].
			for(int i = 0;i<categorys.length;i++){
				if(i == position){
					spinner_select_id = categorys_id[i];
				}
			}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	
	
	
	
	
	/**
	 * Asks for an image from external media; the result returns under CODE_Gallery_REQUEST.
	 */
	private void choseHeadImageFromGallery() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 设置文件类型
		intentFromGallery.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentFromGallery, CODE_Gallery_REQUEST);
	}
	// 处理从相册选图和买家秀页面返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a cancelled buyer-show page only shows a tip.
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result goes on to the request-code switch.
		if (resultCode == RESULT_CANCELED) {
			TipUtil.showTip(PutTaskActivity.this, "已取消操作");
		} else {
			switch (requestCode) {
			case CODE_Gallery_REQUEST:
				if (data != null) {
					// Turns the returned content URI into a file path so it can be wrapped in a
					// File for upload.
					String path = ToolUtil.getRealFilePath(PutTaskActivity.this,
							data.getData());
					File tempfaceFile = new File(path);
					
					//选一次图片后显示下一个图片框
					ImageView[] imvs = new ImageView[3];
					imvs[0] = imv_puttask_image1;
					imvs[1] = imv_puttask_image2;
					imvs[2] = imv_puttask_image3;
					// The first null slot takes the file and its scaled preview; when all three
					// are filled, a further pick changes nothing.
					for(int i = 0;i<image.length;i++){
						if(image[i]==null){
							image[i] = tempfaceFile;
							Bitmap bit = new SetImageFromPath().setImage(path,4);
							imvs[i].setImageBitmap(bit);
							// Shows the next view so the user can add another image; the third has
							// no next.
							if(i!=2){
								imvs[i+1].setVisibility(View.VISIBLE);
							}
							break;
						}
					}
					
				}
				break;
				case REBACK_BUYER_SHOW://买家秀返回值
					if(resultCode==RESULT_OK){
						//获取intent传过来的字符数组
						buyer_show_path=data.getStringArrayExtra("buyer_show");				
						
						for (int i = 0; i < buyer_show_path.length; i++) {
							System.out.println("数组内容：" + buyer_show_path[i]);
						}
						// The only place D becomes checked and enabled.
						rb_puttask_D.setChecked(true);
						rb_puttask_D.setEnabled(true);
					}
					break;
			default:
				break;
			}
		}
	}

	//用Handler显示Spinner分类的数据和旺旺号
	private final int SPINNER_CATEGORY_DATA = 5, BUILD_EDITTEXT = 41;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SPINNER_CATEGORY_DATA:
				// categorys is complete here, because the worker thread sends this message only
				// after filling both arrays.
				arrAdapter = new MyArrayAdapter(
						 getApplicationContext(),categorys);
				sp_puttask_category.setAdapter(arrAdapter);
				break;
			case BUILD_EDITTEXT:
				User user = (User) msg.obj;
				// This case falls through to default, which only breaks.
				edt_puttask_ww.setText(user.getStore_ww());
			default:
				break;
			}
		};
	};

}
