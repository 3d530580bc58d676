/*
 * Shows the "me" tab: a header with the avatar and user name, three shortcut rows, a notice icon
 * and a menu list, with this fragment acting as the click listener for all of them. Login state
 * lives in the "lws" shared preferences under the keys isLogin, message and user_id, and the
 * handlers re-read it on each check. When a user_id is stored, a background thread fetches and
 * parses the profile and posts it to the main-thread handler. The handler fills in the name and
 * starts a second thread that downloads the avatar and posts it back. The login and profile
 * screens are started for a result, so a RESULT_OK reply runs that fetch again.
 */
package com.dorbedor.walktogether.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.activity.BuyerTipsActivity;
import com.dorbedor.walktogether.activity.HelpActivity;
import com.dorbedor.walktogether.activity.LoginActivity;
import com.dorbedor.walktogether.activity.ModifyPasswordActivity;
import com.dorbedor.walktogether.activity.MyPurseActivity;
import com.dorbedor.walktogether.activity.MyTaskActivity;
import com.dorbedor.walktogether.activity.NoticeActivity;
import com.dorbedor.walktogether.activity.RefereeActivity;
import com.dorbedor.walktogether.activity.SalerTipActivity;
import com.dorbedor.walktogether.activity.TaskColumnActivity;
import com.dorbedor.walktogether.activity.UserPersonalActivity;
import com.dorbedor.walktogether.adapter.PersonCenterLvAdapter;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.SendCancellationMessage;
import com.dorbedor.walktogether.view.CircleImageView;

import java.io.IOException;

