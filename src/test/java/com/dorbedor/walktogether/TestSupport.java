package com.dorbedor.walktogether;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.walktogether.bean.Code;
import com.dorbedor.walktogether.bean.MyTask;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.bean.Registered;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.bean.TaskDetail;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.json.CommonRebackMessage;
import com.dorbedor.walktogether.util.json.MyTaskJson;
import com.dorbedor.walktogether.util.json.TaskDetailJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.json.UserJson;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.GetTaskDetailData;
import com.dorbedor.walktogether.util.servlet.GetUserData;
import com.dorbedor.walktogether.util.servlet.MyTaskMessage;
import com.dorbedor.walktogether.util.servlet.SendIntoMessage;
import com.dorbedor.walktogether.util.servlet.SendMakemoneyMessage;
import com.dorbedor.walktogether.util.servlet.SendRegisteredData;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the backend stand-in, waiting on the app's threads, users and login, the server
 * calls the tests set up with, views by id, started activities, lists, picked pictures and the payment screen.
 */
public final class TestSupport {

	/** The extra of the payment screen's intent that holds the charge. */
	public static final String CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	/**
	 * Unseeded, so every run draws different phone numbers.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * Once set, later calls return at once; the static synchronized method keeps tests from
	 * probing at the same time.
	 */
	private static boolean backendUp;

	private TestSupport() {
	}

