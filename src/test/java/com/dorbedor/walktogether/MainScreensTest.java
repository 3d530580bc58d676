package com.dorbedor.walktogether;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.walktogether.activity.BuyerTipsActivity;
import com.dorbedor.walktogether.activity.GuiderActivity;
import com.dorbedor.walktogether.activity.HelpActivity;
import com.dorbedor.walktogether.activity.IntoActivity;
import com.dorbedor.walktogether.activity.LoginActivity;
import com.dorbedor.walktogether.activity.MakemoneyActivity;
import com.dorbedor.walktogether.activity.ModifyPasswordActivity;
import com.dorbedor.walktogether.activity.MyPurseActivity;
import com.dorbedor.walktogether.activity.MyTaskActivity;
import com.dorbedor.walktogether.activity.NetActivity;
import com.dorbedor.walktogether.activity.NewsDetailsActivity;
import com.dorbedor.walktogether.activity.NoticeActivity;
import com.dorbedor.walktogether.activity.PutTaskActivity;
import com.dorbedor.walktogether.activity.RefereeActivity;
import com.dorbedor.walktogether.activity.SalerTipActivity;
import com.dorbedor.walktogether.activity.ShopListActivity;
import com.dorbedor.walktogether.activity.TaskColumnActivity;
import com.dorbedor.walktogether.activity.TaskDetailsActivity;
import com.dorbedor.walktogether.activity.UserPersonalActivity;
import com.dorbedor.walktogether.bean.MainAdvertising;
import com.dorbedor.walktogether.bean.MainCategory;
import com.dorbedor.walktogether.bean.MainNews;
import com.dorbedor.walktogether.bean.News_information;
import com.dorbedor.walktogether.bean.SeckillGoods;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.fragment.MainActivity;
import com.dorbedor.walktogether.util.json.MainJson;
import com.dorbedor.walktogether.util.json.NewsJson;
import com.dorbedor.walktogether.util.json.SeckillJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.AllNewsData;
import com.dorbedor.walktogether.util.servlet.GetMainData;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.SeckillData;
import com.dorbedor.walktogether.util.servlet.UploadIcon;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	private static final String APPLIED = "尊敬的客户，你已经申请过一次了，不能重复申请";

	@Before
	public void setUp() {
		TestSupport.awaitBackend();
	}

	@Test
	public void job01StartGuideTabs() throws Exception {
		GuiderActivity guide = Robolectric.buildActivity(GuiderActivity.class).setup().get();
		ViewPager pages = guide.findViewById(R.id.vp01);
		LinearLayout dots = guide.findViewById(R.id.layout01);
		Button go = guide.findViewById(R.id.btn01);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertEquals(View.GONE, go.getVisibility());
		pages.setCurrentItem(1);
		pages.setCurrentItem(2);
		assertFalse(dots.getChildAt(0).isEnabled() || dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(2).isEnabled());
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertTrue(guide.isFinishing());
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// a second start of the guide in the same process shows the same 3 pages
		GuiderActivity again = Robolectric.buildActivity(GuiderActivity.class).setup().get();
		assertEquals(3, ((ViewPager) again.findViewById(R.id.vp01)).getAdapter().getCount());

		TestSupport.login(TestSupport.newUser(TestSupport.newPhone(), "123456"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ViewPager tabs = activity.findViewById(R.id.viewPager);
		int[] lls = { R.id.tab0_ll, R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll };
		int[] tvs = { R.id.tab0_tv, R.id.tab1_tv, R.id.tab2_tv, R.id.tab3_tv };
		int[] ivs = { R.id.tab0_iv, R.id.tab1_iv, R.id.tab2_iv, R.id.tab3_iv };
		int[] on = { R.drawable.home_item1_1, R.drawable.home_item2_1, R.drawable.home_item3_1, R.drawable.home_item4_1 };
		int[] off = { R.drawable.home_item1, R.drawable.home_item2, R.drawable.home_item3, R.drawable.home_item4 };
		for (int tab : new int[] { 2, 1, 3, 0 }) {
			activity.findViewById(lls[tab]).performClick();
			assertEquals(tab, tabs.getCurrentItem());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab ? Color.parseColor("#FE7000") : Color.BLACK,
						((TextView) activity.findViewById(tvs[i])).getCurrentTextColor());
				assertEquals(i == tab ? on[i] : off[i],
						shadowOf(((ImageView) activity.findViewById(ivs[i])).getDrawable()).getCreatedFromResId());
			}
		}

		ShadowToast.reset();
		back(activity);
		assertTrue(ShadowToast.showedToast("请再按一次退出"));
		assertFalse(activity.isFinishing());
		Thread.sleep(2100);
		back(activity);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
		assertEquals(-1, prefs().getInt("user_id", 0));
		assertFalse(prefs().getBoolean("isLogin", true));
	}

	@Test
	public void job02HomePage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager ads = activity.findViewById(R.id.vp_main_advertisement);
		final GridView categories = activity.findViewById(R.id.scrollGridView);
		final ListView news = activity.findViewById(R.id.news_lv);
		final GridView offers = activity.findViewById(R.id.sgv_skill);
		String index = new GetMainData().getAdvertisement();
		List<MainAdvertising> adList = new MainJson().json2ad(index);
		List<MainCategory> caList = new MainJson().json2Category(index);
		List<MainNews> neList = new MainJson().json2News(index);
		List<SeckillGoods> seList = new SeckillJson().json2goods(new SeckillData().getSeckillGoods());
		TestSupport.until(() -> ads.getAdapter() != null && categories.getAdapter() != null
				&& news.getAdapter() != null && offers.getAdapter() != null);
		assertEquals(adList.size(), ads.getAdapter().getCount());
		assertEquals(10, categories.getAdapter().getCount());
		assertEquals(caList.get(0).getName(), ((MainCategory) categories.getAdapter().getItem(0)).getName());
		assertEquals(neList.size(), news.getAdapter().getCount());
		assertEquals(neList.get(0).getTitle(), ((MainNews) news.getAdapter().getItem(0)).getTitle());
		assertEquals(seList.size(), offers.getAdapter().getCount());
		SeckillGoods first = (SeckillGoods) offers.getAdapter().getItem(0);
		int left = first.getCount_down();
		String shown = offerTime(offers);
		assertTrue(left > 0);

		for (int second = 0; second < 4; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(left - 4000, first.getCount_down());
		assertFalse(shown.equals(offerTime(offers)));
		assertEquals(1, ads.getCurrentItem());

		activity.findViewById(R.id.v_main_advertisement).performClick();
		assertEquals(adList.get(1).getLink(), extra(NetActivity.class, "link"));
		click(categories, 0);
		Intent shops = nextStarted();
		assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals(caList.get(0).getCategory_id(), shops.getIntExtra("category_id", -1));
		click(news, 0);
		assertEquals(neList.get(0).getTitle(), extra(NewsDetailsActivity.class, "title"));
		click(offers, 0);
		assertEquals(seList.get(0).getLink(), extra(NetActivity.class, "link"));
	}

	@Test
	public void job03NewsTab() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab1_ll).performClick();
		final PullToRefreshListView list = activity.findViewById(R.id.lv_news_list);
		ViewPager ads = activity.findViewById(R.id.vp_news_advertisement);
		String json = new AllNewsData().getAllnews();
		List<News_information> sort1 = new ArrayList<>(), sort2 = new ArrayList<>();
		for (News_information n : new NewsJson().json2News_info(json)) {
			(n.getSort_id() == 1 ? sort1 : sort2).add(n);
		}
		TestSupport.until(() -> rows(list) != null && ads.getAdapter() != null);
		assertEquals(new NewsJson().json2News_ad(json).size(), ads.getAdapter().getCount());
		assertEquals(titles(sort1), newsTitles(rows(list)));
		activity.findViewById(R.id.ll_news_information_sort2).performClick();
		assertEquals(titles(sort2), newsTitles(rows(list)));
		activity.findViewById(R.id.ll_news_information_sort1).performClick();
		assertEquals(titles(sort1), newsTitles(rows(list)));

		click(list.getRefreshableView(), 1);
		Intent open = nextStarted();
		assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
		assertEquals(sort1.get(0).getTitle(), text(details, R.id.tv_news_details_title));
		assertEquals(sort1.get(0).getDetails(), text(details, R.id.tv_news_details_detail));
		final LinearLayout images = details.findViewById(R.id.ll_news_details_images);
		TestSupport.until(() -> images.getChildCount() == sort1.get(0).getImage().length);

		pull(list);
		TestSupport.untilToast("没有新资讯了");
		assertFalse(list.isRefreshing());
	}

	@Test
	public void job04TaskTab() throws Exception {
		String phone = TestSupport.newPhone();
		int merchant = TestSupport.newMerchant(phone);
		for (int i = 1; i <= 11; i++) {
			TaskFragmentRulesTest.publish(merchant, "job04 " + phone + " " + i, i, 101);
		}
		TestSupport.login(merchant);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab2_ll).performClick();
		final PullToRefreshListView list = activity.findViewById(R.id.lv_task_list);
		final String mine = "job04 " + phone + " 11";
		TestSupport.until(() -> TaskFragmentRulesTest.indexOf(list, mine) >= 0);
		final int before = rows(list).getCount();
		Task first = (Task) rows(list).getItem(0);

		pull(list);
		TestSupport.until(() -> rows(list).getCount() > before && !list.isRefreshing());
		assertEquals(first, rows(list).getItem(0));

		int at = TaskFragmentRulesTest.indexOf(list, mine);
		click(list.getRefreshableView(), at + 1);
		Intent open = nextStarted();
		assertEquals(TaskDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(((Task) rows(list).getItem(at)).getTask_id(), open.getIntExtra("task_id", -1));

		activity.findViewById(R.id.bt_task_toput).performClick();
		assertEquals(PutTaskActivity.class.getName(), awaitStarted().getComponent().getClassName());
	}

	@Test
	public void job05MeTab() throws Exception {
		String phone = TestSupport.newPhone();
		final int user = TestSupport.newUser(phone, "123456");
		File png = File.createTempFile("avatar", ".png");
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
		new UploadIcon().upload(png.getAbsolutePath(), user);
		TestSupport.until(() -> !new UserDetailJson().json2userDetail(new GetPersonalData().getPerson(user))
				.getIcon().equals(""));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab3_ll).performClick();
		final TextView name = activity.findViewById(R.id.tv_me_user_name);
		final ImageView avatar = activity.findViewById(R.id.cimv_me_hear);
		assertEquals("点击登录", name.getText().toString());
		assertEquals(View.INVISIBLE, avatar.getVisibility());
		activity.findViewById(R.id.rel_me_login).performClick();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		TestSupport.login(user);
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("user_id", user));
		TestSupport.until(() -> name.getText().toString().equals(phone) && avatar.getDrawable() instanceof BitmapDrawable
				&& shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.avatar);
		assertEquals(View.VISIBLE, avatar.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cimv_me_hear_hide).getVisibility());

		ListView menu = activity.findViewById(R.id.menu_lv);
		Class<?>[] rows = { ModifyPasswordActivity.class, null, HelpActivity.class, RefereeActivity.class,
				TaskColumnActivity.class, BuyerTipsActivity.class, SalerTipActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(menu, i);
			if (rows[i] == null) {
				assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(activity).getNextStartedActivity());
			} else {
				Intent row = nextStarted();
				assertEquals(rows[i].getName(), row.getComponent().getClassName());
				if (rows[i] == RefereeActivity.class) {
					assertEquals("" + user, row.getStringExtra("user_id"));
				}
			}
		}
		activity.findViewById(R.id.rel_me_login).performClick();
		assertEquals(UserPersonalActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.ll_me_to_mytask).performClick();
		assertEquals(MyTaskActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.ll_me_to_mypurse).performClick();
		assertEquals(MyPurseActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.imv_me_to_notice).performClick();
		assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.ll_me_to_service).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("400-000-0000", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void homeApplyTiles() {
		int user = TestSupport.newUser(TestSupport.newPhone(), "123456");
		int buyer = TestSupport.newBuyer(TestSupport.newPhone());
		int merchant = TestSupport.newMerchant(TestSupport.newPhone());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View into = activity.findViewById(R.id.ll_main_to_in);
		View makemoney = activity.findViewById(R.id.ll_main_to_makemoney);
		into.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		makemoney.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		TestSupport.login(user);
		into.performClick();
		assertEquals(IntoActivity.class.getName(), awaitStarted().getComponent().getClassName());
		makemoney.performClick();
		assertEquals(MakemoneyActivity.class.getName(), awaitStarted().getComponent().getClassName());

		TestSupport.login(buyer);
		into.performClick();
		TestSupport.untilToast(APPLIED);
		TestSupport.login(merchant);
		makemoney.performClick();
		TestSupport.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(APPLIED, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void meMenuNeedsLogin() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = activity.findViewById(R.id.menu_lv);
		String[] toasts = { "请先登陆", "请先登陆", "请先登录", "请先登陆" };
		int[] rows = { 0, 2, 3, 7 };
		for (int i = 0; i < rows.length; i++) {
			click(menu, rows[i]);
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("点击登录", text(activity, R.id.tv_me_user_name));
	}

	/** Pulls the list down and lets go, as the library does on release: refreshing, then the app's listener. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView list) throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener<ListView> listener = (PullToRefreshBase.OnRefreshListener<ListView>) field.get(list);
		assertNotNull("no refresh listener registered", listener);
		list.setRefreshing();
		listener.onRefresh(list);
	}

	static Intent nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	static Intent awaitStarted() {
		final Intent[] started = new Intent[1];
		TestSupport.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private static String extra(Class<?> activity, String key) {
		Intent intent = nextStarted();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(key);
	}

	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	static ListAdapter rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String offerTime(GridView offers) {
		return ((TextView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.tv_seckill_item_time))
				.getText().toString();
	}

	private static List<String> titles(List<News_information> news) {
		List<String> titles = new ArrayList<>();
		for (News_information n : news) {
			titles.add(n.getTitle());
		}
		return titles;
	}

	private static List<String> newsTitles(ListAdapter rows) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			titles.add(((News_information) rows.getItem(i)).getTitle());
		}
		return titles;
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lws", Context.MODE_PRIVATE);
	}
}
