/*
 * Robolectric tests that drive the app's library code directly, with no screen involved.
 * statsEvents builds stats event objects and reads the JSON each one writes. backendCalls takes a
 * task through its whole life and then a notice list through signing and clearing, using only the
 * servlet helper classes. fileAndPictureHelpers checks ToolUtil's picture cache, its upload file,
 * its URL parameter reader, circle cropping and the two first-time flags. backendCalls creates its
 * merchant and buyer from newPhone numbers, and the exact notice counts it checks depend on that
 * merchant being new.
 */
package com.dorbedor.walktogether;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorbedor.walktogether.bean.MyInform;
import com.dorbedor.walktogether.util.json.MyInformJson;
import com.dorbedor.walktogether.util.picture.MD5;
import com.dorbedor.walktogether.util.picture.ToolUtil;
import com.dorbedor.walktogether.util.servlet.AllInform;
import com.dorbedor.walktogether.util.servlet.CancelTask;
import com.dorbedor.walktogether.util.servlet.ClearInform;
import com.dorbedor.walktogether.util.servlet.CompleteTask;
import com.dorbedor.walktogether.util.servlet.GetCash;
import com.dorbedor.walktogether.util.servlet.JoinTask;
import com.dorbedor.walktogether.util.servlet.MyNotice;
import com.dorbedor.walktogether.util.servlet.SendMakemoneyMessage;
import com.dorbedor.walktogether.util.servlet.SignNotice;
import com.dorbedor.walktogether.util.servlet.UnReadNotice;
import com.dorbedor.walktogether.util.servlet.UploadIcon;
import com.dorbedor.walktogether.util.servlet.WaitSeller;
import com.tencent.wxop.stat.StatAppMonitor;
import com.tencent.wxop.stat.StatServiceImpl;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static com.dorbedor.walktogether.TestSupport.newBuyer;
import static com.dorbedor.walktogether.TestSupport.newMerchant;
import static com.dorbedor.walktogether.TestSupport.newPhone;
import static com.dorbedor.walktogether.TestSupport.newUser;
import static com.dorbedor.walktogether.TestSupport.person;
import static com.dorbedor.walktogether.TestSupport.png;
import static com.dorbedor.walktogether.TestSupport.publish;
import static com.dorbedor.walktogether.TestSupport.status;
import static com.dorbedor.walktogether.TestSupport.taskDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

	/**
	 * Runs before every test, so no test calls the backend until TestSupport.awaitBackend has
	 * returned.
	 */
	@Before
	public void setUp() {
		TestSupport.awaitBackend();
	}

	/**
	 * Builds three objects from the stat library's a package and parses each string from g() as
	 * JSON. Only the keys and values the test reads are checked, and they are compared exactly as
	 * they stand.
	 */
	@Test
	public void statsEvents() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Common properties registered for the take_task id are expected in the kv object, next to
		// the event's own button key.
		Properties common = new Properties();
		common.setProperty("channel", "home");
		StatServiceImpl.setCommonKeyValueForKVEvent("take_task", common);
		// Anonymous reported info whose app key is expected back as ky and whose true important
		// flag is expected back as impt 1.
		StatSpecifyReportedInfo info = new StatSpecifyReportedInfo() {
			@Override
			public String getAppKey() {
				return "AK26";
			}

			@Override
			public boolean isImportant() {
				return true;
			}
		};
		com.tencent.wxop.stat.a.b custom = new com.tencent.wxop.stat.a.b(context, 7, "take_task", info);
		// Sets the event's own key values on the object returned by b(). Both these values and the
		// common channel entry must end up in kv.
		custom.b().c = new JSONObject().put("button", "take");
		// The 1500 passed to a(long) is expected back unchanged as du.
		custom.a(1500L);
		JSONObject event = new JSONObject(custom.g());
		assertEquals("take_task", event.getString("ei"));
		assertEquals(1000, event.getInt("et"));
		assertEquals(7, event.getInt("si"));
		assertEquals("AK26", event.getString("ky"));
		assertEquals(1, event.getInt("impt"));
		assertEquals(1500L, event.getLong("du"));
		assertEquals("take", event.getJSONObject("kv").getString("button"));
		assertEquals("home", event.getJSONObject("kv").getString("channel"));

		// Repeats one stack line until the text is at least 300 characters, so the limit of 100
		// passed below really cuts it. The test expects er to be exactly the first 100 characters.
		StringBuilder stack = new StringBuilder();
		while (stack.length() < 300) {
			stack.append("at com.dorbedor.walktogether.Task.run(Task.java:1)\n");
		}
		JSONObject error = new JSONObject(
				new com.tencent.wxop.stat.a.d(context, 8, stack.toString(), 1, 100, null, null).g());
		assertEquals(3, error.getInt("et"));
		assertEquals(1, error.getInt("ea"));
		assertEquals(stack.substring(0, 100), error.getString("er"));

		// The monitor's request size of 120 and return code of 200 are expected as rq and rc, and
		// the JSON must also hold a cn key.
		StatAppMonitor monitor = new StatAppMonitor("task.do") {
			@Override
			public long getReqSize() {
				return 120;
			}

			@Override
			public int getReturnCode() {
				return 200;
			}
		};
		JSONObject stat = new JSONObject(new com.tencent.wxop.stat.a.h(context, 9, monitor, null).g());
		assertEquals(1011, stat.getInt("et"));
		assertEquals("task.do", stat.getString("na"));
		assertEquals(120, stat.getLong("rq"));
		assertEquals(200, stat.getInt("rc"));
		assertTrue(stat.has("cn"));
	}

	/**
	 * Takes one task through its life on the backend: join, cancel, join again, wait for the
	 * seller, complete, then cash out. Along the way taskDetail's status goes 1, 0, 1, 2 and then
	 * 3.
	 */
	@Test
	public void backendCalls() throws Exception {
		String phone = newPhone();
		final int merchant = newMerchant(phone);
		final int buyer = newBuyer(newPhone());
		// Putting the new phone number in the title makes the task unique to this run. The 5 is
		// the amount that completion later moves from the merchant to the buyer.
		int task = publish(merchant, "库任务" + phone, 5, 101, null, null);

		// Each backend reply is read through status(), and every step in this flow is expected to
		// give 1.
		assertEquals(1, status(new JoinTask().join(task, buyer)));
		assertEquals(1, taskDetail(task).getStatus());
		assertEquals(buyer, taskDetail(task).getReceive_user_id());
		assertEquals(1, status(new CancelTask().cancel(task, buyer)));
		assertEquals(0, taskDetail(task).getStatus());
		assertEquals(1, status(new JoinTask().join(task, buyer)));
		assertEquals(1, status(new WaitSeller().toWait(task)));
		assertEquals(2, taskDetail(task).getStatus());
		assertEquals(1, status(new CompleteTask().complete(task)));
		assertEquals(3, taskDetail(task).getStatus());
		// Completion credits the buyer 5 and debits the merchant 5, so the new merchant ends at
		// -5.
		assertEquals(5, person(buyer).getMoney());
		assertEquals(-5, person(merchant).getMoney());
		// Cashing out the whole 5, passed as a float, leaves the buyer at 0.
		assertEquals(1, status(new GetCash().getCash(buyer, 5f)));
		assertEquals(0, person(buyer).getMoney());

		// The merchant has six notices after this flow. The newest one, at index 0, names the 5
		// paid out.
		List<MyInform> notices = notices(new MyNotice().getNotice(merchant, 1));
		assertEquals(6, notices.size());
		assertTrue(notices.get(0).getMessage().contains("已打款5元"));
		// AllInform page 1 must give the same messages in the same order as MyNotice page 1.
		assertEquals(messages(notices), messages(notices(new AllInform().inform(merchant, 1))));
		// All six notices start unread. Signing the newest one moves its status from 0 to 1 and
		// drops the unread count to 5.
		assertEquals(6, unread(merchant));
		JSONObject newest = new JSONArray(new MyNotice().getNotice(merchant, 1)).getJSONObject(0);
		assertEquals(0, newest.getInt("status"));
		assertEquals(1, status(new SignNotice().toSign(newest.getInt("id"))));
		assertEquals(5, unread(merchant));
		assertEquals(1, new JSONArray(new MyNotice().getNotice(merchant, 1)).getJSONObject(0).getInt("status"));
		// Clearing removes every notice, so both the list and the unread number drop to 0.
		assertEquals(1, status(new ClearInform().toclear(merchant)));
		assertEquals(0, notices(new MyNotice().getNotice(merchant, 1)).size());
		assertEquals(0, unread(merchant));

		// Uploads png(8) as the buyer's icon. The stored icon is expected to be a URL under the
		// server's pic path.
		assertEquals(1, status(new UploadIcon().upload(png(8).getPath(), buyer)));
		assertTrue(person(buyer).getIcon().startsWith("https://api-server.example:9999/acttogether/client/pic/"));

		// A plain user applies with a 20-item positional array, so the order of the items matters.
		// Afterwards the person's type is 1 and the third item is stored as the real name.
		final int applicant = newUser(newPhone(), "123456");
		assertEquals(1, status(new SendMakemoneyMessage().sendMakemoneyMsg(new Object[] { "" + applicant, "1", "王五",
				"13800000000", "10001", "wx", "", "", "ww1", "ww2", "ww3", "ww4", "ww5", "1", "0", "1", "0", "1", "", "1" })));
		assertEquals(1, person(applicant).getType());
		assertEquals("王五", person(applicant).getReal_name());
	}

	/**
	 * Runs ToolUtil against the app's files dir, with no network involved.
	 */
	@Test
	public void fileAndPictureHelpers() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		String url = "https://api-server.example:9999/acttogether/client/pic/store1.png";
		// Nothing is cached yet, so the lookup gives null. After saving, the file is named pinl +
		// MD5 hex of the URL + .png, and the lookup returns its absolute path.
		assertNull(ToolUtil.getLocalHomePicFromFileDir(context, url));
		ToolUtil.saveBitmapFileToFileDir(context, url, picture);
		File cached = new File(context.getFilesDir(), "pinl" + MD5.digest(url) + ".png");
		assertTrue(cached.length() > 0);
		assertEquals(cached.getAbsolutePath(), ToolUtil.getLocalHomePicFromFileDir(context, url));

		// A 100 by 80 bitmap is small, so it is written at JPEG quality 80, the same value
		// LibraryRulesTest expects for small bitmaps.
		File compressed = ToolUtil.getFileByCompressImage(context, picture, "upload.jpg");
		assertEquals(new File(context.getFilesDir(), "upload.jpg"), compressed);
		assertTrue(compressed.length() > 0);
		assertTrue(shadowOf(picture).getDescription().endsWith("compressed as JPEG with quality 80"));

		// Finds page=3 in the query string and returns it as the int 3.
		assertEquals(3, ToolUtil.getParamNumberFromPort("https://walk-api.example:9999/acttogether/client/task.do?cmd=1007&page=3", "page"));

		// The 100 by 80 source comes back as a 60 by 60 ARGB_4444 bitmap.
		Bitmap circle = ToolUtil.createCircleImage(picture, 60);
		assertEquals(60, circle.getWidth());
		assertEquals(60, circle.getHeight());
		assertEquals(Bitmap.Config.ARGB_4444, circle.getConfig());

		// Both flags start true in the fresh application Robolectric gives each test, and read
		// false once set false.
		assertTrue(ToolUtil.isFirstRun(context));
		ToolUtil.setFirstRun(context, false);
		assertFalse(ToolUtil.isFirstRun(context));
		assertTrue(ToolUtil.isFirstLocation(context));
		ToolUtil.setFirstLocation(context, false);
		assertFalse(ToolUtil.isFirstLocation(context));
	}

	/**
	 * Turns a notice reply into MyInform items through MyInformJson.
	 */
	private static List<MyInform> notices(String reply) {
		return new MyInformJson().json2Inform(reply);
	}

	/**
	 * Keeps only the message texts, in list order, so two notice lists can be compared with
	 * equals.
	 */
	private static List<String> messages(List<MyInform> notices) {
		List<String> all = new ArrayList<String>();
		for (MyInform notice : notices) {
			all.add(notice.getMessage());
		}
		return all;
	}

	/**
	 * UnReadNotice replies with a JSON object, and its number field is the unread count.
	 */
	private static int unread(int user) throws Exception {
		return new JSONObject(new UnReadNotice().getNumber(user)).getInt("number");
	}
}
