/*
 * Robolectric tests of the app's screens: the guide pages, the four tabs of MainActivity,
 * back-to-exit, the home apply tiles and the shop detail grid. Most tests build MainActivity and
 * wait with TestSupport.until for its adapters to fill. They then compare what the adapters show
 * with what the same servlet and JSON helpers return when called directly. Clicks are checked
 * through the Intent that TestSupport.started or assertOpens gives for the expected activity
 * class. Login state is set with TestSupport.login before a screen reads it, and setUp waits for
 * the backend first.
 */
package com.dorbedor.walktogether;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import com.dorbedor.walktogether.activity.ShopDetailActivity;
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
import com.dorbedor.walktogether.util.servlet.AllNewsData;
import com.dorbedor.walktogether.util.servlet.GetMainData;
import com.dorbedor.walktogether.util.servlet.SeckillData;
import com.dorbedor.walktogether.util.servlet.UploadIcon;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.dorbedor.walktogether.TestSupport.assertOpens;
import static com.dorbedor.walktogether.TestSupport.awaitStarted;
import static com.dorbedor.walktogether.TestSupport.click;
import static com.dorbedor.walktogether.TestSupport.indexOf;
import static com.dorbedor.walktogether.TestSupport.png;
import static com.dorbedor.walktogether.TestSupport.person;
import static com.dorbedor.walktogether.TestSupport.prefs;
import static com.dorbedor.walktogether.TestSupport.publish;
import static com.dorbedor.walktogether.TestSupport.pull;
import static com.dorbedor.walktogether.TestSupport.rowCount;
import static com.dorbedor.walktogether.TestSupport.rows;
import static com.dorbedor.walktogether.TestSupport.started;
import static com.dorbedor.walktogether.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	/**
	 * The toast shown when an account that has already applied taps an apply tile. homeApplyTiles
	 * expects it for both a buyer and a merchant.
	 */
	private static final String APPLIED = "尊敬的客户，你已经申请过一次了，不能重复申请";

	/**
	 * Runs before every test, so no screen loads data until TestSupport.awaitBackend has returned.
	 */
	@Before
	public void setUp() {
		TestSupport.awaitBackend();
	}

	/**
	 * The guide has three pages and three dots, and only the current page's dot is enabled. The go
	 * button is visible only on the last page. Tapping it finishes the guide and starts
	 * MainActivity, and that Intent is reused below to build the main screen.
	 */
	@Test
	public void startGuideTabs() throws Exception {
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
		Intent main = started(MainActivity.class);
		// a second start of the guide in the same process shows the same 3 pages
		GuiderActivity again = Robolectric.buildActivity(GuiderActivity.class).setup().get();
		assertEquals(3, ((ViewPager) again.findViewById(R.id.vp01)).getAdapter().getCount());

		// A user is logged in so the exit below has a login to clear. After exiting, user_id reads
		// -1 and isLogin reads false.
		TestSupport.login(TestSupport.newUser(TestSupport.newPhone(), "123456"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ViewPager tabs = activity.findViewById(R.id.viewPager);
		int[] lls = { R.id.tab0_ll, R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll };
		int[] tvs = { R.id.tab0_tv, R.id.tab1_tv, R.id.tab2_tv, R.id.tab3_tv };
		int[] ivs = { R.id.tab0_iv, R.id.tab1_iv, R.id.tab2_iv, R.id.tab3_iv };
		int[] on = { R.drawable.home_item1_1, R.drawable.home_item2_1, R.drawable.home_item3_1, R.drawable.home_item4_1 };
		int[] off = { R.drawable.home_item1, R.drawable.home_item2, R.drawable.home_item3, R.drawable.home_item4 };
		// Tabs are visited out of order, so each switch starts from a different previous tab. The
		// chosen tab's text is #FE7000 and its icon is the _1 drawable, while every other tab is
		// black with its plain icon.
		for (int tab : new int[] { 2, 1, 3, 0 }) {
			click(activity, lls[tab]);
			assertEquals(tab, tabs.getCurrentItem());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab ? Color.parseColor("#FE7000") : Color.BLACK,
						((TextView) activity.findViewById(tvs[i])).getCurrentTextColor());
				assertEquals(i == tab ? on[i] : off[i],
						shadowOf(((ImageView) activity.findViewById(ivs[i])).getDrawable()).getCreatedFromResId());
			}
		}

		// Resets the toasts so the count below covers only the back presses.
		ShadowToast.reset();
		back(activity);
		assertTrue(ShadowToast.showedToast("请再按一次退出"));
		assertFalse(activity.isFinishing());
		// Waiting more than 2 seconds makes the first press no longer count, so the second press
		// shows the toast again (2 toasts in all) instead of exiting. The third press, made
		// straight after, finishes the activity.
		Thread.sleep(2100);
		back(activity);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
		assertEquals(-1, prefs().getInt("user_id", 0));
		assertFalse(prefs().getBoolean("isLogin", true));
	}

	/**
	 * Loads the index and seckill data directly, then waits until all four adapters are set.
	 * Counts and first items are then compared with that data, and the category grid is expected
	 * to show 10 entries.
	 */
	@Test
	public void homePage() {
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

		// Four one-second idles of the main looper take 4000 off count_down in all, change the
		// shown time and move the ad carousel to page 1.
		for (int second = 0; second < 4; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(left - 4000, first.getCount_down());
		assertFalse(shown.equals(offerTime(offers)));
		assertEquals(1, ads.getCurrentItem());

		// The ad click opens the current page, index 1, so the link must be adList.get(1).
		click(activity, R.id.v_main_advertisement);
		assertEquals(adList.get(1).getLink(), started(NetActivity.class).getStringExtra("link"));
		click(categories, 0);
		assertEquals(caList.get(0).getCategory_id(), started(ShopListActivity.class).getIntExtra("category_id", -1));
		click(news, 0);
		assertEquals(neList.get(0).getTitle(), started(NewsDetailsActivity.class).getStringExtra("title"));
		click(offers, 0);
		assertEquals(seList.get(0).getLink(), started(NetActivity.class).getStringExtra("link"));
	}

	/**
	 * Splits the news list by sort_id, 1 versus any other value. The list is expected to show sort
	 * 1 first, switch to the others and then back again through the two sort tabs.
	 */
	@Test
	public void newsTab() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.tab1_ll);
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
		click(activity, R.id.ll_news_information_sort2);
		assertEquals(titles(sort2), newsTitles(rows(list)));
		click(activity, R.id.ll_news_information_sort1);
		assertEquals(titles(sort1), newsTitles(rows(list)));

		// The refreshable ListView has one row before the adapter's items, so position 1 opens
		// item 0.
		click(list.getRefreshableView(), 1);
		Intent open = started(NewsDetailsActivity.class);
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
		assertEquals(sort1.get(0).getTitle(), text(details, R.id.tv_news_details_title));
		assertEquals(sort1.get(0).getDetails(), text(details, R.id.tv_news_details_detail));
		final LinearLayout images = details.findViewById(R.id.ll_news_details_images);
		// The details screen is expected to end up with one child per image URL of the item, so
		// the test waits until it does.
		TestSupport.until(() -> images.getChildCount() == sort1.get(0).getImage().length);

		// A pull that finds nothing new shows the no-more-news toast and leaves the list out of
		// its refreshing state.
		pull(list);
		TestSupport.untilToast("没有新资讯了");
		assertFalse(list.isRefreshing());
	}

	/**
	 * After pause, stop and destroy, nine seconds of looper time must move neither carousel nor
	 * the countdown. The timers must not outlive the screen.
	 */
	@Test
	public void carouselsAndCountdownStopWithTheScreen() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		final ViewPager homeAds = screen.get().findViewById(R.id.vp_main_advertisement);
		final ViewPager newsAds = screen.get().findViewById(R.id.vp_news_advertisement);
		final GridView offers = screen.get().findViewById(R.id.sgv_skill);
		TestSupport.until(() -> homeAds.getAdapter() != null && newsAds.getAdapter() != null && offers.getAdapter() != null);
		screen.pause().stop().destroy();
		SeckillGoods first = (SeckillGoods) offers.getAdapter().getItem(0);
		int left = first.getCount_down(), home = homeAds.getCurrentItem(), news = newsAds.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(home, homeAds.getCurrentItem());
		assertEquals(news, newsAds.getCurrentItem());
		assertEquals(left, first.getCount_down());
	}

	/**
	 * Eleven tasks are published so that pulling the list has rows to add. The wait ends once the
	 * last of them, number 11, is listed.
	 */
	@Test
	public void taskTab() throws Exception {
		String phone = TestSupport.newPhone();
		int merchant = TestSupport.newMerchant(phone);
		for (int i = 1; i <= 11; i++) {
			publish(merchant, "task tab " + phone + " " + i, i, 101, null, null);
		}
		TestSupport.login(merchant);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.tab2_ll);
		final PullToRefreshListView list = activity.findViewById(R.id.lv_task_list);
		final String mine = "task tab " + phone + " 11";
		TestSupport.until(() -> indexOf(list, mine) >= 0);
		final int before = rowCount(list);
		Task first = (Task) rows(list).getItem(0);

		// The pull adds rows rather than replacing them, so the count grows while the first item
		// stays equal.
		pull(list);
		TestSupport.until(() -> rowCount(list) > before && !list.isRefreshing());
		assertEquals(first, rows(list).getItem(0));

		// The +1 skips the list's leading row, the same offset as in newsTab. The Intent must
		// carry the task_id of the item at that index.
		int at = indexOf(list, mine);
		click(list.getRefreshableView(), at + 1);
		Intent open = started(TaskDetailsActivity.class);
		assertEquals(((Task) rows(list).getItem(at)).getTask_id(), open.getIntExtra("task_id", -1));

		click(activity, R.id.bt_task_toput);
		awaitStarted(PutTaskActivity.class);
	}

	/**
	 * The user gets an uploaded icon first. After login, the avatar is then expected to be a
	 * bitmap, not the default avatar drawable.
	 */
	@Test
	public void meTab() throws Exception {
		String phone = TestSupport.newPhone();
		final int user = TestSupport.newUser(phone, "123456");
		new UploadIcon().upload(png(32).getAbsolutePath(), user);
		TestSupport.until(() -> !person(user).getIcon().equals(""));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.tab3_ll);
		final TextView name = activity.findViewById(R.id.tv_me_user_name);
		final ImageView avatar = activity.findViewById(R.id.cimv_me_hear);
		assertEquals("点击登录", name.getText().toString());
		assertEquals(View.INVISIBLE, avatar.getVisibility());
		Intent login = assertOpens(activity, R.id.rel_me_login, LoginActivity.class);
		TestSupport.login(user);
		// Returning RESULT_OK with the user_id makes the tab show the phone number as the name,
		// along with the uploaded avatar. The hidden placeholder avatar is expected to stay
		// invisible.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("user_id", user));
		TestSupport.until(() -> name.getText().toString().equals(phone) && avatar.getDrawable() instanceof BitmapDrawable
				&& shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.avatar);
		assertEquals(View.VISIBLE, avatar.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cimv_me_hear_hide).getVisibility());

		ListView menu = activity.findViewById(R.id.menu_lv);
		// Menu rows in order. The null entry marks the row that only toasts that the version is
		// current and opens nothing. The referee row passes the user id as a string extra.
		Class<?>[] rows = { ModifyPasswordActivity.class, null, HelpActivity.class, RefereeActivity.class,
				TaskColumnActivity.class, BuyerTipsActivity.class, SalerTipActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(menu, i);
			if (rows[i] == null) {
				assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(activity).getNextStartedActivity());
			} else {
				Intent row = started(rows[i]);
				if (rows[i] == RefereeActivity.class) {
					assertEquals("" + user, row.getStringExtra("user_id"));
				}
			}
		}
		// Once logged in, the same header opens the personal page instead of login.
		assertOpens(activity, R.id.rel_me_login, UserPersonalActivity.class);
		assertOpens(activity, R.id.ll_me_to_mytask, MyTaskActivity.class);
		assertOpens(activity, R.id.ll_me_to_mypurse, MyPurseActivity.class);
		assertOpens(activity, R.id.imv_me_to_notice, NoticeActivity.class);
		click(activity, R.id.ll_me_to_service);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("400-000-0000", shadowOf(dialog).getTitle().toString());
	}

	/**
	 * Logged out, both tiles lead to login, and a plain user reaches both apply forms. A buyer
	 * tapping the into tile, and a merchant tapping the makemoney tile, each get the APPLIED toast
	 * and open nothing.
	 */
	@Test
	public void homeApplyTiles() {
		int user = TestSupport.newUser(TestSupport.newPhone(), "123456");
		int buyer = TestSupport.newBuyer(TestSupport.newPhone());
		int merchant = TestSupport.newMerchant(TestSupport.newPhone());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int into = R.id.ll_main_to_in, makemoney = R.id.ll_main_to_makemoney;
		assertOpens(activity, into, LoginActivity.class);
		assertOpens(activity, makemoney, LoginActivity.class);

		TestSupport.login(user);
		click(activity, into);
		awaitStarted(IntoActivity.class);
		click(activity, makemoney);
		awaitStarted(MakemoneyActivity.class);

		TestSupport.login(buyer);
		click(activity, into);
		TestSupport.untilToast(APPLIED);
		TestSupport.login(merchant);
		click(activity, makemoney);
		// The count is 2 because the buyer's toast came first. Waiting on the count makes sure the
		// merchant's toast is a new one.
		TestSupport.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(APPLIED, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Logged out, rows 0, 2, 3 and 7 each show a log-in-first toast and open nothing. Row 3's text
	 * differs from the others by one character. The name keeps its logged-out text throughout.
	 */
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

	@Test
	public void shopDetailShowsAllItsGoods() {
		// Built with only a shop name extra added to the Intent from TestSupport.intent.
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
				TestSupport.intent(ShopDetailActivity.class).putExtra("name", "衬衫旗舰店")).setup().get();
		// the page builds 15 goods
		assertEquals(15, ((GridView) detail.findViewById(R.id.scgv_shopdetail)).getAdapter().getCount());
	}

	/**
	 * Builds row 0's view fresh from the adapter and reads its time text, so the shown countdown
	 * can be compared before and after time passes.
	 */
	private static String offerTime(GridView offers) {
		return ((TextView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.tv_seckill_item_time))
				.getText().toString();
	}

	/**
	 * Titles in list order, to compare with what the news list shows.
	 */
	private static List<String> titles(List<News_information> news) {
		List<String> titles = new ArrayList<>();
		for (News_information n : news) {
			titles.add(n.getTitle());
		}
		return titles;
	}

	/**
	 * Reads titles by adapter position, which excludes the list's leading row, so they line up
	 * with titles().
	 */
	private static List<String> newsTitles(ListAdapter rows) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			titles.add(((News_information) rows.getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * Sends the down event and the up event of a single back press.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
