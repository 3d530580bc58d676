/*
 * Shows a task list with pull-to-refresh paging, a category filter made of two levels of drop-down
 * menus, a commission sort menu, and a publish button that only users of type 2 may use. Loading
 * runs on plain threads. Each thread fetches JSON through the servlet helpers, parses it, loads
 * task images and posts a Message to the handler, which swaps in a new TaskAdapter. Two task lists
 * are kept: origin_list holds every loaded page, and alltasklist holds what is on screen now and
 * is the list that row taps index into. onCreateView starts the first task load and the category
 * load together, and the header cells stay unclickable until a task list arrives.
 */
package com.dorbedor.walktogether.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.walktogether.R;
import com.dorbedor.walktogether.activity.PutTaskActivity;
import com.dorbedor.walktogether.activity.TaskDetailsActivity;
import com.dorbedor.walktogether.adapter.TaskAdapter;
import com.dorbedor.walktogether.bean.BigCategory;
import com.dorbedor.walktogether.bean.Category;
import com.dorbedor.walktogether.bean.SmallCategory;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.dorbedor.walktogether.util.isLoginSure.ShareData;
import com.dorbedor.walktogether.util.json.CategoryJson;
import com.dorbedor.walktogether.util.json.TaskJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.AllCategory;
import com.dorbedor.walktogether.util.servlet.AllTaskData;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for list scrolling, pull-to-refresh, header and button taps, and row
 * taps; init registers it for each of these.
 */
