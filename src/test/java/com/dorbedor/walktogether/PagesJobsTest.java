/*
 * Robolectric tests that drive the app's browsing and information pages and assert what they show
 * and which page each tap starts. The pages covered are the shop categories and store search, a
 * shop's detail tabs, help feedback, referrals, the task column, the static tip pages, notices,
 * the web page and two list fragments. Data such as users, entry messages and tasks is created
 * through the TestSupport helpers and servlet classes before the page under test is built. Two
 * private helpers support the assertions: texts flattens a view tree into its visible strings, and
 * showFragment hosts a fragment in a bare FragmentActivity so its view can be inspected.
 */
package com.dorbedor.walktogether;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.walktogether.activity.BuyerTipsActivity;
import com.dorbedor.walktogether.activity.HelpActivity;
import com.dorbedor.walktogether.activity.NetActivity;
import com.dorbedor.walktogether.activity.NoticeActivity;
import com.dorbedor.walktogether.activity.RefereeActivity;
import com.dorbedor.walktogether.activity.SalerTipActivity;
import com.dorbedor.walktogether.activity.ShopDetailActivity;
import com.dorbedor.walktogether.activity.ShopListActivity;
import com.dorbedor.walktogether.activity.ShopSearchActivity;
import com.dorbedor.walktogether.activity.TaskColumnActivity;
import com.dorbedor.walktogether.activity.TaskDetailsActivity;
import com.dorbedor.walktogether.bean.BigCategory;
import com.dorbedor.walktogether.bean.MyInform;
import com.dorbedor.walktogether.bean.ShopStore;
import com.dorbedor.walktogether.bean.SmallCategory;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.fragment.Fragment2_1;
import com.dorbedor.walktogether.fragment.Fragment3_1;
import com.dorbedor.walktogether.myactivity.JiangLiJiZhiActivity;
import com.dorbedor.walktogether.myactivity.PingTaiRuZhuActivity;
import com.dorbedor.walktogether.myactivity.RuHeJieDanActivity;
import com.dorbedor.walktogether.myactivity.RuHeShuaDanActivity;
import com.dorbedor.walktogether.myactivity.RuZhuPingTaiActivity;
import com.dorbedor.walktogether.myactivity.RuZhuxuzhiActivity;
import com.dorbedor.walktogether.myactivity.SGuanYuShuadanActivity;
import com.dorbedor.walktogether.myactivity.SJiangLiActivity;
import com.dorbedor.walktogether.myactivity.SPingTaiRuzhuActivity;
import com.dorbedor.walktogether.myactivity.ShangjiaxuzhiActivity;
import com.dorbedor.walktogether.myactivity.ShuaDanShiXiangActivity;
import com.dorbedor.walktogether.myactivity.TiQuYongJinActivity;
import com.dorbedor.walktogether.util.servlet.SendIntoMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dorbedor.walktogether.TestSupport.assertOpens;
import static com.dorbedor.walktogether.TestSupport.click;
import static com.dorbedor.walktogether.TestSupport.intent;
import static com.dorbedor.walktogether.TestSupport.login;
import static com.dorbedor.walktogether.TestSupport.newMerchant;
import static com.dorbedor.walktogether.TestSupport.newPhone;
import static com.dorbedor.walktogether.TestSupport.newUser;
import static com.dorbedor.walktogether.TestSupport.publish;
import static com.dorbedor.walktogether.TestSupport.started;
import static com.dorbedor.walktogether.TestSupport.text;
import static com.dorbedor.walktogether.TestSupport.type;
import static com.dorbedor.walktogether.TestSupport.until;
import static com.dorbedor.walktogether.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

	/**
	 * Each test starts only after TestSupport.awaitBackend returns.
	 */
	@Before
	public void setUp() {
		TestSupport.awaitBackend();
	}

	@Test
	public void shops() {
		// Passing category_id 1 preselects the first big category. The title shows its name, and
		// that row is the one marked with mytype 1.
		ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class,
				intent(ShopListActivity.class).putExtra("category_id", 1)).setup().get();
		final ListView big = shops.findViewById(R.id.lv_shop_bigcategory);
		final GridView small = shops.findViewById(R.id.gv_shop_smallcategory);
		TextView title = shops.findViewById(R.id.tv_shop_title);
		// The small-category grid adapter is set last, so once it is non-null both lists have been
		// filled.
		until(() -> small.getAdapter() != null);
		assertEquals("女装", title.getText().toString());
		assertEquals(10, big.getAdapter().getCount());
		assertEquals(1, ((BigCategory) big.getAdapter().getItem(0)).getMytype());
		assertEquals(3, small.getAdapter().getCount());

		// Clicking position 1 moves the mark: row 0 drops to mytype 0, row 1 gets 1, and the grid
		// reloads with that category's two small categories.
		big.performItemClick(null, 1, 0);
		assertEquals("男装", title.getText().toString());
		assertEquals(0, ((BigCategory) big.getAdapter().getItem(0)).getMytype());
		assertEquals(1, ((BigCategory) big.getAdapter().getItem(1)).getMytype());
		assertEquals(2, small.getAdapter().getCount());
		assertEquals("衬衫", ((SmallCategory) small.getAdapter().getItem(0)).getName());

		// Tapping the first small category ("衬衫") starts ShopSearchActivity with that category's
		// id, 201.
		small.performItemClick(null, 0, 0);
		Intent search = started(ShopSearchActivity.class);
		assertEquals(201, search.getIntExtra("category_id", -1));
		// The search page is built from the captured intent, so the category extra it reads is the
		// one the list produced.
		ShopSearchActivity stores = Robolectric.buildActivity(ShopSearchActivity.class, search).setup().get();
		final ListView list = stores.findViewById(R.id.lv_shopsearch_list);
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		ShopStore store = (ShopStore) list.getAdapter().getItem(0);
		assertEquals("衬衫旗舰店", store.getStore_name());
		// The row view is checked as well as the item, so the store name must actually be bound
		// into the row layout.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("衬衫旗舰店"));

		list.performItemClick(null, 0, 0);
		Intent web = started(NetActivity.class);
		// The store link is passed as the link extra. The web page loads exactly that URL, which
		// must equal the store's own link.
		assertEquals("https://walktogether.example:9999/acttogether/client/shop.html?store_id=7", web.getStringExtra("link"));
		NetActivity net = Robolectric.buildActivity(NetActivity.class, web).setup().get();
		assertEquals(store.getLink(), shadowOf((WebView) net.findViewById(R.id.wb_net)).getLastLoadedUrl());

		// ShopDetailActivity needs only the name extra. The same name is shown in both the title
		// and the shop-name field.
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
				intent(ShopDetailActivity.class).putExtra("name", "衬衫旗舰店")).setup().get();
		assertEquals("衬衫旗舰店", text(detail, R.id.tv_shopdetail_title));
		assertEquals("衬衫旗舰店", text(detail, R.id.tv_shopdetail_shopname));
		GridView goods = detail.findViewById(R.id.scgv_shopdetail);
		assertTrue(goods.getAdapter().getCount() > 0);
		assertTrue(texts(goods.getAdapter().getView(0, null, goods)).contains("不锈钢双层下水槽不锈钢双层下水槽不锈钢双层下水槽不锈钢双层下水槽"));
		// After the newnumber tab is tapped, its indicator and label turn red, the main tab's
		// indicator turns white, and its label turns app_gray.
		click(detail, R.id.ll_detail_newnumber);
		int red = detail.getResources().getColor(R.color.red);
		int white = detail.getResources().getColor(R.color.white);
		assertEquals(red, ((ColorDrawable) detail.findViewById(R.id.v_detail_newnumber).getBackground()).getColor());
		assertEquals(red, ((TextView) detail.findViewById(R.id.tv_detail_newnumber_string)).getCurrentTextColor());
		assertEquals(white, ((ColorDrawable) detail.findViewById(R.id.v_detail_main).getBackground()).getColor());
		assertEquals(detail.getResources().getColor(R.color.app_gray),
				((TextView) detail.findViewById(R.id.tv_detail_main_string)).getCurrentTextColor());
	}

	@Test
	public void shopsOpenedWithoutCategory() {
		// With no category_id extra, the big categories still load, but the grid stays empty until
		// a big category is clicked.
		ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		final ListView big = shops.findViewById(R.id.lv_shop_bigcategory);
		GridView small = shops.findViewById(R.id.gv_shop_smallcategory);
		until(() -> big.getAdapter() != null);
		assertEquals(10, big.getAdapter().getCount());
		assertEquals(0, small.getAdapter().getCount());
		big.performItemClick(null, 1, 0);
		assertEquals("男装", text(shops, R.id.tv_shop_title));
		assertEquals(2, small.getAdapter().getCount());
	}

	@Test
	public void helpFeedback() {
		login(newUser(newPhone(), "123456"));
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The user is logged in first, so submitting feedback is expected to end in the thank-you
		// toast.
		type(help, R.id.edt_help_content, "任务详情页打不开");
		click(help, R.id.bt_help_sure);
		untilToast("感谢您的反馈，我们会尽快处理");
	}

	@Test
	public void myReferee() {
		// Three users are created. Each sendIntoMsg array names its user by id in the first entry
		// and a referrer by phone in the ninth. So "me" is referred by inviter, and invited is
		// referred by "me".
		String inviter = newPhone(), me = newPhone(), invited = newPhone();
		newUser(inviter, "123456");
		int myId = newUser(me, "123456");
		int invitedId = newUser(invited, "123456");
		new SendIntoMessage().sendIntoMsg(new String[] { "" + myId, "2", "张三", me, "wx", "1", "店", "ww", inviter, "1" });
		new SendIntoMessage().sendIntoMsg(new String[] { "" + invitedId, "2", "李四", invited, "wx", "1", "店", "ww", me, "1" });
		RefereeActivity referee = Robolectric.buildActivity(RefereeActivity.class,
				intent(RefereeActivity.class).putExtra("user_id", myId + "")).setup().get();
		final TextView one = referee.findViewById(R.id.tv_referee_one);
		TextView two = referee.findViewById(R.id.tv_referee_two);
		// The upstream phone shows in tv_referee_one and the downstream phone in tv_referee_two.
		// The test waits for the first one to be non-empty before reading either.
		until(() -> one.getText().length() > 0);
		assertEquals(inviter, one.getText().toString());
		assertEquals(invited, two.getText().toString());
	}

	@Test
	public void taskColumn() {
		String title = "专栏任务" + newPhone();
		// The task is published in category 101 with brokerage 5. The title includes a new phone
		// number, so it is unique in the column.
		int taskId = publish(newMerchant(newPhone()), title, 5, 101, null, null);
		TaskColumnActivity column = Robolectric.buildActivity(TaskColumnActivity.class).setup().get();
		final ListView list = column.findViewById(R.id.lv_task_column);
		until(() -> list.getAdapter() != null);
		int row = -1;
		// The loop does not break, so if the title occurred twice the last row would be used. Its
		// uniqueness makes the row found here exact.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((Task) list.getAdapter().getItem(i)).getTask_title())) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		assertTrue(texts(list.getAdapter().getView(row, null, list)).contains(title));
		// Clicking the found row must start TaskDetailsActivity with the published task's id.
		list.performItemClick(null, row, 0);
		assertEquals(taskId, started(TaskDetailsActivity.class).getIntExtra("task_id", -1));
	}

	@Test
	public void tipsAndInfoPages() {
		// Each row lists an activity class, a text its page must show, and the id of its back
		// control. Most pages share buyer_back, while two have their own.
		Object[][] pages = { { JiangLiJiZhiActivity.class, "奖励机制", R.id.buyer_back },
				{ PingTaiRuZhuActivity.class, "平台入驻", R.id.buyer_back },
				{ RuHeJieDanActivity.class, "平台入驻", R.id.buyer_back },
				{ RuHeShuaDanActivity.class, "如何接单", R.id.buyer_back },
				{ RuZhuPingTaiActivity.class, "平台入驻", R.id.buyer_back },
				{ RuZhuxuzhiActivity.class, "入驻须知", R.id.ruzhuxuzhi_back },
				{ SGuanYuShuadanActivity.class, "关于发布任务", R.id.buyer_back },
				{ SJiangLiActivity.class, "奖励机制", R.id.buyer_back },
				{ SPingTaiRuzhuActivity.class, "商家入驻", R.id.buyer_back },
				{ ShangjiaxuzhiActivity.class, "商家须知", R.id.sjxz_back },
				{ ShuaDanShiXiangActivity.class, "接单事项", R.id.buyer_back },
				{ TiQuYongJinActivity.class, "平台入驻", R.id.buyer_back } };
		for (Object[] page : pages) {
			// The unchecked cast is needed because the class is stored in an Object array.
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) page[0]).setup().get();
			List<String> shown = texts(activity.getWindow().getDecorView());
			assertTrue(page[0] + " " + shown, shown.contains(page[1]));
			// A string longer than 30 characters stands as proof that the page shows body text,
			// not just a title.
			assertTrue(page[0] + " has no body text", shown.stream().anyMatch(t -> t.length() > 30));
			click(activity, (Integer) page[2]);
			assertTrue(page[0] + " not closed", activity.isFinishing());
		}

		BuyerTipsActivity buyer = Robolectric.buildActivity(BuyerTipsActivity.class).setup().get();
		assertTrue(texts(buyer.getWindow().getDecorView()).contains("买家须知"));
		// assertOpens ties each tip entry on the buyer page to the activity it must start.
		assertOpens(buyer, R.id.jiangli_ll, JiangLiJiZhiActivity.class);
		assertOpens(buyer, R.id.ruzhuxuzhi_ll, RuZhuxuzhiActivity.class);
		assertOpens(buyer, R.id.shuadanshixiang_ll, ShuaDanShiXiangActivity.class);
		assertOpens(buyer, R.id.ruheshuadan_ll, RuHeShuaDanActivity.class);
		click(buyer, R.id.buyer_back);
		assertTrue(buyer.isFinishing());

		SalerTipActivity saler = Robolectric.buildActivity(SalerTipActivity.class).setup().get();
		assertTrue(texts(saler.getWindow().getDecorView()).contains("卖家须知"));
		assertOpens(saler, R.id.Sjiangli_ll, SJiangLiActivity.class);
		assertOpens(saler, R.id.Sshangjiaxuzhi_ll, ShangjiaxuzhiActivity.class);
		click(saler, R.id.saler_back);
		assertTrue(saler.isFinishing());
	}

	@Test
	public void notices() {
		// A newly made merchant is expected to have exactly one notice, starting with the
		// "merchant entry approved" wording.
		login(newMerchant(newPhone()));
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		final ListView list = notices.findViewById(R.id.lv_notice_list);
		until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		String message = ((MyInform) list.getAdapter().getItem(0)).getMessage();
		assertTrue(message, message.startsWith("您的商家入驻已通过"));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(message));
	}

	@Test
	public void noticesWithoutLoginOrNotices() {
		// With no user logged in, the toast is already present right after setup. After login, an
		// ordinary user with no notices gets the "no notices yet" toast and an empty adapter.
		Robolectric.buildActivity(NoticeActivity.class).setup();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login(newUser(newPhone(), "123456"));
		NoticeActivity empty = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		final ListView list = empty.findViewById(R.id.lv_notice_list);
		untilToast("暂时没有通知");
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void webPage() {
		// The link is passed unchanged, and the web view must load that exact URL with JavaScript
		// turned on.
		String link = "https://walktogether.example:9999/acttogether/client/shop.html?store_id=3";
		NetActivity net = Robolectric.buildActivity(NetActivity.class, intent(NetActivity.class).putExtra("link", link))
				.setup().get();
		WebView web = net.findViewById(R.id.wb_net);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		click(net, R.id.imv_net_back);
		assertTrue(net.isFinishing());
	}

	@Test
	public void prototypeFragments() {
		// Both fragments are built with getInstance and show five rows each, without any backend
		// data being created first.
		View news = showFragment(Fragment2_1.getInstance());
		ListView newsList = news.findViewById(R.id.news_lv);
		assertEquals(5, newsList.getAdapter().getCount());
		assertTrue(texts(newsList.getAdapter().getView(0, null, newsList)).contains("一起走平台活动资讯 1"));
		ViewPager carousel = news.findViewById(R.id.vp_notice_advertisement);
		assertEquals(3, carousel.getAdapter().getCount());
		assertEquals(0, carousel.getCurrentItem());
		// Each 4-second idle of the main looper must move the carousel one page: to 1, then 2,
		// then back to 0 after the third page.
		for (int expected : new int[] { 1, 2, 0 }) {
			ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
			assertEquals(expected, carousel.getCurrentItem());
		}

		View tasks = showFragment(Fragment3_1.getInstance());
		ListView taskList = tasks.findViewById(R.id.news_lv);
		assertEquals(5, taskList.getAdapter().getCount());
		List<String> row = texts(taskList.getAdapter().getView(0, null, taskList));
		assertTrue(row.toString(), row.contains("示例任务 1") && row.contains("示例店铺"));
	}

	/**
	 * The fragment is added to android.R.id.content of an empty host. executePendingTransactions
	 * runs the commit at once, so getView returns the created view.
	 */
	private static View showFragment(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment.getView();
	}

	/**
	 * Walks the tree depth first in child order and collects the text of every TextView, including
	 * subclasses such as Button. Views that are neither a TextView nor a ViewGroup add nothing, so
	 * an image-only subtree gives an empty list.
	 */
	private static List<String> texts(View view) {
		List<String> all = new ArrayList<String>();
		if (view instanceof TextView) {
			all.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}
}
