/*
 * Robolectric tests of the task tab in MainActivity. They cover sorting by commission, filtering
 * by category, taps on rows around a pull-to-refresh, dropping a publish reply after the screen is
 * destroyed, and refusals of the publish button. Each test publishes tasks whose titles start with
 * its own new phone number, so its rows can be told apart from any other tasks in the list.
 * openTaskTab builds the activity, opens the tab and sets the shared activity and list fields that
 * the other helpers use. chooseMenu, taskHandler and awaitPosted reach into the popup menus and
 * the tab's Handler.
 */
package com.dorbedor.walktogether;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorbedor.walktogether.activity.TaskDetailsActivity;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.fragment.MainActivity;
import com.dorbedor.walktogether.fragment.TaskFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorbedor.walktogether.TestSupport.click;
import static com.dorbedor.walktogether.TestSupport.indexOf;
import static com.dorbedor.walktogether.TestSupport.publish;
import static com.dorbedor.walktogether.TestSupport.pull;
import static com.dorbedor.walktogether.TestSupport.rowCount;
import static com.dorbedor.walktogether.TestSupport.rows;
import static com.dorbedor.walktogether.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentRulesTest {

	/**
	 * A new number is set per test in setUp. The activity is set by openTaskTab or directly by a
	 * test, and the list only by openTaskTab.
	 */
	private String phone;
	private MainActivity activity;
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		TestSupport.awaitBackend();
		phone = TestSupport.newPhone();
	}

	@Test
	public void commissionSort() {
		int merchant = TestSupport.newMerchant(phone);
		// The tasks are published out of order so that sorting changes the order. Concatenating a
		// float gives titles ending in 5.0, 20.0 and 12.5, which are the strings openTaskTab waits
		// for.
		float[] brokerages = { 5, 20, 12.5f };
		for (float b : brokerages) {
			publish(merchant, phone + " " + b, b, 101, null, null);
		}
		openTaskTab(phone + " 5.0", phone + " 20.0", phone + " 12.5");

		chooseMenu(R.id.ll_task_brokerage, "按佣金升序排列");
		// The list also holds other tasks, so this test's own brokerages are checked exactly, and
		// the whole list is then checked only to be ordered.
		assertEquals(List.of(5f, 12.5f, 20f), myBrokerages());
		for (int i = 1; i < rowCount(list); i++) {
			assertTrue(brokerage(i - 1) <= brokerage(i));
		}
		chooseMenu(R.id.ll_task_brokerage, "按佣金降序排列");
		assertEquals(List.of(20f, 12.5f, 5f), myBrokerages());
		for (int i = 1; i < rowCount(list); i++) {
			assertTrue(brokerage(i - 1) >= brokerage(i));
		}
	}

	@Test
	public void categoryFilter() {
		int merchant = TestSupport.newMerchant(phone);
		publish(merchant, phone + " 连衣裙", 3, 101, null, null);
		publish(merchant, phone + " 衬衫", 4, 201, null, null);
		openTaskTab(phone + " 连衣裙", phone + " 衬衫");

		// After "男装" is chosen, the popup is expected to still be showing with the small
		// categories, so the second call passes 0 and does not tap a header.
		chooseMenu(R.id.ll_task_class, "男装");
		chooseMenu(0, "衬衫");
		TestSupport.until(() -> indexOf(list, phone + " 连衣裙") < 0 && indexOf(list, phone + " 衬衫") >= 0);
		chooseMenu(R.id.ll_task_class, "女装");
		chooseMenu(0, "连衣裙");
		TestSupport.until(() -> indexOf(list, phone + " 衬衫") < 0 && indexOf(list, phone + " 连衣裙") >= 0);
		// Choosing "全部" is asserted right away, without waiting, for both of this test's tasks.
		chooseMenu(R.id.ll_task_class, "全部");
		assertTrue(indexOf(list, phone + " 衬衫") >= 0 && indexOf(list, phone + " 连衣裙") >= 0);
	}

	@Test
	public void tapAfterPullOpensTheShownTask() throws Exception {
		int merchant = TestSupport.newMerchant(phone);
		publish(merchant, phone + " 衬衫", 4, 201, null, null);
		publish(merchant, phone + " 连衣裙", 3, 101, null, null);
		openTaskTab(phone + " 连衣裙");
		chooseMenu(R.id.ll_task_class, "男装");
		chooseMenu(0, "衬衫");
		TestSupport.until(() -> indexOf(list, phone + " 连衣裙") < 0);
		// The test waits for the refresh to finish, then clicks position 1 of the inner ListView.
		// This must open the task at adapter row 0, the one the filtered list shows.
		pull(list);
		TestSupport.until(() -> !list.isRefreshing());
		click(list.getRefreshableView(), 1);
		assertEquals(((Task) rows(list).getItem(0)).getTask_id(), started(TaskDetailsActivity.class).getIntExtra("task_id", -1));
	}

	@Test
	public void tapDuringPullOpensTheShownTask() throws Exception {
		publish(TestSupport.newMerchant(phone), phone + " 衬衫", 4, 201, null, null);
		openTaskTab(phone + " 衬衫");
		pull(list);
		// the next page has arrived (REFRESH_TASK posted) but the screen has not handled it yet
		awaitPosted(taskHandler(), 6);
		click(list.getRefreshableView(), 1);
		assertEquals(((Task) rows(list).getItem(0)).getTask_id(), started(TaskDetailsActivity.class).getIntExtra("task_id", -1));
		// The pending refresh is allowed to finish before the test returns.
		TestSupport.until(() -> !list.isRefreshing());
	}

	@Test
	public void publishReplyAfterLeavingIsDropped() {
		TestSupport.login(TestSupport.newMerchant(phone));
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		activity = screen.get();
		click(activity, R.id.tab2_ll);
		Handler handler = taskHandler();
		// Publishing is requested, then the screen is destroyed before the tab's reply arrives.
		// The reply is then delivered by idling the main looper, and no activity may start.
		click(activity, R.id.bt_task_toput);
		screen.pause().stop().destroy();
		awaitPosted(handler, 99);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void publishButtonRefusals() {
		int buyer = TestSupport.newBuyer(phone);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.tab2_ll);
		// When nobody is logged in, the toast appears at once. For a logged-in buyer, the merchant
		// check replies later, so the test waits for its toast and then checks that nothing was
		// started.
		click(activity, R.id.bt_task_toput);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		TestSupport.login(buyer);
		click(activity, R.id.bt_task_toput);
		TestSupport.untilToast("很抱歉，您不是商家用户，不能发布任务");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private void openTaskTab(final String... titles) {
		// Waits until every given title is in the list. With no titles given, it returns as soon
		// as the tab is open.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.tab2_ll);
		list = activity.findViewById(R.id.lv_task_list);
		TestSupport.until(() -> {
			for (String title : titles) {
				if (indexOf(list, title) < 0) {
					return false;
				}
			}
			return true;
		});
	}

	/** Taps a header (0: the menu already shown) and then the menu row with this text. */
	private void chooseMenu(int header, String item) {
		if (header != 0) {
			click(activity, header);
		}
		// The menu is taken from the application's latest popup, which must be showing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView menu = popup.getContentView().findViewById(R.id.lv_menu_list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Each menu row is a map, and its "item" key holds the text shown.
			if (item.equals(((Map<?, ?>) menu.getAdapter().getItem(i)).get("item"))) {
				click(menu, i);
				TestSupport.until(() -> true);
				return;
			}
		}
		throw new AssertionError("no menu row " + item);
	}

	private Handler taskHandler() {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof TaskFragment) {
				// The handler field is read by reflection from the first TaskFragment among the
				// activity's fragments.
				return ReflectionHelpers.getField(fragment, "handler");
			}
		}
		throw new AssertionError("no task tab");
	}

	/** Waits, without running the main looper, until the tab's worker thread has posted this message. */
	private static void awaitPosted(Handler handler, int what) {
		// Polls every 20 ms for up to 20 seconds. The main looper is not run, so the message stays
		// queued and hasMessages keeps reporting it.
		long end = System.currentTimeMillis() + 20000;
		while (!handler.hasMessages(what)) {
			assertTrue("message not posted in time", System.currentTimeMillis() < end);
			TestSupport.sleep(20);
		}
	}

	private float brokerage(int row) {
		return ((Task) rows(list).getItem(row)).getBrokerage();
	}

	/**
	 * Keeps only tasks whose title starts with this test's phone number and a space, in list
	 * order.
	 */
	private List<Float> myBrokerages() {
		List<Float> mine = new ArrayList<>();
		for (int i = 0; i < rowCount(list); i++) {
			Task task = (Task) rows(list).getItem(i);
			if (task.getTask_title().startsWith(phone + " ")) {
				mine.add(task.getBrokerage());
			}
		}
		return mine;
	}
}
