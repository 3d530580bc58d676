/*
 * Runs the home screen: it fetches the home data and the flash-sale data on background threads,
 * downloads their images, and posts each finished list to the handler. The handler runs on the
 * thread that constructed the fragment and is the only place where list fields are published to
 * adapters. It also drives two self-reposting loops: the ad carousel, which advances every 4000
 * ms, and the flash-sale countdown, which ticks every 1000 ms. onDestroyView stops both loops.
 * Taps on the two entry layouts read the stored user_id, then either open login or ask the server
 * for the user's type through isApply. The reply to isApply comes back through the same handler.
 */
package com.dorbedor.walktogether.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.activity.IntoActivity;
import com.dorbedor.walktogether.activity.LoginActivity;
import com.dorbedor.walktogether.activity.MakemoneyActivity;
import com.dorbedor.walktogether.activity.NetActivity;
import com.dorbedor.walktogether.activity.NewsDetailsActivity;
import com.dorbedor.walktogether.activity.ShopListActivity;
import com.dorbedor.walktogether.adapter.CategoryAdapter;
import com.dorbedor.walktogether.adapter.MainAdvertisementPagerAdapter;
import com.dorbedor.walktogether.adapter.MainNewsAdapter;
import com.dorbedor.walktogether.adapter.MainSeckillAdapter;
import com.dorbedor.walktogether.bean.Commodity;
import com.dorbedor.walktogether.bean.MainAdvertising;
import com.dorbedor.walktogether.bean.MainCategory;
import com.dorbedor.walktogether.bean.MainNews;
import com.dorbedor.walktogether.bean.MainTask;
import com.dorbedor.walktogether.bean.SeckillGoods;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.cache.Cache;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.json.MainJson;
import com.dorbedor.walktogether.util.json.SeckillJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.GetMainData;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.SeckillData;
import com.dorbedor.walktogether.view.ChildViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 1.広告 ViewPager GridView Text ListView
 * 秒杀 ListView
 */
