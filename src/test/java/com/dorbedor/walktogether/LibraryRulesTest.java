/*
 * Robolectric tests that fix the edge-case behaviour of the app's helpers. They cover how ToolUtil
 * reads URL parameters, picks a JPEG quality and names cached files, and how the price field
 * limits decimals. They also check which keys the stats event objects write, how each JSON parser
 * treats bad or partial input, what the task list gives once connections fail, and that picking a
 * buyer-show picture leaves no file open. Only failedTaskRequestReturnsNoTasks waits for the
 * backend, because it publishes a task first.
 */
package com.dorbedor.walktogether;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.dorbedor.walktogether.activity.SetMealDActivity;
import com.dorbedor.walktogether.bean.TaskDetail;
import com.dorbedor.walktogether.util.edit.MyEditStype;
import com.dorbedor.walktogether.util.json.CategoryJson;
import com.dorbedor.walktogether.util.json.MainJson;
import com.dorbedor.walktogether.util.json.NewsJson;
import com.dorbedor.walktogether.util.json.SeckillJson;
import com.dorbedor.walktogether.util.json.SetmealJson;
import com.dorbedor.walktogether.util.json.StoreJson;
import com.dorbedor.walktogether.util.json.TaskDetailJson;
import com.dorbedor.walktogether.util.json.TaskJson;
import com.dorbedor.walktogether.util.picture.MD5;
import com.dorbedor.walktogether.util.picture.ToolUtil;
import com.dorbedor.walktogether.util.servlet.AllTaskData;
import com.tencent.wxop.stat.StatServiceImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

	/**
	 * A bare name=value string with no ? still parses, giving 2, and a missing name gives -1.
	 * After a second ? the value after the last page= wins (4), while with & the first value wins
	 * (5). A value that is not a number throws NumberFormatException.
	 */
	@Test
	public void paramNumberFromPortBranches() {
		assertEquals(2, ToolUtil.getParamNumberFromPort("page=2", "page"));
		assertEquals(-1, ToolUtil.getParamNumberFromPort("http://a.example/task.do?cmd=1007", "page"));
		assertEquals(4, ToolUtil.getParamNumberFromPort("http://a.example/x?page=1?page=4", "page"));
		assertEquals(5, ToolUtil.getParamNumberFromPort("http://a.example/x?page=5&page=6", "page"));
		try {
			ToolUtil.getParamNumberFromPort("http://a.example/x?page=next", "page");
			fail("a non-numeric value must throw");
		} catch (NumberFormatException expected) {
		}
	}

	/**
	 * The quality depends on how large a quality-100 JPEG of the bitmap is, measured against 160
	 * KB. A small bitmap gets 80 and the 1400-pixel noise square gets 10. In between the quality
	 * is 100 - (ratio - 1) * 10, where ratio is that size divided by 160*1024 using integer
	 * division. For example, a 700 KB JPEG gives ratio 4, and so quality 70.
	 */
	@Test
	public void compressQualityBounds() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap small = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		ToolUtil.getFileByCompressImage(context, small, "small.jpg");
		assertTrue(shadowOf(small).getDescription().endsWith("with quality 80"));

		// Random noise barely compresses, so a 1400 by 1400 square makes a very large JPEG and is
		// expected to get the lowest quality, 10.
		Bitmap huge = noise(1400);
		File file = ToolUtil.getFileByCompressImage(context, huge, "huge.jpg");
		assertTrue(shadowOf(huge).getDescription().endsWith("with quality 10"));
		assertTrue(file.length() > 0);

		Bitmap middle = noise(500);
		// Measures the quality-100 size here in the same way, to compute the expected ratio.
		// Checking that the ratio lies from 2 to 10 keeps this case in the band where the expected
		// quality runs from 90 down to 10.
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		middle.compress(Bitmap.CompressFormat.JPEG, 100, first);
		int ratio = first.size() / (160 * 1024);
		assertTrue("ratio " + ratio, ratio >= 2 && ratio <= 10);
		ToolUtil.getFileByCompressImage(context, middle, "middle.jpg");
		assertTrue(shadowOf(middle).getDescription().endsWith("with quality " + (100 - (ratio - 1) * 10)));
	}

	@Test
	public void md5Naming() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.digest("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.digest(""));
		Context context = RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		assertNull(ToolUtil.getLocalHomePicFromFileDir(context, ""));
		// Saving under the key abc writes pinl + digest + .png into the files dir.
		ToolUtil.saveBitmapFileToFileDir(context, "abc", picture);
		assertTrue(new File(context.getFilesDir(), "pinl900150983cd24fb0d6963f7d28e17f72.png").exists());

		// Once external storage reports unmounted, the lookup after a save there gives null. Once
		// mounted, the file sits in the external storage root and is named by the digest alone,
		// with no pinl prefix.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ToolUtil.saveBitmapFileToExternal("abc", picture);
		assertNull(ToolUtil.getLocalHomePicFromExternal("abc"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ToolUtil.saveBitmapFileToExternal("abc", picture);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "900150983cd24fb0d6963f7d28e17f72.png").getAbsolutePath(),
				ToolUtil.getLocalHomePicFromExternal("abc"));
	}

	@Test
	public void pricePointKeepsTwoDecimals() {
		// setPricePoint allows at most two digits after the point: 12.345 is cut to 12.34, while
		// 12.5 stays as it is. A lone point becomes 0., and typing a point and then three 5s, one
		// append at a time, ends as 0.55.
		EditText price = new EditText(RuntimeEnvironment.getApplication());
		MyEditStype.setPricePoint(price);
		price.setText("12.345");
		assertEquals("12.34", price.getText().toString());
		price.setText("12.5");
		assertEquals("12.5", price.getText().toString());
		price.setText(".");
		assertEquals("0.", price.getText().toString());
		price.setText("");
		price.append(".");
		price.append("5");
		price.append("5");
		price.append("5");
		assertEquals("0.55", price.getText().toString());
	}

	/**
	 * When field b of the object from b() holds an array, the JSON carries it as ar. In that case
	 * it has no kv, even though common properties are registered for rules_list. With no duration
	 * set there is no du either.
	 */
	@Test
	public void customEventListOrKeyValues() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Properties common = new Properties();
		common.setProperty("channel", "home");
		StatServiceImpl.setCommonKeyValueForKVEvent("rules_list", common);
		com.tencent.wxop.stat.a.b list = new com.tencent.wxop.stat.a.b(context, 1, "rules_list", null);
		list.b().b = new JSONArray().put("take").put("give");
		JSONObject listEvent = new JSONObject(list.g());
		assertEquals("give", listEvent.getJSONArray("ar").getString(1));
		assertFalse(listEvent.has("kv"));
		assertFalse(listEvent.has("du"));

		// Without its own values, an event still gets the common kv. An id that has no common
		// properties gets neither kv nor ar.
		JSONObject commonOnly = new JSONObject(new com.tencent.wxop.stat.a.b(context, 2, "rules_list", null).g());
		assertEquals("home", commonOnly.getJSONObject("kv").getString("channel"));
		JSONObject none = new JSONObject(new com.tencent.wxop.stat.a.b(context, 3, "rules_none", null).g());
		assertFalse(none.has("kv"));
		assertFalse(none.has("ar"));
	}

	/**
	 * For ea types 2 and 3, the thread passed in supplies tn and tid, and er starts with the
	 * exception's toString. The overload without a thread uses the current thread's name. Type 1
	 * writes no thread keys at all.
	 */
	@Test
	public void errorEventThreadInfoAndLength() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Thread worker = new Thread("job-worker");
		for (int type : new int[] { 2, 3 }) {
			JSONObject event = new JSONObject(new com.tencent.wxop.stat.a.d(context, 1, type, new IllegalStateException("boom"), worker, null).g());
			assertEquals(type, event.getInt("ea"));
			assertEquals("job-worker", event.getString("tn"));
			assertEquals(worker.getId(), event.getLong("tid"));
			assertTrue(event.getString("er").startsWith("java.lang.IllegalStateException: boom"));
		}
		JSONObject current = new JSONObject(new com.tencent.wxop.stat.a.d(context, 2, 2, new IllegalStateException("x"), null).g());
		assertEquals(Thread.currentThread().getName(), current.getString("tn"));
		JSONObject plain = new JSONObject(new com.tencent.wxop.stat.a.d(context, 3, 1, new IllegalStateException("x"), worker, null).g());
		assertFalse(plain.has("tn"));
		assertFalse(plain.has("tid"));

		// With 0 as the limit, text over 5000 characters is still cut to 4096. A limit of 3 keeps
		// only sho, and a null text writes no er key.
		StringBuilder longText = new StringBuilder();
		while (longText.length() < 5000) {
			longText.append("stack line ");
		}
		JSONObject cut = new JSONObject(new com.tencent.wxop.stat.a.d(context, 4, longText.toString(), 1, 0, null, null).g());
		assertEquals(4096, cut.getString("er").length());
		JSONObject shortText = new JSONObject(new com.tencent.wxop.stat.a.d(context, 5, "short", 1, 3, null, null).g());
		assertEquals("sho", shortText.getString("er"));
		JSONObject noText = new JSONObject(new com.tencent.wxop.stat.a.d(context, 6, null, 1, 3, null, null).g());
		assertFalse(noText.has("er"));
	}

	/**
	 * Each list parser returns an empty list for text that is not a JSON array. Each sample has
	 * one complete item followed by one that lacks keys, and only the complete one is kept.
	 */
	@Test
	public void listParsersKeepItemsBeforeABadOne() {
		assertEquals(0, new CategoryJson().json2Category("<html>502</html>").size());
		String category = "[{\"bigCategory\":{\"name\":\"女装\",\"icon\":\"\",\"parent_id\":0,\"category_id\":1},"
				+ "\"smallCategory\":[{\"name\":\"T恤\",\"category_id\":101,\"parent_id\":1,\"icon\":\"\"}]},"
				+ "{\"bigCategory\":{\"name\":\"男装\",\"icon\":\"\",\"parent_id\":0,\"category_id\":2}}]";
		// The second big category has no smallCategory key, so only the first is kept, along with
		// its one small category.
		assertEquals(1, new CategoryJson().json2Category(category).size());
		assertEquals(1, new CategoryJson().json2Category(category).get(0).getSmallCategory().length);

		String stores = "[{\"category_id\":101,\"store_id\":1,\"store_name\":\"甲\",\"link\":\"l\",\"title\":\"t\",\"image\":\"\","
				+ "\"intro\":\"i\",\"alibaba\":\"a\"},{\"category_id\":101,\"store_id\":2,\"store_name\":\"乙\"}]";
		assertEquals(1, new StoreJson().json2Store(stores).size());
		assertEquals(0, new StoreJson().json2Store("{}").size());

		String tasks = "[{\"task_id\":1,\"alibaba\":\"a\",\"store_name\":\"s\",\"task_title\":\"t\",\"brokerage\":5,"
				+ "\"image\":\"\",\"price\":50,\"demand\":\"d\"},{\"task_id\":2,\"alibaba\":\"a\"}]";
		assertEquals(1, new TaskJson().json2task(tasks).size());
		assertEquals(0, new TaskJson().json2task("").size());

		String offers = "[{\"commodity_id\":1,\"count_down\":1000,\"end_time\":\"e\",\"link\":\"l\",\"title\":\"t\",\"image\":\"i\"},"
				+ "{\"commodity_id\":2}]";
		assertEquals(1, new SeckillJson().json2goods(offers).size());
		assertEquals(0, new SeckillJson().json2goods("{\"status\":0,\"message\":\"x\"}").size());

		String meals = "[{\"details\":\"d\",\"flag\":\"A\",\"set_meal_id\":1},{\"details\":\"d\",\"flag\":\"B\"}]";
		assertEquals(1, new SetmealJson().json2Setmeal(meals).size());
		assertEquals(0, new SetmealJson().json2Setmeal("not json").size());
	}

	/**
	 * A server error object lacking the list keys makes every NewsJson and MainJson method shown
	 * here return an empty list.
	 */
	@Test
	public void objectParsersOnMissingKeysAndBadItems() {
		String noKeys = "{\"status\":0,\"message\":\"服务器错误\"}";
		assertEquals(0, new NewsJson().json2News_ad(noKeys).size());
		assertEquals(0, new NewsJson().json2News_info(noKeys).size());
		assertEquals(0, new MainJson().json2ad(noKeys).size());
		assertEquals(0, new MainJson().json2Category(noKeys).size());
		assertEquals(0, new MainJson().json2News(noKeys).size());
		assertEquals(0, new MainJson().json2Task(noKeys).size());

		// In each array the second entry lacks keys and is dropped, leaving one ad per parser.
		String ads = "{\"advertising\":[{\"ad_id\":1,\"title\":\"t\",\"link\":\"l\",\"image\":\"i\"},{\"ad_id\":2}],"
				+ "\"ad\":[{\"ad_id\":1,\"title\":\"t\",\"link\":\"l\",\"image\":\"i\"},{\"title\":\"t\"}]}";
		assertEquals(1, new NewsJson().json2News_ad(ads).size());
		assertEquals(1, new MainJson().json2ad(ads).size());
		String news = "{\"newsInformation\":[{\"news_id\":1,\"sort_id\":1,\"title\":\"t\",\"intro\":\"i\",\"details\":\"d\","
				+ "\"image\":[\"a\",\"b\"],\"time\":\"t\",\"clicks\":1,\"comment_number\":0},{\"news_id\":2}]}";
		// The news item gets a bitmap array with one slot per image URL (two here). The slots are
		// still null straight after parsing.
		assertEquals(1, new NewsJson().json2News_info(news).size());
		assertEquals(2, new NewsJson().json2News_info(news).get(0).getBitmap().length);
		assertNull(new NewsJson().json2News_info(news).get(0).getBitmap()[0]);

		// A task detail lacking demand, number and image still parses, giving demand empty, number
		// -1 and image null. An error reply gives task_id -1.
		TaskDetail partial = new TaskDetailJson().json2taskdetail(
				"{\"task_id\":9,\"alibaba\":\"ww\",\"store_name\":\"s\",\"store_type\":1,\"task_title\":\"t\",\"brokerage\":5,\"price\":50}");
		assertEquals(9, partial.getTask_id());
		assertEquals(50f, partial.getPrice(), 0f);
		assertEquals("", partial.getDemand());
		assertEquals(-1, partial.getNumber());
		assertNull(partial.getImage());
		assertEquals(-1, new TaskDetailJson().json2taskdetail("{\"status\":0,\"message\":\"任务不存在\"}").getTask_id());
	}

	/**
	 * Publishes a task so that getidtask(101) is known to give a non-empty list. Once connections
	 * go through the dead proxy, both list requests must give empty lists rather than throw.
	 */
	@Test
	public void failedTaskRequestReturnsNoTasks() {
		TestSupport.awaitBackend();
		String phone = TestSupport.newPhone();
		TestSupport.publish(TestSupport.newMerchant(phone), "断网" + phone, 5, 101, null, null);
		AllTaskData tasks = new AllTaskData();
		assertFalse(new TaskJson().json2task(tasks.getidtask(101)).isEmpty());
		// Keeps the old default selector so the finally block can put it back. Without that, later
		// tests in the same JVM would inherit the broken proxy.
		ProxySelector network = ProxySelector.getDefault();
		// the network goes down: every connection now goes through a proxy that is not there
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// The proxy points at port 1 on the loopback address.
				return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			assertEquals(0, new TaskJson().json2task(tasks.getNexttask(1, -1)).size());
			assertEquals(0, new TaskJson().json2task(tasks.getidtask(101)).size());
		} finally {
			ProxySelector.setDefault(network);
		}
	}

	/**
	 * Picks a picture for the first buyer-show slot through the activity result, and checks that
	 * its path lands in photopath[0]. It then walks /proc/self/fd to make sure no open descriptor
	 * still points at that file.
	 */
	@Test
	public void buyerShowPictureFileIsClosed() throws Exception {
		SetMealDActivity activity = Robolectric.buildActivity(SetMealDActivity.class).setup().get();
		TestSupport.click(activity, R.id.imv_set_meal_d_buyer_show1);
		File picture = TestSupport.png(1);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(picture.getAbsolutePath(), ReflectionHelpers.<String[]>getField(activity, "photopath")[0]);
		String path = picture.getCanonicalPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(path.equals(fd.getCanonicalPath()));
		}
	}

	/**
	 * Fills a square with random opaque colours. Seeding Random with the side length keeps each
	 * size's pixels, and so its JPEG size, the same on every run.
	 */
	private static Bitmap noise(int side) {
		Random random = new Random(side);
		int[] pixels = new int[side * side];
		for (int i = 0; i < pixels.length; i++) {
			// OR-ing in 0xff000000 makes the pixel fully opaque, and nextInt(0x1000000) picks any
			// 24-bit RGB value.
			pixels[i] = 0xff000000 | random.nextInt(0x1000000);
		}
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
		return bitmap;
	}
}
