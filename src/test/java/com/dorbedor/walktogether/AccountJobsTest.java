/*
 * Robolectric tests that drive the account screens end to end against a backend, which setUp waits
 * for before each test. Each test takes its own number from newPhone, creates the account through
 * newUser or the registration screen, and acts on activities built by Robolectric. The tests check
 * together what a screen shows or starts, the toasts, and the isLogin and user_id values in
 * prefs(). Some also ask the server through loginReply or person to confirm that a change took
 * effect.
 */
package com.dorbedor.walktogether;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorbedor.walktogether.activity.IntoActivity;
import com.dorbedor.walktogether.activity.LoginActivity;
import com.dorbedor.walktogether.activity.MakemoneyActivity;
import com.dorbedor.walktogether.activity.ModifyPasswordActivity;
import com.dorbedor.walktogether.activity.RechargeActivity;
import com.dorbedor.walktogether.activity.RegisteredActivity;
import com.dorbedor.walktogether.activity.RegisteredSecondActivity;
import com.dorbedor.walktogether.activity.UserPersonalActivity;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.fragment.MainActivity;
import com.dorbedor.walktogether.util.bitmap.Url2Bitmap;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorbedor.walktogether.TestSupport.assertOpens;
import static com.dorbedor.walktogether.TestSupport.awaitStarted;
import static com.dorbedor.walktogether.TestSupport.click;
import static com.dorbedor.walktogether.TestSupport.codeFor;
import static com.dorbedor.walktogether.TestSupport.loginReply;
import static com.dorbedor.walktogether.TestSupport.newPhone;
import static com.dorbedor.walktogether.TestSupport.newUser;
import static com.dorbedor.walktogether.TestSupport.person;
import static com.dorbedor.walktogether.TestSupport.png;
import static com.dorbedor.walktogether.TestSupport.prefs;
import static com.dorbedor.walktogether.TestSupport.text;
import static com.dorbedor.walktogether.TestSupport.type;
import static com.dorbedor.walktogether.TestSupport.until;
import static com.dorbedor.walktogether.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, login, change password, logout, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		TestSupport.awaitBackend();
	}

	@Test
	public void register() {
		String phone = newPhone();
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		type(reg, R.id.edt_registered_phonenumber, phone);
		click(reg, R.id.bt_registered_getcode);
		type(reg, R.id.edt_registered_code, codeFor(reg, phone));
		type(reg, R.id.edt_registered_password1, "pw6666");
		type(reg, R.id.edt_registered_password2, "pw6666");
		click(reg, R.id.bt_registered_next);
		// awaitStarted returns the Intent that RegisteredActivity launched; reusing it below gives
		// the second screen the same extras.
		Intent next = awaitStarted(RegisteredSecondActivity.class);
		// Logging in with the same phone and password confirms the account exists on the server; a
		// positive user_id counts as success.
		int id = loginReply(phone, "pw6666").getUser_id();
		assertTrue(id > 0);

		RegisteredSecondActivity second = Robolectric.buildActivity(RegisteredSecondActivity.class, next)
				.setup().get();
		// The second screen has to log in by itself: the test waits until prefs holds the new id,
		// then also expects isLogin to be true.
		until(() -> prefs().getInt("user_id", -1) == id);
		assertTrue(prefs().getBoolean("isLogin", false));
		assertEquals(id, assertOpens(second, R.id.rel_to_in, IntoActivity.class).getIntExtra("user_id", -1));
		assertOpens(second, R.id.rl_to_getmoney, MakemoneyActivity.class);
	}

	@Test
	public void login() {
		String phone = newPhone();
		int id = newUser(phone, "pw7777");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_login_phonenumber, phone);
		type(login, R.id.edt_login_password, "wrong7");
		// A wrong password comes first: the screen must show 密码错误 and stay open.
		click(login, R.id.bt_login_surelogin);
		untilToast("密码错误");
		assertFalse(login.isFinishing());

		type(login, R.id.edt_login_password, "pw7777");
		click(login, R.id.bt_login_surelogin);
		// Success means the activity finishes with RESULT_OK and user_id in its result Intent,
		// with isLogin and user_id saved in prefs.
		until(login::isFinishing);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(id, shadowOf(login).getResultIntent().getIntExtra("user_id", -1));
		assertTrue(prefs().getBoolean("isLogin", false));
		assertEquals(id, prefs().getInt("user_id", -1));
	}

	@Test
	public void changePassword() {
		String phone = newPhone();
		// Logged in first, so the asserts below show that a successful change logs the user out.
		TestSupport.login(newUser(phone, "old888"));
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		type(modify, R.id.edt_modify_phone, phone);
		click(modify, R.id.bt_modify_code);
		type(modify, R.id.edt_modify_code, codeFor(modify, phone));
		type(modify, R.id.edt_modify_newpassword, "new888");
		click(modify, R.id.bt_modify_sure);
		untilToast("修改成功，请重新登录");
		// The defaults passed to prefs() differ from the expected values (true against false, 0
		// against -1), so a removed key would fail; the key has to be rewritten.
		assertFalse(prefs().getBoolean("isLogin", true));
		assertEquals(-1, prefs().getInt("user_id", 0));
		// Both passwords are checked on the server: the new one logs in and the old one now gets
		// 密码错误.
		assertEquals("登陆成功", loginReply(phone, "new888").getMessage());
		assertEquals("密码错误", loginReply(phone, "old888").getMessage());
	}

	@Test
	public void logout() {
		String phone = newPhone();
		TestSupport.login(newUser(phone, "123456"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The null check keeps the condition false, rather than throwing, while the user-name view
		// is not there yet.
		until(() -> main.findViewById(R.id.tv_me_user_name) != null && phone.equals(text(main, R.id.tv_me_user_name)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.cimv_me_hear).getVisibility());

		ListView menu = main.findViewById(R.id.menu_lv);
		// The side menu must have 8 entries; position 7, the last one, logs out.
		assertEquals(8, menu.getAdapter().getCount());
		click(menu, 7);
		assertEquals("已注销", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("isLogin", true));
		assertEquals(-1, prefs().getInt("user_id", 0));
		assertEquals("点击登录", text(main, R.id.tv_me_user_name));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.cimv_me_hear).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.cimv_me_hear_hide).getVisibility());
	}

	/** True when the view shows a bitmap this wide: a downloaded picture (Url2Bitmap shrinks by 8). */
	private static boolean showsWidth(ImageView view, int width) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
	}

	@Test
	public void profile() throws Exception {
		String phone = newPhone();
		int id = newUser(phone, "123456");
		// the buyer application as MakemoneyActivity posts it, with an 80 px payment QR picture
		RequestParams params = new RequestParams();
		params.put("user_id", id);
		params.put("user_type", 1);
		params.put("real_name", "王五");
		params.put("month", 2);
		params.put("wx_pay", png(80));
		new SyncHttpClient().post("https://walktogether.example:9999/acttogether/client/user.do?cmd=1006", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers, byte[] body) {
					}

					@Override
					public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
					}
				});
		User server = person(id);
		assertEquals(1, server.getType());
		// Marked as logged in with that id only now, so the personal screen loads this user.
		TestSupport.login(id);

		UserPersonalActivity me = Robolectric.buildActivity(UserPersonalActivity.class).setup().get();
		ImageView avatar = me.findViewById(R.id.cimv_user_personal_hear);
		// Waits for the QR picture: the 80 px upload shrunk by 8 is 10 px wide.
		until(() -> showsWidth((ImageView) me.findViewById(R.id.imv_user_personal_Qr_code), 10));
		assertEquals("王五", text(me, R.id.tv_user_personal_real_name));
		assertEquals(phone, text(me, R.id.tv_user_personal_user_name));
		assertEquals(server.getExpire_time(), text(me, R.id.tv_user_personal_surplus_time));
		assertEquals(View.VISIBLE, me.findViewById(R.id.imv_personal_star1).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.imv_personal_star2).getVisibility());
		// The avatar must not already be 20 px wide, or the later wait would pass without any
		// upload.
		assertFalse(showsWidth(avatar, 20));

		avatar.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bucketBt).performClick();
		Intent pick = shadowOf(me).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result hands back a 160 px PNG file, and the screen then asks 确定更换？ before
		// uploading.
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(160))));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定更换？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		untilToast("修改成功");
		// 160 / 8 = 20, so a 20 px avatar means the new picture was fetched and shown.
		until(() -> showsWidth(avatar, 20));
		String icon = person(id).getIcon();
		// The stored icon must come back 160 px wide, the width of the picked file.
		assertEquals(160, new Url2Bitmap().srcToPicture(icon).getWidth());

		assertOpens(me, R.id.tv_user_personal_to_recharge, RechargeActivity.class);
	}
}