	/** Waits for the backend stand-in that the build starts beside the tests. */
	public static synchronized void awaitBackend() {
		// Gives up after 90 s. Each try spends up to 500 ms connecting, then 200 ms asleep.
		long end = System.currentTimeMillis() + 90000;
		while (!backendUp) {
			try (Socket socket = new Socket()) {
				// This only proves that something accepts TCP on the port. It does not check that
				// the server answers requests yet.
				socket.connect(new InetSocketAddress("api-server.example", 9999), 500);
				backendUp = true;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					fail("backend stand-in not reachable on port 9999");
				}
				sleep(200);
			}
		}
	}

	/** Runs the main looper until the condition holds, letting the app's worker threads answer. */
	public static void until(Callable<Boolean> condition) {
		// Each round drains the main looper, checks the condition, then sleeps 20 ms. The whole
		// wait fails after 20 s.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// Runs the callbacks that worker threads posted to the main thread, so the
				// condition sees their effects.
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				sleep(20);
			}
		} catch (RuntimeException | AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until a toast with exactly this text was shown. */
	public static void untilToast(final String text) {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Matches the whole text of any toast shown, not just the latest one.
				return ShadowToast.showedToast(text);
			}
		});
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can see it; the sleep itself ends early.
			Thread.currentThread().interrupt();
		}
	}

	/** A fresh mainland mobile number that no other test has registered. */
	public static String newPhone() {
		// nextInt gives 0..99999999, padded to 8 digits. For example, 4217 gives "13900004217", 11
		// digits in all.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Registers a fresh user through the app's servlets and returns its id. */
	public static int newUser(String phone, String password) {
		awaitBackend();
		Registered registered = new Registered();
		registered.setUser_name(phone);
		registered.setPassword(password);
		new SendRegisteredData().sendUser(registered);
		// The id is read back by logging in with the same phone and password.
		return loginReply(phone, password).getUser_id();
	}

	/** The server's answer to a login with this phone and password. */
	public static User loginReply(String phone, String password) {
		return new UserJson().json2user(new GetUserData().getUser(phone, password));
	}

	/** A fresh merchant (type 2), recorded by the application that IntoActivity sends once paid. */
	public static int newMerchant(String phone) {
		// Every merchant gets the fixed password "123456".
		int id = newUser(phone, "123456");
		new SendIntoMessage().sendIntoMsg(new String[] { "" + id, "2", "张三", phone, "wx" + phone,
				"1", "测试小店", "ww" + phone, "", "1" });
		return id;
	}

	/** A fresh buyer (type 1), recorded by the application that MakemoneyActivity sends once paid. */
	public static int newBuyer(String phone) {
		final int id = newUser(phone, "123456");
		new SendMakemoneyMessage().sendMakemoneyMsg(new Object[] { "" + id, "1", "李四", phone, "10001",
				"wx" + phone, "", "", "ww1", "ww2", "ww3", "ww4", "ww5", "1", "0", "1", "0", "1", "", "1" });
		// Polls the server until it reports type 1, so callers get a buyer whose application has
		// already been recorded.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return person(id).getType() == 1;
			}
		});
		return id;
	}

	/** The app's preferences, where LoginActivity keeps who is logged in. */
	public static SharedPreferences prefs() {
		// The name and mode must match what the app opens; otherwise the app reads a different
		// preferences file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("lws", Context.MODE_PRIVATE);
	}

	/** Marks the user as logged in, as LoginActivity does. */
	public static void login(int userId) {
		// commit writes synchronously, so an activity built right after this call reads the login.
		prefs().edit().putBoolean("isLogin", true).putString("message", "登陆成功").putInt("user_id", userId)
				.commit();
	}

	/** The user's details as the server hands them out (user.do). */
	public static User person(int userId) {
		return new UserDetailJson().json2userDetail(new GetPersonalData().getPerson(userId));
	}

	/** The task's details as the server hands them out (task.do). */
	public static TaskDetail taskDetail(int taskId) {
		return new TaskDetailJson().json2taskdetail(new GetTaskDetailData().getDetail(taskId));
	}

	/** The status of a server reply, 0 when it is not one. */
	public static int status(String reply) {
		return new CommonRebackMessage().json2msg(reply).getStatus();
	}

	/**
	 * Publishes an open task as PutTaskActivity posts it (multipart, task.do?cmd=1002), with set meal A, and D
	 * when a buyer show is given; returns its id.
	 */
	public static int publish(int merchant, String title, float brokerage, int category, File image, File buyerShow) {
		RequestParams params = new RequestParams();
		params.put("user_id", merchant);
		params.put("task_title", title);
		params.put("store_type", 1);
		params.put("store_name", "测试小店");
		// Set meals go as a comma-separated list, "A" or "A,D".
		params.put("set_meal", buyerShow == null ? "A" : "A,D");
		params.put("price", Float.valueOf(20));
		params.put("brokerage", Float.valueOf(brokerage));
		params.put("category_id", category);
		params.put("ban_district", "");
		params.put("task_keyword", "连衣裙");
		params.put("task_link", "http://shop.example/1");
		params.put("demand", "收藏后下单");
		params.put("number", 1);
		params.put("least_number", 1);
		params.put("alibaba", "ww" + merchant);
		params.put("status", 0);
		try {
			// A picture that is not given is left out of the post altogether rather than sent
			// empty.
			if (image != null) {
				params.put("image[]", new File[] { image });
			}
			if (buyerShow != null) {
				params.put("buyer_show[]", new File[] { buyerShow });
			}
		} catch (IOException e) {
			// RequestParams.put throws IOException when a file cannot be read.
			throw new AssertionError(e);
		}
		final String[] reply = new String[1];
		// SyncHttpClient runs the request on this thread, so reply[0] is filled in by the time
		// post returns.
		new SyncHttpClient().post("https://walktogether.example:9999/acttogether/client/task.do?cmd=1002", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int status, Header[] headers, String body) {
						reply[0] = body;
					}

					@Override
					public void onFailure(int status, Header[] headers, String body, Throwable error) {
						// A failure body is kept too, so the server's refusal message reaches the
						// assertion below.
						reply[0] = body;
					}
				});
		RebackMessage message = new CommonRebackMessage().json2msg(reply[0]);
		// The server's message becomes the assertion text when the status is not 1.
		assertEquals(message.getMessage(), 1, message.getStatus());
		// The reply carries no task id, so the task is found by title. Titles must be unique per
		// merchant, and the task must be on the first page of that merchant's list.
		for (MyTask task : published(merchant)) {
			if (title.equals(task.getTitle())) {
				return task.getTask_id();
			}
		}
		throw new AssertionError("published task not found: " + title);
	}

	/** The first page of the merchant's published tasks, newest first. */
	public static List<MyTask> published(int merchantId) {
		return new MyTaskJson().json2mytask(new MyTaskMessage().getMyFormSeller(merchantId, 1));
	}

	/** The verification code the screen compares with, once the server's reply for this phone arrived. */
	public static String codeFor(final Activity activity, final String phone) {
		until(() -> {
			// Reads the activity's private field "code". It stays null or holds another phone
			// until the server's reply for this phone is in.
			Code code = ReflectionHelpers.getField(activity, "code");
			return code != null && phone.equals(code.getPhone());
		});
		return ReflectionHelpers.<Code>getField(activity, "code").getCode();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps a row of the list as the user does. */
	public static void click(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row; the row id passed is 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** Taps the form's button and checks the refusal it toasts. */
	public static void refuses(Activity activity, int button, String message) {
		click(activity, button);
		// Only the latest toast is compared, so the click must show the refusal synchronously.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	public static Intent intent(Class<?> activity) {
		return new Intent(RuntimeEnvironment.getApplication(), activity);
	}

	/** The next activity the app started, which must be of this class. */
	public static Intent started(Class<?> activity) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be checked only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits until the app started an activity, which must be of this class. */
	public static Intent awaitStarted(Class<?> activity) {
		// peek leaves the intent queued so started() can take it and check its class.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return started(activity);
	}

	/** Taps the view and checks that it opened this activity. */
	public static Intent assertOpens(Activity activity, int id, Class<?> page) {
		click(activity, id);
		return started(page);
	}

	/** Waits until the activity started one for a result, and takes it. */
	public static IntentForResult startedForResult(final Activity activity) {
		until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Pulls the list down and lets go, as the library does on release: refreshing, then the app's listener. */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshListView list) throws Exception {
		// The library keeps the listener in a private field, read here by name; renaming that
		// field breaks this helper.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener<ListView> listener = (PullToRefreshBase.OnRefreshListener<ListView>) field
				.get(list);
		assertNotNull("no refresh listener registered", listener);
		list.setRefreshing();
		listener.onRefresh(list);
	}

	/** The app's own adapter behind the list's header and footer. */
	public static ListAdapter rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// ListView wraps the adapter in a HeaderViewListAdapter when headers or footers are
		// present, so the wrapper is unwrapped to reach the app's adapter.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
				: adapter;
	}

	public static int rowCount(PullToRefreshListView list) {
		ListAdapter adapter = rows(list);
		// A list with no adapter yet counts as zero rows.
		return adapter == null ? 0 : adapter.getCount();
	}

	public static String rowText(PullToRefreshListView list, int row, int viewId) {
		View view = rows(list).getView(row, null, list.getRefreshableView());
		return ((TextView) view.findViewById(viewId)).getText().toString();
	}

	/** The row of the task list that shows the task with this title, or -1. */
	public static int indexOf(PullToRefreshListView list, String title) {
		ListAdapter rows = rows(list);
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			// Assumes every row item is a Task; any other adapter throws ClassCastException here.
			if (title.equals(((Task) rows.getItem(i)).getTask_title())) {
				return i;
			}
		}
		return -1;
	}

	/** A size by size PNG picture in the app's cache folder. */
	public static File png(int size) {
		try {
			// createTempFile gives each call a unique name inside the app's cache folder.
			File file = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
			// A new TYPE_INT_RGB image starts all black; only the size matters here.
			ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
			return file;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Answers the gallery pick the activity started with a small PNG file. */
	public static void pickPicture(Activity activity) {
		// Does not wait: the pick request must already be pending. It is consumed here.
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The result points at a 1x1 PNG through a file URI.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(1))));
	}

	/** Taps a picture field of MakemoneyActivity, then "从相册选择" in its dialog, then picks. */
	public static void choosePicture(Activity activity, int viewId) {
		click(activity, viewId);
		// Needs the dialog that the click opened to be the latest one shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.bucketBt).performClick();
		pickPicture(activity);
	}

	/** Runs the Ping++ stand-in with the intent the activity started and hands its result back; returns the charge. */
	public static JSONObject pay(Activity activity) throws Exception {
		IntentForResult started = startedForResult(activity);
		// The intent names WXPayEntryActivity, but it is run through PaymentActivity built from
		// that same intent.
		assertTrue(started.intent.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		assertTrue(payment.isFinishing());
		// Passing the original intent lets the activity's onActivityResult match this request.
		shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
		// The charge travels as a JSON string in the CHARGE extra.
		return new JSONObject(started.intent.getStringExtra(CHARGE));
	}
}
