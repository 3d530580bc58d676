/*
 * Drives the purse, recharge, merchant and buyer application, task publishing, task detail and
 * my-tasks screens under Robolectric against a live backend. Each test creates fresh users through
 * TestSupport, logs one in, builds an activity, then types and clicks through its views. It polls
 * with until or untilToast, because replies arrive on worker threads. Results are checked on
 * screen and again by reading the backend through person, taskDetail or the servlet helpers.
 * PaymentActivity's static paid flag is shared by all tests, and tearDown resets it after each
 * one.
 */
package com.dorbedor.walktogether;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dorbedor.walktogether.activity.IntoActivity;
import com.dorbedor.walktogether.activity.MakemoneyActivity;
import com.dorbedor.walktogether.activity.MoneyDetailActivity;
import com.dorbedor.walktogether.activity.MyPurseActivity;
import com.dorbedor.walktogether.activity.MyTaskActivity;
import com.dorbedor.walktogether.activity.PictureActivity;
import com.dorbedor.walktogether.activity.PutTaskActivity;
import com.dorbedor.walktogether.activity.RechargeActivity;
import com.dorbedor.walktogether.activity.RegisteredSecondActivity;
import com.dorbedor.walktogether.activity.SetMealDActivity;
import com.dorbedor.walktogether.activity.ShowDActivity;
import com.dorbedor.walktogether.activity.TakeCashActivity;
import com.dorbedor.walktogether.activity.TaskDetailsActivity;
import com.dorbedor.walktogether.bean.Setmeal;
import com.dorbedor.walktogether.bean.Task;
import com.dorbedor.walktogether.bean.TaskDetail;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.json.SetmealJson;
import com.dorbedor.walktogether.util.json.TaskJson;
import com.dorbedor.walktogether.util.servlet.AllTaskData;
import com.dorbedor.walktogether.util.servlet.Allsetmeal;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.JoinTask;
import com.dorbedor.walktogether.util.servlet.Recharge;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dorbedor.walktogether.TestSupport.assertOpens;
import static com.dorbedor.walktogether.TestSupport.awaitStarted;
import static com.dorbedor.walktogether.TestSupport.choosePicture;
import static com.dorbedor.walktogether.TestSupport.click;
import static com.dorbedor.walktogether.TestSupport.dialogText;
import static com.dorbedor.walktogether.TestSupport.intent;
import static com.dorbedor.walktogether.TestSupport.login;
import static com.dorbedor.walktogether.TestSupport.newBuyer;
import static com.dorbedor.walktogether.TestSupport.newMerchant;
import static com.dorbedor.walktogether.TestSupport.newPhone;
import static com.dorbedor.walktogether.TestSupport.newUser;
import static com.dorbedor.walktogether.TestSupport.pay;
import static com.dorbedor.walktogether.TestSupport.person;
import static com.dorbedor.walktogether.TestSupport.pickPicture;
import static com.dorbedor.walktogether.TestSupport.png;
import static com.dorbedor.walktogether.TestSupport.publish;
import static com.dorbedor.walktogether.TestSupport.published;
import static com.dorbedor.walktogether.TestSupport.pull;
import static com.dorbedor.walktogether.TestSupport.rowCount;
import static com.dorbedor.walktogether.TestSupport.rowText;
import static com.dorbedor.walktogether.TestSupport.started;
import static com.dorbedor.walktogether.TestSupport.taskDetail;
import static com.dorbedor.walktogether.TestSupport.text;
import static com.dorbedor.walktogether.TestSupport.type;
import static com.dorbedor.walktogether.TestSupport.until;
import static com.dorbedor.walktogether.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, the two applications, publish task, task detail, my tasks, purse. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndTaskJobsTest {

	@Before
	public void setUp() {
		// Every test talks to the backend, so each one first waits in TestSupport.awaitBackend.
		TestSupport.awaitBackend();
	}

	@After
	public void tearDown() {
		// recharge, merchantEntry and buyerEntry set the static flag to true. Resetting it here
		// means a later test's payment fails unless that test sets the flag itself.
		PaymentActivity.setPaidForTests(false);
	}

	/** Taps a set meal's name; the set meals arrive on a worker thread with no message, until then a tap throws. */
	private static void tapSetMeal(final Activity activity, final int id) {
		// The lambda is polled by until. A NullPointerException means the set meals have not
		// loaded yet, so returning false polls again. Any other exception escapes and fails the
		// test.
		until(() -> {
			try {
				click(activity, id);
				return true;
			} catch (NullPointerException e) {
				return false;
			}
		});
	}

	@Test
	public void recharge() throws Exception {
		int id = newUser(newPhone(), "123456");
		login(id);
		RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// An empty amount field is rejected with a toast before any payment starts.
		click(activity, R.id.bt_recharge_sure);
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.edt_recharge_money, "50");
		click(activity, R.id.bt_recharge_sure);
		// The amount sent to pay is 100 times the typed figure: typing 50 gives 5000. The balance
		// later rises by 50, not 5000.
		assertEquals(5000, pay(activity).getInt("amount"));
		assertEquals("fail\nstand-in: no payment was made",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The paid flag is still false, so the dialog reports fail and the balance stays at 0.
		assertEquals(0, person(id).getMoney());

		PaymentActivity.setPaidForTests(true);
		// The field still holds 50, so a second click repeats the same charge, this time with the
		// paid flag set.
		click(activity, R.id.bt_recharge_sure);
		pay(activity);
		assertEquals("success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The balance is read only after the toast appears, since the server update happens
		// asynchronously.
		untilToast("充值成功");
		assertEquals(50, person(id).getMoney());
	}

	@Test
	public void merchantEntry() throws Exception {
		String phone = newPhone();
		int id = newUser(phone, "123456");
		login(id);
		IntoActivity activity = Robolectric.buildActivity(IntoActivity.class).setup().get();
		type(activity, R.id.edt_into_name, "王五");
		type(activity, R.id.edt_into_phone, phone);
		type(activity, R.id.edt_into_weichat, "wx" + phone);
		type(activity, R.id.edt_into_store_name, "王五的店");
		type(activity, R.id.edt_into_store_wangwang, "ww" + phone);
		// The platform radio, the period radio and the agree box are all set before submitting.
		// The charge checked below, 16800, results from these choices.
		click(activity, R.id.rb_into_alibaba);
		click(activity, R.id.rb_into_onemonth);
		click(activity, R.id.cb_into_agree);
		PaymentActivity.setPaidForTests(true);
		click(activity, R.id.bt_into_sure);
		assertEquals(16800, pay(activity).getInt("amount"));
		untilToast("商家入驻成功");

		User user = person(id);
		// Type 2 is what this test expects after merchant entry. buyerEntry expects 1 after buyer
		// entry.
		assertEquals(2, user.getType());
		assertEquals("王五", user.getReal_name());
		assertEquals("ww" + phone, user.getStore_ww());
		// The store name and store type are read from the raw GetPersonalData JSON reply rather
		// than through User getters.
		JSONObject reply = new JSONObject(new GetPersonalData().getPerson(id));
		assertEquals("王五的店", reply.getString("store_name"));
		assertEquals(2, reply.getInt("store_type"));
	}

	@Test
	public void buyerEntry() throws Exception {
		String phone = newPhone();
		int id = newUser(phone, "123456");
		login(id);
		MakemoneyActivity activity = Robolectric.buildActivity(MakemoneyActivity.class).setup().get();
		type(activity, R.id.edt_makemeney_name, "赵六");
		type(activity, R.id.edt_makemoney_phone, phone);
		type(activity, R.id.edt_makemeney_qq, "10001");
		type(activity, R.id.edt_makemeney_weichat, "wx" + phone);
		// choosePicture fills each of the three image slots: the wx pay image and both ID card
		// sides.
		choosePicture(activity, R.id.imv_makemoney_wx_pay);
		choosePicture(activity, R.id.imv_makemoney_positive_idcard);
		choosePicture(activity, R.id.imv_makemoney_behind_idcard);
		type(activity, R.id.edt_makemoney_ww1, "ww1" + phone);
		click(activity, R.id.rb_makemoney_lady1);
		type(activity, R.id.edt_makemoney_ww2, "ww2" + phone);
		click(activity, R.id.rb_makemoney_man2);
		click(activity, R.id.rb_makemeney_onemonth);
		click(activity, R.id.cb_makemoney_agreed);
		PaymentActivity.setPaidForTests(true);
		click(activity, R.id.bt_makemoney_sureMake);
		// The buyer application with the one-month option sends a charge of 6800.
		assertEquals(6800, pay(activity).getInt("amount"));
		untilToast("买家申请成功");

		User user = person(id);
		assertEquals(1, user.getType());
		assertEquals("赵六", user.getReal_name());
		// Only the two ID card pictures are counted in identity_card. The wx pay picture is
		// checked separately through getWx_pay.
		assertEquals(2, new JSONObject(new GetPersonalData().getPerson(id)).getJSONArray("identity_card").length());
		assertFalse(user.getWx_pay().isEmpty());
	}

	@Test
	public void publishTask() throws Exception {
		String phone = newPhone();
		login(newMerchant(phone));
		PutTaskActivity activity = Robolectric.buildActivity(PutTaskActivity.class).setup().get();
		Spinner category = (Spinner) activity.findViewById(R.id.sp_puttask_category);
		// The ww field and the category adapter are both filled asynchronously. Waiting for both
		// keeps the later setSelection and typing from racing the load.
		until(() -> text(activity, R.id.edt_puttask_ww).equals("ww" + phone) && category.getAdapter() != null);

		RadioButton a = (RadioButton) activity.findViewById(R.id.rb_puttask_A);
		RadioButton b = (RadioButton) activity.findViewById(R.id.rb_puttask_B);
		// Clicking B and then A shows that the package radios are exclusive: only A stays checked.
		click(activity, R.id.rb_puttask_B);
		click(activity, R.id.rb_puttask_A);
		assertTrue(a.isChecked());
		assertFalse(b.isChecked());
		// The expected text is fetched straight from the backend. The test relies on entry 1 of
		// this list being the B package shown in the dialog.
		List<Setmeal> meals = new SetmealJson().json2Setmeal(new Allsetmeal().getAllsetmeal());
		tapSetMeal(activity, R.id.tv_puttask_B);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("B套餐", dialogText(dialog, R.id.tv_dia_show_title));
		assertEquals(meals.get(1).getDetails(), dialogText(dialog, R.id.tv_dia_show_content));

		// Package D needs a buyer-show picture chosen in SetMealDActivity. That activity's result
		// code and intent are fed back through receiveResult, which checks the D radio.
		click(activity, R.id.tv_puttask_D);
		IntentForResult d = shadowOf(activity).getNextStartedActivityForResult();
		SetMealDActivity setMealD = Robolectric.buildActivity(SetMealDActivity.class, d.intent).setup().get();
		click(setMealD, R.id.imv_set_meal_d_buyer_show1);
		pickPicture(setMealD);
		click(setMealD, R.id.bt_set_meal_d_sure);
		shadowOf(activity).receiveResult(d.intent, shadowOf(setMealD).getResultCode(),
				shadowOf(setMealD).getResultIntent());
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_puttask_D)).isChecked());

		// Two task images are picked. The detail check later expects exactly two.
		click(activity, R.id.imv_puttask_image1);
		pickPicture(activity);
		click(activity, R.id.imv_puttask_image2);
		pickPicture(activity);

		String title = "发布" + phone;
		// Position 2 is later compared through getItemAtPosition, so the check never hard-codes a
		// category name.
		category.setSelection(2);
		click(activity, R.id.rb_puttask_taobao);
		type(activity, R.id.edt_puttask_store_name, "测试小店");
		type(activity, R.id.edt_puttask_keyword, "连衣裙");
		type(activity, R.id.edt_puttask_price, "20");
		type(activity, R.id.edt_puttask_brokerage, "5");
		type(activity, R.id.edt_puttask_theme, title);
		type(activity, R.id.edt_puttask_ban_address, "新疆");
		click(activity, R.id.bt_puttask_sure);
		untilToast("任务发布成功");

		Task listed = null;
		// Pages through the task list from page 1 until the title appears. An empty page fails the
		// test instead of looping forever.
		for (int page = 1; listed == null; page++) {
			List<Task> tasks = new TaskJson().json2task(new AllTaskData().getNexttask(page, -1));
			assertFalse("task not on task.do", tasks.isEmpty());
			for (Task task : tasks) {
				if (task.getTask_title().equals(title)) {
					listed = task;
				}
			}
		}
		assertEquals(5f, listed.getBrokerage(), 0f);
		assertFalse(listed.getImage().isEmpty());
		TaskDetail task = taskDetail(listed.getTask_id());
		// Packages A and D come back as comma-joined letters. The single buyer show from SetMealD
		// and the two images picked above are counted.
		assertEquals("A,D", task.getSet_meal());
		assertEquals(2, task.getImage().length);
		assertEquals(1, task.getBuyer_show().length);
		assertEquals(category.getItemAtPosition(2), task.getCategory_name());
		assertEquals("新疆", task.getBan_district());
		assertEquals("", task.getBan_remark());
	}

	@Test
	public void taskDetailAndTakeTask() throws Exception {
		String phone = newPhone();
		int merchant = newMerchant(phone);
		int buyer = newBuyer(newPhone());
		String title = "详情" + phone;
		int taskId = publish(merchant, title, 5, 0, png(1), png(1));
		login(buyer);
		Intent open = intent(TaskDetailsActivity.class).putExtra("task_id", taskId);
		TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, open).setup().get();
		Button take = (Button) activity.findViewById(R.id.bt_task_detail_take_task);
		// Waits until the reply has filled the theme, enabled the take button and shown the first
		// image. Checking earlier would read blank views.
		until(() -> text(activity, R.id.edt_task_detail_theme).equals(title) && take.isEnabled()
				&& activity.findViewById(R.id.imv_task_detail_ima1).isShown());
		assertEquals("测试小店", text(activity, R.id.edt_task_detail_store_name));
		assertEquals("http://shop.example/1", text(activity, R.id.edt_task_detail_direct_access));
		assertEquals("20.0", text(activity, R.id.edt_task_detail_price));
		// Before anyone takes the task, the button shows the unclaimed status text.
		assertEquals("待领取", take.getText().toString());
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_task_detail_taobao)).isChecked());

		tapSetMeal(activity, R.id.tv_task_detail_A);
		assertEquals("A套餐", dialogText(ShadowDialog.getLatestDialog(), R.id.tv_dia_show_title));
		Intent picture = assertOpens(activity, R.id.imv_task_detail_ima1, PictureActivity.class);
		// The task was published with one image, so the array passed to PictureActivity holds one
		// entry.
		assertEquals(1, picture.getStringArrayExtra("image[]").length);
		PictureActivity big = Robolectric.buildActivity(PictureActivity.class, picture).setup().get();
		until(() -> ((ImageView) big.findViewById(R.id.imv_picture)).getDrawable() != null);
		click(big, R.id.imv_picture);
		// Tapping the enlarged picture finishes PictureActivity.
		assertTrue(big.isFinishing());
		Intent showD = assertOpens(activity, R.id.tv_task_detail_D, ShowDActivity.class);
		assertEquals(1, showD.getStringArrayExtra("buy[]").length);
		ShowDActivity shows = Robolectric.buildActivity(ShowDActivity.class, showD).setup().get();
		until(() -> shows.findViewById(R.id.imv_show_d_show1).isShown());
		// Only one buyer show exists, so the second slot stays hidden.
		assertFalse(shows.findViewById(R.id.imv_show_d_show2).isShown());
		click(activity, R.id.imv_task_detail_custom_service);
		// Tapping custom service opens an alert dialog whose title is the service phone number.
		assertEquals("400-000-0000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		take.performClick();
		untilToast("领取成功");
		TaskDetail task = taskDetail(taskId);
		// After taking, status 1 and receive_user_id record the buyer as the task's receiver.
		assertEquals(1, task.getStatus());
		assertEquals(buyer, task.getReceive_user_id());

		// The same intent is reopened logged in as the merchant. The refusal toast is checked
		// immediately, because the tap is rejected without a server round trip.
		login(merchant);
		TaskDetailsActivity merchantView = Robolectric.buildActivity(TaskDetailsActivity.class, open).setup().get();
		Button merchantTake = (Button) merchantView.findViewById(R.id.bt_task_detail_take_task);
		until(() -> merchantTake.isEnabled() && text(merchantView, R.id.edt_task_detail_theme).equals(title));
		merchantTake.performClick();
		assertEquals("商家用户不能接收任务", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myTasks() throws Exception {
		String phone = newPhone();
		int merchant = newMerchant(phone);
		int buyer = newBuyer(newPhone());
		// Eleven tasks exceed the first load of ten rows, so the pull that loads more is
		// exercised.
		for (int i = 0; i < 11; i++) {
			publish(merchant, "我的" + i + "-" + phone, 5, 0, null, null);
		}
		// published lists newest first, so index 0 is task number 10. Joining it as the buyer
		// moves that row to the in-progress status, while row 1 stays unclaimed.
		int newest = published(merchant).get(0).getTask_id();
		new JoinTask().join(newest, buyer);

		login(merchant);
		MyTaskActivity mine = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.lv_mytask_task_list);
		until(() -> rowCount(list) == 10);
		assertEquals("我的10-" + phone, rowText(list, 0, R.id.tv_mytask_title_item));
		assertEquals("待完成", rowText(list, 0, R.id.bt_mytask_status));
		assertEquals("待领取", rowText(list, 1, R.id.bt_mytask_status));
		// The first pull adds the eleventh, oldest row. The second pull finds nothing and shows
		// the no-more toast.
		pull(list);
		until(() -> rowCount(list) == 11 && !list.isRefreshing());
		assertEquals("我的0-" + phone, rowText(list, 10, R.id.tv_mytask_title_item));
		pull(list);
		until(() -> ShadowToast.showedToast("暂时没有新任务") && !list.isRefreshing());
		// Position 1 of the inner ListView opens the newest task, which is shown as data row 0.
		click(list.getRefreshableView(), 1);
		assertEquals(newest, started(TaskDetailsActivity.class).getIntExtra("task_id", -1));

		login(buyer);
		MyTaskActivity taken = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		PullToRefreshListView takenList = (PullToRefreshListView) taken.findViewById(R.id.lv_mytask_task_list);
		// In the buyer's list, only the task the buyer took appears.
		until(() -> rowCount(takenList) == 1);
		assertEquals("我的10-" + phone, rowText(takenList, 0, R.id.tv_mytask_title_item));

		// A plain user is neither merchant nor buyer, so opening my tasks sends them to
		// RegisteredSecondActivity instead of showing a list.
		login(newUser(newPhone(), "123456"));
		Robolectric.buildActivity(MyTaskActivity.class).setup();
		awaitStarted(RegisteredSecondActivity.class);
	}

	@Test
	public void purseDetailsPayout() throws Exception {
		int id = newUser(newPhone(), "123456");
		// Recharge is called directly, which sets the balance to 100 without going through the
		// payment screen.
		new Recharge().toRecharge(id, 100);
		login(id);
		MyPurseActivity purse = Robolectric.buildActivity(MyPurseActivity.class).setup().get();
		until(() -> text(purse, R.id.tv_mypurse_money).equals("￥100"));

		Intent details = assertOpens(purse, R.id.imv_mypurse_to_moneydetail, MoneyDetailActivity.class);
		MoneyDetailActivity detailsView = Robolectric.buildActivity(MoneyDetailActivity.class, details).setup().get();
		PullToRefreshListView records = (PullToRefreshListView) detailsView.findViewById(R.id.lv_moneydetail_list);
		// The recharge is the only record, shown with its amount as a float. A pull then finds no
		// more records.
		until(() -> rowCount(records) == 1);
		assertEquals("充值", rowText(records, 0, R.id.tv_moneydetail_type_item));
		assertEquals("￥100.0", rowText(records, 0, R.id.tv_moneydetail_money_item));
		pull(records);
		until(() -> ShadowToast.showedToast("没有新消息了") && !records.isRefreshing());

		// The take-cash screen is opened from the purse, not from the details screen.
		Intent cash = assertOpens(purse, R.id.rl_mypurse_takecash, TakeCashActivity.class);
		TakeCashActivity takeCash = Robolectric.buildActivity(TakeCashActivity.class, cash).setup().get();
		assertEquals("100.0", text(takeCash, R.id.tv_takecash_money));
		// Take-all copies the full balance of 100.0 into the amount field.
		click(takeCash, R.id.tv_takecash_takeall);
		assertEquals("100.0", text(takeCash, R.id.edt_takecash_moneynumber));

		type(takeCash, R.id.edt_takecash_moneynumber, "30");
		click(takeCash, R.id.bt_takecash_sure);
		untilToast("提现申请成功");
		// Withdrawing 30 from 100 leaves 70.
		assertEquals(70, person(id).getMoney());
		type(takeCash, R.id.edt_takecash_moneynumber, "500");
		click(takeCash, R.id.bt_takecash_sure);
		// An amount of 500 exceeds the balance of 70. The request is refused, the toast names the
		// current balance, and the balance stays at 70.
		untilToast("余额不足，当前余额70元");
		assertEquals(70, person(id).getMoney());
	}
}