public class MeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

    private View view;
    private Context context;

    /**
     * Holds the last value read by isLogin(). Every call overwrites it, so it is only as current
     * as the latest check.
     */
    boolean isLogin = false;
    /**
     * Message codes that the handler switches on. They only need to differ from each other.
     */
    private static final int GET_USER_PERSONAL_DATA = 5;
    private static final int SET_ICON = 9;

    private ImageView imv_me_to_notice;
    private LinearLayout ll_me_to_mytask,ll_me_to_mypurse,ll_me_to_service;

    private RelativeLayout rel_me_login;
    /**
     * The two avatar views are swapped by visibility. A profile reply shows cimv_me_hear, and
     * logout shows cimv_me_hear_hide.
     */
    private CircleImageView cimv_me_hear;//出现
    private CircleImageView cimv_me_hear_hide;//隐藏
    private TextView tv_me_user_name;
    private ListView menu_lv;
    private PersonCenterLvAdapter adapter;

    /**
     * Returns a fresh instance with no arguments. All state is set up in onCreateView.
     */
    public static MeFragment getInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* params on the layout's root element are not
        // applied.
        view = inflater
                .inflate(R.layout.fragment_me, null);
        // The application context is kept for preferences, toasts, intents and the adapter.
        // showDialog passes getActivity() to the dialog builder instead.
        context = getActivity().getApplicationContext();
        // init must run first, because initview sets the adapter on menu_lv, which init looks up.
        init();

        initview();

        return view;
    }

    private void initview(){
        //1.请求个人资料信息
        builePersonalData();
        //2.请求列表信息
        adapter = PersonCenterLvAdapter.getInstance(context);
        menu_lv.setAdapter(adapter);
    }

    //1.请求个人资料信息
    private void builePersonalData(){
        // A user_id of -1 is the default and means no one is logged in. In that case no request is
        // made and the header keeps the state from its layout.
        SharedPreferences sharedPreferences = context.getSharedPreferences("lws", Context.MODE_PRIVATE);
        final int user_id = sharedPreferences.getInt("user_id",-1);
        if(user_id!=-1){
            // The network call and JSON parsing run off the main thread. The User is handed to the
            // handler because views may only be changed on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //1、根据user_id请求个人数据
                    GetPersonalData getdata = new GetPersonalData();
                    String json = getdata.getPerson(user_id);
                    System.out.println("json:"+json);

                    //2、解析数据，拿到user
                    UserDetailJson detailJson = new UserDetailJson();
                    User user = detailJson.json2userDetail(json);

                    // The handler casts obj back to User when what equals GET_USER_PERSONAL_DATA.
                    Message msg = new Message();
                    msg.what = GET_USER_PERSONAL_DATA;
                    msg.obj = user;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }



    /**
     * Looks views up in the inflated view, so it must run after inflation. It registers this
     * fragment as the listener for the notice icon, the login header, the menu list and the three
     * shortcut rows.
     */
    private void init(){

        imv_me_to_notice = (ImageView) view.findViewById(R.id.imv_me_to_notice);//通知
        imv_me_to_notice.setOnClickListener(this);

        rel_me_login = (RelativeLayout) view.findViewById(R.id.rel_me_login);//登陆
        rel_me_login.setOnClickListener(this);
        cimv_me_hear = (CircleImageView) view.findViewById(R.id.cimv_me_hear);//头像
        cimv_me_hear_hide = (CircleImageView) view.findViewById(R.id.cimv_me_hear_hide);//头像
        tv_me_user_name = (TextView) view.findViewById(R.id.tv_me_user_name);//用户名
        menu_lv = (ListView) view.findViewById(R.id.menu_lv);//列表
        menu_lv.setOnItemClickListener(this);

        ll_me_to_mytask = (LinearLayout) view.findViewById(R.id.ll_me_to_mytask);
        ll_me_to_mypurse = (LinearLayout) view.findViewById(R.id.ll_me_to_mypurse);
        ll_me_to_service = (LinearLayout) view.findViewById(R.id.ll_me_to_service);
        ll_me_to_mytask.setOnClickListener(this);
        ll_me_to_mypurse.setOnClickListener(this);
        ll_me_to_service.setOnClickListener(this);
    }

    //listview的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the adapter's rows in order. Rows 0 and 2 check the isLogin flag, row 3
        // checks user_id, rows 4 to 6 open without any check, and row 7 logs out. Any other
        // position is ignored.
        switch (position) {
            case 0://修改密码
                if(isLogin()){
                    Intent intent = new Intent(context,ModifyPasswordActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1://检查新版本
                // Shows fixed text without contacting a server.
                Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                break;
            case 2://帮助反馈
                if(isLogin()){
                    Intent intent1 = new Intent(context,HelpActivity.class);
                    startActivity(intent1);
                }else{
                    Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://我的推荐码
                toMyReferee();
                break;
            case 4://任务专栏
                Intent intent3 = new Intent(context, TaskColumnActivity.class);
                startActivity(intent3);
                break;
            case 5:
                Intent intent4 = new Intent(context, BuyerTipsActivity.class);
                startActivity(intent4);
                break;
            case 6:
                Intent intent5 = new Intent(context, SalerTipActivity.class);
                startActivity(intent5);
                break;

            case 7://注销账号
                sendCancellationMessage();
                break;
            default:
                break;
        }
    }

//跳转到我的推荐码的activity
    private void toMyReferee(){
        // Here, being logged in is judged by user_id and not by the isLogin flag. The id is sent
        // as a string extra; for example, user_id 42 becomes "42".
        SharedPreferences sp = context.getSharedPreferences("lws", Context.MODE_PRIVATE);
        int user_id = sp.getInt("user_id",-1);
        if (user_id == -1) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context,RefereeActivity.class);
            intent.putExtra("user_id",user_id+"");
            startActivity(intent);
        }
    }

    //注销账号(1.向服务端发送注销消息，2.客户端清空信息）
    private void sendCancellationMessage(){
        if(isLogin()){
            // user_id is read before the preferences are cleared below. The final local lets the
            // thread use the value after it has been reset to -1 on disk.
            final int user_id = context.getSharedPreferences("lws", Context.MODE_PRIVATE).getInt("user_id", -1);
            // The server reply is only printed. The local logout below neither waits for it nor
            // depends on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 1.向服务器发送注销消息
                    SendCancellationMessage cancellation = new SendCancellationMessage();
                    String json = cancellation.sendCancellation(user_id);
                    System.out.println(json);
                }
            }).start();
            // 2.清空登陆信息
            Toast.makeText(context, "已注销", Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences = context.getSharedPreferences("lws",
                    Context.MODE_PRIVATE);
            // Each commit writes synchronously. Afterwards isLogin is false and user_id is -1, so
            // builePersonalData sends no request and toMyReferee asks the user to log in.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isLogin",false);//登陆状态清空
            editor.commit();
            editor.putString("message","未登录");//消息清空
            editor.commit();
            editor.putInt("user_id",-1);//user_id清空
            editor.commit();
            // Returns the header to its logged-out look without waiting for the server.
            tv_me_user_name.setText("点击登录");
            cimv_me_hear.setVisibility(View.INVISIBLE);
            cimv_me_hear_hide.setVisibility(View.VISIBLE);
            
        }else{
            Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
        }
    }
    

    /**
     * 初始化控件的点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id. The login header starts LoginActivity with request code 555 when
        // logged out, or UserPersonalActivity with 666 when logged in. onActivityResult matches
        // these codes.
        switch (v.getId()) {
            case R.id.imv_me_to_notice:
                Intent intent1 = new Intent(context,NoticeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rel_me_login:
                if(!isLogin()){
                    Intent loginIntent = new Intent(context,LoginActivity.class);
                    startActivityForResult(loginIntent, 555);
                }else{
                    Intent intent3 = new Intent(context,UserPersonalActivity.class);
                    startActivityForResult(intent3, 666);
                }
                break;
            case R.id.ll_me_to_mytask:
                Intent intent = new Intent(context,MyTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_to_mypurse:
                Intent intent2 = new Intent(context,MyPurseActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_me_to_service:
                showDialog();
                break;
            default:
                break;

        }
    }

    /**
     * AlertDialog的实现
     */
    private void showDialog() {
        // The dialog's title is the number the call button dials.
        new AlertDialog.Builder(getActivity())
                .setTitle("400-000-0000")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    // Left empty because the dialog dismisses itself after a button click.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("呼叫", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer.
                        // Android allows this only with the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * 重新刷新界面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same profile reload, and only on RESULT_OK. A cancelled
        // return leaves the header unchanged.
        switch (requestCode) {
            case 555://我页接收登陆页（登陆成功之后，刷新页面）
                if(resultCode==getActivity().RESULT_OK){
                    builePersonalData();
                }
                break;
            case 666://我页接受个人信息页 (刷新页面）
                if(resultCode==getActivity().RESULT_OK){
                    builePersonalData();
                }
                break;
            default:
                break;
        }

    }




    /**
     * A Handler created with no arguments binds to the looper of the thread that constructs the
     * fragment. The background threads post here so that view changes happen on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_USER_PERSONAL_DATA:
                    User user = (User) msg.obj;
                    // An empty message marks a successful profile, and only then are the name and
                    // avatar applied. The avatar views are switched to the logged-in state for any
                    // reply.
                    if(user.getMessage().equals("")){
                        String user_name = user.getUser_name();
                        tv_me_user_name.setText(user_name);

                        //头像
                        String icon = user.getIcon();

                        System.out.println("icon : "+icon);
                        showPicture(icon);

                    }
                    cimv_me_hear.setVisibility(View.VISIBLE);
                    cimv_me_hear_hide.setVisibility(View.INVISIBLE);
                    break;
                case SET_ICON:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A null bitmap comes from an empty icon URL and leaves the current avatar
                    // image in place.
                    if(bitmap != null){
                        cimv_me_hear.setmSrc(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查是否登录
     */
    private boolean isLogin(){
        // Reads the persisted flag on each call, so a login or logout done in another screen is
        // seen. It defaults to false when the key is missing.
        isLogin = context.getSharedPreferences("lws",
                Context.MODE_PRIVATE).getBoolean("isLogin", false);
        return isLogin;
    }



    //最终显示图片（图片必须转一次Bitmap）
    private void showPicture(final String icon) {
        // The avatar is downloaded off the main thread. With an empty icon, the message is still
        // sent with a null obj, so the handler skips it. An IOException sends no message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Url2Bitmap url2Bit = new Url2Bitmap();
                Bitmap iconBit = null;
                try {
                    //获取头像
                    if(!icon.equals("")) iconBit = url2Bit.srcToPicture(icon,8);
                    Message msg = new Message();
                    msg.obj = iconBit;
                    msg.what = SET_ICON;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }




}
