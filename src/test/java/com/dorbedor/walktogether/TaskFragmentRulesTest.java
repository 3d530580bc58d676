package com.dorbedor.walktogether;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.fragment.MainActivity;
import com.dorbedor.walktogether.util.json.UploadIconJson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentRulesTest {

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
		float[] brokerages = { 5, 20, 12.5f };
		for (float b : brokerages) {
			publish(merchant, phone + " " + b, b, 101);
		}
		openTaskTab(phone + " 5.0", phone + " 20.0", phone + " 12.5");

		chooseMenu(R.id.ll_task_brokerage, "按佣金升序排列");
		assertEquals(List.of(5f, 12.5f, 20f), myBrokerages());
		for (int i = 1; i < rowCount(); i++) {
			assertTrue(brokerage(i - 1) <= brokerage(i));
		}
		chooseMenu(R.id.ll_task_brokerage, "按佣金降序排列");
		assertEquals(List.of(20f, 12.5f, 5f), myBrokerages());
		for (int i = 1; i < rowCount(); i++) {
			assertTrue(brokerage(i - 1) >= brokerage(i));
		}
	}

	@Test
	public void categoryFilter() {
		int merchant = TestSupport.newMerchant(phone);
		publish(merchant, phone + " 连衣裙", 3, 101);
		publish(merchant, phone + " 衬衫", 4, 201);
		openTaskTab(phone + " 连衣裙", phone + " 衬衫");

		chooseMenu(R.id.ll_task_class, "男装");
		chooseMenu(0, "衬衫");
		TestSupport.until(() -> indexOf(list, phone + " 连衣裙") < 0 && indexOf(list, phone + " 衬衫") >= 0);
		chooseMenu(R.id.ll_task_class, "女装");
		chooseMenu(0, "连衣裙");
		TestSupport.until(() -> indexOf(list, phone + " 衬衫") < 0 && indexOf(list, phone + " 连衣裙") >= 0);
		chooseMenu(R.id.ll_task_class, "全部");
		assertTrue(indexOf(list, phone + " 衬衫") >= 0 && indexOf(list, phone + " 连衣裙") >= 0);
	}

	@Test
	public void publishButtonRefusals() {
		int buyer = TestSupport.newBuyer(phone);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab2_ll).performClick();
		activity.findViewById(R.id.bt_task_toput).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		TestSupport.login(buyer);
		activity.findViewById(R.id.bt_task_toput).performClick();
		TestSupport.untilToast("很抱歉，您不是商家用户，不能发布任务");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private void openTaskTab(final String... titles) {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab2_ll).performClick();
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
			activity.findViewById(header).performClick();
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView menu = popup.getContentView().findViewById(R.id.lv_menu_list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (item.equals(((Map<?, ?>) menu.getAdapter().getItem(i)).get("item"))) {
				MainScreensTest.click(menu, i);
				TestSupport.until(() -> true);
				return;
			}
		}
		throw new AssertionError("no menu row " + item);
	}

	private int rowCount() {
		return MainScreensTest.rows(list).getCount();
	}

	private float brokerage(int row) {
		return ((Task) MainScreensTest.rows(list).getItem(row)).getBrokerage();
	}

	private List<Float> myBrokerages() {
		List<Float> mine = new ArrayList<>();
		for (int i = 0; i < rowCount(); i++) {
			Task task = (Task) MainScreensTest.rows(list).getItem(i);
			if (task.getTask_title().startsWith(phone + " ")) {
				mine.add(task.getBrokerage());
			}
		}
		return mine;
	}

	static int indexOf(PullToRefreshListView list, String title) {
		ListAdapter rows = MainScreensTest.rows(list);
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			if (title.equals(((Task) rows.getItem(i)).getTask_title())) {
				return i;
			}
		}
		return -1;
	}

	/** Publishes an open task as PutTaskActivity posts it (multipart, task.do?cmd=1002). */
	static void publish(int merchant, String title, float brokerage, int category) {
		RequestParams params = new RequestParams();
		params.put("user_id", merchant);
		params.put("task_title", title);
		params.put("store_type", 1);
		params.put("store_name", "测试小店");
		params.put("set_meal", "A");
		params.put("price", Float.valueOf(99));
		params.put("brokerage", Float.valueOf(brokerage));
		params.put("category_id", category);
		params.put("ban_district", "");
		params.put("task_keyword", "kw");
		params.put("task_link", "http://shop.example/1");
		params.put("demand", "demand");
		params.put("number", 1);
		params.put("least_number", 1);
		params.put("alibaba", "ww" + merchant);
		params.put("status", 0);
		final RebackMessage[] reply = new RebackMessage[1];
		new AsyncHttpClient().post("http://walktogether.example:9999/acttogether/client/task.do?cmd=1002", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers, byte[] body) {
						reply[0] = new UploadIconJson().json2Message(new String(body));
					}

					@Override
					public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
						reply[0] = new RebackMessage();
					}
				});
		TestSupport.until(() -> reply[0] != null);
		assertEquals(reply[0].getMessage(), 1, reply[0].getStatus());
	}
}