public class TaskFragment extends Fragment implements AbsListView.OnScrollListener,PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * All three popups share one menu layout. Each popup is rebuilt from scratch every time it
     * opens, and these fields hold the views of the latest one.
     */
    private View layoutbrokerage,layoutclass,layoutclass_small;
    private ListView menulist_task_brokerage,menulist_task_class,menulist_task_class_small;
    private PopupWindow pop_task_brokerage,pop_task_class,pop_task_class_small;
    /**
     * Menu rows are maps with a single "item" key, which SimpleAdapter binds to tv_menu_item.
     * list_class and list_class_small stay null until the category thread assigns them.
     */
    private List<Map<String, String>> list_brokerage,list_class,list_class_small;
    private LinearLayout ll_task_class,ll_task_brokerage;
    private PullToRefreshListView lv_task_list;
    private View mView;
    private TaskAdapter tAdapter;
    private Context context;
    /**
     * caList and bList are parallel: class menu row i is bList index i, which is the big category
     * of caList index i. sList holds the small categories of the big category chosen last, and
     * starts with those of the first one.
     */
    List<Category> caList=new ArrayList<Category>();
    List<BigCategory> bList=new ArrayList<BigCategory>();
    List<SmallCategory> sList=new ArrayList<SmallCategory>();
    /**
     * Message code for the user-type reply that the publish button waits for.
     */
    private static final int PUT_TO_TASK=99;
    private Button bt_task_toput;
    /**
     * Last page loaded. A refresh asks for page+1, so after initView sets 1, the first pull
     * requests page 2.
     */
    private int page=1;
    /**
     * Sent with each paged request. In this class it is only ever set to -1, by initView.
     */
    private int sort_id=-1;//记录分类id
    /**
     * Every task loaded so far, unfiltered. Refresh pages are appended to it.
     */
    private List<Task> origin_list=new ArrayList<Task>();

    /**
     * Tasks currently on screen. Row taps and the sort menu read it. The filter and the sort
     * replace it without replacing origin_list, but an in-place sort also reorders origin_list
     * while both fields name the same list.
     */
    private List<Task> alltasklist;

    /**
     * Message codes that the handler switches on.
     */
    private static final int SHOW_TASK=5;
    private static final int REFRESH_TASK=6;
    private static final int RESTART=7;

    private static final int TASK_COTEGORY=8;

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * fragment, the UI thread. That lets it set adapters that worker threads must not touch. Every
     * list case builds a new TaskAdapter instead of updating the old one.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_TASK:
                    // First load: the received list is the object getAll stored in alltasklist, so
                    // from here on both fields name one list. openclick then enables the header
                    // cells that onCreateView disabled.
                    origin_list=(List<Task>) msg.obj;
                    tAdapter=new TaskAdapter(context,origin_list);
                    lv_task_list.setAdapter(tAdapter);
                    alltasklist=origin_list;
                    openclick();
                    break;
                case REFRESH_TASK:
                    // An empty page shows the toast but still goes on to rebuild the adapter and
                    // call onRefreshComplete, so the pull indicator is closed in that case too.
                    if(((List<Task>) msg.obj).size()==0){
                        Toast.makeText(context, "暂时没有新任务", Toast.LENGTH_SHORT).show();
                    }
                    // Pages accumulate. With 10 tasks shown and a page of 10 arriving, origin_list
                    // grows to 20, and any filter or sort on screen is dropped because alltasklist
                    // is reset to origin_list.
                    origin_list.addAll((List<Task>) msg.obj);
                    tAdapter=new TaskAdapter(context,origin_list);
                    lv_task_list.setAdapter(tAdapter);
                    lv_task_list.onRefreshComplete();
                    alltasklist=origin_list;
                    openclick();
                    break;
                case RESTART:
                    // Sent by the "全部" row of the class menu. It shows every loaded task again and
                    // leaves the header cells as they are.
                    tAdapter=new TaskAdapter(context,origin_list);
                    lv_task_list.setAdapter(tAdapter);
                    alltasklist=origin_list;
                    break;
                // msg.obj is the filtered result; it becomes the list that row taps read.
                case TASK_COTEGORY:
                    alltasklist=(List<Task>) msg.obj;
                    tAdapter=new TaskAdapter(context,alltasklist);
                    lv_task_list.setAdapter(tAdapter);
                    break;

                case PUT_TO_TASK:
                    // The value is the user's type. Only type 2 opens PutTaskActivity; any other
                    // type gets the not-a-merchant toast. A reply that arrives after the fragment
                    // left its activity is dropped.
                    if(!isAdded()){
                        break;
                    }
                    if(((Integer)msg.obj)==2){
                        startActivity(new Intent(context, PutTaskActivity.class));
                    }
                    else{
                        Toast.makeText(context,"很抱歉，您不是商家用户，不能发布任务",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Factory that takes no arguments. The fragment reads no Bundle, so this is the same as
     * calling the constructor.
     */
    public static TaskFragment getInstance() {
        return new TaskFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent. The view is returned from here and attached by the fragment
        // manager.
        mView = inflater.inflate(R.layout.fragment_task, null);
        // The application context is what the adapters, toasts, ShareData and intents here are
        // built with.
        context=getActivity().getApplicationContext();
        init();
        // Order matters. init must find the views before banclick disables the header cells, and
        // initView starts the loads whose reply calls openclick to enable them again.
        banclick();
        initView();

        return mView;
    }
    private void init(){
        ll_task_class=(LinearLayout)mView.findViewById(R.id.ll_task_class);
        ll_task_brokerage=(LinearLayout)mView.findViewById(R.id.ll_task_brokerage);
        ll_task_class.setOnClickListener(this);
        ll_task_brokerage.setOnClickListener(this);
        lv_task_list=(PullToRefreshListView)mView.findViewById(R.id.lv_task_list);
        lv_task_list.setOnItemClickListener(this);
        lv_task_list.setOnScrollListener(this);
        lv_task_list.setOnRefreshListener(this);

        bt_task_toput=(Button)mView.findViewById(R.id.bt_task_toput);
        bt_task_toput.setOnClickListener(this);
    }
    private void initView(){
        // Resets paging and the category id before starting the two loads. The loads run in
        // parallel and may finish in either order.
        savePage(1);
        saveid(-1);
        getAll();
        getCategory();
        // Built on the UI thread, so the commission menu is ready as soon as the header cells are
        // enabled. Rows 0 and 1 match the positions checked in that menu's click handler.
        list_brokerage = new ArrayList<Map<String, String>>();
        Map<String, String> mapbrokerage1 = new HashMap<String, String>();
        mapbrokerage1.put("item", "按佣金升序排列");
        Map<String, String> mapbrokerage2 = new HashMap<String, String>();
        mapbrokerage2.put("item", "按佣金降序排列");
        list_brokerage.add(mapbrokerage1);
        list_brokerage.add(mapbrokerage2);
    }
    /**
     * Runs off the UI thread and writes caList, bList, sList and both menu row lists directly
     * rather than through the handler. The class header tap ignores taps while list_class is still
     * null.
     */
    private void getCategory(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AllCategory allCa=new AllCategory();
                String json=allCa.getAllcategory();
                System.out.println("分类："+json);
                CategoryJson cJson=new CategoryJson();
                caList=cJson.json2Category(json);
                int i;
                // bList keeps caList's order, so menu row i maps back to caList index i.
                for(i=0;i<caList.size();i++){
                    BigCategory bigc=caList.get(i).getBigCategory();
                    bList.add(bigc);
                }
                // The small categories start as those of the first big category. The class menu
                // replaces them when a big category is chosen.
                SmallCategory[] smallc=caList.get(0).getSmallCategory();
                for(int j=0;j<smallc.length;j++){
                    sList.add(smallc[j]);
                }
                list_class = new ArrayList<Map<String, String>>();
                for(i=0;i<caList.size();i++){
                    Map<String, String> mapclass = new HashMap<String, String>();
                    mapclass.put("item", bList.get(i).getName());
                    list_class.add(mapclass);
                }
                // The extra "全部" row lands at index bList.size(). For example, with 3 big
                // categories, rows 0 to 2 are categories and row 3 sends RESTART.
                Map<String, String> map=new HashMap<String, String>();
                map.put("item","全部");
                list_class.add(map);

                list_class_small = new ArrayList<Map<String, String>>();
                for(i=0;i<sList.size();i++){
                    Map<String, String> mapclass = new HashMap<String, String>();
                    mapclass.put("item", sList.get(i).getName());
                    list_class_small.add(mapclass);
                }


            }
        }).start();

    }

    private void saveid(int newid){sort_id=newid;}

    private void savePage(int newpage){
        page=newpage;
    }

    /**
     * Pull-to-refresh loader. It requests the page after page with the current sort_id, loads
     * images, then advances page before posting REFRESH_TASK.
     */
    private void getTaskfromPage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AllTaskData all=new AllTaskData();
                String json=all.getNexttask(page+1,sort_id);
                System.out.println("任务fragment："+json);
                TaskJson tJson=new TaskJson();
                // The new page stays in a local list: alltasklist is what the row taps read, and
                // only the handler changes it, together with the adapter.
                List<Task> tasklist=tJson.json2task(json);
                // A task with a non-empty image gets a bitmap from srcToPicture. On an IOException
                // the trace is printed, setBitmap is skipped for that task and the loop goes on.
                for(int i=0;i<tasklist.size();i++){
                    if(!tasklist.get(i).getImage().equals("")){
                        Url2Bitmap ub=new Url2Bitmap();
                        try {
                            Bitmap bitmap=ub.srcToPicture(tasklist.get(i).getImage(),4);
                            tasklist.get(i).setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // page advances only after a reply is parsed, so starting from 1 the pulls ask for
                // pages 2, 3 and 4 in turn.
                savePage(page+1);
                Message msg=new Message();
                msg.what=REFRESH_TASK;
                msg.obj=tasklist;
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * First load: it fetches the full task list with getAlltask and posts it as SHOW_TASK. Unlike
     * the page loader, it writes alltasklist from this worker thread before the handler sees the
     * list.
     */
    private void getAll(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AllTaskData all=new AllTaskData();
                String json=all.getAlltask();
                System.out.println("任务fragment："+json);
                TaskJson tJson=new TaskJson();
                alltasklist=tJson.json2task(json);
                for(int i=0;i<alltasklist.size();i++){
                    if(!alltasklist.get(i).getImage().equals("")){
                        Url2Bitmap ub=new Url2Bitmap();
                        try {
                            Bitmap bitmap=ub.srcToPicture(alltasklist.get(i).getImage(),4);
                            alltasklist.get(i).setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Message msg=new Message();
                msg.what=SHOW_TASK;
                msg.obj=alltasklist;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The scroll callbacks do nothing. New tasks come in only through onRefresh.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Each pull starts one more page load. The handler closes the refresh indicator when
     * REFRESH_TASK arrives.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getTaskfromPage();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_task_toput:
                final ShareData share=new ShareData(context);
                // isLogin returns -1 when no user is stored. Any other value is passed to
                // getPerson in the thread below.
                if(share.isLogin()==-1) {
                    //检查是否登陆
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }else {
                    //商家用户跳转发布任务页面，否则弹出不能发布任务提示
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The details are fetched off the UI thread. Only the type is sent,
                            // boxed as an Integer, which the PUT_TO_TASK case unboxes.
                            GetPersonalData getdata = new GetPersonalData();
                            String json = getdata.getPerson(share.isLogin());
                            UserDetailJson detailJson = new UserDetailJson();
                            User user = detailJson.json2userDetail(json);
                            Message msg = new Message();
                            msg.what = PUT_TO_TASK;
                            msg.obj = user.getType();
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case R.id.ll_task_class:
                // Until the category thread has built the menu rows the tap is ignored.
                if(list_class==null){
                    break;
                }
                // The tapped cell takes the highlight colour and the other goes back to white.
                // Both cells are disabled while the popup is built and enabled again once
                // showMenuforclass returns.
                banclick();
                ll_task_class.setBackgroundColor(getResources().getColor(R.color.stick_color_bg));
                ll_task_brokerage.setBackgroundColor(getResources().getColor(R.color.white));
                showMenuforclass();
                openclick();
                break;
            case R.id.ll_task_brokerage:
                banclick();
                ll_task_brokerage.setBackgroundColor(getResources().getColor(R.color.stick_color_bg));
                ll_task_class.setBackgroundColor(getResources().getColor(R.color.white));
                showMenuforbrokerage();
                openclick();
                break;
            default:
                break;
        }
    }
    /**
     * Works as a toggle. If the commission popup is showing, it is closed. Otherwise a new popup
     * with new views is built from list_brokerage and dropped under the header cell.
     */
    private void showMenuforbrokerage() {
        if (pop_task_brokerage != null && pop_task_brokerage.isShowing()) {
            pop_task_brokerage.dismiss();
            return;
        } else {
            layoutbrokerage = getActivity().getLayoutInflater().inflate(
                    R.layout.pop_menulist, null);
            menulist_task_brokerage = (ListView) layoutbrokerage.findViewById(R.id.lv_menu_list);
            SimpleAdapter listAdapter = new SimpleAdapter(context,
                    list_brokerage, R.layout.pop_menuitem, new String[] { "item" },
                    new int[] { R.id.tv_menu_item });
            menulist_task_brokerage.setAdapter(listAdapter);
            menulist_task_brokerage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both helpers sort alltasklist in place by Task's natural ordering. Row 0
                    // then copies the sorted list back to front into a new list, so a sorted A, B,
                    // C shows as C, B, A, while row 1 shows A, B, C.
                    if(position==0){
                        ascending(alltasklist);
                        List<Task> TempTaskList = new ArrayList<Task>();
                        for(int i=0;i<alltasklist.size();i++){
                            TempTaskList.add(alltasklist.get(alltasklist.size()-i-1));
                        }
                        // The reversed copy becomes the list that row taps read. The sorted list
                        // itself keeps its order.
                        alltasklist=TempTaskList;
                        tAdapter=new TaskAdapter(context,alltasklist);
                        lv_task_list.setAdapter(tAdapter);
                    }
                    else if(position==1){
                        descending(alltasklist);
                        tAdapter=new TaskAdapter(context,alltasklist);
                        lv_task_list.setAdapter(tAdapter);
                    }
                    if (pop_task_brokerage != null && pop_task_brokerage.isShowing()) {
                        pop_task_brokerage.dismiss();
                    }
                }
                private void descending(List<Task> alltasklist){
                    Collections.sort(alltasklist);
                }
                private void ascending(List<Task> alltasklist){
                    Collections.sort(alltasklist);
                }
            });
            // The popup is as wide as the header cell. A background drawable, here fully
            // transparent, together with setOutsideTouchable lets outside taps close it, and the
            // interceptor below also dismisses it on ACTION_OUTSIDE.
            pop_task_brokerage = new PopupWindow(layoutbrokerage, ll_task_brokerage.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(0x00000000);
            pop_task_brokerage.setBackgroundDrawable(cd);
            pop_task_brokerage.setAnimationStyle(R.style.PopupAnimation);
            pop_task_brokerage.update();
            pop_task_brokerage.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop_task_brokerage.setTouchable(true);
            pop_task_brokerage.setOutsideTouchable(true);
            pop_task_brokerage.setFocusable(true);
            int headerBottom=ll_task_brokerage.getBottom();
            // The y offset is half the cell's top edge, since bottom minus height equals top. For
            // example, a cell with top 40 and height 80 has bottom 120 and drops the popup 20
            // pixels lower.
            pop_task_brokerage.showAsDropDown(ll_task_brokerage, 0, (headerBottom-ll_task_brokerage.getHeight())/2);
            pop_task_brokerage.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pop_task_brokerage.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Same toggle as the commission menu, but its rows come from list_class, so it must not be
     * built before the category thread has set that list.
     */
    private void showMenuforclass(){
        if(pop_task_class!=null&&pop_task_class.isShowing()){
            pop_task_class.dismiss();
            return;
        }else{

            layoutclass=getActivity().getLayoutInflater().inflate(R.layout.pop_menulist,null);
            menulist_task_class=(ListView)layoutclass.findViewById(R.id.lv_menu_list);
            SimpleAdapter listAdapter = new SimpleAdapter(context,
                    list_class, R.layout.pop_menuitem, new String[] { "item" },
                    new int[] { R.id.tv_menu_item });
            menulist_task_class.setAdapter(listAdapter);
            menulist_task_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row whose index matches a big category is handled here. That
                    // category's small categories replace sList and list_class_small, and the
                    // second-level menu opens for them.
                    for(int i=0;i<bList.size();i++){
                        if(position==i){
                            sList=new ArrayList<SmallCategory>();
                            SmallCategory[] smallc=caList.get(i).getSmallCategory();
                            System.out.println("sList:"+sList.size()+"  smallc:"+smallc.length);
                            for(int k=0;k<smallc.length;k++){
                                sList.add(smallc[k]);
                            }
                            list_class_small = new ArrayList<Map<String, String>>();
                            for(int j=0;j<sList.size();j++){
                                Map<String, String> mapclass = new HashMap<String, String>();
                                mapclass.put("item", sList.get(j).getName());
                                list_class_small.add(mapclass);
                            }
                            // Opens before this popup is dismissed below, and both drop down from
                            // the same class header cell.
                            showMenuforclass_small(i);
                        }
                    }
                    // Row bList.size() is the "全部" row that getCategory adds last.
                    if(position==bList.size()){
                        Message msg=new Message();
                        msg.what=RESTART;
                        handler.sendMessage(msg);
                    }
                    if(pop_task_class!=null&&pop_task_class.isShowing()){
                        pop_task_class.dismiss();
                    }
                }
            });
            // Same popup setup as the commission menu, sized and anchored on the class header
            // cell.
            pop_task_class=new PopupWindow(layoutclass,ll_task_class.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(0x00000000);
            pop_task_class.setBackgroundDrawable(cd);
            pop_task_class.setAnimationStyle(R.style.PopupAnimation);
            pop_task_class.update();
            pop_task_class.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop_task_class.setTouchable(true);
            pop_task_class.setOutsideTouchable(true);
            pop_task_class.setFocusable(true);
            int headerBottom=ll_task_class.getBottom();
            pop_task_class.showAsDropDown(ll_task_class, 0, (headerBottom-ll_task_class.getHeight())/2);
            pop_task_class.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pop_task_class.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Second-level menu, built from list_class_small. A tap on row i fetches the tasks of sList
     * item i's category id and posts them as TASK_COTEGORY, which replaces the shown list but not
     * origin_list.
     */
    private void showMenuforclass_small(int bigCategoryIndex){
        if(pop_task_class_small!=null&&pop_task_class_small.isShowing()){
            pop_task_class_small.dismiss();
            return;
        }else{

            layoutclass_small=getActivity().getLayoutInflater().inflate(R.layout.pop_menulist,null);
            menulist_task_class_small=(ListView)layoutclass_small.findViewById(R.id.lv_menu_list);
            SimpleAdapter listAdapter = new SimpleAdapter(context,
                    list_class_small, R.layout.pop_menuitem, new String[] { "item" },
                    new int[] { R.id.tv_menu_item });
            menulist_task_class_small.setAdapter(listAdapter);
            menulist_task_class_small.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    for(int i=0;i<sList.size();i++){
                        if(position==i){
                            // This local sort_id hides the field, so choosing a category does not
                            // change what later page loads send.
                            final int sort_id=sList.get(i).getCategory_id();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AllTaskData alltask=new AllTaskData();
                                    String json=alltask.getidtask(sort_id);
                                    TaskJson tJson=new TaskJson();
                                    List<Task> tasklist=tJson.json2task(json);
                                    for(int i=0;i<tasklist.size();i++){
                                        if(!tasklist.get(i).getImage().equals("")){
                                            Url2Bitmap ub=new Url2Bitmap();
                                            try {
                                                Bitmap bitmap=ub.srcToPicture(tasklist.get(i).getImage(),4);
                                                tasklist.get(i).setBitmap(bitmap);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    Message msg=new Message();
                                    msg.what=TASK_COTEGORY;
                                    msg.obj=tasklist;
                                    handler.sendMessage(msg);
                                }
                            }).start();
                            // Stops after the one matching row, so only one load thread starts per
                            // tap.
                            break;
                        }
                    }
                    if(pop_task_class_small!=null&&pop_task_class_small.isShowing()){
                        pop_task_class_small.dismiss();
                    }
                }
            });
            // Uses the class header cell for its width and anchor, so it takes the first-level
            // menu's place on screen.
            pop_task_class_small =new PopupWindow(layoutclass_small,ll_task_class.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(0x00000000);
            pop_task_class_small.setBackgroundDrawable(cd);
            pop_task_class_small.setAnimationStyle(R.style.PopupAnimation);
            pop_task_class_small.update();
            pop_task_class_small.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop_task_class_small.setTouchable(true);
            pop_task_class_small.setOutsideTouchable(true);
            pop_task_class_small.setFocusable(true);
            int headerBottom=ll_task_class.getBottom();
            pop_task_class_small.showAsDropDown(ll_task_class, 0, (headerBottom-ll_task_class.getHeight())/2);
            pop_task_class_small.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pop_task_class_small.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
    /**
     * banclick and openclick switch both header cells together. onCreateView disables them until
     * the first SHOW_TASK or REFRESH_TASK reply calls openclick.
     */
    private void banclick(){
        ll_task_class.setClickable(false);
        ll_task_brokerage.setClickable(false);
    }
    private void openclick(){
        ll_task_class.setClickable(true);
        ll_task_brokerage.setClickable(true);
    }

    /**
     * The loop maps list position p to alltasklist index p-1, so position 3 opens the task at
     * index 2, and position 0 matches no index. The task's id goes to TaskDetailsActivity as the
     * "task_id" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for(int i=0;i<alltasklist.size()+1;i++){
            if(position==i+1){
                int task_id=alltasklist.get(i).getTask_id();
                Intent intent=new Intent(context, TaskDetailsActivity.class);
                intent.putExtra("task_id",task_id);
                startActivity(intent);
            }
        }
    }
}
