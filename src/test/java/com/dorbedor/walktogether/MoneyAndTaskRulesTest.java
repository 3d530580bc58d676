/*
 * Robolectric tests that check form validation on the task-publishing, merchant-entry and
 * buyer-entry pages, and the status buttons in the merchant's task list. Before each test,
 * awaitBackend runs, and accounts are made from newPhone numbers. Each validation test presses the
 * submit button on an incomplete form and expects one refusal message. It then supplies only the
 * field that message names, so the order of the checks is pinned down step by step. The two entry
 * forms end at payment, where the charged amount for the chosen package is asserted.
 */
package com.dorbedor.walktogether;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dorbedor.walktogether.activity.IntoActivity;
import com.dorbedor.walktogether.activity.MakemoneyActivity;
import com.dorbedor.walktogether.activity.MyTaskActivity;
import com.dorbedor.walktogether.activity.PutTaskActivity;
import com.dorbedor.walktogether.activity.SetMealDActivity;
import com.dorbedor.walktogether.activity.TaskDetailsActivity;
import com.dorbedor.walktogether.bean.MyTask;
import com.dorbedor.walktogether.util.servlet.CompleteTask;
import com.dorbedor.walktogether.util.servlet.JoinTask;
import com.dorbedor.walktogether.util.servlet.WaitSeller;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dorbedor.walktogether.TestSupport.CHARGE;
import static com.dorbedor.walktogether.TestSupport.choosePicture;
import static com.dorbedor.walktogether.TestSupport.click;
import static com.dorbedor.walktogether.TestSupport.dialogText;
import static com.dorbedor.walktogether.TestSupport.login;
import static com.dorbedor.walktogether.TestSupport.newBuyer;
import static com.dorbedor.walktogether.TestSupport.newMerchant;
import static com.dorbedor.walktogether.TestSupport.newPhone;
import static com.dorbedor.walktogether.TestSupport.newUser;
import static com.dorbedor.walktogether.TestSupport.pay;
import static com.dorbedor.walktogether.TestSupport.png;
import static com.dorbedor.walktogether.TestSupport.prefs;
import static com.dorbedor.walktogether.TestSupport.publish;
import static com.dorbedor.walktogether.TestSupport.published;
import static com.dorbedor.walktogether.TestSupport.refuses;
import static com.dorbedor.walktogether.TestSupport.rowCount;
import static com.dorbedor.walktogether.TestSupport.rows;
import static com.dorbedor.walktogether.TestSupport.startedForResult;
import static com.dorbedor.walktogether.TestSupport.type;
import static com.dorbedor.walktogether.TestSupport.until;
import static com.dorbedor.walktogether.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The form checks of publish task and the two applications, and the status labels of my tasks. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndTaskRulesTest {

	/**
	 * Runs before every test, so no test starts until TestSupport.awaitBackend has returned.
	 */
	@Before
	public void setUp() {
		TestSupport.awaitBackend();
	}

	@Test
	public void publishTaskFormChecksInOrder() {
		// The phone number is reused below: the page is expected to prefill the ww field with "ww"
		// plus this number.
		String phone = newPhone();
		int merchant = newMerchant(phone);
		login(merchant);
		PutTaskActivity activity = Robolectric.buildActivity(PutTaskActivity.class).setup().get();
		EditText ww = (EditText) activity.findViewById(R.id.edt_puttask_ww);
		Spinner category = (Spinner) activity.findViewById(R.id.sp_puttask_category);
		// The ww field and the category spinner are both filled after setup returns. The test
		// waits for them because otherwise the refusals below would run against a half-loaded
		// form.
		until(() -> ww.getText().toString().equals("ww" + phone) && category.getAdapter() != null);
		int sure = R.id.bt_puttask_sure;

		// Removing user_id from the shared preferences makes the login check the first one to
		// fail. Logging in again on the next step lets the later checks be reached.
		prefs().edit().remove("user_id").commit();
		refuses(activity, sure, "请先登录一个商家账号");
		login(merchant);
		refuses(activity, sure, "请点击选择店铺类型");
		click(activity, R.id.rb_puttask_alibaba);
		refuses(activity, sure, "请填写店铺全名");
		type(activity, R.id.edt_puttask_store_name, "测试小店");
		refuses(activity, sure, "请设置来路");
		type(activity, R.id.edt_puttask_direct, "http://item.example/1");
		refuses(activity, sure, "请填写商品金额");
		type(activity, R.id.edt_puttask_price, "20");
		// This package refusal is asserted twice: once before any package is chosen, and again
		// after A is tapped off.
		refuses(activity, sure, "请从A、B、C套餐中选一个，D套餐可选可不选");
		RadioButton a = (RadioButton) activity.findViewById(R.id.rb_puttask_A);
		RadioButton b = (RadioButton) activity.findViewById(R.id.rb_puttask_B);
		// The taps go A, B, A. The asserts show that A and B exclude each other, and the extra tap
		// on the already checked A clears it, so the form is again missing a package.
		click(activity, R.id.rb_puttask_A);
		click(activity, R.id.rb_puttask_B);
		click(activity, R.id.rb_puttask_A);
		assertTrue(a.isChecked());
		assertFalse(b.isChecked());
		click(activity, R.id.rb_puttask_A);
		refuses(activity, sure, "请从A、B、C套餐中选一个，D套餐可选可不选");
		click(activity, R.id.rb_puttask_C);
		// Clearing ww only after package C is chosen shows that the ww check comes after the
		// package check. Restoring it reaches the topic check, which is the last refusal this test
		// asserts.
		ww.setText("");
		refuses(activity, sure, "请填写旺旺号");
		ww.setText("ww" + phone);
		refuses(activity, sure, "请填写任务主题");
	}

	@Test
	public void merchantEntryFormChecksInOrder() {
		String phone = newPhone();
		login(newUser(phone, "123456"));
		IntoActivity activity = Robolectric.buildActivity(IntoActivity.class).setup().get();
		int sure = R.id.bt_into_sure;

		// Refusals come in this order: name, phone, WeChat, agreement, package, shop type. Each
		// step fills exactly the field just refused.
		refuses(activity, sure, "请输入真实姓名");
		type(activity, R.id.edt_into_name, "王五");
		refuses(activity, sure, "请输入手机号码");
		type(activity, R.id.edt_into_phone, phone);
		refuses(activity, sure, "请输入微信号");
		type(activity, R.id.edt_into_weichat, "wx" + phone);
		refuses(activity, sure, "请阅读《一起行网商城用户注册协议》");
		click(activity, R.id.cb_into_agree);
		refuses(activity, sure, "请选择一个套餐");
		click(activity, R.id.rb_into_sixmonth);
		refuses(activity, sure, "请选择一个店铺类型");
		click(activity, R.id.rb_into_taobao);
		click(activity, sure);
		// The started-for-result intent carries the charge as a string under CHARGE. Only a
		// substring match on the amount for the six-month package is checked.
		assertTrue(startedForResult(activity).intent.getStringExtra(CHARGE).contains("\"amount\":88800"));
	}

	@Test
	public void buyerEntryFormChecksInOrder() throws Exception {
		String phone = newPhone();
		login(newUser(phone, "123456"));
		MakemoneyActivity activity = Robolectric.buildActivity(MakemoneyActivity.class).setup().get();
		int sure = R.id.bt_makemoney_sureMake;

		refuses(activity, sure, "请输入真实姓名");
		type(activity, R.id.edt_makemeney_name, "赵六");
		refuses(activity, sure, "请输入手机号码");
		// A seven-digit number is not empty, so it gets past the presence check and is refused by
		// the format check instead.
		type(activity, R.id.edt_makemoney_phone, "1234567");
		refuses(activity, sure, "手机格式不正确");
		type(activity, R.id.edt_makemoney_phone, phone);
		refuses(activity, sure, "请输入微信号");
		type(activity, R.id.edt_makemeney_weichat, "wx" + phone);
		refuses(activity, sure, "请上传微信收款二维码图片");
		choosePicture(activity, R.id.imv_makemoney_wx_pay);
		refuses(activity, sure, "请上传身份证正面照片");
		choosePicture(activity, R.id.imv_makemoney_positive_idcard);
		refuses(activity, sure, "请上传身份证反面照片");
		choosePicture(activity, R.id.imv_makemoney_behind_idcard);
		// The ww refusal is asserted three times. First, nothing is filled in that section. Next,
		// only ww1 is typed. Then gender is chosen for rows 1 and 3 while row 3 still has no ww.
		// Typing ww3 finally clears the check.
		refuses(activity, sure, "请补充正确的旺旺信息");
		type(activity, R.id.edt_makemoney_ww1, "ww1");
		refuses(activity, sure, "请补充正确的旺旺信息");
		click(activity, R.id.rb_makemoney_man1);
		click(activity, R.id.rb_makemoney_lady3);
		refuses(activity, sure, "请补充正确的旺旺信息");
		type(activity, R.id.edt_makemoney_ww3, "ww3");
		refuses(activity, sure, "请选择一个套餐");
		click(activity, R.id.rb_makemeney_twelvemonth);
		refuses(activity, sure, "请仔细阅读《入驻一起行平台入驻费收取明细》");
		click(activity, R.id.cb_makemoney_agreed);
		// The paid flag is turned on just before the final click and turned off after the payment
		// result is read, so it does not carry over to other steps.
		PaymentActivity.setPaidForTests(true);
		click(activity, sure);
		// paid, but the QR picture is gone before the application is posted, so the post fails
		ReflectionHelpers.<File>getField(activity, "wxFile").delete();
		// The twelve-month package is charged 76800. After that, the post of the application is
		// expected to fail with the "提交失败" toast.
		assertEquals(76800, pay(activity).getInt("amount"));
		PaymentActivity.setPaidForTests(false);
		untilToast("提交失败");
	}

	@Test
	public void packageTapsBeforePackagesLoad() {
		// Only create() is called, so the first tap on the A label lands before seList has loaded.
		// The test only requires that this tap does not throw. After seList is set, the same tap
		// opens a dialog titled with the package name.
		PutTaskActivity put = Robolectric.buildActivity(PutTaskActivity.class).create().get();
		click(put, R.id.tv_puttask_A);
		until(() -> ReflectionHelpers.getField(put, "seList") != null);
		click(put, R.id.tv_puttask_A);
		assertEquals("A套餐", dialogText(ShadowDialog.getLatestDialog(), R.id.tv_dia_show_title));

		// TaskDetailsActivity is built with no intent extras, and tapping a package button and
		// label must not throw.
		TaskDetailsActivity detail = Robolectric.buildActivity(TaskDetailsActivity.class).create().get();
		click(detail, R.id.rb_task_detail_A);
		click(detail, R.id.tv_task_detail_A);
	}

	@Test
	public void buyerTakesTaskOnPageWithoutTask() {
		login(newBuyer(newPhone()));
		// No task id is passed. The test waits for the take-task button to become enabled, then
		// checks that tapping it leaves the page open.
		TaskDetailsActivity detail = Robolectric.buildActivity(TaskDetailsActivity.class).setup().get();
		until(() -> detail.findViewById(R.id.bt_task_detail_take_task).isEnabled());
		click(detail, R.id.bt_task_detail_take_task);
		assertFalse(detail.isFinishing());
	}

	@Test
	public void buyerShowCanBeRemovedAndChosenAgain() {
		PutTaskActivity activity = Robolectric.buildActivity(PutTaskActivity.class).setup().get();
		RadioButton d = (RadioButton) activity.findViewById(R.id.rb_puttask_D);
		click(activity, R.id.tv_puttask_D);
		IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SetMealDActivity.class.getName(), page.intent.getComponent().getClassName());
		// Returning RESULT_OK with a buyer_show array of one picture path checks D and keeps it
		// enabled.
		shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK,
				new Intent().putExtra("buyer_show", new String[] { png(1).getPath() }));
		assertTrue(d.isChecked());
		assertTrue(d.isEnabled());
		// Tapping the checked D button clears it. Tapping the D label again must still start
		// SetMealDActivity, so the removal does not block a new choice.
		click(activity, R.id.rb_puttask_D);
		assertFalse(d.isChecked());
		click(activity, R.id.tv_puttask_D);
		assertEquals(SetMealDActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void myTaskStatusLabels() throws Exception {
		String phone = newPhone();
		int merchant = newMerchant(phone);
		int buyer = newBuyer(newPhone());
		// Four tasks are published. Task 0 is then joined, moved to waiting and completed. Task 1
		// is joined and moved to waiting, task 2 is only joined, and task 3 is left untouched.
		// This gives one task in each state.
		for (int i = 0; i < 4; i++) {
			publish(merchant, "状态" + i + "-" + phone, 5, 0, null, null);
		}
		List<MyTask> tasks = published(merchant);
		for (int i = 0; i < 3; i++) {
			new JoinTask().join(tasks.get(i).getTask_id(), buyer);
		}
		new WaitSeller().toWait(tasks.get(0).getTask_id());
		new WaitSeller().toWait(tasks.get(1).getTask_id());
		new CompleteTask().complete(tasks.get(0).getTask_id());

		login(merchant);
		MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_mytask_task_list);
		// The test waits until the list holds the four tasks. It assumes the list shows them in
		// the same order that published returned them.
		until(() -> rowCount(list) == 4);
		ListAdapter adapter = rows(list);
		ListView parent = list.getRefreshableView();
		List<String> labels = new ArrayList<>();
		List<Integer> colours = new ArrayList<>();
		View row = null;
		for (int i = 0; i < 4; i++) {
			// The previous row is passed back as the convertView. This makes the adapter recycle
			// it, so each row's label and colour must be set again rather than left over from the
			// previous row.
			row = adapter.getView(i, row, parent);
			Button status = (Button) row.findViewById(R.id.bt_mytask_status);
			labels.add(status.getText().toString());
			colours.add(((ColorDrawable) status.getBackground()).getColor());
		}
		assertEquals(Arrays.asList("任务完成", "待打款", "待完成", "待领取"), labels);
		// The expected labels follow tasks 0 to 3 in order. The 待打款 (second) and 待领取 (fourth)
		// states share one colour, while 任务完成 (first) and 待完成 (third) each get their own.
		assertEquals(Arrays.asList(0xFF3EA959, 0xFFFE7000, 0xFF9A9A9A, 0xFFFE7000), colours);
	}
}
