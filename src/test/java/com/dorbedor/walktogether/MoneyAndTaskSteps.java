package com.dorbedor.walktogether;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.walktogether.bean.MyTask;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.json.MyTaskJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.MyTaskMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pingplusplus.android.PaymentActivity;

import org.apache.http.Header;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's parts (picked pictures, the payment screen, a pull) and server set-up for the money and task tests. */
final class MoneyAndTaskSteps {

	private static final byte[] PNG = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==",
			Base64.DEFAULT);

	private MoneyAndTaskSteps() {
	}

	static File png(String name) {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(PNG);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** Answers the gallery pick the activity started with a small PNG file. */
	static void pickPicture(Activity activity, String name) {
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png(name))));
	}

	/** Taps a picture field of MakemoneyActivity, then "从相册选择" in its dialog, then picks. */
	static void choosePicture(Activity activity, int viewId, String name) {
		activity.findViewById(viewId).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bucketBt).performClick();
		pickPicture(activity, name);
	}

	/** Runs the Ping++ stand-in with the intent the activity started and hands its result back; returns the charge. */
	static JSONObject pay(Activity activity) throws Exception {
		TestSupport.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue(started.intent.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		assertTrue(payment.isFinishing());
		shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
		return new JSONObject(started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
	}

	/** A pull on the list: the refreshing state a released pull sets, then the listener the app registered. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView list) throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener<ListView> listener = (PullToRefreshBase.OnRefreshListener<ListView>) field
				.get(list);
		assertNotNull("the list has no refresh listener", listener);
		list.setRefreshing();
		listener.onRefresh(list);
	}

	/** The app's own adapter behind the list's header and footer. */
	static ListAdapter rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
				: adapter;
	}

	static int rowCount(PullToRefreshListView list) {
		ListAdapter adapter = rows(list);
		return adapter == null ? 0 : adapter.getCount();
	}

	static String rowText(PullToRefreshListView list, int row, int viewId) {
		View view = rows(list).getView(row, null, list.getRefreshableView());
		return ((TextView) view.findViewById(viewId)).getText().toString();
	}

	static String dialogText(Dialog dialog, int viewId) {
		return ((TextView) dialog.findViewById(viewId)).getText().toString();
	}

	static User detail(int userId) {
		return new UserDetailJson().json2userDetail(new GetPersonalData().getPerson(userId));
	}

	/** Publishes a task as PutTaskActivity posts it (multipart), with set meals A and D; returns its id. */
	static int publish(int merchantId, String title, File image, File buyerShow) throws Exception {
		RequestParams params = new RequestParams();
		params.put("user_id", merchantId);
		params.put("task_title", title);
		params.put("store_type", 1);
		params.put("store_name", "测试小店");
		params.put("set_meal", "A,D");
		params.put("price", "20");
		params.put("brokerage", "5");
		params.put("category_id", 0);
		params.put("task_keyword", "关键词");
		params.put("demand", "好评");
		params.put("number", 3);
		params.put("least_number", 1);
		params.put("alibaba", "ww");
		if (image != null) {
			params.put("image[]", new File[] { image });
		}
		if (buyerShow != null) {
			params.put("buyer_show[]", new File[] { buyerShow });
		}
		final String[] reply = new String[1];
		new SyncHttpClient().post("http://walktogether.example:9999/acttogether/client/task.do?cmd=1002", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int status, Header[] headers, String body) {
						reply[0] = body;
					}

					@Override
					public void onFailure(int status, Header[] headers, String body, Throwable error) {
						reply[0] = body;
					}
				});
		assertEquals(1, new JSONObject(reply[0]).getInt("status"));
		for (MyTask task : published(merchantId)) {
			if (task.getTitle().equals(title)) {
				return task.getTask_id();
			}
		}
		throw new AssertionError("published task not found: " + title);
	}

	static List<MyTask> published(int merchantId) {
		return new MyTaskJson().json2mytask(new MyTaskMessage().getMyFormSeller(merchantId, 1));
	}
}