public class MainFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Application context, set in onCreateView. Intents, toasts and the shared preferences lookup
     * in onClick all use it.
     */
    private Context context;
    private View view;
    /**
     * Delay in milliseconds before the carousel moves to the next page. Each MSG_ADVERTISEMENT
     * message reposts itself with this delay.
     */
    private static final int ADVERTISEMENT_CHANGE_TIME = 4000;
    /**
     * Countdown tick interval. The MSG_SECKILL case subtracts exactly 1000 from each count per
     * tick, so counts fall in step with real time.
     */
    private static final int SECKILL_CHANGE_TIME = 1000;
    private static final int MSG_SECKILL = 0;
    /**
     * MSG_SECKILL and MSG_ADVERTISEMENT drive the two repeating loops. Their values must stay
     * distinct from the data codes and from TO_OTHER_ACTIVITY, because a single switch dispatches
     * all of them.
     */
    private static final int MSG_ADVERTISEMENT = 1;//轮播
    /**
     * Message code for the isApply reply. Its obj carries 1, 2, 4 or 5.
     */
    private static final int TO_OTHER_ACTIVITY = 88;

    /**
     * Created in buildSeckill. The countdown loop calls notifyDataSetChanged on it, which is why
     * the loop starts only after this is assigned.
     */
    MainSeckillAdapter sAdapter = null;
    private ChildViewPager vp_main_advertisement;
    private GridView scrollGridView, sgv_skill;
    //一个秒杀的商品
    private List<Commodity> list;
    private View v_main_advertisement;
    //广告集合
    private List<View> listAdvertisement;
    private ListView news_lv;

    /**
     * Home data JSON. The first loader thread writes it before any getData* method parses it.
     */
    private String jsonStr = "";
    private String[] names = Cache.NAMES;
    private int[] picture = Cache.PICTURE;

    private ImageView imv_main_sweep;

    /**
     * The handler fills these lists from message payloads. caList and seList are also assigned on
     * the loader threads before they are posted.
     */
    List<MainAdvertising> adList;
    List<MainCategory> caList;
    List<MainNews> neList;
    List<MainTask> taList;
    List<SeckillGoods> seList;

    /**
     * Codes for the data-ready messages, one per section, each with the parsed list as obj.
     */
    private static final int MSG_AD = 9, MSG_CA = 8, MSG_NE = 7, MSG_TA = 6, MSG_SE = 5;

    private LinearLayout ll_main_to_in, ll_main_to_makemoney;

    /**
     * Factory with no arguments. All of the fragment's state is loaded in onCreateView.
     */
    public static MainFragment getInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_main, null);
        context = getActivity().getApplicationContext();
        // Must run before the listeners below are attached, because it looks up the views they are
        // set on.
        init();


        scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only positions 0 to 9 are checked, so a tap at position 10 or later opens
                // nothing. For example, position 2 sends caList.get(2)'s category_id to
                // ShopListActivity.
                for (int i = 0; i < 10; i++) {
                    if (position == i) {


                        Intent intent = new Intent(context, ShopListActivity.class);
                        intent.putExtra("category_id", caList.get(i).getCategory_id());
                        startActivity(intent);
                    }
                }

            }
        });
        news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Picks the news entry whose index equals the tapped position. Its detail, title,
                // time and image array are passed as extras to the detail screen.
                for (int i = 0; i < neList.size(); i++) {
                    if (position == i) {
                        String detail = neList.get(i).getDetails();
                        String title = neList.get(i).getTitle();
                        String time = neList.get(i).getTime();
                        String image[] = neList.get(i).getImage();
                        Intent intent = new Intent(context, NewsDetailsActivity.class);
                        intent.putExtra("detail", detail);
                        intent.putExtra("title", title);
                        intent.putExtra("time", time);
                        intent.putExtra("image", image);
                        startActivity(intent);
                    }
                }
            }

        });

        //秒杀点击事件
        sgv_skill.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Opens the tapped flash-sale item's link in NetActivity, matching the position to
                // the index in seList.
                for (int j = 0; j < seList.size(); j++) {
                    if (position == j) {
                        String link = seList.get(j).getLink();

                        Intent it = new Intent(context, NetActivity.class);
                        it.putExtra("link", link);
                        System.out.println("跳转前的link" + link);
                        startActivity(it);
                    }
                }
            }

        });


        // Starts loading. The views stay without adapters until the matching handler messages
        // arrive.
        initview();
        return view;
    }

    private void initview() {

        getJsonString();


    }

    /**
     * Starts two independent loader threads, so the flash-sale section can appear before or after
     * the home sections.
     */
    private void getJsonString() {

        //json
        new Thread(new Runnable() {

            @Override
            public void run() {

                GetMainData getMainData = new GetMainData();
                // This is a blocking network call. Every getData* call below parses the string
                // stored here.
                jsonStr = getMainData.getAdvertisement();
                System.out.println(jsonStr);
                //获取图片  设置适配器
                getDataAdvertisement();
                getDataCategory();
                getDataNews();
                getDataTask();
            }
        }).start();

        //秒杀
        new Thread(new Runnable() {

            @Override
            public void run() {

                SeckillData skill = new SeckillData();
                String json = skill.getSeckillGoods();
                System.out.println("限时特惠：" + json);
                SeckillJson sJson = new SeckillJson();
                // The parsed list is stored in the field here on the loader thread, and the same
                // list is posted again to the handler.
                seList = sJson.json2goods(json);

                System.out.println("seList的长度:" + seList.size());
                //获取图片  设置适配器

                try {
                    for (int i = 0; i < seList.size(); i++) {
                        //将image从字符串转化为bitmap，再存放到seList中，不用设置单张最大
                        if (!seList.get(i).getImage().equals("")) {


                            Url2Bitmap u2b = new Url2Bitmap();
                            Bitmap bit = u2b.srcToPicture(seList.get(i).getImage());
                            seList.get(i).setBitmap(bit);
                        }

                    }

                    // Posted only if every download succeeded. An IOException ends the loop, so no
                    // MSG_SE is sent and neither the grid nor the countdown starts.
                    Message msg = new Message();
                    msg.what = MSG_SE;
                    msg.obj = seList;
                    handler.sendMessage(msg);

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }).start();


    }

    /**
     * Parses the news list from jsonStr with no image downloads and posts it as MSG_NE.
     */
    private void getDataNews() {
        MainJson mainUtil = new MainJson();
        List<MainNews> nelist = mainUtil.json2News(jsonStr);
        Message msg = new Message();
        msg.what = MSG_NE;
        msg.obj = nelist;
        handler.sendMessage(msg);
    }

    /**
     * Parses the task list on the calling thread, then downloads its images on a further thread
     * and posts the list as MSG_TA.
     */
    private void getDataTask() {

        MainJson mainUtil = new MainJson();

        // Declared final so the inner thread can read it. Items with an empty image string are
        // left without a bitmap.
        final List<MainTask> talist = mainUtil.json2Task(jsonStr);
        System.out.println("talist.size() " + talist.size());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < talist.size(); i++) {
                        String strImage = talist.get(i).getImage();

                        Url2Bitmap url2Bitmap = new Url2Bitmap();

                        if (!strImage.equals("")) {
                            Bitmap bitmap = url2Bitmap.srcToPicture(strImage, 4);
                            talist.get(i).setBitmap(bitmap);
                        }
                    }

                    Message msg = new Message();
                    msg.what = MSG_TA;
                    msg.obj = talist;

                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Runs on the loader thread. The local adList hides the field, so the field stays null until
     * the handler receives MSG_AD, and ad taps are ignored until then.
     */
    private void getDataAdvertisement() {

        MainJson mainUtil = new MainJson();

        final List<MainAdvertising> adList = mainUtil.json2ad(jsonStr);

        try {
            // Downloads every ad image in order. One IOException skips the MSG_AD post, so the
            // carousel never builds.
            for (int i = 0; i < adList.size(); i++) {
                String strImage = adList.get(i).getImage();

                Url2Bitmap url2Bitmap = new Url2Bitmap();

                Bitmap bitmap = url2Bitmap.srcToPicture(strImage, -2);
                adList.get(i).setBitmap(bitmap);
            }

            Message msg = new Message();
            msg.what = MSG_AD;
            msg.obj = adList;

            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Assigns the caList field directly on the loader thread, downloads each icon, then posts the
     * same list as MSG_CA.
     */
    private void getDataCategory() {
        MainJson mainUtil = new MainJson();


        caList = mainUtil.json2Category(jsonStr);

        try {
            for (int i = 0; i < caList.size(); i++) {
                String strImage = caList.get(i).getIcon();
                Url2Bitmap url2Bitmap = new Url2Bitmap();
                Bitmap bitmap = url2Bitmap.srcToPicture(strImage);
                caList.get(i).setBitmap(bitmap);
            }

            Message msg = new Message();
            msg.what = MSG_CA;
            msg.obj = caList;

            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views from the inflated layout. The fragment itself listens for pager changes and
     * for taps on the ad overlay and on both entry layouts.
     */
    private void init() {
        vp_main_advertisement = (ChildViewPager) findViewById(R.id.vp_main_advertisement);
        vp_main_advertisement.setOnPageChangeListener(this);
        v_main_advertisement = findViewById(R.id.v_main_advertisement);
        v_main_advertisement.setOnClickListener(this);
        scrollGridView = (GridView) findViewById(R.id.scrollGridView);
        news_lv = (ListView) findViewById(R.id.news_lv);
        sgv_skill = (GridView) findViewById(R.id.sgv_skill);

        ll_main_to_in = (LinearLayout) findViewById(R.id.ll_main_to_in);
        ll_main_to_in.setOnClickListener(this);
        ll_main_to_makemoney = (LinearLayout) findViewById(R.id.ll_main_to_makemoney);
        ll_main_to_makemoney.setOnClickListener(this);

    }

    /**
     * Searches only inside the fragment's own layout, so it works only after onCreateView has set
     * view.
     */
    View findViewById(int rid) {
        return view.findViewById(rid);
    }


    private void buildNews(List<MainNews> neList) {
        news_lv.setAdapter(new MainNewsAdapter(context, neList));
    }

    /**
     * Wraps each ad bitmap in a 100-pixel-high ImageView stretched with FIT_XY, gives the pager a
     * new adapter, and starts the carousel loop from page 0.
     */
    private void buildAdvertisement(List<MainAdvertising> adList) {

        listAdvertisement = new ArrayList<View>();

        for (int i = 0; i < adList.size(); i++) {

            ImageView iv = new ImageView(context);
            iv.setImageBitmap(adList.get(i).getBitmap());
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            iv.setLayoutParams(rp);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            listAdvertisement.add(iv);
        }
        vp_main_advertisement.setAdapter(new MainAdvertisementPagerAdapter(listAdvertisement));
        vp_main_advertisement.setCurrentItem(0);
        // The first automatic advance comes 4000 ms after the ads appear. After that the handler
        // keeps reposting.
        handler.sendEmptyMessageDelayed(MSG_ADVERTISEMENT, ADVERTISEMENT_CHANGE_TIME);


    }

    private void buildCategory(List<MainCategory> caList) {
        scrollGridView.setAdapter(new CategoryAdapter(getActivity(), caList));
    }

    /**
     * The countdown loop starts only once the adapter exists, because each tick calls
     * sAdapter.notifyDataSetChanged.
     */
    private void buildSeckill(List<SeckillGoods> seList) {
        sAdapter = new MainSeckillAdapter(getActivity(), seList);
        sgv_skill.setAdapter(sAdapter);
        handler.sendEmptyMessageDelayed(MSG_SECKILL, SECKILL_CHANGE_TIME);
    }


    /**
     * 调轮播的方法
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SECKILL:
                    // Subtracts one tick from every count that is not exactly zero. For example,
                    // 3000 becomes 2000, then 1000, then 0, and stays at 0 after that.
                    for (int i = 0; i < seList.size(); i++) {
                        if (seList.get(i).getCount_down() != 0) {
                            int temp = seList.get(i).getCount_down() - 1000;
                            seList.get(i).setCount_down(temp);
                        }
                    }
                    sAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(MSG_SECKILL, SECKILL_CHANGE_TIME);
                    break;
                case MSG_ADVERTISEMENT:
                    //获取索引指针
                    int index = vp_main_advertisement.getCurrentItem();
                    // Wraps from the last page back to the first. With three ads, index 2 becomes
                    // -1, so page 0 is shown next, while index 0 simply moves to 1.
                    if (index == adList.size() - 1) {
                        index = -1;
                    }
                    vp_main_advertisement.setCurrentItem(index + 1);
                    handler.sendEmptyMessageDelayed(MSG_ADVERTISEMENT, ADVERTISEMENT_CHANGE_TIME);
                    break;

                case MSG_AD:
                    // This is the first assignment of the adList field, which makes ad taps and
                    // the carousel wraparound use the loaded list.
                    adList = (List<MainAdvertising>) msg.obj;
                    buildAdvertisement(adList);
                    break;
                case MSG_CA:
                    caList = (List<MainCategory>) msg.obj;
                    buildCategory(caList);
                    break;
                case MSG_NE:
                    neList = (List<MainNews>) msg.obj;
                    buildNews(neList);
                    break;
                case MSG_SE:
                    seList = (List<SeckillGoods>) msg.obj;

                    buildSeckill(seList);
                    break;
                case TO_OTHER_ACTIVITY:
                    // Codes 1 and 2 are the user type from the server and show the already-applied
                    // toast. Codes 4 and 5 come from isApply and open the matching activity. A reply
                    // that arrives after the fragment left its activity is dropped.
                    if (!isAdded()) {
                        break;
                    }
                    // Unboxes the Integer that isApply placed in obj.
                    int temp = (int) msg.obj;
                    if (temp == 2) {
                        Toast.makeText(context, "尊敬的客户，你已经申请过一次了，不能重复申请", Toast.LENGTH_SHORT).show();
                    } else if (temp == 1) {
                        Toast.makeText(context, "尊敬的客户，你已经申请过一次了，不能重复申请", Toast.LENGTH_SHORT).show();
                    } else if (temp == 4) {
                        startActivity(new Intent(context, IntoActivity.class));
                    } else if (temp == 5) {
                        startActivity(new Intent(context, MakemoneyActivity.class));
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stops the carousel and countdown loops with the view; onCreateView loads and starts them again.
     */
    @Override
    public void onDestroyView() {
        // Only the two repeating loops are removed here. Data messages already queued are still
        // delivered.
        super.onDestroyView();
        handler.removeMessages(MSG_SECKILL);
        handler.removeMessages(MSG_ADVERTISEMENT);
    }

    /**
     * Required by OnPageChangeListener. The carousel is moved by the handler, so these page
     * callbacks do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * user_id comes from the "lws" preferences. A value of -1 means no id is saved and sends the
     * user to login.
     */
    @Override
    public void onClick(View v) {
        //点击监听

        SharedPreferences sPre = context.getSharedPreferences("lws", Context.MODE_PRIVATE);
        int user_id = sPre.getInt("user_id", -1);
        switch (v.getId()) {
            case R.id.v_main_advertisement:
                // Opens the link of the ad on the page currently shown in the pager. Before the ads
                // have loaded (or when loading failed) adList is null and the tap is ignored.
                if (adList == null) {
                    break;
                }
                for (int i = 0; i < adList.size(); i++) {

                    // Re-reads the pager's current page on each pass and opens the ad whose index
                    // matches it.
                    int index = vp_main_advertisement.getCurrentItem();

                    if (index == i) {
                        String link = adList.get(i).getLink();
                        Intent it = new Intent(context, NetActivity.class);
                        it.putExtra("link", link);
                        startActivity(it);
                    }
                }
                break;
            case R.id.ll_main_to_in:
                if (user_id == -1) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Request type 1 belongs to the "in" entry and type 2 to the "make money"
                    // entry. isApply maps these to 4 and 5.
                    isApply(1, user_id);
                }
                break;
            case R.id.ll_main_to_makemoney:
                if (user_id == -1) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    isApply(2, user_id);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Fetches the user record on a background thread. If the user's type is 1 or 2, that type is
     * posted, which shows the already-applied toast. Otherwise the requested user_type is mapped:
     * 1 becomes 4 (IntoActivity) and 2 becomes 5 (MakemoneyActivity). For example, a user of type
     * 0 tapping the make-money entry gets 5.
     */
    private void isApply(final int user_type, final int user_id) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                GetPersonalData getdata = new GetPersonalData();
                String json = getdata.getPerson(user_id);//用户id，判断是否是申请过一次了
                UserDetailJson detailJson = new UserDetailJson();
                User user = detailJson.json2userDetail(json);

                Message msg = new Message();
                msg.what = TO_OTHER_ACTIVITY;
                // The user's stored type takes precedence over the entry the user tapped.
                if (user.getType() == 1 || user.getType() == 2) {
                    msg.obj = user.getType();
                } else {
                    if (user_type == 1) {
                        msg.obj = 4;
                    } else if (user_type == 2) {
                        msg.obj = 5;
                    }

                }
                // Posted from the worker thread. The handler drops the reply if the fragment is no
                // longer added to its activity.
                handler.sendMessage(msg);
            }
        }).start();

    }

}
