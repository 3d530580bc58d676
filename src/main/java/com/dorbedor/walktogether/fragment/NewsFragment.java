/*
 * Shows a news tab: an auto-rotating ad pager above a pull-to-refresh list of articles split into
 * two category tabs. When the view is created, one background thread fetches a JSON string holding
 * both ads and articles. It parses both, downloads their images into bitmaps and posts ADVERTISING
 * and INFOMATION messages to the main-thread handler. The handler sorts the articles into the two
 * tab lists, shows the first tab, and starts a rotation chain that reschedules itself every 4000
 * ms. The tabs stay disabled until articles arrive and while a switch is in progress, and info
 * records which list the item clicks read from.
 */
package com.dorbedor.walktogether.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.activity.NewsDetailsActivity;
import com.dorbedor.walktogether.adapter.NewsAdvertisementPagerAdapter;
import com.dorbedor.walktogether.adapter.NewsInformationAdapter;
import com.dorbedor.walktogether.bean.News_advertising;
import com.dorbedor.walktogether.bean.News_information;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.json.NewsJson;
import com.dorbedor.walktogether.util.servlet.AllNewsData;
import com.dorbedor.walktogether.view.ChildViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener{

    /**
     * Message codes for the handler. They only need to differ from each other.
     */
    private static final int ADVERTISING = 7;//广告
    private static final int INFOMATION = 3;//资讯

    private static final int MSG_ADVERTISEMENT = 4;//广告翻页
    private View mView;
    private PullToRefreshListView lv_news_list;//资讯列表
    private LinearLayout ll_news_information_sort1,ll_news_information_sort2;//资讯分类
    private ChildViewPager vp_news_advertisement;//广告
    private Context context;
    /**
     * Holds the ads. The rotation case also reads it to know when to wrap back to the first page.
     */
    List<News_advertising> list1;
    List<News_information> list2;
    /**
     * Created once and cleared on every INFOMATION message, so a reload replaces the items instead
     * of appending to them.
     */
    List<News_information> list2_1 = new ArrayList<>();//获取分类的数据，分为2份
    List<News_information> list2_2 = new ArrayList<>();
    NewsInformationAdapter infAdapter;
    /**
     * 1 means the list shows list2_1 and 2 means list2_2. It is set wherever the adapter is
     * replaced.
     */
    int info = 1;

    public static NewsFragment getInstance(){
        return new NewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* params on the root element are not applied.
        mView = inflater.inflate(R.layout.fragment_news, null);
        context = getActivity().getApplicationContext();
        init();
        // Disables both tabs before loading, so neither can be chosen before data arrives. The
        // INFOMATION case enables them again.
        banclick();
        initView();//广告,数据


        //资讯的点击事件
        lv_news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, NewsDetailsActivity.class);

                // List positions are one past the list index, so position 1 is item 0. A position
                // with no matching index starts nothing.
                if(info==1){

                    for (int i = 0; i < list2_1.size(); i++) {
                        if((i+1)==position){
                            //传值 title,detail,time,image
                            String title = list2_1.get(i).getTitle();
                            String detail = list2_1.get(i).getDetails();
                            String time = list2_1.get(i).getTime();
                            String[] image = list2_1.get(i).getImage();

                            intent.putExtra("title",title);
                            intent.putExtra("detail",detail);
                            intent.putExtra("time",time);
                            // Only the image URL array is passed; the downloaded bitmaps stay in
                            // the list.
                            intent.putExtra("image",image);

                            startActivity(intent);
                        }
                    }
                }else{

                    for (int i = 0; i < list2_2.size(); i++) {
                        if((i+1)==position){

                            //传值 title,detail,time,image
                            String title = list2_2.get(i).getTitle();
                            String detail = list2_2.get(i).getDetails();
                            String time = list2_2.get(i).getTime();
                            String[] image = list2_2.get(i).getImage();

                            intent.putExtra("title", title);
                            intent.putExtra("detail", detail);
                            intent.putExtra("time",time);
                            intent.putExtra("image",image);

                            startActivity(intent);
                        }
                    }
                }
            }
        });

        return mView;
    }

    private void init() {
        ll_news_information_sort1 = (LinearLayout) mView.findViewById(R.id.ll_news_information_sort1);
        ll_news_information_sort2 = (LinearLayout) mView.findViewById(R.id.ll_news_information_sort2);
        ll_news_information_sort1.setOnClickListener(this);
        ll_news_information_sort2.setOnClickListener(this);

        lv_news_list = (PullToRefreshListView) mView.findViewById(R.id.lv_news_list);
        lv_news_list.setOnRefreshListener(this);
        vp_news_advertisement = (ChildViewPager) mView.findViewById(R.id.vp_news_advertisement);

    }

    private void initView() {
        //广告和资讯
        getAll();
    }

    /**
     * 获取广告/资讯的所有信息
     */
    private void getAll(){
        // All network and image work runs here, off the main thread. list1 and list2 are written
        // both here and in the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取json（包含广告和资讯信息）
                AllNewsData all = new AllNewsData();
                String json = all.getAllnews();
                System.out.println("新闻资讯："+json);

                // 获取广告图片
                try {
                    //解析json，获取广告数据
                    list1 = getAdvertising(json);
                    //解析json，获取资讯数据
                    list2 = getInfomation(json);

                    // These are built only if both parsers return. A download failure in either
                    // skips them and jumps to the catch.
                    Message msg1 = new Message();
                    msg1.what = ADVERTISING;
                    msg1.obj = list1;
                    Message msg2 = new Message();
                    msg2.what = INFOMATION;
                    msg2.obj = list2;

                    // ADVERTISING is queued before INFOMATION, and the handler processes them in
                    // that order.
                    handler.sendMessage(msg1);
                    handler.sendMessage(msg2);

                } catch (IOException e) {
                    e.printStackTrace();
                    // 加载失败：提示用户，并照常发出（空的）资讯消息，两个分类标签恢复可点
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "没有新资讯了", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The empty list still drives the INFOMATION case, which clears both tabs and
                    // re-enables them. No ADVERTISING message is sent, so the pager and its
                    // rotation never start.
                    handler.sendMessage(handler.obtainMessage(INFOMATION, new ArrayList<News_information>()));
                }
            }
            //解析json，获取资讯数据
            private List<News_information> getInfomation(String json) throws IOException {
                NewsJson njson = new NewsJson();
                List<News_information> list = njson.json2News_info(json);
                for (int i = 0; i < list.size(); i++) {
                    String[] url = list.get(i).getImage();
                    //获取图片
                    Bitmap[] bp = new Bitmap[url.length];
                    for (int j = 0; j < url.length; j++) {
                        if(!url[j].equals("")){
                            Url2Bitmap u2b = new Url2Bitmap();
                            // Any failed download throws out of this method and abandons the whole
                            // load, including the ads already fetched.
                            Bitmap bit = u2b.srcToPicture(url[j]);
                            bp[j] = bit;
                        }
                    }
                    //图片放进去
                    list.get(i).setBitmap(bp);

                }
                return list;
            }
            //解析json，获取广告数据
            private List<News_advertising> getAdvertising(String json) throws IOException {
                NewsJson njson = new NewsJson();
                List<News_advertising> list = njson.json2News_ad(json);
                for (int i = 0; i < list.size(); i++) {
                    String url = list.get(i).getImage();
                    //获取图片
                    if(!url.equals("")){
                        Url2Bitmap u2b = new Url2Bitmap();
                        Bitmap bit = u2b.srcToPicture(url);
                        //图片放进去
                        list.get(i).setBitmap(bit);
                    }
                }
                return list;
            }
        }).start();
    }

    /**
     * 下拉刷新事件
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        System.out.println("refresh刷新");
        // A pull does not fetch anything. It only ends the refresh state and shows a toast.
        getNewsfromPage();
    }

    /**
     * 仅限没有新资讯时，toast提示
     */
    private void getNewsfromPage(){
        lv_news_list.onRefreshComplete();
        Toast.makeText(context, "没有新资讯了", Toast.LENGTH_SHORT).show();
    }

    /**
     * 资讯分类切换
     */
    @Override
    public void onClick(View v) {
        // Both tabs are disabled while the adapter is swapped, then enabled again. The chosen tab
        // gets stick_color_bg and the other gets white. Each switch builds a new adapter over the
        // same list object.
        switch (v.getId()) {
            case R.id.ll_news_information_sort1:
                banclick();
                ll_news_information_sort1.setBackgroundColor(getResources().getColor(R.color.stick_color_bg));
                ll_news_information_sort2.setBackgroundColor(getResources().getColor(R.color.white));

                infAdapter = new NewsInformationAdapter(context, list2_1);
                lv_news_list.setAdapter(infAdapter);
                info=1;

                openclick();
                break;
            case R.id.ll_news_information_sort2:
                banclick();
                ll_news_information_sort2.setBackgroundColor(getResources().getColor(R.color.stick_color_bg));
                ll_news_information_sort1.setBackgroundColor(getResources().getColor(R.color.white));

                infAdapter = new NewsInformationAdapter(context,list2_2);
                lv_news_list.setAdapter(infAdapter);
                info=2;
                openclick();
                break;
            default:
                break;
        }
    }

    private void banclick(){
        ll_news_information_sort1.setClickable(false);
        ll_news_information_sort2.setClickable(false);
    }
    private void openclick(){
        ll_news_information_sort1.setClickable(true);
        ll_news_information_sort2.setClickable(true);
    }


    /**
     * Stops the ad rotation with the view; onCreateView loads the ads and starts it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removeMessages drops every pending MSG_ADVERTISEMENT, so the already scheduled next turn
        // never runs and the chain stops.
        handler.removeMessages(MSG_ADVERTISEMENT);
    }

    // 处理消息:Handler的实现 需要重写一个handleMessage
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case INFOMATION:
                    list2 = (List<News_information>) msg.obj;
                    // A reload (the view created again) refills both tabs from scratch.
                    list2_1.clear();
                    list2_2.clear();
                    // sort_id 1 goes to the first tab; any other value goes to the second. For
                    // example, sort ids [1, 2, 1, 3] put two items in list2_1 and two in list2_2.
                    for (int j = 0; j < list2.size(); j++) {
                        int sort = list2.get(j).getSort_id();
                        if(sort==1){
                            list2_1.add(list2.get(j));
                        }else{
                            list2_2.add(list2.get(j));
                        }
                    }
                    // After every load, the first tab's list is shown and info is reset to 1. The
                    // tab background colours are not changed here.
                    infAdapter = new NewsInformationAdapter(context,list2_1);
                    lv_news_list.setAdapter(infAdapter);
                    info=1;
                    openclick();

                    break;
                case MSG_ADVERTISEMENT://翻页设置
                    // At the last page the index becomes -1, so the next page is 0. With 3 ads,
                    // the pages run 0, 1, 2, 0.
                    int index = vp_news_advertisement.getCurrentItem();
                    if (index == list1.size()-1) {
                        index = -1;
                    }
                    vp_news_advertisement.setCurrentItem(index + 1);
                    // Each rotation schedules the next one, so the pager turns every 4000 ms once
                    // ADVERTISING has started the chain, until onDestroyView removes it.
                    handler.sendEmptyMessageDelayed(MSG_ADVERTISEMENT, 4000);
                    break;
                case ADVERTISING:
                    list1 = (List<News_advertising>) msg.obj;
                    System.out.println("list1的长度："+list1.size());
                    List<View> listAdvertisement = new ArrayList<>();
                    for (int i = 0; i < list1.size(); i++) {
                        // One ImageView per ad, 100 pixels high and stretched with FIT_XY. An ad
                        // without a bitmap gets an empty view.
                        ImageView iv = new ImageView(context);
                        iv.setImageBitmap(list1.get(i).getBitmap());
                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,100);
                        iv.setLayoutParams(rp);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        listAdvertisement.add(iv);
                    }
                    vp_news_advertisement.setAdapter(new NewsAdvertisementPagerAdapter(listAdvertisement));
                    vp_news_advertisement.setCurrentItem(0);
                    // Starts the rotation chain, with the first turn after 4000 ms.
                    handler.sendEmptyMessageDelayed(MSG_ADVERTISEMENT, 4000);
                    break;
                default:
                    break;
            }
        }

    };
}
